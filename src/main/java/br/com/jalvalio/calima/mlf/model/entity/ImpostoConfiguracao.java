/*
 * JPA entity tying a TributacaoEmpresa to its tax options: the cash-basis flag and the ConfigICMS
 * used for the use-and-consumption rate difference.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.ger.model.entity.GBasicVO;
import br.com.jalvalio.calima.ger.model.entity.TributacaoEmpresa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Configuração de impostos de uma tributação da empresa (mlf_imposto_configuracao).
 */
@Entity
@Table(name = "mlf_imposto_configuracao")
public class ImpostoConfiguracao extends GBasicVO {

	/** Receitas reconhecidas pelo regime de caixa; null quando não informado. */
	@Column(name = "regime_caixa")
	private Boolean regimeCaixa;

	@ManyToOne
	@JoinColumn(name = "id_ger_tributacao_empresa")
	private TributacaoEmpresa tributacaoEmpresa;

	// Configuração do ICMS diferencial de alíquota de uso e consumo: o código de receita do E116
	@ManyToOne
	@JoinColumn(name = "id_mlf_config_icms_da_uso_consumo")
	private ConfigICMS configICMSDAUsoConsumo;

	/**
	 * Returns the wrapper as stored, null included, so a caller that unboxes it into boolean must
	 * check for null first.
	 */
	public Boolean isRegimeCaixa() {
		return regimeCaixa;
	}
}
