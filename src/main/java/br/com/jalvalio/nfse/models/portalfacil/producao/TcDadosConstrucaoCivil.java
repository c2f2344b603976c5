/*
 * Holds a CodigoObra and an Art string, marshalled in that order. The getters and setters carry no
 * checks, and a null field is simply left out of the XML, so either may be omitted independently.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDadosConstrucaoCivil", propOrder = {"codigoObra", "art"})
public class TcDadosConstrucaoCivil {

	@XmlElement(name = "CodigoObra")
	private String codigoObra;
	@XmlElement(name = "Art")
	private String art;

	public String getCodigoObra() {
		return codigoObra;
	}

	public void setCodigoObra(String codigoObra) {
		this.codigoObra = codigoObra;
	}

	public String getArt() {
		return art;
	}

	public void setArt(String art) {
		this.art = art;
	}
}
