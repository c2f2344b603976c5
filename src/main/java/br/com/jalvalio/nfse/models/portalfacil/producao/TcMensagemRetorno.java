/*
 * Read-only binding of one message returned by the service, a Codigo and a Mensagem, filled by
 * unmarshalling; both getters return null when the element was absent.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcMensagemRetorno", propOrder = {"codigo", "mensagem"})
public class TcMensagemRetorno {

	@XmlElement(name = "Codigo")
	private String codigo;
	@XmlElement(name = "Mensagem")
	private String mensagem;

	public String getCodigo() {
		return codigo;
	}

	public String getMensagem() {
		return mensagem;
	}
}
