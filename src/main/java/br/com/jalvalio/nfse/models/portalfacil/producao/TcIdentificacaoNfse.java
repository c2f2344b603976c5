/*
 * Identifies a note by Numero, a CpfCnpj, InscricaoMunicipal and CodigoMunicipio. Numero is a
 * BigInteger, so long note numbers cannot overflow. CodigoMunicipio has a setter only.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoNfse", propOrder = {"numero", "cpfCnpj", "inscricaoMunicipal", "codigoMunicipio"})
public class TcIdentificacaoNfse {

	@XmlElement(name = "Numero")
	private BigInteger numero;
	@XmlElement(name = "CpfCnpj")
	private TcCpfCnpj cpfCnpj;
	@XmlElement(name = "InscricaoMunicipal")
	private String inscricaoMunicipal;
	// Primitive int: always marshalled and 0 by default, unlike the three reference fields above,
	// which JAXB leaves out while they are null.
	@XmlElement(name = "CodigoMunicipio")
	private int codigoMunicipio;

	public BigInteger getNumero() {
		return numero;
	}

	public void setNumero(BigInteger numero) {
		this.numero = numero;
	}

	public TcCpfCnpj getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(TcCpfCnpj cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}

	public void setCodigoMunicipio(int codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}
}
