/*
 * Request keyed by an RPS identification and the Prestador. IdentificacaoRps always precedes
 * Prestador in the XML, as propOrder fixes, whatever order the setters are called in; JAXB reads
 * the private fields directly when marshalling.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"identificacaoRps", "prestador"})
@XmlRootElement(name = "ConsultarNfseRpsEnvio")
public class ConsultarNfseRpsEnvio {

	@XmlElement(name = "IdentificacaoRps")
	private TcIdentificacaoRps identificacaoRps;
	@XmlElement(name = "Prestador")
	private TcIdentificacaoPrestador prestador;

	public void setIdentificacaoRps(TcIdentificacaoRps identificacaoRps) {
		this.identificacaoRps = identificacaoRps;
	}

	public void setPrestador(TcIdentificacaoPrestador prestador) {
		this.prestador = prestador;
	}
}
