/*
 * Stand-in do servidor ISD e do host central por trás dele, para rodar os programas de teste e os
 * testes nesta máquina; não é o servidor real. Início, da raiz: java stubs/ServidorISD.java [localizacao ...]
 * Lê isdd.cfg (propriedade isdd.cfg ou o diretório de trabalho) e escuta na porta de cada SERVIDOR_<n>.
 * Status: serviço errado -> 256, localização não publicada -> 258. Logon abre uma sessão, logoff a fecha.
 * Dados (3) e área de reinício (4): responde status 4, retorno 0 e o nome da aplicação em Cp037,
 * um branco e os bytes recebidos. Sessão não aberta -> 259.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class ServidorISD
{
  static final int SESSAO_NAO_ABERTA = 259;

  static Set<String>  s_setLocalizacoes = new HashSet<>();
  static Set<Integer> s_setSessoes      = new HashSet<>();
  static int          s_intUltimaSessao = 0;

public static void main(String[] args) throws Exception
{
    s_setLocalizacoes.addAll(Arrays.asList(args));
    Properties objConfiguracao = new Properties();
    try (InputStream isArquivo = new FileInputStream(System.getProperty("isdd.cfg", "isdd.cfg")))
    {
      objConfiguracao.load(isArquivo);
    }
    for (String strChave : objConfiguracao.stringPropertyNames())
    {
      if (!strChave.startsWith("SERVIDOR_"))
        continue;
      int iServico = Integer.parseInt(strChave.substring(9));
      String strServidor = objConfiguracao.getProperty(strChave).trim();
      int iSeparador = strServidor.lastIndexOf(':');
      ServerSocket objServidor = new ServerSocket(Integer.parseInt(strServidor.substring(iSeparador + 1)), 50,
          InetAddress.getByName(strServidor.substring(0, iSeparador)));
      new Thread(() -> aceitar(objServidor, iServico)).start();
      System.out.println("Servico " + iServico + " em " + strServidor);
    }
}

static void aceitar(ServerSocket objServidor, int iServico)
{
    try
    {
      while (true)
      {
        Socket objSocket = objServidor.accept();
        new Thread(() -> atender(objSocket, iServico)).start();
      }
    }
    catch (Exception erro)
    {
      erro.printStackTrace();
    }
}

/** Atende as mensagens de uma conexão até que o cliente a feche. */
static void atender(Socket objSocket, int iServico)
{
    try (Socket objConexao = objSocket)
    {
      DataInputStream  disEntrada = new DataInputStream(objConexao.getInputStream());
      DataOutputStream dosSaida   = new DataOutputStream(objConexao.getOutputStream());
      while (true)
      {
        byte[] abyMsg = new byte[disEntrada.readInt()];
        disEntrada.readFully(abyMsg);
        byte bySolicitacao = abyMsg[0];
        DataInputStream disTexto = new DataInputStream(new ByteArrayInputStream(abyMsg, 10, abyMsg.length - 10));
        ByteArrayOutputStream baosResposta = new ByteArrayOutputStream();
        DataOutputStream dosResposta = new DataOutputStream(baosResposta);
        int iRetorno = 0;
        switch (bySolicitacao)
        {
          case 6:
            String strLocalizacao = new String(disTexto.readNBytes(8), "ISO-8859-1").replace("\0", "");
            if (abyMsg[1] != iServico)
              iRetorno = 256;
            else if (!publicada(strLocalizacao))
              iRetorno = 258;
            else
              dosResposta.write(new byte[] {1, 0, 0, 1});
            break;
          case 1:
            synchronized (s_setSessoes)
            {
              s_setSessoes.add(++s_intUltimaSessao);
              dosResposta.writeInt(s_intUltimaSessao);
            }
            break;
          case 2:
            synchronized (s_setSessoes)
            {
              if (!s_setSessoes.remove(disTexto.readInt()))
                iRetorno = SESSAO_NAO_ABERTA;
            }
            break;
          case 3:
          case 4:
            String strAplic = disTexto.readUTF();
            String strLocal = disTexto.readUTF();
            int iSessao     = disTexto.readInt();
            boolean bAberta;
            synchronized (s_setSessoes)
            {
              bAberta = iSessao == 0 || s_setSessoes.contains(iSessao);
            }
            if (!publicada(strLocal))
              iRetorno = 258;
            else if (!bAberta)
              iRetorno = SESSAO_NAO_ABERTA;
            else
            {
              dosResposta.writeInt(4);
              dosResposta.writeInt(0);
              dosResposta.write((strAplic.trim() + " ").getBytes("Cp037"));
              disTexto.transferTo(dosResposta);
            }
            bySolicitacao = 3;
            break;
        }
        byte[] abyTexto = baosResposta.toByteArray();
        dosSaida.writeInt(10 + abyTexto.length);
        dosSaida.writeByte(bySolicitacao + 128);
        dosSaida.writeByte(abyMsg[1]);
        dosSaida.writeInt(iRetorno);
        dosSaida.writeInt(abyTexto.length);
        dosSaida.write(abyTexto);
        dosSaida.flush();
      }
    }
    catch (Exception erro)
    {
      // conexão encerrada pelo cliente
    }
}

static boolean publicada(String strLocalizacao)
{
    return strLocalizacao.isEmpty() || s_setLocalizacoes.contains(strLocalizacao);
}
}
