/*
 * Binds the declared service amounts: service value, deductions, each federal withholding, other
 * withholdings, ISS, rate and the two discounts, written in the fixed propOrder sequence. It is
 * write-only. Every value is a BigDecimal set by the caller and goes out with the scale it was
 * given, because nothing here rounds. Any value left null is left out of the XML.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcValoresDeclaracaoServico", propOrder = {"valorServicos", "valorDeducoes", "valorPis", "valorCofins", "valorInss", "valorIr", "valorCsll", "outrasRetencoes", "valorIss", "aliquota", "descontoIncondicionado", "descontoCondicionado"})
public class TcValoresDeclaracaoServico {

	// Nothing here derives or checks one amount from another; ValorIss, for instance, is set on
	// its own rather than computed from ValorServicos and Aliquota.
	@XmlElement(name = "ValorServicos")
	private BigDecimal valorServicos;
	@XmlElement(name = "ValorDeducoes")
	private BigDecimal valorDeducoes;
	@XmlElement(name = "ValorPis")
	private BigDecimal valorPis;
	@XmlElement(name = "ValorCofins")
	private BigDecimal valorCofins;
	@XmlElement(name = "ValorInss")
	private BigDecimal valorInss;
	@XmlElement(name = "ValorIr")
	private BigDecimal valorIr;
	@XmlElement(name = "ValorCsll")
	private BigDecimal valorCsll;
	@XmlElement(name = "OutrasRetencoes")
	private BigDecimal outrasRetencoes;
	// BigDecimalUtil.round can be applied before setting, turning 10.456 into 10.46; otherwise the
	// full scale is written.
	@XmlElement(name = "ValorIss")
	private BigDecimal valorIss;
	@XmlElement(name = "Aliquota")
	private BigDecimal aliquota;
	@XmlElement(name = "DescontoIncondicionado")
	private BigDecimal descontoIncondicionado;
	@XmlElement(name = "DescontoCondicionado")
	private BigDecimal descontoCondicionado;

	public void setValorServicos(BigDecimal valorServicos) {
		this.valorServicos = valorServicos;
	}

	public void setValorDeducoes(BigDecimal valorDeducoes) {
		this.valorDeducoes = valorDeducoes;
	}

	public void setValorPis(BigDecimal valorPis) {
		this.valorPis = valorPis;
	}

	public void setValorCofins(BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	public void setValorInss(BigDecimal valorInss) {
		this.valorInss = valorInss;
	}

	public void setValorIr(BigDecimal valorIr) {
		this.valorIr = valorIr;
	}

	public void setValorCsll(BigDecimal valorCsll) {
		this.valorCsll = valorCsll;
	}

	public void setOutrasRetencoes(BigDecimal outrasRetencoes) {
		this.outrasRetencoes = outrasRetencoes;
	}

	public void setValorIss(BigDecimal valorIss) {
		this.valorIss = valorIss;
	}

	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	public void setDescontoIncondicionado(BigDecimal descontoIncondicionado) {
		this.descontoIncondicionado = descontoIncondicionado;
	}

	public void setDescontoCondicionado(BigDecimal descontoCondicionado) {
		this.descontoCondicionado = descontoCondicionado;
	}
}
