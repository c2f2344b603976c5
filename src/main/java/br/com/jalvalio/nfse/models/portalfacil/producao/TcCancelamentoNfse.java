/*
 * Holds the Confirmacao of a cancellation, read back only through getConfirmacao. TcCompNfse also
 * names its field of this type NfseCancelamento, so the nested form and the standalone root use
 * the same element name.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Também é gravado sozinho (arquivo de cancelamento), por isso é raiz NfseCancelamento. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcCancelamentoNfse", propOrder = {"confirmacao"})
@XmlRootElement(name = "NfseCancelamento")
public class TcCancelamentoNfse {

	@XmlElement(name = "Confirmacao")
	private TcConfirmacaoCancelamento confirmacao;

	public TcConfirmacaoCancelamento getConfirmacao() {
		return confirmacao;
	}
}
