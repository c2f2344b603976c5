/*
 * Confirmation nested in TcCancelamentoNfse, holding a TcPedidoCancelamento and the DataHora
 * timestamp mapped as xs:dateTime. Only DataHora has a getter, so the Pedido is unmarshalled but
 * cannot be read outside this class.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcConfirmacaoCancelamento", propOrder = {"pedido", "dataHora"})
public class TcConfirmacaoCancelamento {

	@XmlElement(name = "Pedido")
	private TcPedidoCancelamento pedido;
	@XmlElement(name = "DataHora")
	@XmlSchemaType(name = "dateTime")
	private XMLGregorianCalendar dataHora;

	public XMLGregorianCalendar getDataHora() {
		return dataHora;
	}
}
