/*
 * Same shape as ListaMensagemRetorno, but its MensagemRetorno items are TcMensagemRetornoLote. The
 * inner element name is identical, so only the enclosing ListaMensagemRetornoLote tag tells the
 * two kinds apart. The getter builds the list on first use, so it never returns null.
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
@XmlType(name = "", propOrder = {"mensagemRetorno"})
@XmlRootElement(name = "ListaMensagemRetornoLote")
public class ListaMensagemRetornoLote {

	@XmlElement(name = "MensagemRetorno")
	private List<TcMensagemRetornoLote> mensagemRetorno;

	public List<TcMensagemRetornoLote> getMensagemRetorno() {
		if (mensagemRetorno == null) {
			mensagemRetorno = new ArrayList<TcMensagemRetornoLote>();
		}
		return mensagemRetorno;
	}
}
