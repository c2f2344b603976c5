/*
 * Reply to the RPS lookup, holding at most one CompNfse plus a ListaMensagemRetorno. Both getters
 * return whatever JAXB unmarshalled, so a reply carrying only messages leaves getCompNfse null and
 * the caller must check it.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"compNfse", "listaMensagemRetorno"})
@XmlRootElement(name = "ConsultarNfseRpsResposta")
public class ConsultarNfseRpsResposta {

	@XmlElement(name = "CompNfse")
	private TcCompNfse compNfse;
	@XmlElement(name = "ListaMensagemRetorno")
	private ListaMensagemRetorno listaMensagemRetorno;

	public TcCompNfse getCompNfse() {
		return compNfse;
	}

	public ListaMensagemRetorno getListaMensagemRetorno() {
		return listaMensagemRetorno;
	}
}
