/*
 * Pairs the Nfse with an optional NfseCancelamento inside the replies' ListaNfse.
 * getNfseCancelamento is null whenever the reply had no cancellation element for that note.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcCompNfse", propOrder = {"nfse", "nfseCancelamento"})
public class TcCompNfse {

	@XmlElement(name = "Nfse")
	private TcNfse nfse;
	@XmlElement(name = "NfseCancelamento")
	private TcCancelamentoNfse nfseCancelamento;

	public TcNfse getNfse() {
		return nfse;
	}

	public TcCancelamentoNfse getNfseCancelamento() {
		return nfseCancelamento;
	}
}
