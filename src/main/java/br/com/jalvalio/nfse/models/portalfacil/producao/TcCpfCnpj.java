/*
 * Identifies a person or company by Cpf or Cnpj. The setters do not enforce the one-of rule, and
 * JAXB writes every non-null field, so callers must leave the unused side null.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Somente um dos dois é preenchido. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcCpfCnpj", propOrder = {"cpf", "cnpj"})
public class TcCpfCnpj {

	@XmlElement(name = "Cpf")
	private String cpf;
	@XmlElement(name = "Cnpj")
	private String cnpj;

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
}
