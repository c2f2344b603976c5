/*
 * Binds the RPS identification as Numero, Serie and Tipo, written in propOrder order when an
 * instance is marshalled and read back through the getters.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoRps", propOrder = {"numero", "serie", "tipo"})
public class TcIdentificacaoRps {

	@XmlElement(name = "Numero")
	private BigInteger numero;
	@XmlElement(name = "Serie")
	private String serie;
	// Tipo is a primitive, so it is always written; if the setter was never called it goes out as
	// 0.
	@XmlElement(name = "Tipo")
	private byte tipo;

	public BigInteger getNumero() {
		return numero;
	}

	public void setNumero(BigInteger numero) {
		this.numero = numero;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public byte getTipo() {
		return tipo;
	}

	public void setTipo(byte tipo) {
		this.tipo = tipo;
	}
}
