package isdd.instantaneo;

import isdd.interno.ISDApi;
import isdd.interno.ISDAplic;
import isdd.interno.ISDIPAddress;
import isdd.interno.ISDServidor;
import isdd.interno.ISDTCP;
import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;
import isdd.util.ISDStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InterruptedIOException;
import java.util.Arrays;

/**
Implementação da interface IISDINS.

Fornece atributos e métodos utilizados para conexão com o servidor ISD (iniciadores).<br>
Um objeto ISDINS pode se conectar a um servidor iniciando uma ou mais transações.

@see isdd.instantaneo.IISDINS
*/


public class ISDINS implements IISDINS
{
 
  static final byte ZERAR         = 0;
  static final byte S_STATUS      = 6;     // transmissao            
  /**
   * 134 does not fit in a signed byte and is stored as -122. The loop compares byte with byte, so
   * it still matches the received value.
   */
  static final byte R_STATUS      = (byte) 134;  // recebimento            
  static final byte TAMHEADER     = 10;

  private short  m_shtPortaServ   = 0;
  private int    m_intIPServ      = 0 ;
  private String m_strIPServ ;
  private String m_strUser;
  private String m_strComputerName;
  private int    m_intCodJuncao;
  private String m_strAplicLocal;
  private byte   m_byServico;
   
  private ISDAplic	m_objIsdaplic  = new ISDAplic(); 
  private ISDInfoServidor m_objIsdinfo = new ISDInfoServidor(); 
  private ISDServidor     m_objServidorISD;
  private ISDApi          m_objIsdapi;
  private byte[] m_abyZeros = new byte[50]; 	


/**
* Inicia um novo objeto ISDINS para uma aplicação iniciadora.
* 
* @param    strNomeAplic - Nome lógico do iniciador.
* @param	iServico - Identificação de um servidor ISD para conexão com a aplicação iniciadora (valor = 4, 6,...). 
* @exception	ISDException Contém os códigos de erros relacionados aos atributos citados. 
*
* @see IISDINSConexao
*/              
protected 	ISDINS(String strNomeAplic, int iServico) throws ISDException 
{
    // The zero buffer supplies the padding bytes for location fields. Its 50 bytes cover the 8
    // used at most.
    Arrays.fill(m_abyZeros, ZERAR);
    m_objIsdapi  = new ISDApi();
    m_objIsdapi.leArqConfiguracao(); 

    // valida Nome Aplicação
    if(strNomeAplic == null || strNomeAplic.length() == 0)
	  throw new ISDException("" , "ISDINS.ISDINS", 38 , 0); 
    else if(strNomeAplic.length() > 8)
      throw new ISDException("" , "ISDINS.ISDINS", 40 , 0); 
    else {
	   //
	   //verifica se existe uma configuração de serviço prioritario
	   //caso exista, atualiza o atributo iServico com o valor armazenado em arquivo 
	   //de configuração
	   //
	   String servicoPrioritario = m_objIsdapi.leStringArqConfiguracao ("SERVICO_CICS_DEFAULT");	
	   // A non-empty SERVICO_CICS_DEFAULT in the configuration replaces the service passed by the
	   // caller. A non-numeric value throws NumberFormatException rather than ISDException.
	   if (!servicoPrioritario.equals(""))
	       iServico = Integer.parseInt(servicoPrioritario);
	                 
       // valida Serviço 
       if (iServico != 4 && (iServico < 6 || iServico > 32))
	      throw new ISDException("" , "ISDINS.ISDINS", 42 , 0); 
       else {
			// Server address and port come from the service number. User, terminal name and
			// department code come from the configuration read above.
			m_objServidorISD = new ISDServidor(iServico);
			m_intIPServ      = m_objServidorISD.getIPServISD();
			m_strIPServ      = ISDIPAddress.iptoString(m_intIPServ);
			m_shtPortaServ   = m_objServidorISD.getPortServISD();
			m_intCodJuncao   = m_objIsdapi.getDepartmentCode();
			m_strUser        = m_objIsdapi.getUsuario();  
			m_strComputerName= m_objIsdapi.getComputerName();
            m_strAplicLocal	 = strNomeAplic;
            m_byServico	  	 = (byte) iServico;
        }
    }
}

/**
* Inicia um novo objeto ISDINS para uma aplicação iniciadora utilizando um servidor padrão.
* 
* Para ISD (iniciador), o identificador padrão é 0x04.
*
* @param	strNomeAplic Nome lógico do iniciador.
* @exception	ISDException Contém os códigos de erros relacionados aos atributos citados.
* @see IISDINSConexao
*/

protected 	ISDINS(String strNomeAplic ) throws ISDException 
{
	// Service 4 is the default identifier for an initiator.
	this(strNomeAplic, 4);
}

/**
* Atualiza a estrutura de leitura do servidor ISD para conexão com uma aplicação receptora.
* 
* Equivalente ao conectarTransacao(strRemApl, null).
* @param	strRemApl Nome lógico da aplicação receptora.
* @exception	ISDException Contém os códigos de erro associados.
* @see IISDINSConexao
* @see #conectarTransacao(String strRemApl, String strLocalizacao)
*/
public IISDINSConexao conectarTransacao(String strRemApl) throws ISDException
{
	return conectarTransacao(strRemApl, null);
}

/**
* Atualiza a estrutura de leitura do servidor ISD para conexão com uma aplicação receptora.
* 
* Armazena a identificação da aplicação receptora utilizando como referência
* a localização publicada pelo serviço ISD.<br>
* @param	strRemApl Nome lógico da aplicação receptora.
* @param	strLocalizacao Nome lógico de conexão dentro do serviço ISD.
* @exception	ISDException Contém os códigos de erro associados.
* @return		IISDINSConexao Estrutura de leitura para conexão com uma aplicação receptora.
* @see IISDINSConexao
* 
*/
public IISDINSConexao conectarTransacao(String strRemApl, String strLocalizacao) throws ISDException
{
	// validar entrada ...
	if(strRemApl == null || strRemApl.length() == 0)
	   throw new ISDException("" , "ISDINS.ISDINSConexao", 38 , 0);
	
	// The remote name is limited to 4 characters and the location to 8, matching the fixed fields
	// they are sent in.
	if(strRemApl.length() > 4 ||
    (strLocalizacao != null && strLocalizacao.length() > 8))
	   throw new ISDException("" , "ISDINS.ISDINSConexao", 40 , 0);
        
	//completa o nome da aplicação remota com espaços até atingir o tamanho de 4 caracteres ...
	strRemApl = strRemApl + "   ";
    // The name is padded to exactly 4 characters. "AB" becomes "AB" followed by two spaces.
    strRemApl = strRemApl.substring(0,4);
	
	//atualiza o conteúdo do obj isdaplic ...
  	m_objIsdaplic.setIP_ISDServ(m_intIPServ);
	m_objIsdaplic.setPortISDServ(m_shtPortaServ);
	m_objIsdaplic.setAplicLocal(m_strAplicLocal);
	m_objIsdaplic.setProgLocal("programa_java");
	m_objIsdaplic.setCodJuncao(m_intCodJuncao); 
	m_objIsdaplic.setServico(m_byServico);
	m_objIsdaplic.setAplic(0);
	m_objIsdaplic.setUser(m_strUser);
	m_objIsdaplic.setTerminal(m_strComputerName);
	m_objIsdaplic.setBULS(0);

	// The location may be null here.
	return new ISDINSConexao(strRemApl, strLocalizacao, m_objIsdaplic, m_objIsdinfo);
}

/**
* (método overload version) Solicita status do servidor ISD.
* 
* Obtem o status do servidor ISD para um determinado serviço.<br>
* Equivalente ao  IISDINS.consultarStatus( strLocalizacao ) com strLocalizacao = null.
*
* @return ISDStatus Dados Status da linha e do servidor ISD
* @exception ISDException Contém os códigos de erro associados.
* @see IISDINS#consultarStatus consultarStatus
* @see ISDStatus
*/

public ISDStatus consultarStatus( ) throws ISDException
{
	return consultarStatus(null);
}

/**
* (método overload version) Solicita status do servidor ISD.
* 
* Obtem o status do servidor ISD para um determinado serviço.<br>
* Nesta situação a conexão (sessão) entre o ISDINS e o ISD é desconectada.
*
* @return ISDStatus Dados Status da linha e do servidor ISD
* @param	strLocalizacao Nome lógico de conexão dentro do serviço ISD, Tamanho máximo = 8
* @exception ISDException Contém os códigos de erro associados.
* @see IISDINS#consultarStatus consultarStatus
* @see ISDStatus
*/
public ISDStatus consultarStatus( String strLocalizacao ) throws ISDException
{
    ISDStatus objStatus = new ISDStatus();
    ISDTCP objisdtcp = null;
    DataInputStream disEntradaDeDados = null;
    DataOutputStream dosSaidaDados = null;
    ByteArrayInputStream bais = null;
    ByteArrayOutputStream baos = null;
    
    final int iTamMsg = 22;
    
    if (strLocalizacao != null && strLocalizacao.length() > 8)
    	throw new ISDException("", "ISDINS.consultarStatus", 40, 0);
    
    // Variaveis do Header de Mensagem
    byte bySolicitacao = S_STATUS;
    // The protocol byte carries the service number validated in the constructor.
    byte byProtocolo   = m_byServico;
    int  iRetorno      = 0;
    int  iTamTexto     = 8;
    // The length field counts what follows it: a 10-byte header (request byte, protocol byte,
    // return int, text size int) plus 8 bytes of text, so 18. With the 4-byte length field itself
    // the message is 22 bytes, matching iTamMsg.
    int  iLl           = TAMHEADER + iTamTexto;      
    
    try
    {
	  objisdtcp  = new ISDTCP( m_strIPServ,  m_shtPortaServ );
	  baos = new ByteArrayOutputStream(iTamMsg);
      dosSaidaDados = new DataOutputStream(baos);
      byte[] byDados = new byte[iTamMsg];
      
      dosSaidaDados.writeInt(iLl);
      dosSaidaDados.writeByte(bySolicitacao);
      dosSaidaDados.writeByte(byProtocolo);
      dosSaidaDados.writeInt(iRetorno);
      dosSaidaDados.writeInt(iTamTexto);
      
      if ( strLocalizacao == null )
      {
      	// With no location, 8 zero bytes fill the text field.
      	dosSaidaDados.write(m_abyZeros, 0, iTamTexto);
      }
      else
      {
		// The location is always sent as exactly 8 bytes. "CX" is written as 2 bytes followed by 6
		// zero bytes. writeBytes keeps only the low byte of each char.
		int iTamFaltaLocalizacao = iTamTexto - strLocalizacao.length();
		dosSaidaDados.writeBytes(strLocalizacao);
		dosSaidaDados.write(m_abyZeros, 0, iTamFaltaLocalizacao);
      }
      
      dosSaidaDados.flush();
      byDados = baos.toByteArray();
      
      objisdtcp.transmitir(byDados); 
      
      // Replies whose request byte is not R_STATUS are read and discarded. Each receive waits up
      // to the default network timeout, and a timeout reaches the catch block as
      // InterruptedIOException, which becomes code 18.
      while (bySolicitacao != R_STATUS) {
      	byte[] byMsg = objisdtcp.receber( m_objIsdapi.getTimeoutNetDefault() );
      
      	bais  = new ByteArrayInputStream(byMsg);
        disEntradaDeDados = new DataInputStream(bais);
        // Reading starts at the request byte, so the buffer returned by receber holds no length
        // field. The header read here is 1+1+4+4 bytes.
        iLl   = byMsg.length;  
        bySolicitacao = disEntradaDeDados.readByte();
        byProtocolo   = disEntradaDeDados.readByte();
        iRetorno      = disEntradaDeDados.readInt();
        iTamTexto     = disEntradaDeDados.readInt();
      
      	if ( bySolicitacao == R_STATUS ){

	  		// Return code 256 maps to error 8 and 258 maps to error 39. Any other non-zero code is
	  		// passed through as the error code.
	  		if (iRetorno != 0) {
		  		if (iRetorno == 256)
		     		throw new ISDException("", "ISDINS.consultarStatus", 8, 0);
		  		else if (iRetorno == 258)
		   	    	throw new ISDException("", "ISDINS.consultarStatus", 39, 0);
		  		else
		  		    throw new ISDException ("", "ISDINS.consultarStatus", iRetorno, 0);
	  		}
	  		else {
	
				// status do servico
				if (iTamTexto != 4)
					throw new ISDException ("", "ISDINS.consultarStatus", 261, 0);
				else {
	      			// The 4-byte status text holds the line status, two bytes that are skipped,
	      			// and then the service status. The bytes are sign-extended into ints, so a
	      			// value above 127 arrives negative.
	      			byte byStatusLinha = disEntradaDeDados.readByte();
	      			byte byStatusX     = disEntradaDeDados.readByte();
	      			       byStatusX     = disEntradaDeDados.readByte();
	      			byte byStatusServ  = disEntradaDeDados.readByte();
					objStatus.setStatusLinha(byStatusLinha);
					objStatus.setStatusServico(byStatusServ);
				}
         	}
    	}
      }
      return objStatus;
    }        
    catch(Exception erro)
    {                
      // Error code 256 raised by the lower layers is reported as 18, the same code used for a
      // timeout. Other ISDExceptions keep their code, and the source function is appended to the
      // origin. Any other exception becomes 261.
      if(InterruptedIOException.class.isInstance(erro))
        throw new ISDException("", "ISDINS.consultarStatus", 18, 0);
      else if  ( ISDException.class.isInstance(erro) )
      {
	     ISDException e = (ISDException) erro;
	     int iCodErro = e.getCodigoErro();
	  
	     if ( iCodErro == 256 )
	        iCodErro = 18; 
	     throw new ISDException(erro.getMessage(), "ISDINS.consultarStatus - " + e.getFuncaoErro(), iCodErro, 0); 
	  }	 
      else 
        throw new ISDException(erro.getMessage(),"ISDINS.consultarStatus",261, 0);
    }
    
    // Finalizacao de processo      
    finally{
         // Each resource is released only if it was created. Errors while closing are ignored so
         // they cannot replace the result or the exception already being thrown.
         try{
	    if (dosSaidaDados != null)
	       dosSaidaDados.close();
	    if (disEntradaDeDados != null)
	       disEntradaDeDados.close();
	    if (objisdtcp != null)
	       objisdtcp.desconectar();
	    if (baos != null)
	       baos.close();
	    if (bais != null)
	       bais.close();
	    }
    	catch(Exception e)
	    {}
	}    
}    
}
