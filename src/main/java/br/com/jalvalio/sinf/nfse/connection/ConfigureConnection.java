package br.com.jalvalio.sinf.nfse.connection;

/**
 * Static holder for the SINF folder path, set by Aplicacao.main.
 */
public class ConfigureConnection {
	
	public static String pastaSinf;
	
}
