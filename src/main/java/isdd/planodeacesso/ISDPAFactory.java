package isdd.planodeacesso;

import isdd.util.ISDException;

/**
Cria objetos ISDPA (plano de acesso).
*/
public class ISDPAFactory
{
/**
* @param strNomeAplic Nome lógico da aplicação.
* @param iServico Identificação do servidor ISD.
* @exception ISDException Contém os códigos de erro de ISDPA.
*/
public static IISDPA criarObjeto(String strNomeAplic, int iServico) throws ISDException
{
    // Unlike ISDINSFactory, there is no default service here.
    return new ISDPA(strNomeAplic, iServico);
}
}
