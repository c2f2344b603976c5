/*
 * Read-only wrapper of the cancellation result: unmarshalling fills its NfseCancelamento element,
 * and getNfseCancelamento returns null if the response had none.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcRetCancelamento", propOrder = {"nfseCancelamento"})
public class TcRetCancelamento {

	@XmlElement(name = "NfseCancelamento")
	private TcCancelamentoNfse nfseCancelamento;

	public TcCancelamentoNfse getNfseCancelamento() {
		return nfseCancelamento;
	}
}
