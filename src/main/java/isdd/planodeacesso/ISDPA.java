package isdd.planodeacesso;

import isdd.interno.ISDApi;
import isdd.interno.ISDIPAddress;
import isdd.interno.ISDServidor;
import isdd.interno.ISDTCP;
import isdd.util.ISDException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;

/**
Implementação da interface IISDPA.

Mensagens nos dois sentidos: int ll | byte solicitação | byte protocolo (serviço) | int retorno | int tamTexto | texto.
*/
public class ISDPA implements IISDPA
{
  /**
   * Each reply code is the request plus 128 (1 -> 129, 3 -> 131). S_REINICIO has no reply of its
   * own, and its answer is read as R_DADOS.
   */
  static final byte S_LOGON    = 1;
  static final byte S_LOGOFF   = 2;
  static final byte S_DADOS    = 3;
  static final byte S_REINICIO = 4;
  static final byte R_LOGON    = (byte) 129;
  static final byte R_LOGOFF   = (byte) 130;
  static final byte R_DADOS    = (byte) 131;

  private String m_strIPServ;
  private short  m_shtPortaServ;
  private byte   m_byServico;
  private int    m_intTimeout;

/**
* Inicia um novo objeto ISDPA.
* @param strNomeAplic Nome lógico da aplicação (até 8 caracteres).
* @param iServico Identificação do servidor ISD.
* @exception ISDException 38 nome vazio, 40 nome longo, 42 serviço sem servidor, 261 configuração ilegível.
*/
protected ISDPA(String strNomeAplic, int iServico) throws ISDException
{
    // The configuration is read before the name checks, so an unreadable file gives 261 even for
    // an invalid name.
    ISDApi objIsdapi = new ISDApi();
    objIsdapi.leArqConfiguracao();
    if (strNomeAplic == null || strNomeAplic.length() == 0)
      throw new ISDException("", "ISDPA.ISDPA", 38, 0);
    if (strNomeAplic.length() > 8)
      throw new ISDException("", "ISDPA.ISDPA", 40, 0);
    // Reads the configuration again. A missing or malformed SERVIDOR_<n> entry gives 42.
    ISDServidor objServidorISD = new ISDServidor(iServico);
    m_strIPServ    = ISDIPAddress.iptoString(objServidorISD.getIPServISD());
    m_shtPortaServ = objServidorISD.getPortServISD();
    // Keeps only the low 8 bits: iServico 260 would go out as 4.
    m_byServico    = (byte) iServico;
    // Read once here, so later changes to the configuration do not affect this object.
    m_intTimeout   = objIsdapi.getTimeoutNetDefault();
}

public IISDPAConexao conectarTransacao(String strAplic, String strLocalizacao) throws ISDException
{
    // Session 0 means no login.
    return conectarTransacao(strAplic, strLocalizacao, 0);
}

/**
* Conecta uma transação ligada à sessão de um login no sistema de segurança.
*/
public IISDPAConexao conectarTransacao(String strAplic, IISDPAConexaoSistemaSeguranca objSeguranca) throws ISDException
{
    // Any other implementation of the interface throws ClassCastException. The null location is
    // written as an empty string.
    return conectarTransacao(strAplic, null, ((ISDPAConexaoSistemaSeguranca) objSeguranca).m_intSessao);
}

private IISDPAConexao conectarTransacao(String strAplic, String strLocalizacao, int iSessao) throws ISDException
{
    if (strAplic == null || strAplic.length() == 0)
      throw new ISDException("", "ISDPA.conectarTransacao", 38, 0);
    // A null location is allowed. The 8-character limit applies to both names.
    if (strAplic.length() > 8 || (strLocalizacao != null && strLocalizacao.length() > 8))
      throw new ISDException("", "ISDPA.conectarTransacao", 40, 0);
    // The TCP connection opens now and stays open until desconectarTransacao.
    return new ISDPAConexao(this, new ISDTCP(m_strIPServ, m_shtPortaServ), strAplic, strLocalizacao, iSessao);
}

/**
* Faz o login no sistema de segurança por uma conexão própria.
* @return A sessão aberta, que se encerra com desconectarSistemaSeguranca.
*/
public IISDPAConexaoSistemaSeguranca conectarSistemaSeguranca(String strLocalizacao, int iSistema, String strUsuario,
    String strSenha, String strNovaSenha, String strConfirmaSenha, String strAutorizado, char chTipoAcesso) throws ISDException
{
    // The argument order is the field order of the text. Null strings go out as empty, and
    // chTipoAcesso as a 2-byte char.
    ByteBuffer objResposta = trocarMensagem(S_LOGON, R_LOGON, "ISDPA.conectarSistemaSeguranca", strLocalizacao,
        iSistema, strUsuario, strSenha, strNovaSenha, strConfirmaSenha, strAutorizado, chTipoAcesso);
    // The reply text starts with the session number as an int.
    return new ISDPAConexaoSistemaSeguranca(this, objResposta.getInt());
}

/**
* Abre uma conexão, envia uma mensagem, recebe a resposta e fecha a conexão.
*/
ByteBuffer trocarMensagem(byte bySolicitacao, byte byResposta, String strFuncao, Object... aobjTexto) throws ISDException
{
    // One connection per call, closed in finally even on error or timeout. An exception from
    // closing replaces any earlier one.
    ISDTCP objisdtcp = new ISDTCP(m_strIPServ, m_shtPortaServ);
    try
    {
      enviarMensagem(objisdtcp, bySolicitacao, aobjTexto);
      return receberMensagem(objisdtcp, byResposta, strFuncao);
    }
    finally
    {
      objisdtcp.desconectar();
    }
}

/**
* Envia uma mensagem. O texto é escrito campo a campo: String com writeUTF (null como ""),
* Integer com writeInt, Character com writeChar, byte[] como está.
*/
void enviarMensagem(ISDTCP objisdtcp, byte bySolicitacao, Object... aobjTexto) throws ISDException
{
    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dosTexto = new DataOutputStream(baos);
      // writeUTF puts a 2-byte length before the text, so "AB" takes 4 bytes. Byte arrays carry no
      // length, so two in a row arrive as one block.
      for (Object objCampo : aobjTexto)
      {
        if (objCampo instanceof Integer)
          dosTexto.writeInt((Integer) objCampo);
        else if (objCampo instanceof Character)
          dosTexto.writeChar((Character) objCampo);
        else if (objCampo instanceof byte[])
          dosTexto.write((byte[]) objCampo);
        else
          dosTexto.writeUTF(objCampo == null ? "" : (String) objCampo);
      }
      byte[] abyTexto = baos.toByteArray();
      // 14 = 4 (ll) + 1 + 1 + 4 (retorno) + 4 (tamTexto). ll counts everything after itself: a
      // 6-byte text gives ll 16 and 20 bytes in all.
      ByteBuffer objMsg = ByteBuffer.allocate(14 + abyTexto.length);
      objMsg.putInt(10 + abyTexto.length).put(bySolicitacao).put(m_byServico).putInt(0).putInt(abyTexto.length).put(abyTexto);
      objisdtcp.transmitir(objMsg.array());
    }
    catch (IOException erro)
    {
      throw new ISDException("" + erro.getMessage(), "ISDPA.enviarMensagem", 261, 0);
    }
}

/**
* Recebe a resposta esperada, descartando as demais.
* @return O texto da resposta.
* @exception ISDException o retorno do servidor quando não é zero; 18 quando o tempo se esgota.
*/
ByteBuffer receberMensagem(ISDTCP objisdtcp, byte byResposta, String strFuncao) throws ISDException
{
    try
    {
      ByteBuffer objMsg;
      do
        objMsg = ByteBuffer.wrap(objisdtcp.receber(m_intTimeout));
      while (objMsg.get() != byResposta);
      // The protocol byte is skipped without being compared to m_byServico.
      objMsg.get();
      int iRetorno = objMsg.getInt();
      // tamTexto is skipped: the bytes remaining in the buffer are taken as the text.
      objMsg.getInt();
      // A non-zero server code becomes the ISDException code itself.
      if (iRetorno != 0)
        throw new ISDException("", strFuncao, iRetorno, 0);
      return objMsg;
    }
    catch (InterruptedIOException erro)
    {
      throw new ISDException("", strFuncao, 18, 0);
    }
}
}
