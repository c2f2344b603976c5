/*
 * Holds one company's settings for generating the EFD ICMS/IPI file, mapped by JPA to
 * mlf_config_efd_icms_ipi and read only through getters. The enum fields are stored as codes
 * through this package's attribute converters: the presentation profile as its letter, the
 * operation types as integers. For the profile and the company operation type, a stored code with
 * no matching constant loads as null, so those getters may return null.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.ger.model.entity.GBasicVO;
import br.com.jalvalio.calima.ger.model.entity.PlanoConta;
import br.com.jalvalio.calima.mlf.model.enumerated.ClassificacaoContribuinteIpiEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.PerfilApresentacaoSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoEmpresaEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoVeiculoSpedFiscalEnum;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Configuração da EFD ICMS/IPI de uma empresa (mlf_config_efd_icms_ipi).
 */
@Entity
@Table(name = "mlf_config_efd_icms_ipi")
public class ConfigEFDIcmsIpi extends GBasicVO {

	/**
	 * Owning company; the link is many-to-one, so several configuration rows may point to the same
	 * EmpresaMLF.
	 */
	@ManyToOne
	@JoinColumn(name = "id_mlf_empresa")
	private EmpresaMLF empresaMLF;

	/**
	 * Stored as the letter code through PerfilApresentacaoConverter; a letter with no matching
	 * profile loads as null.
	 */
	@Convert(converter = PerfilApresentacaoConverter.class)
	@Column(name = "perfil_apresentacao_arquivo")
	private PerfilApresentacaoSpedFiscalEnum perfilApresentacaoArquivo;

	@Convert(converter = ClassificacaoContribuinteIpiConverter.class)
	@Column(name = "classificacao_contribuinte_ipi")
	private ClassificacaoContribuinteIpiEnum classificacaoContribuinteIpi;

	/**
	 * Wrapper type, so a null column stays null; getGerarSaidas passes it through, and callers
	 * must check before unboxing.
	 */
	@Column(name = "gerar_saidas")
	private Boolean gerarSaidas;

	// Conta contábil dos itens do inventário calculado pelo SPED
	@ManyToOne
	@JoinColumn(name = "id_ger_plano_conta")
	private PlanoConta planoConta;

	/**
	 * Primitive boolean, unlike gerarSaidas, so it can never be null and a new instance reads
	 * false.
	 */
	@Column(name = "gerar_bloco_k")
	private boolean gerarBlocoK;

	@Column(name = "gerar_bloco_k_produto_zerado")
	private Boolean gerarBlocoKProdutoZerado;

	/**
	 * Stored as an integer through TipoOperacaoEmpresaConverter; the only constant has code 1, so
	 * any other stored integer loads as null.
	 */
	@Convert(converter = TipoOperacaoEmpresaConverter.class)
	@Column(name = "tipo_operacao_empresa_sped")
	private TipoOperacaoEmpresaEnum tipoOperacaoEmpresaSped;

	@Convert(converter = TipoOperacaoVeiculoConverter.class)
	@Column(name = "tipo_operacao_veiculo_sped")
	private TipoOperacaoVeiculoSpedFiscalEnum tipoOperacaoVeiculoSped;

	public PerfilApresentacaoSpedFiscalEnum getPerfilApresentacaoArquivo() {
		return perfilApresentacaoArquivo;
	}

	public ClassificacaoContribuinteIpiEnum getClassificacaoContribuinteIpi() {
		return classificacaoContribuinteIpi;
	}

	public Boolean getGerarSaidas() {
		return gerarSaidas;
	}

	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public boolean isGerarBlocoK() {
		return gerarBlocoK;
	}

	public Boolean getGerarBlocoKProdutoZerado() {
		return gerarBlocoKProdutoZerado;
	}

	public TipoOperacaoEmpresaEnum getTipoOperacaoEmpresaSped() {
		return tipoOperacaoEmpresaSped;
	}

	public TipoOperacaoVeiculoSpedFiscalEnum getTipoOperacaoVeiculoSped() {
		return tipoOperacaoVeiculoSped;
	}
}
