/*
 * Outer element of a cancellation request, holding only InfPedidoCancelamento. It is write-only:
 * the setter is called before marshalling, and a null body leaves the element empty.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcPedidoCancelamento", propOrder = {"infPedidoCancelamento"})
public class TcPedidoCancelamento {

	@XmlElement(name = "InfPedidoCancelamento")
	private TcInfPedidoCancelamento infPedidoCancelamento;

	public void setInfPedidoCancelamento(TcInfPedidoCancelamento infPedidoCancelamento) {
		this.infPedidoCancelamento = infPedidoCancelamento;
	}
}
