/*
 * Binds the RPS header inside a declaration: the Id attribute, then IdentificacaoRps, DataEmissao
 * and Status, in that order. The identification can be read back, so callers can reach the RPS
 * number and series after the header is built.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcInfRps", propOrder = {"identificacaoRps", "dataEmissao", "status"})
public class TcInfRps {

	@XmlAttribute(name = "Id")
	private String id;
	@XmlElement(name = "IdentificacaoRps")
	private TcIdentificacaoRps identificacaoRps;
	// Declared as xs:date, so only a date is expected here, not a date-time.
	@XmlElement(name = "DataEmissao")
	@XmlSchemaType(name = "date")
	private XMLGregorianCalendar dataEmissao;
	// Primitive, so Status always appears, as 0 if never set.
	@XmlElement(name = "Status")
	private byte status;

	public void setId(String id) {
		this.id = id;
	}

	public TcIdentificacaoRps getIdentificacaoRps() {
		return identificacaoRps;
	}

	public void setIdentificacaoRps(TcIdentificacaoRps identificacaoRps) {
		this.identificacaoRps = identificacaoRps;
	}

	public void setDataEmissao(XMLGregorianCalendar dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
}
