package isdd.planodeacesso;

import isdd.util.ISDException;

/**
Implementação da interface IISDPAConexaoSistemaSeguranca: guarda o número da sessão do login.
*/
public class ISDPAConexaoSistemaSeguranca implements IISDPAConexaoSistemaSeguranca
{
  private ISDPA m_objIsdpa;
  /**
   * Package-private so ISDPA can read the session number when it binds a transaction to this
   * login.
   */
  int           m_intSessao;

ISDPAConexaoSistemaSeguranca(ISDPA objIsdpa, int intSessao)
{
    m_objIsdpa  = objIsdpa;
    m_intSessao = intSessao;
}

/**
* Faz o logoff da sessão por uma conexão própria.
*/
public void desconectarSistemaSeguranca() throws ISDException
{
    // The session number is the only text field.
    m_objIsdpa.trocarMensagem(ISDPA.S_LOGOFF, ISDPA.R_LOGOFF, "ISDPAConexaoSistemaSeguranca.desconectarSistemaSeguranca", m_intSessao);
}
}
