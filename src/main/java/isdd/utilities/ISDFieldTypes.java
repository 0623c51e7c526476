package isdd.utilities;

/**
Tipos de campo do ISD.
*/
public interface ISDFieldTypes
{
}
