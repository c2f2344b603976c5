/*
 * JPA mapping of the one fiscal-document row per sale: identification, NFS-e number, issue time,
 * status, ABRASF coded fields, notes and tax totals. Almost everything is read through getters.
 * Only numeroDocumento, numeroNota, dtEmissao and situacaoDocumento have setters, so those four
 * are the only fields code can change on a loaded row.
 */
package br.com.jalvalio.sinf.model;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import br.com.jalvalio.sinf.enumerated.SituacaoDocumentoEnum;

/**
 * Dados fiscais da venda (um por venda).
 */
@Entity
@Table(name = "VENDA_NF")
public class VendaNF {

	/**
	 * There is no generator and no setter, so this class offers no way to assign an id and only
	 * maps rows that already exist.
	 */
	@Id
	@Column(name = "ID")
	private Integer id;

	/**
	 * Owning side of the one-to-one: the VENDA column lives in this table, and Venda.vendaNF is
	 * mapped by this field.
	 */
	@OneToOne
	@JoinColumn(name = "VENDA")
	private Venda venda;

	@ManyToOne
	@JoinColumn(name = "SERIE")
	private Serie serie;

	// Número da NFS-e usado nas consultas e nos e-mails
	@Column(name = "NUMERO_DOCUMENTO")
	private String numeroDocumento;

	// Gravado com parte do número da NFS-e emitida, ou "N.IMP."
	@Column(name = "NUMERO_NOTA")
	private String numeroNota;

	/**
	 * TIMESTAMP keeps both date and time, unlike the DATE columns of Venda.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DT_EMISSAO")
	private Date dtEmissao;

	@Column(name = "CHAVE_NFE")
	private String chaveNFe;

	/**
	 * Stored as the constant's name. Renaming a SituacaoDocumentoEnum constant leaves existing
	 * rows holding the old name unreadable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "SITUACAO_DOCUMENTO")
	private SituacaoDocumentoEnum situacaoDocumento;

	// Tipo do RPS (1 = RPS)
	@Column(name = "TIPO_NOTA_SERVICO")
	private Integer tipoNotaServico;

	// Regime especial de tributação (ABRASF)
	@Column(name = "REGIME_TRIB_SERVICO")
	private Integer regimeTribServico;

	// Exigibilidade do ISS (ABRASF)
	@Column(name = "NATUREZA_SERVICO")
	private Integer naturezaServico;

	/**
	 * Boxed, so a null column arrives as null, and unboxing it in a condition throws
	 * NullPointerException.
	 */
	@Column(name = "ISS_RETIDO")
	private Boolean issRetido;

	@Column(name = "EMAIL_DE_ENVIO_NFSE")
	private String emailDeEnvioNFSe;

	@Column(name = "NUMERO_CEI_OBRA_EMPRESA")
	private String numeroCEIObraEmpresa;

	@Column(name = "NUMERO_ART")
	private String numeroART;

	@Column(name = "OBSERVACOES")
	private String observacoes;

	@Column(name = "OBS_VALOR_APROXIMADO_TRIBUTOS")
	private String obsValorAproximadoTributos;

	/**
	 * All monetary columns are BigDecimal and may be null. Compare them with compareTo, since
	 * equals also compares scale (2.0 and 2.00 are not equal).
	 */
	@Column(name = "VALOR_TOTAL_DOCUMENTO")
	private BigDecimal valorTotalDocumento;

	@Column(name = "VALOR_TRIBUTOS")
	private BigDecimal valorTributos;

	@Column(name = "VR_TOTAL_SERVICOS")
	private BigDecimal vrTotalServicos;

	@Column(name = "VALOR_MATERIAIS_EMPRESAGOS")
	private BigDecimal valorMateriaisEmpresagos;

	@Column(name = "VR_DEDUCAO_SERVICO")
	private BigDecimal vrDeducaoServico;

	@Column(name = "VR_TOTAL_PIS_SERVICO_RETIDO")
	private BigDecimal vrTotalPisServicoRetido;

	@Column(name = "VR_TOTAL_COFINS_SERVICO_RETIDO")
	private BigDecimal vrTotalCofinsServicoRetido;

	@Column(name = "VR_INSS_SERVICO")
	private BigDecimal vrINSSServico;

	@Column(name = "VALOR_IRRF_SERVICOS")
	private BigDecimal valorIRRFServicos;

	@Column(name = "VR_CSLL")
	private BigDecimal vrCSLL;

	@Column(name = "VALOR_PREVIDENCIA")
	private BigDecimal valorPrevidencia;

	@Column(name = "VR_TOTAL_ISS_RETIDO")
	private BigDecimal vrTotalIssRetido;

	@Column(name = "VALOR_ISSQN_SERVICOS")
	private BigDecimal valorISSQNServicos;

	@Column(name = "VR_OUTRAS_RETENCOES")
	private BigDecimal vrOutrasRetencoes;

	@Column(name = "VR_TOTAL_DESCONTO_SERVICOS")
	private BigDecimal vrTotalDescontoServicos;

	public Venda getVenda() {
		return venda;
	}

	public Serie getSerie() {
		return serie;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	/**
	 * Plain assignment with no format check; whatever string is passed is written on the next
	 * flush.
	 */
	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	public Date getDtEmissao() {
		return dtEmissao;
	}

	public void setDtEmissao(Date dtEmissao) {
		this.dtEmissao = dtEmissao;
	}

	public String getChaveNFe() {
		return chaveNFe;
	}

	public SituacaoDocumentoEnum getSituacaoDocumento() {
		return situacaoDocumento;
	}

	/**
	 * Held as the enum; the STRING mapping writes the constant's name on flush.
	 */
	public void setSituacaoDocumento(SituacaoDocumentoEnum situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	public Integer getTipoNotaServico() {
		return tipoNotaServico;
	}

	public Integer getRegimeTribServico() {
		return regimeTribServico;
	}

	public Integer getNaturezaServico() {
		return naturezaServico;
	}

	public Boolean getIssRetido() {
		return issRetido;
	}

	public String getEmailDeEnvioNFSe() {
		return emailDeEnvioNFSe;
	}

	public String getNumeroCEIObraEmpresa() {
		return numeroCEIObraEmpresa;
	}

	public String getNumeroART() {
		return numeroART;
	}

	public String getObservacoes() {
		return observacoes;
	}

	public String getObsValorAproximadoTributos() {
		return obsValorAproximadoTributos;
	}

	public BigDecimal getValorTotalDocumento() {
		return valorTotalDocumento;
	}

	public BigDecimal getValorTributos() {
		return valorTributos;
	}

	public BigDecimal getVrTotalServicos() {
		return vrTotalServicos;
	}

	public BigDecimal getValorMateriaisEmpresagos() {
		return valorMateriaisEmpresagos;
	}

	public BigDecimal getVrDeducaoServico() {
		return vrDeducaoServico;
	}

	public BigDecimal getVrTotalPisServicoRetido() {
		return vrTotalPisServicoRetido;
	}

	public BigDecimal getVrTotalCofinsServicoRetido() {
		return vrTotalCofinsServicoRetido;
	}

	public BigDecimal getVrINSSServico() {
		return vrINSSServico;
	}

	public BigDecimal getValorIRRFServicos() {
		return valorIRRFServicos;
	}

	public BigDecimal getVrCSLL() {
		return vrCSLL;
	}

	public BigDecimal getValorPrevidencia() {
		return valorPrevidencia;
	}

	public BigDecimal getVrTotalIssRetido() {
		return vrTotalIssRetido;
	}

	public BigDecimal getValorISSQNServicos() {
		return valorISSQNServicos;
	}

	public BigDecimal getVrOutrasRetencoes() {
		return vrOutrasRetencoes;
	}

	public BigDecimal getVrTotalDescontoServicos() {
		return vrTotalDescontoServicos;
	}

}
