/*
 * Maps an outgoing item. To the columns shared with EntradaSaidaProduto it adds the Saida link,
 * the two parts of the ICMS CST, a total and two further ICMS ST values. getCst joins the origin
 * code and the situação code.
 */
package br.com.jalvalio.calima.ger.model.entity;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Item de produto da saída (ger_saida_produto).
 */
@Entity
@Table(name = "ger_saida_produto")
public class SaidaProduto extends EntradaSaidaProduto {

	@ManyToOne
	@JoinColumn(name = "id_ger_saida")
	private Saida saida;

	@ManyToOne
	@JoinColumn(name = "id_ger_origem_mercadoria")
	private OrigemMercadoria origemMercadoria;

	@ManyToOne
	@JoinColumn(name = "id_ger_situacao_tributaria")
	private SituacaoTributaria situacaoTributaria;

	@Column(name = "vr_total")
	private BigDecimal vrTotal;

	/**
	 * Kept separately from the vr_icms_st column inherited from EntradaSaidaProduto, as is the
	 * complement below.
	 */
	@Column(name = "vr_icms_st_repasse")
	private BigDecimal vrICMSSTRepasse;

	@Column(name = "vr_icms_st_complemento")
	private BigDecimal vrICMSSTComplemento;

	public Saida getSaida() {
		return saida;
	}

	/**
	 * CST do ICMS: código da origem seguido do da situação tributária, ex. "0" e "60" dão "060".
	 * Sem uma das duas partes, null.
	 */
	public String getCst() {
		// Both referenced rows must be present; the codes themselves are concatenated as stored,
		// without padding.
		if (origemMercadoria == null || situacaoTributaria == null) {
			return null;
		}
		return origemMercadoria.getCodigo() + situacaoTributaria.getCodigo();
	}

	public BigDecimal getVrTotal() {
		return vrTotal;
	}

	public BigDecimal getVrICMSSTRepasse() {
		return vrICMSSTRepasse;
	}

	public BigDecimal getVrICMSSTComplemento() {
		return vrICMSSTComplemento;
	}
}
