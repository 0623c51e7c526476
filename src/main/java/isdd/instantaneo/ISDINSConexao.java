package isdd.instantaneo;

import isdd.interno.ISDAplic;
import isdd.util.ISDInfoServidor;

/**
Implementação da interface IISDINSConexao: guarda a aplicação receptora, a localização
e os dados da aplicação iniciadora.
*/
public class ISDINSConexao implements IISDINSConexao
{
  private String          m_strRemApl;
  private String          m_strLocalizacao;
  private ISDAplic        m_objIsdaplic;
  private ISDInfoServidor m_objIsdinfo;

/**
 * Package-private, so only classes of isdd.instantaneo can build it. The arguments are stored as
 * given, without checks.
 */
ISDINSConexao(String strRemApl, String strLocalizacao, ISDAplic objIsdaplic, ISDInfoServidor objIsdinfo)
{
    m_strRemApl      = strRemApl;
    m_strLocalizacao = strLocalizacao;
    m_objIsdaplic    = objIsdaplic;
    m_objIsdinfo     = objIsdinfo;
}
}
