package isdd.util;

/**
Informações do servidor ISD repassadas à conexão do iniciador.
*/
public class ISDInfoServidor
{
}
