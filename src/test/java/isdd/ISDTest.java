package isdd;

import static org.junit.Assert.*;

import isdd.instantaneo.IISDINS;
import isdd.instantaneo.ISDINSConexao;
import isdd.instantaneo.ISDINSFactory;
import isdd.planodeacesso.IISDPA;
import isdd.planodeacesso.IISDPAConexao;
import isdd.planodeacesso.IISDPAConexaoSistemaSeguranca;
import isdd.planodeacesso.ISDPAFactory;
import isdd.util.ISDException;
import isdd.util.ISDStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Os trabalhos do ISD contra o stand-in, iniciado como o README diz: java stubs/ServidorISD.java CX
 */
public class ISDTest
{
  static final String JAVA = System.getProperty("java.home") + "/bin/java";
  static Process s_objServidor;

@BeforeClass
public static void iniciarServidor() throws Exception
{
    s_objServidor = new ProcessBuilder(JAVA, "stubs/ServidorISD.java", "CX")
        .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    for (int iPorta : new int[] {17101, 17104})
      for (int i = 0; ; i++)
        try (Socket objSocket = new Socket("127.0.0.1", iPorta)) { break; }
        catch (Exception erro) { if (i > 300 || !s_objServidor.isAlive()) throw erro; Thread.sleep(200); }
}

@AfterClass
public static void pararServidor()
{
    s_objServidor.destroy();
}

@After
public void restaurarConfiguracao()
{
    System.clearProperty("isdd.cfg");
}

/** Usa uma configuração própria: a do projeto mais as chaves dadas (chave, valor, ...). */
static void configurar(String... astrChaves) throws Exception
{
    Properties objCfg = new Properties();
    try (FileInputStream isArquivo = new FileInputStream("isdd.cfg")) { objCfg.load(isArquivo); }
    for (int i = 0; i < astrChaves.length; i += 2)
      objCfg.setProperty(astrChaves[i], astrChaves[i + 1]);
    File objArquivo = File.createTempFile("isdd", ".cfg");
    objArquivo.deleteOnExit();
    try (FileOutputStream osArquivo = new FileOutputStream(objArquivo)) { objCfg.store(osArquivo, null); }
    System.setProperty("isdd.cfg", objArquivo.getPath());
}

static String executar(String strClasse) throws Exception
{
    Process objProcesso = new ProcessBuilder(JAVA, "-cp", "target/classes", strClasse).redirectErrorStream(true).start();
    String strSaida = new String(objProcesso.getInputStream().readAllBytes());
    objProcesso.waitFor();
    return strSaida;
}

static int codigo(org.junit.function.ThrowingRunnable objChamada)
{
    return assertThrows(ISDException.class, objChamada).getCodigoErro();
}

@Test
public void iniciadorConsultaStatus() throws Exception
{
    ISDStatus objStatus = ISDINSFactory.criarObjeto("TSTINS").consultarStatus("CX");
    assertEquals(1, objStatus.getStatusLinha());
    assertEquals(1, objStatus.getStatusServico());
}

@Test
public void testePAImprimeResposta() throws Exception
{
    String strSaida = executar("isdd.testes.TestePA");
    assertTrue(strSaida, strSaida.contains("Dados Recebidos: ISDD0040 "));
    assertTrue(strSaida, strSaida.contains("Status Recepcao: 4"));
    assertTrue(strSaida, strSaida.contains("Nro bytes recebidos: 10"));
}

@Test
public void testePASegImprimeResposta() throws Exception
{
    String strSaida = executar("isdd.testes.TestePASeg");
    assertTrue(strSaida, strSaida.contains("Dados Recebidos: ISDD0050 00010000001"));
    assertTrue(strSaida, strSaida.contains("Status Recep: 4"));
    assertFalse(strSaida, strSaida.contains("Erro"));
}

@Test
public void checagensDoIniciador() throws Exception
{
    assertEquals(38, codigo(() -> ISDINSFactory.criarObjeto("")));
    assertEquals(40, codigo(() -> ISDINSFactory.criarObjeto("NOMELONGO")));
    assertEquals(42, codigo(() -> ISDINSFactory.criarObjeto("TSTINS", 5)));
    assertEquals(42, codigo(() -> ISDINSFactory.criarObjeto("TSTINS", 8)));
    IISDINS objIns = ISDINSFactory.criarObjeto("TSTINS");
    assertTrue(objIns.conectarTransacao("AB") instanceof ISDINSConexao);
    assertEquals(38, codigo(() -> objIns.conectarTransacao("")));
    assertEquals(40, codigo(() -> objIns.conectarTransacao("ABCDE")));
    assertEquals(40, codigo(() -> objIns.conectarTransacao("AB", "LOCALLONG")));
    configurar("SERVICO_CICS_DEFAULT", "4");
    assertEquals(1, ISDINSFactory.criarObjeto("TSTINS", 5).consultarStatus().getStatusServico());
}

@Test
public void errosDoStatus() throws Exception
{
    int iPortaLivre;
    try (ServerSocket objSocket = new ServerSocket(0)) { iPortaLivre = objSocket.getLocalPort(); }
    configurar("SERVIDOR_6", "127.0.0.1:17104", "SERVIDOR_7", "127.0.0.1:" + iPortaLivre);
    assertEquals(39, codigo(() -> ISDINSFactory.criarObjeto("TSTINS").consultarStatus("ZZ")));
    assertEquals(8, codigo(() -> ISDINSFactory.criarObjeto("TSTINS", 6).consultarStatus()));
    assertEquals(18, codigo(() -> ISDINSFactory.criarObjeto("TSTINS", 7).consultarStatus()));
}

@Test
public void transacaoDeLoginEncerradoERecusada() throws Exception
{
    IISDPA objPa = ISDPAFactory.criarObjeto("TstJava", 1);
    IISDPAConexaoSistemaSeguranca objSeg = objPa.conectarSistemaSeguranca(null, 1, "0000001", "S", null, null, null, '1');
    objSeg.desconectarSistemaSeguranca();
    IISDPAConexao objConn = objPa.conectarTransacao("ISDD0050", objSeg);
    objConn.transmitir(new byte[] {1});
    assertNotEquals(0, codigo(objConn::receber));
    objConn.desconectarTransacao();
}

@Test
public void areaDeReinicioLevaOsDoisBuffers() throws Exception
{
    IISDPAConexao objConn = ISDPAFactory.criarObjeto("TstJava", 1).conectarTransacao("ISDD0050", "CX");
    objConn.transmitirAreaReinicio(new byte[] {1, 2}, new byte[] {3});
    byte[] abyEsperado = "ISDD0050 \u0001\u0002\u0003".getBytes("Cp037");
    assertArrayEquals(abyEsperado, objConn.receber().getBufferRx());
    objConn.desconectarTransacao();
}
}
