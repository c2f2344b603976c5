/*
 * Root of the cancellation reply, unmarshalled by JAXB into RetCancelamento and
 * ListaMensagemRetorno. Only getters exist, and each returns null when the reply lacked that
 * element, so callers check both to tell a result from error messages.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"retCancelamento", "listaMensagemRetorno"})
@XmlRootElement(name = "CancelarNfseResposta")
public class CancelarNfseResposta {

	@XmlElement(name = "RetCancelamento")
	private TcRetCancelamento retCancelamento;
	@XmlElement(name = "ListaMensagemRetorno")
	private ListaMensagemRetorno listaMensagemRetorno;

	public TcRetCancelamento getRetCancelamento() {
		return retCancelamento;
	}

	public ListaMensagemRetorno getListaMensagemRetorno() {
		return listaMensagemRetorno;
	}
}
