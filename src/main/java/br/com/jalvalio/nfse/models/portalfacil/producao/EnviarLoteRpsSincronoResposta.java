/*
 * Reply to the synchronous submission, which carries the notes directly in a ListaNfse alongside
 * DataRecebimento, Protocolo and two message lists: one of TcMensagemRetorno and one of
 * TcMensagemRetornoLote. JAXB fills the private fields by field access and the getters return them
 * unchanged, so any element missing from the reply reads as null.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dataRecebimento", "protocolo", "listaNfse", "listaMensagemRetorno", "listaMensagemRetornoLote"})
@XmlRootElement(name = "EnviarLoteRpsSincronoResposta")
public class EnviarLoteRpsSincronoResposta {

	// The xs:dateTime mapping keeps the date, time and offset as sent.
	@XmlElement(name = "DataRecebimento")
	@XmlSchemaType(name = "dateTime")
	private XMLGregorianCalendar dataRecebimento;
	@XmlElement(name = "Protocolo")
	private String protocolo;
	@XmlElement(name = "ListaNfse")
	private ListaNfse listaNfse;
	@XmlElement(name = "ListaMensagemRetorno")
	private ListaMensagemRetorno listaMensagemRetorno;
	@XmlElement(name = "ListaMensagemRetornoLote")
	private ListaMensagemRetornoLote listaMensagemRetornoLote;

	public XMLGregorianCalendar getDataRecebimento() {
		return dataRecebimento;
	}

	public String getProtocolo() {
		return protocolo;
	}

	public ListaNfse getListaNfse() {
		return listaNfse;
	}

	public ListaMensagemRetorno getListaMensagemRetorno() {
		return listaMensagemRetorno;
	}

	public ListaMensagemRetornoLote getListaMensagemRetornoLote() {
		return listaMensagemRetornoLote;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"compNfse"})
	public static class ListaNfse {

		@XmlElement(name = "CompNfse")
		private List<TcCompNfse> compNfse;

		// Created on first call, so a ListaNfse with no CompNfse children yields an empty list
		// rather than null; the list returned is the field itself.
		public List<TcCompNfse> getCompNfse() {
			if (compNfse == null) {
				compNfse = new ArrayList<TcCompNfse>();
			}
			return compNfse;
		}
	}
}
