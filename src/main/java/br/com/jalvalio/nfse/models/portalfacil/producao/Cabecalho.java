/*
 * JAXB model of the message header, marshalled with versao as an attribute and versaoDados as a
 * child element. Field access means JAXB reads the private fields directly, so setters alone are
 * enough to build it.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Cabeçalho da mensagem (nfseCabecMsg). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"versaoDados"})
@XmlRootElement(name = "cabecalho")
public class Cabecalho {

	@XmlAttribute(name = "versao")
	private String versao;
	@XmlElement(name = "versaoDados")
	private String versaoDados;

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public void setVersaoDados(String versaoDados) {
		this.versaoDados = versaoDados;
	}
}
