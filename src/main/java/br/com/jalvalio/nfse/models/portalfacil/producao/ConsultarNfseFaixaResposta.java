/*
 * Reply to the range query, carrying a ListaNfse of CompNfse entries and a ListaMensagemRetorno.
 * JAXB fills the private fields and the getters hand them back, null when the element was missing.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"listaNfse", "listaMensagemRetorno"})
@XmlRootElement(name = "ConsultarNfseFaixaResposta")
public class ConsultarNfseFaixaResposta {

	@XmlElement(name = "ListaNfse")
	private ListaNfse listaNfse;
	@XmlElement(name = "ListaMensagemRetorno")
	private ListaMensagemRetorno listaMensagemRetorno;

	public ListaNfse getListaNfse() {
		return listaNfse;
	}

	public ListaMensagemRetorno getListaMensagemRetorno() {
		return listaMensagemRetorno;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"compNfse"})
	public static class ListaNfse {

		@XmlElement(name = "CompNfse")
		private List<TcCompNfse> compNfse;

		// Created on first call, so callers may iterate without a null check even when no CompNfse
		// came back. The returned list is the live field.
		public List<TcCompNfse> getCompNfse() {
			if (compNfse == null) {
				compNfse = new ArrayList<TcCompNfse>();
			}
			return compNfse;
		}
	}
}
