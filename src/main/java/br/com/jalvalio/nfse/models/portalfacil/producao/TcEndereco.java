/*
 * Address block written in propOrder: Endereco, Numero, Complemento, Bairro, CodigoMunicipio, Uf
 * and Cep. Every field can only be set and is marshalled by JAXB field access; String fields left
 * null are omitted.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcEndereco", propOrder = {"endereco", "numero", "complemento", "bairro", "codigoMunicipio", "uf", "cep"})
public class TcEndereco {

	@XmlElement(name = "Endereco")
	private String endereco;
	@XmlElement(name = "Numero")
	private String numero;
	@XmlElement(name = "Complemento")
	private String complemento;
	@XmlElement(name = "Bairro")
	private String bairro;
	// Primitive int, so the municipality code is always marshalled and is 0 if the setter was
	// never called. Every other field here is a String and drops out when null.
	@XmlElement(name = "CodigoMunicipio")
	private int codigoMunicipio;
	@XmlElement(name = "Uf")
	private String uf;
	@XmlElement(name = "Cep")
	private String cep;

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public void setCodigoMunicipio(int codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}
}
