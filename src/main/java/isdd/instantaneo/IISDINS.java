package isdd.instantaneo;

import isdd.util.ISDException;
import isdd.util.ISDStatus;

/**
Interface do iniciador ISD: consulta o status do servidor e prepara conexões de transação.

@see isdd.instantaneo.ISDINS
@see isdd.instantaneo.ISDINSFactory
*/
public interface IISDINS
{
  /**
   * ISDException codes: 38 for an empty application name, 40 for a name or location that is too
   * long.
   */
  IISDINSConexao conectarTransacao(String strRemApl) throws ISDException;
  IISDINSConexao conectarTransacao(String strRemApl, String strLocalizacao) throws ISDException;
  ISDStatus consultarStatus() throws ISDException;
  ISDStatus consultarStatus(String strLocalizacao) throws ISDException;
}
