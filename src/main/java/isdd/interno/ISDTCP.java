package isdd.interno;

import isdd.util.ISDException;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
Conexão TCP com o servidor ISD.

Cada mensagem recebida começa por um int com o número de bytes que o seguem.
*/
public class ISDTCP
{
  private Socket          m_objSocket;
  private DataInputStream m_disEntrada;

/**
* Conecta ao servidor.
* @param strIP Endereço do servidor.
* @param shtPorta Porta do servidor, lida sem sinal.
* @exception ISDException 256 quando a conexão falha.
*/
public ISDTCP(String strIP, short shtPorta) throws ISDException
{
    try
    {
      // & 0xFFFF undoes the sign of the short: -25536 becomes 40000 again.
      m_objSocket  = new Socket(strIP, shtPorta & 0xFFFF);
      m_disEntrada = new DataInputStream(m_objSocket.getInputStream());
    }
    catch (IOException erro)
    {
      throw new ISDException("" + erro.getMessage(), "ISDTCP.ISDTCP", 256, 0);
    }
}

/**
* Envia os bytes como estão.
* @exception ISDException 256 quando o envio falha.
*/
public void transmitir(byte[] abyDados) throws ISDException
{
    try
    {
      m_objSocket.getOutputStream().write(abyDados);
      m_objSocket.getOutputStream().flush();
    }
    catch (IOException erro)
    {
      throw new ISDException("" + erro.getMessage(), "ISDTCP.transmitir", 256, 0);
    }
}

/**
* Recebe uma mensagem.
* @param iTimeout Tempo máximo de espera em milissegundos.
* @return Os bytes que seguem o campo de tamanho.
* @exception SocketTimeoutException quando o tempo se esgota.
* @exception ISDException 256 em qualquer outra falha.
*/
public byte[] receber(int iTimeout) throws ISDException, SocketTimeoutException
{
    try
    {
      // The timeout applies to each blocking read, not to the whole message. 0 waits forever.
      m_objSocket.setSoTimeout(iTimeout);
      // The big-endian length prefix sets the array size, and readFully blocks until exactly that
      // many bytes arrive.
      byte[] abyMsg = new byte[m_disEntrada.readInt()];
      m_disEntrada.readFully(abyMsg);
      return abyMsg;
    }
    catch (SocketTimeoutException erro)
    {
      throw erro;
    }
    catch (IOException erro)
    {
      throw new ISDException("" + erro.getMessage(), "ISDTCP.receber", 256, 0);
    }
}

/**
* Encerra a conexão.
* @exception ISDException 256 quando o fechamento falha.
*/
public void desconectar() throws ISDException
{
    try
    {
      // Closing the socket also closes its streams.
      m_objSocket.close();
    }
    catch (IOException erro)
    {
      throw new ISDException("" + erro.getMessage(), "ISDTCP.desconectar", 256, 0);
    }
}
}
