/*
 * Static mutable settings shared by every caller in the JVM: TAG_TOMADOR starts as "Tomador",
 * while WSDL_SERVICOS and XSD_SERVICOS stay null until they are assigned.
 */
package br.com.jalvalio.nfse;

/** Configurações globais da biblioteca de NFS-e, preenchidas pelo programa antes de cada processo. */
public class Aplicacao {

	/** Nome do elemento do tomador no RPS: "Tomador" ou "TomadorServico" (Ubá). */
	public static String TAG_TOMADOR = "Tomador";
	public static String WSDL_SERVICOS;
	public static String XSD_SERVICOS;
}
