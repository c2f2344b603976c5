/*
 * JPA entity linking a general Empresa to its fiscal data in mlf_empresa; the legal nature is
 * stored as a raw code string and converted to its enum only when read.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.ger.model.entity.Empresa;
import br.com.jalvalio.calima.ger.model.entity.GBasicVO;
import br.com.jalvalio.calima.mlf.model.enumerated.IndNaturezaPessoaJuridicaSpedPisCofinsEnum;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Dados fiscais de uma empresa do ERP (mlf_empresa).
 */
@Entity
@Table(name = "mlf_empresa")
public class EmpresaMLF extends GBasicVO {

	@ManyToOne
	@JoinColumn(name = "id_ger_empresa")
	private Empresa empresa;

	// Tipo da instituição financeira; null quando a empresa não é instituição financeira
	@Column(name = "tipo_instituicao_financeira")
	private Integer tipoInstituicaoFinanceira;

	// Código de IndNaturezaPessoaJuridicaSpedPisCofinsEnum
	@Column(name = "natureza_pessoa_juridica_sped")
	private String naturezaPessoaJuridicaSped;

	public Integer getTipoInstituicaoFinanceira() {
		return tipoInstituicaoFinanceira;
	}

	/**
	 * Converts the stored two-digit string through fromValue on every call, so a null column or a
	 * code with no constant gives null rather than an exception; for example "01" gives
	 * SOCIEDADE_COOPERATIVA.
	 */
	public IndNaturezaPessoaJuridicaSpedPisCofinsEnum getNaturezaPessoaJuridicaSped() {
		return IndNaturezaPessoaJuridicaSpedPisCofinsEnum.fromValue(naturezaPessoaJuridicaSped);
	}
}
