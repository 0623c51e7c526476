package isdd.planodeacesso;

import isdd.util.ISDException;

/**
Interface do plano de acesso (PA): conexões de transação e login no sistema de segurança.

@see isdd.planodeacesso.ISDPAFactory
*/
public interface IISDPA
{
  IISDPAConexao conectarTransacao(String strAplic, String strLocalizacao) throws ISDException;
  /**
   * objSeguranca must be the object returned by conectarSistemaSeguranca, because ISDPA casts it
   * to ISDPAConexaoSistemaSeguranca.
   */
  IISDPAConexao conectarTransacao(String strAplic, IISDPAConexaoSistemaSeguranca objSeguranca) throws ISDException;
  IISDPAConexaoSistemaSeguranca conectarSistemaSeguranca(String strLocalizacao, int iSistema, String strUsuario,
      String strSenha, String strNovaSenha, String strConfirmaSenha, String strAutorizado, char chTipoAcesso) throws ISDException;
}
