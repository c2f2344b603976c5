/*
 * Binds the service taker's identification: CpfCnpj, then InscricaoMunicipal. It has the same
 * shape as the provider's type, but callers can read the CpfCnpj back through getCpfCnpj; a field
 * left null is omitted from the XML.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoTomador", propOrder = {"cpfCnpj", "inscricaoMunicipal"})
public class TcIdentificacaoTomador {

	@XmlElement(name = "CpfCnpj")
	private TcCpfCnpj cpfCnpj;
	@XmlElement(name = "InscricaoMunicipal")
	private String inscricaoMunicipal;

	public TcCpfCnpj getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(TcCpfCnpj cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}
}
