/*
 * Logs in to the security system, then holds a transaction conversation with application ISDD0050
 * through the ISDPA access layer. After factory registration, conectarSistemaSeguranca
 * authenticates with a user code and password, and the returned security connection is passed to
 * conectarTransacao. An 11-character request is encoded as EBCDIC code page 037 and sent. Replies
 * are then read in a loop until the status or the application return code ends it. An ISDException
 * with code 17 sends a restart area and reads a single reply, and the finally block closes both
 * connections before exiting.
 */
package isdd.testes;

import isdd.planodeacesso.IISDPA;
import isdd.planodeacesso.IISDPAConexao;
import isdd.planodeacesso.IISDPAConexaoSistemaSeguranca;
import isdd.planodeacesso.ISDPAFactory;
import isdd.planodeacesso.ISDPAStatusRecepcao;
import isdd.util.ISDException;

import java.io.UnsupportedEncodingException;

public class TestePASeg{
	 public static void main(String[] args){
  String strAplic = new String("ISDD0050");	
  String strEntrada = new String();
  String strNovaSenha = null;
  String strConfirmaSenha = null;
  String strAutorizado = null;
  String strUsuario = new String("0000001");
  String strSenha = new String("SENHA_PLACEHOLDER");
  // The 11-byte array is only a starting value; the Cp037 encoding of the request replaces it
  // before sending.
  byte[] bufConv = new byte[11];
  int codRetApl = 0;
  int statusRx = 0;
 
IISDPAConexao objpaconn = null;
// Both connections stay null until their connect calls return, and finally checks each one
// separately.
IISDPAConexaoSistemaSeguranca objIsdpaconnseg = null;
try{
  System.out.println("\n-> Registrando ...");
	IISDPA objIsdPa = ISDPAFactory.criarObjeto("TstJava",1);
	System.out.println("\n-> Conectando Sistema Seguranca ...");
	// The returned security connection is the credential for conectarTransacao, and finally must
	// also close it.
	objIsdpaconnseg = objIsdPa.conectarSistemaSeguranca(null,1,strUsuario,strSenha, strNovaSenha,strConfirmaSenha, strAutorizado, '1');
  System.out.println("Cód.Usuário = " + strUsuario);
  // The password value itself is never printed; only a fixed mask is shown.
  System.out.println("Senha Usuário = ********");
  System.out.println("\n-> Conectando ...");
  objpaconn = objIsdPa.conectarTransacao(strAplic, objIsdpaconnseg);
  String strSaida = "00010000001";
  System.out.println("\n-> Transmitindo ...");
  System.out.println("Dados transmitidos " +  strSaida);
  // Cp037 is single-byte, so the 11 characters of "00010000001" are also the 11 bytes transmitted.
  System.out.println("Nro Bytes transmitidos " + strSaida.length());
  bufConv = strSaida.getBytes("Cp037");
  objpaconn.transmitir(bufConv); 	
   
  // Both values start at 0, so at least one receive happens. Reading continues while the status is
  // 0 or 16 and the return code stays 0: status 16 with code 0 reads again, status 0 with code 5
  // stops, and status 4 stops.
  while((statusRx == 0 || statusRx == 16) && codRetApl == 0) {
	System.out.println("\n-> Recebendo dados ...");
  ISDPAStatusRecepcao objrecebestatus = objpaconn.receber();
	byte[] bufRx    = objrecebestatus.getBufferRx();
	statusRx        = objrecebestatus.getStatusRecepcao();
	codRetApl       = objrecebestatus.getCodRetornoAplicacao();
	// Each pass overwrites strEntrada, so after the loop only the last reply's text is kept.
	strEntrada = new String(bufRx,0,bufRx.length,"Cp037");
  System.out.println("Dados Recebidos: " + strEntrada);
  System.out.println("Status Recep: " + objrecebestatus.getStatusRecepcao());
  System.out.println("Cod. de Retorno da Aplicacao: " + objrecebestatus.getCodRetornoAplicacao());
  System.out.println("Nro bytes recebidos: " + bufRx.length);
} 
}catch(UnsupportedEncodingException erroconv){
    System.out.print("Erro na conversao dos dados");
    // Returning still runs finally, so both disconnects and the exit still happen.
    return;
}catch(ISDException erro){
	 System.out.print("\nErro no metodo: " + erro.getFuncaoErro() + "\nCodigo de erro: " +
   erro.getCodigoErro() + "\nErro: " + erro.getMensagem() + "\nErro Secundario: " +
   erro.getCodigoErroSecundario());
    
    // Only code 17 triggers the restart. Its payload "00010000050" differs from the original
    // request "00010000001".
    if (erro.getCodigoErro()==17){
      try {
       
       System.out.println("Re-enviando restart ...");
       // bufReinicio is never assigned, so transmitirAreaReinicio always receives null as its
       // second argument.
       byte[] bufReinicio = null;
       System.out.println("\n-> Transmitindo Area Restart manual ...");
       String strSaida = "00010000050";
       byte[] bufRestart = strSaida.getBytes("Cp037");
       objpaconn.transmitirAreaReinicio(bufRestart,bufReinicio);
       System.out.println("Recebendo...");
       	
        // After the restart only one reply is read, with no loop like the normal path has.
        ISDPAStatusRecepcao objrecebestatus = objpaconn.receber();
      	byte[] bufRx    = objrecebestatus.getBufferRx();
      	statusRx        = objrecebestatus.getStatusRecepcao();
      	codRetApl       = objrecebestatus.getCodRetornoAplicacao();
      	strEntrada = new String(bufRx,0,bufRx.length,"Cp037");
        
	      System.out.println("Dados Recebidos: " + strEntrada);
             
	      System.out.println("Status Recep: " + objrecebestatus.getStatusRecepcao());
        System.out.println("Cod. de Retorno da Aplicacao: " + objrecebestatus.getCodRetornoAplicacao());
        System.out.println("Nro bytes recebidos: " + bufRx.length);
      }catch(UnsupportedEncodingException eConv){
      	System.out.print("Erro na conversao dos dados");
      	eConv.printStackTrace();
      }catch(ISDException e) {
        // These handlers print the message and code followed by a stack trace, not the method and
        // secondary-code format used above.
        System.out.println("Mensagem do Erro: " + e.getMensagem());
        System.out.println("Codigo do Erro:  " + e.getCodigoErro());
        e.printStackTrace();
      }catch(Exception e){
        System.out.println("Mensagem do Erro: " + e.getMessage());
        e.printStackTrace();
      }   
    }
}catch(Exception erro){
    System.out.print("\nMensagem Erro: " + erro.getMessage());
    // codRetApl holds the return code from the last reply read, or 0 if no reply arrived.
    System.out.print("\nCodigo Erro: " + codRetApl);
    erro.printStackTrace();
}finally{
	try{
    // The security connection is closed first. Both closes share one try, so an ISDException from
    // the first one skips the transaction disconnect.
    if (objIsdpaconnseg!=null){
      System.out.println("\n-> Desconectando Sistema Seguranca ...");
      objIsdpaconnseg.desconectarSistemaSeguranca();
    }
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
	// The exit status is 0 on every path, including after errors.
	System.exit(0);
}
}
}
