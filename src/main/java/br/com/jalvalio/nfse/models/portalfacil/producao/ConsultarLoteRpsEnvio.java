/*
 * Request built from a Prestador identification followed by a Protocolo string, in the order
 * propOrder fixes. Setters fill it, and JAXB marshals the private fields directly.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"prestador", "protocolo"})
@XmlRootElement(name = "ConsultarLoteRpsEnvio")
public class ConsultarLoteRpsEnvio {

	@XmlElement(name = "Prestador")
	private TcIdentificacaoPrestador prestador;
	@XmlElement(name = "Protocolo")
	private String protocolo;

	public void setPrestador(TcIdentificacaoPrestador prestador) {
		this.prestador = prestador;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}
}
