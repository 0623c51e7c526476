package isdd.planodeacesso;

import isdd.util.ISDException;

/**
Sessão aberta no sistema de segurança.
*/
public interface IISDPAConexaoSistemaSeguranca
{
  /**
   * Runs over a connection of its own, not one of the session's transactions.
   */
  void desconectarSistemaSeguranca() throws ISDException;
}
