/*
 * Response wrapper carrying the service's reply as one outputXML string; callers read it with
 * getOutputXML and parse the text separately, for instance with XMLConverter.unMarshallXML.
 */
package br.com.jalvalio.nfse.ws.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Mensagem de saída do web service: o XML de resposta como texto. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "output", propOrder = {"outputXML"})
public class Output {

	@XmlElement(required = true)
	private String outputXML;

	public String getOutputXML() {
		return outputXML;
	}

	public void setOutputXML(String outputXML) {
		this.outputXML = outputXML;
	}
}
