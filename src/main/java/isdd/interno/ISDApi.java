package isdd.interno;

import isdd.util.ISDException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;

/**
Leitura do arquivo de configuração do ISD e dados do ambiente local.

O arquivo é o indicado pela propriedade de sistema isdd.cfg ou, na falta dela,
o isdd.cfg do diretório de trabalho (formato java.util.Properties).
*/
public class ISDApi
{
  /**
   * Empty until leArqConfiguracao runs, so the getters return their defaults before that.
   */
  private Properties m_objConfiguracao = new Properties();

/**
* Lê o arquivo de configuração.
* @exception ISDException 261 quando o arquivo não pode ser lido.
*/
public void leArqConfiguracao() throws ISDException
{
    // The isdd.cfg property is read on every call. Any failure, including a missing file, becomes
    // code 261.
    try (InputStream isArquivo = new FileInputStream(System.getProperty("isdd.cfg", "isdd.cfg")))
    {
      m_objConfiguracao.load(isArquivo);
    }
    catch (Exception erro)
    {
      throw new ISDException(erro.getMessage(), "ISDApi.leArqConfiguracao", 261, 0);
    }
}

/**
* @return O valor da chave, ou "" quando ela não existe.
*/
public String leStringArqConfiguracao(String strChave)
{
    // A missing key gives "", never null, with blanks around the value removed.
    return m_objConfiguracao.getProperty(strChave, "").trim();
}

/** @return CODIGO_JUNCAO, 0 quando ausente. */
public int getDepartmentCode()
{
    // A value that is not a decimal integer throws NumberFormatException, not ISDException.
    return Integer.parseInt(m_objConfiguracao.getProperty("CODIGO_JUNCAO", "0").trim());
}

/** @return TIMEOUT_NET em milissegundos, 30000 quando ausente. */
public int getTimeoutNetDefault()
{
    return Integer.parseInt(m_objConfiguracao.getProperty("TIMEOUT_NET", "30000").trim());
}

public String getUsuario()
{
    return System.getProperty("user.name");
}

/**
* @return O nome da máquina local.
* @exception ISDException 261 quando o nome não pode ser obtido.
*/
public String getComputerName() throws ISDException
{
    try
    {
      return InetAddress.getLocalHost().getHostName();
    }
    catch (Exception erro)
    {
      throw new ISDException(erro.getMessage(), "ISDApi.getComputerName", 261, 0);
    }
}
}
