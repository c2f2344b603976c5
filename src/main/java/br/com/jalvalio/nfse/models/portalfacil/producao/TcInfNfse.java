/*
 * Read-only binding of an issued NFS-e as the service returns it: number, verification code, issue
 * date-time, values and the original declaration. It has only getters, so instances come from
 * unmarshalling a response, and any element missing from the response leaves its getter returning
 * null.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcInfNfse", propOrder = {"numero", "codigoVerificacao", "dataEmissao", "valoresNfse", "declaracaoPrestacaoServico"})
public class TcInfNfse {

	@XmlElement(name = "Numero")
	private BigInteger numero;
	@XmlElement(name = "CodigoVerificacao")
	private String codigoVerificacao;
	// Declared as xs:dateTime, unlike the xs:date RPS dates, so the time of issue is kept.
	@XmlElement(name = "DataEmissao")
	@XmlSchemaType(name = "dateTime")
	private XMLGregorianCalendar dataEmissao;
	@XmlElement(name = "ValoresNfse")
	private TcValoresNfse valoresNfse;
	@XmlElement(name = "DeclaracaoPrestacaoServico")
	private TcDeclaracaoPrestacaoServico declaracaoPrestacaoServico;

	public BigInteger getNumero() {
		return numero;
	}

	public String getCodigoVerificacao() {
		return codigoVerificacao;
	}

	public XMLGregorianCalendar getDataEmissao() {
		return dataEmissao;
	}

	public TcValoresNfse getValoresNfse() {
		return valoresNfse;
	}

	public TcDeclaracaoPrestacaoServico getDeclaracaoPrestacaoServico() {
		return declaracaoPrestacaoServico;
	}
}
