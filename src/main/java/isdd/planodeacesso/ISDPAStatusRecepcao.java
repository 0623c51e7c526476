package isdd.planodeacesso;

/**
Resultado de uma recepção: dados recebidos, status da recepção e código de retorno da aplicação.
*/
public class ISDPAStatusRecepcao
{
  private byte[] m_abyBufferRx;
  private int    m_intStatusRecepcao;
  private int    m_intCodRetornoAplicacao;

/**
 * Package-private, so only classes of isdd.planodeacesso can build it.
 */
ISDPAStatusRecepcao(byte[] abyBufferRx, int intStatusRecepcao, int intCodRetornoAplicacao)
{
    m_abyBufferRx            = abyBufferRx;
    m_intStatusRecepcao      = intStatusRecepcao;
    m_intCodRetornoAplicacao = intCodRetornoAplicacao;
}

/**
 * Returns the stored array, not a copy, so a caller's changes are seen by later calls.
 */
public byte[] getBufferRx()             { return m_abyBufferRx; }
public int    getStatusRecepcao()       { return m_intStatusRecepcao; }
public int    getCodRetornoAplicacao()  { return m_intCodRetornoAplicacao; }
}
