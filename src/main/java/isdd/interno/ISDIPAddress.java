package isdd.interno;

/**
Conversão de endereços IPv4.
*/
public class ISDIPAddress
{
/**
* Converte um endereço IPv4 em inteiro (primeiro byte o mais alto) para a forma "a.b.c.d".
*/
public static String iptoString(int intIP)
{
    return (intIP >>> 24) + "." + ((intIP >>> 16) & 0xFF) + "." + ((intIP >>> 8) & 0xFF) + "." + (intIP & 0xFF);
}
}
