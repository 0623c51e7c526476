package isdd.instantaneo;

/**
Estrutura de leitura para conexão com uma aplicação receptora.

@see isdd.instantaneo.IISDINS#conectarTransacao(String, String)
*/
public interface IISDINSConexao
{
}
