/*
 * Holds the product, CFOP, adjustment code, quantity and ICMS value columns shared by incoming and
 * outgoing items. As a mapped superclass it has no table of its own, so each subclass's table must
 * carry every column named here.
 */
package br.com.jalvalio.calima.ger.model.entity;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

/**
 * Colunas comuns aos itens de produto da entrada (ger_entrada_produto) e da saída
 * (ger_saida_produto).
 */
@MappedSuperclass
public abstract class EntradaSaidaProduto extends GBasicVO {

	@ManyToOne
	@JoinColumn(name = "id_ger_produto")
	private Produto produto;

	@ManyToOne
	@JoinColumn(name = "id_ger_cfop")
	private CFOP cfop;

	@ManyToOne
	@JoinColumn(name = "id_ger_ajuste_info_fiscal")
	private AjusteInfoFiscal ajusteInfoFiscal;

	/**
	 * Quantity and unit value are stored separately and no total is derived from them here;
	 * SaidaProduto maps its own vr_total column.
	 */
	@Column(name = "quantidade")
	private BigDecimal quantidade;

	@Column(name = "vr_unitario")
	private BigDecimal vrUnitario;

	@Column(name = "vr_icms")
	private BigDecimal vrICMS;

	@Column(name = "vr_icms_st_base")
	private BigDecimal vrICMSSTBase;

	@Column(name = "vr_icms_st")
	private BigDecimal vrICMSST;

	@Column(name = "vr_icms_fcp_st")
	private BigDecimal vrICMSFCPST;

	/**
	 * Item position within its document as stored; nothing in this class orders items by it.
	 */
	@Column(name = "ordem_item")
	private Integer ordemItem;

	public Produto getProduto() {
		return produto;
	}

	public CFOP getCfop() {
		return cfop;
	}

	public AjusteInfoFiscal getAjusteInfoFiscal() {
		return ajusteInfoFiscal;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public BigDecimal getVrUnitario() {
		return vrUnitario;
	}

	public BigDecimal getVrICMS() {
		return vrICMS;
	}

	public BigDecimal getVrICMSSTBase() {
		return vrICMSSTBase;
	}

	public BigDecimal getVrICMSST() {
		return vrICMSST;
	}

	public BigDecimal getVrICMSFCPST() {
		return vrICMSFCPST;
	}

	public Integer getOrdemItem() {
		return ordemItem;
	}
}
