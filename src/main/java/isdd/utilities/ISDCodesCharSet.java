package isdd.utilities;

/**
Códigos de conjunto de caracteres do ISD.
*/
public interface ISDCodesCharSet
{
}
