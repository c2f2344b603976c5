/*
 * Binds the body of a cancellation request: the Id attribute, the identification of the NFS-e to
 * cancel and the cancellation code. TcPedidoCancelamento wraps it as InfPedidoCancelamento.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcInfPedidoCancelamento", propOrder = {"identificacaoNfse", "codigoCancelamento"})
public class TcInfPedidoCancelamento {

	@XmlAttribute(name = "Id")
	private String id;
	@XmlElement(name = "IdentificacaoNfse")
	private TcIdentificacaoNfse identificacaoNfse;
	// A primitive byte, so CodigoCancelamento is always written, as 0 if the setter was never
	// called.
	@XmlElement(name = "CodigoCancelamento")
	private byte codigoCancelamento;

	public void setId(String id) {
		this.id = id;
	}

	public void setIdentificacaoNfse(TcIdentificacaoNfse identificacaoNfse) {
		this.identificacaoNfse = identificacaoNfse;
	}

	public void setCodigoCancelamento(byte codigoCancelamento) {
		this.codigoCancelamento = codigoCancelamento;
	}
}
