package isdd.util;

/**
Erro do ISD.

Contém a mensagem, a função de origem, o código de erro e o código de erro secundário.
*/
public class ISDException extends Exception
{
  private String m_strMensagem;
  private String m_strFuncaoErro;
  private int    m_intCodigoErro;
  private int    m_intCodigoErroSecundario;

/**
* @param strMensagem Mensagem do erro.
* @param strFuncaoErro Função onde o erro ocorreu.
* @param intCodigoErro Código de erro.
* @param intCodigoErroSecundario Código de erro secundário.
*/
public ISDException(String strMensagem, String strFuncaoErro, int intCodigoErro, int intCodigoErroSecundario)
{
    // The message also goes to Exception, so getMessage and getMensagem return the same text.
    super(strMensagem);
    m_strMensagem             = strMensagem;
    m_strFuncaoErro           = strFuncaoErro;
    // Server return codes and local codes (18, 38, 40, 42, 256, 261) share this field.
    m_intCodigoErro           = intCodigoErro;
    m_intCodigoErroSecundario = intCodigoErroSecundario;
}

public String getMensagem()            { return m_strMensagem; }
public String getFuncaoErro()          { return m_strFuncaoErro; }
public int    getCodigoErro()          { return m_intCodigoErro; }
public int    getCodigoErroSecundario(){ return m_intCodigoErroSecundario; }
}
