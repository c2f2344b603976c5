/*
 * Root request with the same single LoteRps content as EnviarLoteRpsEnvio; only the root element
 * name differs. It is filled by setLoteRps and marshalled by field access.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"loteRps"})
@XmlRootElement(name = "EnviarLoteRpsSincronoEnvio")
public class EnviarLoteRpsSincronoEnvio {

	@XmlElement(name = "LoteRps")
	private TcLoteRps loteRps;

	public void setLoteRps(TcLoteRps loteRps) {
		this.loteRps = loteRps;
	}
}
