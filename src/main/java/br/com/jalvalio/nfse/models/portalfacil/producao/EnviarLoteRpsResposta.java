/*
 * Reply to a batch submission, unmarshalled by JAXB field access: NumeroLote, DataRecebimento,
 * Protocolo and a ListaMensagemRetorno. These are read back through plain getters that return null
 * for any missing element.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"numeroLote", "dataRecebimento", "protocolo", "listaMensagemRetorno"})
@XmlRootElement(name = "EnviarLoteRpsResposta")
public class EnviarLoteRpsResposta {

	@XmlElement(name = "NumeroLote")
	private BigInteger numeroLote;
	// Mapped as xs:dateTime, so the time of day and any offset in the reply are kept in the
	// XMLGregorianCalendar rather than being reduced to a date.
	@XmlElement(name = "DataRecebimento")
	@XmlSchemaType(name = "dateTime")
	private XMLGregorianCalendar dataRecebimento;
	@XmlElement(name = "Protocolo")
	private String protocolo;
	@XmlElement(name = "ListaMensagemRetorno")
	private ListaMensagemRetorno listaMensagemRetorno;

	public BigInteger getNumeroLote() {
		return numeroLote;
	}

	public XMLGregorianCalendar getDataRecebimento() {
		return dataRecebimento;
	}

	public String getProtocolo() {
		return protocolo;
	}

	public ListaMensagemRetorno getListaMensagemRetorno() {
		return listaMensagemRetorno;
	}
}
