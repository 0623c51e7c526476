package isdd.util;

/**
Status da linha e do serviço do servidor ISD, retornado por consultarStatus.
*/
public class ISDStatus
{
  private int m_intStatusLinha;
  private int m_intStatusServico;

/**
 * A plain holder without checks. Fields never set read as 0.
 */
public void setStatusLinha(int intStatusLinha)     { m_intStatusLinha = intStatusLinha; }
public void setStatusServico(int intStatusServico) { m_intStatusServico = intStatusServico; }
public int  getStatusLinha()   { return m_intStatusLinha; }
public int  getStatusServico() { return m_intStatusServico; }
}
