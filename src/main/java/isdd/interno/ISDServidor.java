package isdd.interno;

import isdd.util.ISDException;

import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
Servidor ISD de um serviço, lido da chave SERVIDOR_&lt;serviço&gt;=ip:porta da configuração.
*/
public class ISDServidor
{
  private int   m_intIPServISD;
  private short m_shtPortServISD;

/**
* @param iServico Identificação do serviço.
* @exception ISDException 42 quando o serviço não tem servidor válido configurado; 261 quando a configuração não pode ser lida.
*/
public ISDServidor(int iServico) throws ISDException
{
    ISDApi objIsdapi = new ISDApi();
    objIsdapi.leArqConfiguracao();
    String strServidor = objIsdapi.leStringArqConfiguracao("SERVIDOR_" + iServico);
    // lastIndexOf leaves any earlier colon in the host part. With no colon, or a missing key (""),
    // this is -1, substring throws, and the result is 42.
    int iSeparador = strServidor.lastIndexOf(':');
    try
    {
      byte[] abyIP     = InetAddress.getByName(strServidor.substring(0, iSeparador)).getAddress();
      m_intIPServISD   = ByteBuffer.wrap(abyIP).getInt();
      // The cast keeps the low 16 bits: port 40000 is stored as -25536.
      m_shtPortServISD = (short) Integer.parseInt(strServidor.substring(iSeparador + 1));
    }
    catch (Exception erro)
    {
      throw new ISDException("" + erro.getMessage(), "ISDServidor.ISDServidor", 42, 0);
    }
}

public int   getIPServISD()   { return m_intIPServISD; }
public short getPortServISD() { return m_shtPortServISD; }
}
