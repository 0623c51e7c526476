/*
 * Each connection owns one TCP socket: send data or a restart area, receive the reply, then
 * disconnect to close the socket.
 */
package isdd.planodeacesso;

import isdd.util.ISDException;

/**
Conexão de transação do plano de acesso.
*/
public interface IISDPAConexao
{
  void transmitir(byte[] abyDados) throws ISDException;
  void transmitirAreaReinicio(byte[] abyBuffer1, byte[] abyBuffer2) throws ISDException;
  ISDPAStatusRecepcao receber() throws ISDException;
  void desconectarTransacao() throws ISDException;
}
