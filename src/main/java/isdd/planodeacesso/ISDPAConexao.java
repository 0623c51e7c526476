package isdd.planodeacesso;

import isdd.interno.ISDTCP;
import isdd.util.ISDException;

import java.nio.ByteBuffer;

/**
Implementação da interface IISDPAConexao: uma transação sobre uma conexão TCP própria.

O texto enviado é: nome da aplicação, localização, número da sessão (0 sem login) e os dados.
*/
public class ISDPAConexao implements IISDPAConexao
{
  private ISDPA  m_objIsdpa;
  private ISDTCP m_objIsdtcp;
  private String m_strAplic;
  private String m_strLocalizacao;
  private int    m_intSessao;

ISDPAConexao(ISDPA objIsdpa, ISDTCP objIsdtcp, String strAplic, String strLocalizacao, int intSessao)
{
    m_objIsdpa       = objIsdpa;
    m_objIsdtcp      = objIsdtcp;
    m_strAplic       = strAplic;
    m_strLocalizacao = strLocalizacao;
    m_intSessao      = intSessao;
}

public void transmitir(byte[] abyDados) throws ISDException
{
    // The data bytes have no length of their own and run to the end of the text, after the three
    // fields that precede them.
    m_objIsdpa.enviarMensagem(m_objIsdtcp, ISDPA.S_DADOS, m_strAplic, m_strLocalizacao, m_intSessao, abyDados);
}

/**
* Envia a área de reinício: abyBuffer1 seguido de abyBuffer2 quando este não é null.
*/
public void transmitirAreaReinicio(byte[] abyBuffer1, byte[] abyBuffer2) throws ISDException
{
    // An empty array is used for null because enviarMensagem would write null as writeUTF(""), two
    // zero bytes.
    m_objIsdpa.enviarMensagem(m_objIsdtcp, ISDPA.S_REINICIO, m_strAplic, m_strLocalizacao, m_intSessao,
        abyBuffer1, abyBuffer2 == null ? new byte[0] : abyBuffer2);
}

/**
* Recebe uma resposta: int status da recepção, int código de retorno da aplicação e os dados.
*/
public ISDPAStatusRecepcao receber() throws ISDException
{
    // R_DADOS answers both data and restart-area requests. A non-zero server code throws here.
    ByteBuffer objTexto = m_objIsdpa.receberMensagem(m_objIsdtcp, ISDPA.R_DADOS, "ISDPAConexao.receber");
    // The text holds two ints, then the data. An 18-byte text gives 10 data bytes.
    int iStatusRecepcao = objTexto.getInt();
    int iCodRetorno     = objTexto.getInt();
    byte[] abyBufferRx  = new byte[objTexto.remaining()];
    objTexto.get(abyBufferRx);
    return new ISDPAStatusRecepcao(abyBufferRx, iStatusRecepcao, iCodRetorno);
}

public void desconectarTransacao() throws ISDException
{
    // Closes only this connection. A security session it used stays open.
    m_objIsdtcp.desconectar();
}
}
