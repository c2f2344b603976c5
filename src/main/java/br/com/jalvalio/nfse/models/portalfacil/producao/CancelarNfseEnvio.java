/*
 * Root request wrapping a single Pedido. The caller fills it through setPedido, and JAXB marshals
 * the private field and omits Pedido while it is still null.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"pedido"})
@XmlRootElement(name = "CancelarNfseEnvio")
public class CancelarNfseEnvio {

	@XmlElement(name = "Pedido")
	private TcPedidoCancelamento pedido;

	public void setPedido(TcPedidoCancelamento pedido) {
		this.pedido = pedido;
	}
}
