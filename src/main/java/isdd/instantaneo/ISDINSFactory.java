package isdd.instantaneo;

import isdd.util.ISDException;

/**
Cria objetos ISDINS (iniciadores).
*/
public class ISDINSFactory
{
/**
* Cria um iniciador para o serviço padrão (0x04).
* @param strNomeAplic Nome lógico do iniciador.
* @exception ISDException Contém os códigos de erro de ISDINS.
*/
public static IISDINS criarObjeto(String strNomeAplic) throws ISDException
{
    // An empty name gives ISDException 38, and a nine-character name gives 40.
    return new ISDINS(strNomeAplic);
}

/**
* Cria um iniciador para um serviço.
* @param strNomeAplic Nome lógico do iniciador.
* @param iServico Identificação do servidor ISD (valor = 4, 6,...).
* @exception ISDException Contém os códigos de erro de ISDINS.
*/
public static IISDINS criarObjeto(String strNomeAplic, int iServico) throws ISDException
{
    // iServico needs a valid SERVIDOR_<n> key in the configuration; otherwise ISDException 42.
    return new ISDINS(strNomeAplic, iServico);
}
}
