/*
 * Holds the values that describe an initiating application and the ISD server it reaches. Each
 * field is set only through its own setter, which stores the value as given with no check or
 * conversion.
 */
package isdd.interno;

/**
Dados da aplicação iniciadora preenchidos por ISDINS.conectarTransacao.
*/
public class ISDAplic
{
  private int    m_intIP_ISDServ;
  /**
   * Because this is a short, a port above 32767 is held as a negative value (40000 becomes
   * -25536), so it must be read unsigned with & 0xFFFF, as ISDTCP does.
   */
  private short  m_shtPortISDServ;
  private String m_strAplicLocal;
  private String m_strProgLocal;
  private int    m_intCodJuncao;
  private byte   m_byServico;
  private int    m_intAplic;
  private String m_strUser;
  private String m_strTerminal;
  private int    m_intBULS;

public void setIP_ISDServ(int intIP)             { m_intIP_ISDServ = intIP; }
public void setPortISDServ(short shtPorta)       { m_shtPortISDServ = shtPorta; }
public void setAplicLocal(String strAplicLocal)  { m_strAplicLocal = strAplicLocal; }
public void setProgLocal(String strProgLocal)    { m_strProgLocal = strProgLocal; }
public void setCodJuncao(int intCodJuncao)       { m_intCodJuncao = intCodJuncao; }
public void setServico(byte byServico)           { m_byServico = byServico; }
public void setAplic(int intAplic)               { m_intAplic = intAplic; }
public void setUser(String strUser)              { m_strUser = strUser; }
public void setTerminal(String strTerminal)      { m_strTerminal = strTerminal; }
public void setBULS(int intBULS)                 { m_intBULS = intBULS; }
}
