/*
 * Maps a company together with its one-to-many collections (addresses, mlf_empresa rows and
 * taxation periods) and resolves single values from them. Unlike the other entities, it declares
 * its own id instead of extending GBasicVO. Each collection starts as an empty list.
 * getEnderecoPrincipal, getEmpresaMLF and findTributacaoNoPeriodo each pick one element from a
 * collection and return null when none fits.
 */
package br.com.jalvalio.calima.ger.model.entity;

import br.com.jalvalio.calima.mlf.model.entity.EmpresaMLF;
import br.com.jalvalio.calima.mlf.model.enumerated.EnumIncidenciaTributaria;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Empresa do ERP (ger_empresa).
 */
@Entity
@Table(name = "ger_empresa")
public class Empresa {

	/**
	 * Declared here rather than inherited, because Empresa does not extend GBasicVO; it uses the
	 * same column name and type.
	 */
	@Id
	@Column(name = "id")
	private Long id;

	@Column(name = "razao_social")
	private String razaoSocial;

	@Column(name = "cnpj")
	private String cnpj;

	@Column(name = "tipo_empresa_prestacao_servico")
	private Boolean tipoEmpresaPrestacaoServico;

	@Column(name = "tipo_empresa_industria")
	private Boolean tipoEmpresaIndustria;

	/**
	 * Inverse side of the relationship: each address owns the link through its empresa field, so
	 * adding to this list alone does not set id_ger_empresa.
	 */
	@OneToMany(mappedBy = "empresa")
	private List<EmpresaEndereco> enderecos = new ArrayList<>();

	// mlf_empresa tem uma linha por empresa
	@OneToMany(mappedBy = "empresa")
	private List<EmpresaMLF> empresasMLF = new ArrayList<>();

	@ManyToOne
	@JoinColumn(name = "id_ger_responsavel")
	private Responsavel responsavel;

	@ManyToOne
	@JoinColumn(name = "id_ger_responsavel_contador")
	private Responsavel responsavelContador;

	// Código de EnumIncidenciaTributaria
	@Column(name = "incidencia_tributaria")
	private Integer incidenciaTributaria;

	// Tipo de contribuição apurada no período (COD_TIPO_CONT do registro 0110 da EFD PIS/COFINS)
	@Column(name = "tipo_contribuicao")
	private Integer tipoContribuicao;

	// Método de apropriação de créditos comuns (IND_APRO_CRED do registro 0110 da EFD PIS/COFINS)
	@Column(name = "apropriacao_credito")
	private Integer apropriacaoCredito;

	@OneToMany(mappedBy = "empresa")
	private List<TributacaoEmpresa> tributacoes = new ArrayList<>();

	public Long getId() {
		return id;
	}

	public String getRazaoSocial() {
		return razaoSocial;
	}

	public String getCnpj() {
		return cnpj;
	}

	public Boolean getTipoEmpresaPrestacaoServico() {
		return tipoEmpresaPrestacaoServico;
	}

	public Boolean getTipoEmpresaIndustria() {
		return tipoEmpresaIndustria;
	}

	/**
	 * O endereço com tipo_endereco_principal verdadeiro; null quando não há.
	 */
	public EmpresaEndereco getEnderecoPrincipal() {
		// Boolean.TRUE.equals treats a null flag as false. When several rows are flagged, the
		// first in list order wins, and the mapping sets no order.
		return enderecos.stream().filter(e -> Boolean.TRUE.equals(e.getTipoEnderecoPrincipal())).findFirst().orElse(null);
	}

	/**
	 * A linha de mlf_empresa da empresa; null quando não há.
	 */
	public EmpresaMLF getEmpresaMLF() {
		// Takes index 0 without checking whether there are more rows, relying on there being one
		// row per empresa.
		return empresasMLF.isEmpty() ? null : empresasMLF.get(0);
	}

	public Responsavel getResponsavel() {
		return responsavel;
	}

	public Responsavel getResponsavelContador() {
		return responsavelContador;
	}

	public EnumIncidenciaTributaria getIncidenciaTributaria() {
		return EnumIncidenciaTributaria.fromInt(incidenciaTributaria);
	}

	public Integer getTipoContribuicao() {
		return tipoContribuicao;
	}

	public Integer getApropriacaoCredito() {
		return apropriacaoCredito;
	}

	/**
	 * A tributação vigente na referência (yyyyMM): começa nela ou antes e termina nela, depois ou
	 * não tem fim. Null quando nenhuma vale.
	 */
	public TributacaoEmpresa findTributacaoNoPeriodo(String referencia) {
		// Compares yyyyMM strings lexicographically, which orders them like dates because they are
		// fixed-width digits. For referencia 202305, a row from 202301 to 202212 fails the end
		// test, while a row from 202301 with no end matches. A row with no start never matches.
		// When periods overlap, the first one in list order is returned.
		return tributacoes.stream()
			.filter(trib -> trib.getRefInicioVigencia() != null && trib.getRefInicioVigencia().compareTo(referencia) <= 0)
			.filter(trib -> trib.getRefFimVigencia() == null || trib.getRefFimVigencia().compareTo(referencia) >= 0)
			.findFirst()
			.orElse(null);
	}
}
