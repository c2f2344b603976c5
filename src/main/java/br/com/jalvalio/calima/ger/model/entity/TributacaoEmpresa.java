/*
 * Maps one period of a company's taxation regime. It holds the regime type, a validity range in
 * yyyyMM strings and a link to an ImpostoConfiguracao. Empresa.findTributacaoNoPeriodo selects
 * among these rows using the start and end references.
 */
package br.com.jalvalio.calima.ger.model.entity;

import br.com.jalvalio.calima.mlf.model.entity.ImpostoConfiguracao;
import br.com.jalvalio.calima.mlf.model.enumerated.EnumTipoTributacao;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Regime de tributação de uma empresa (ger_tributacao_empresa).
 */
@Entity
@Table(name = "ger_tributacao_empresa")
public class TributacaoEmpresa extends GBasicVO {

	@ManyToOne
	@JoinColumn(name = "id_ger_empresa")
	private Empresa empresa;

	@Convert(converter = TipoTributacaoConverter.class)
	@Column(name = "tipo_tributacao")
	private EnumTipoTributacao tipoTributacao;

	// Vigência em referências yyyyMM; sem fim, vale dali em diante
	@Column(name = "ref_inicio_vigencia")
	private String refInicioVigencia;

	/**
	 * A null end keeps the period open. A null start, by contrast, makes the row invisible to
	 * Empresa.findTributacaoNoPeriodo.
	 */
	@Column(name = "ref_fim_vigencia")
	private String refFimVigencia;

	/**
	 * Links the period to its tax configuration in the mlf module, so the configuration can change
	 * from one period to the next.
	 */
	@ManyToOne
	@JoinColumn(name = "id_mlf_imposto_configuracao")
	private ImpostoConfiguracao impostoConfiguracao;

	public EnumTipoTributacao getTipoTributacao() {
		return tipoTributacao;
	}

	public String getRefInicioVigencia() {
		return refInicioVigencia;
	}

	public String getRefFimVigencia() {
		return refFimVigencia;
	}

	public ImpostoConfiguracao getImpostoConfiguracao() {
		return impostoConfiguracao;
	}
}
