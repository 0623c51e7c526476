/*
 * Runs one request and reply exchange with transaction application ISDD0040 through the ISDPA
 * access layer and prints what comes back. A factory-built IISDPA registers the client and opens a
 * transaction connection. The string "1" is sent, then one reply is read and its buffer is decoded
 * as EBCDIC code page 037. An ISDException with error code 17 triggers one resend and receive on
 * the same connection. The finally block disconnects the connection if one was opened, then ends
 * the JVM.
 */
package isdd.testes;

import isdd.planodeacesso.IISDPA;
import isdd.planodeacesso.IISDPAConexao;
import isdd.planodeacesso.ISDPAFactory;
import isdd.planodeacesso.ISDPAStatusRecepcao;
import isdd.util.ISDException;
import isdd.utilities.ISDCodesCharSet;
import isdd.utilities.ISDFieldTypes;

import java.io.UnsupportedEncodingException;

public class TestePA 
implements ISDFieldTypes, ISDCodesCharSet {
	 public static void main(String[] args){
		
  System.out.println("Passei aqui!");	 
  String strAplic = new String("ISDD0040");	
  String strEntrada = new String();
  String bufferDadosEnvio = null;
  int codRetApl = 0;
  int statusRx = 0;
  int nroBloco = 0;
// Declared outside the try so finally can reach it; it stays null if registration or connecting
// throws, and then finally skips the disconnect.
IISDPAConexao objpaconn = null;
ISDPAStatusRecepcao objrecebestatus = null;

try{
	System.out.println("\n-> Registrando ...");
	IISDPA objIsdPa = ISDPAFactory.criarObjeto("TstJava",1);
	System.out.println("\n-> Conectando ...");
	System.out.println("Aplicação: " + strAplic);
	objpaconn = objIsdPa.conectarTransacao(strAplic, "");
	bufferDadosEnvio = "1";
	System.out.println("\n-> Transmitindo ...");
	System.out.println("Dados enviados: " + bufferDadosEnvio);
	// getBytes() with no charset argument encodes with the platform default charset, while the
	// reply below is decoded explicitly as Cp037.
	objpaconn.transmitir(bufferDadosEnvio.getBytes());
  
	System.out.println("\n-> Recebendo dados ...");
  objrecebestatus = objpaconn.receber();
	
	byte[] bufRx    = objrecebestatus.getBufferRx();
	statusRx        = objrecebestatus.getStatusRecepcao();
	codRetApl       = objrecebestatus.getCodRetornoAplicacao();
  // Cp037 maps one byte to one character, so a 5-byte reply becomes a 5-character string.
  strEntrada = new String(bufRx,0,bufRx.length,"Cp037");	
  
  System.out.println("Dados Recebidos: " + strEntrada);
  // The pre-increment makes the first reply printed in this run show "Bloco = 1".
  System.out.println("Bloco = " + ++nroBloco);
  System.out.println("Status Recepcao: " + objrecebestatus.getStatusRecepcao());
  System.out.println("Cod. de Retorno da Aplicacao: " + objrecebestatus.getCodRetornoAplicacao());
  System.out.println("Nro bytes recebidos: " + bufRx.length);
 
}catch(UnsupportedEncodingException erroconv){
    System.out.print("Erro na conversao dos dados");
    // Returning here still runs the finally block, so the disconnect and System.exit(0) still
    // happen.
    return;
}catch(ISDException erro){
	 System.out.print("\nErro no metodo: " + erro.getFuncaoErro() + "\nCodigo de erro: " +
       erro.getCodigoErro() + "\nErro: " + erro.getMensagem() + "\nErro Secundario: " +
       erro.getCodigoErroSecundario());

// Only error code 17 leads to a second attempt; any other code ends after the message is printed.
if (erro.getCodigoErro()==17){
  try  {
  
	  System.out.println("\n-> Re-transmitindo ...");
	  bufferDadosEnvio = "1";
	  // The retry reuses the existing connection object and does not reconnect first.
	  objpaconn.transmitir(bufferDadosEnvio.getBytes());
	  System.out.println("\n-> Recebendo dados ...");
	  objrecebestatus = objpaconn.receber();
		
		byte[] bufRx    = objrecebestatus.getBufferRx();
		statusRx        = objrecebestatus.getStatusRecepcao();
		codRetApl       = objrecebestatus.getCodRetornoAplicacao();
	  strEntrada = new String(bufRx,0,bufRx.length,"Cp037");	
	  
	  System.out.println("Buffer: "+strEntrada);
    System.out.println("Bloco = " + ++nroBloco);
	  System.out.println("Status: " + objrecebestatus.getStatusRecepcao());
	  System.out.println("Cod. de Retorno da Aplicacao: " + objrecebestatus.getCodRetornoAplicacao());
	  System.out.println("Numero de bytes: " + bufRx.length);
	}catch(UnsupportedEncodingException eConv){
	  System.out.print("Erro na conversao dos dados");
  }catch(ISDException e){
	  System.out.print("\nErro no metodo: " + e.getFuncaoErro() + "\nCodigo de erro: " +
	 	     e.getCodigoErro() + "\nErro: " + e.getMensagem() + "\nErro Secundario: " +
	 	     e.getCodigoErroSecundario());   
}catch(Exception e)	{
	    // Any other failure during the retry, including a runtime exception, is printed here so
	    // the outer finally still disconnects.
	    e.printStackTrace();
}
}
}catch(Exception erro){
    erro.printStackTrace();
}finally{
	try{
	    if (objpaconn!=null){
	      System.out.println("\n-> Desconectando Transacao ...");
	      objpaconn.desconectarTransacao();
	    }
	}catch(ISDException erro){
	    System.out.print("\nErro no metodo: " + erro.getFuncaoErro() + "\nCodigo de erro: " +
	                     erro.getCodigoErro() + "\nErro: " + erro.getMensagem() 
                       + "\nErro Secundario: " + erro.getCodigoErroSecundario());
	}  
	System.out.println("\n-> Fim.");
	// The exit status is 0 on every path, whether or not an error was printed.
	System.exit(0);
}	
}
}
