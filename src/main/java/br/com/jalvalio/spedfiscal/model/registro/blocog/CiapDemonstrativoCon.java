/*
 * A plain mutable holder for one asset entry: a purchase item, its invoice, its issuer and its
 * asset data. Values come in either all at once through the full constructor or one by one through
 * setters. Nothing is validated, so any field may be null. The Date and BigDecimal arguments are
 * stored as the same references the caller passed in.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocog;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Holds one row returned by CiapFuncDAO.getBens. The getter and setter names follow the field
 * names exactly.
 */
public class CiapDemonstrativoCon {

	private Long id;
    /**
     * Asset code, filled from bem.codigo in getBens.
     */
    private String codigoBem;
    /**
     * Entry date of the invoice (t1.dt_entrada). It is the date getBens filters and sorts on, and
     * it differs from the issue date in dtEmissao.
     */
    private Date data;
    private String nroNF;
    private String descricaoProduto;
    /**
     * Credit value taken from t0.vr_credito_imposto_ativo for this item.
     */
    private BigDecimal vrCreditoAtivo;
    /**
     * Account code taken from the group account linked to the asset's account plan entry. It is
     * null when getBens's left joins find no match.
     */
    private String conta;
    /**
     * Cost center code and description come from a left join in getBens, so both are null for an
     * asset with no cost center.
     */
    private String codigoCentroCusto;
    private String descricaoCentroCusto;
    private BigDecimal vrICMS;
    private BigDecimal vrDifAliquota;
    /**
     * Sum of three ST columns computed in SQL by getBens. Under SQL arithmetic, a null in any one
     * of them makes the whole sum null.
     */
    private BigDecimal vrICMSST;
    private TipoEmitenteSpedFiscalEnum tipoEmitente;
    /**
     * Issuer code converted to text. getBens stores an empty string rather than null when the code
     * is missing.
     */
    private String emitente;
    private String modelo;
    private String serie;
    /**
     * Concatenation of the key, its sequence part and its check digit, built in the query.
     */
    private String chaveNFe;
    private Date dtEmissao;
    /**
     * Holds the product code (p.codigo). This is not the asset code, which is in codigoBem.
     */
    private String codigoProduto;
    private BigDecimal qtde;
    private String unid;
    /**
     * Rate read from bem.taxa_depreciacao. No arithmetic is done on it here.
     */
    private BigDecimal taxaDepreciacao;

    /**
     * Leaves every field null, for callers that fill the row through setters.
     */
    public CiapDemonstrativoCon() {
    }

    /**
     * Parameters follow field order. Many neighbouring parameters share a type (String or
     * BigDecimal), so swapped arguments still compile and silently land in the wrong fields. The
     * call in getBens must be kept in this order.
     */
    public CiapDemonstrativoCon(Long id, String codigoBem, Date data, String nroNF, String descricaoProduto,
			BigDecimal vrCreditoAtivo, String conta, String codigoCentroCusto, String descricaoCentroCusto,
			BigDecimal vrICMS, BigDecimal vrDifAliquota, BigDecimal vrICMSST, TipoEmitenteSpedFiscalEnum tipoEmitente,
			String emitente, String modelo, String serie, String chaveNFe, Date dtEmissao, String codigoProduto,
			BigDecimal qtde, String unid, BigDecimal taxaDepreciacao) {
		super();
		this.id = id;
		this.codigoBem = codigoBem;
		this.data = data;
		this.nroNF = nroNF;
		this.descricaoProduto = descricaoProduto;
		this.vrCreditoAtivo = vrCreditoAtivo;
		this.conta = conta;
		this.codigoCentroCusto = codigoCentroCusto;
		this.descricaoCentroCusto = descricaoCentroCusto;
		this.vrICMS = vrICMS;
		this.vrDifAliquota = vrDifAliquota;
		this.vrICMSST = vrICMSST;
		this.tipoEmitente = tipoEmitente;
		this.emitente = emitente;
		this.modelo = modelo;
		this.serie = serie;
		this.chaveNFe = chaveNFe;
		this.dtEmissao = dtEmissao;
		this.codigoProduto = codigoProduto;
		this.qtde = qtde;
		this.unid = unid;
		this.taxaDepreciacao = taxaDepreciacao;
	}

	public String getCodigoProduto() {
		return codigoProduto;
	}


	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}


	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}


	public String getCodigoBem() {
		return codigoBem;
	}


	public void setCodigoBem(String codigoBem) {
		this.codigoBem = codigoBem;
	}


	public Date getData() {
		return data;
	}


	public void setData(Date data) {
		this.data = data;
	}


	public String getNroNF() {
		return nroNF;
	}


	public void setNroNF(String nroNF) {
		this.nroNF = nroNF;
	}


	public String getDescricaoProduto() {
		return descricaoProduto;
	}


	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}


	public BigDecimal getVrCreditoAtivo() {
		return vrCreditoAtivo;
	}


	public void setVrCreditoAtivo(BigDecimal vrCreditoAtivo) {
		this.vrCreditoAtivo = vrCreditoAtivo;
	}


	public String getConta() {
		return conta;
	}


	public void setConta(String conta) {
		this.conta = conta;
	}


	public String getCodigoCentroCusto() {
		return codigoCentroCusto;
	}


	public void setCodigoCentroCusto(String codigoCentroCusto) {
		this.codigoCentroCusto = codigoCentroCusto;
	}


	public String getDescricaoCentroCusto() {
		return descricaoCentroCusto;
	}


	public void setDescricaoCentroCusto(String descricaoCentroCusto) {
		this.descricaoCentroCusto = descricaoCentroCusto;
	}


	public BigDecimal getVrICMS() {
		return vrICMS;
	}


	public void setVrICMS(BigDecimal vrICMS) {
		this.vrICMS = vrICMS;
	}


	public BigDecimal getVrDifAliquota() {
		return vrDifAliquota;
	}


	public void setVrDifAliquota(BigDecimal vrDifAliquota) {
		this.vrDifAliquota = vrDifAliquota;
	}


	public BigDecimal getVrICMSST() {
		return vrICMSST;
	}


	public void setVrICMSST(BigDecimal vrICMSST) {
		this.vrICMSST = vrICMSST;
	}


	public TipoEmitenteSpedFiscalEnum getTipoEmitente() {
		return tipoEmitente;
	}


	public void setTipoEmitente(TipoEmitenteSpedFiscalEnum tipoEmitente) {
		this.tipoEmitente = tipoEmitente;
	}


	public String getEmitente() {
		return emitente;
	}


	public void setEmitente(String emitente) {
		this.emitente = emitente;
	}


	public String getModelo() {
		return modelo;
	}


	public void setModelo(String modelo) {
		this.modelo = modelo;
	}


	public String getSerie() {
		return serie;
	}


	public void setSerie(String serie) {
		this.serie = serie;
	}


	public String getChaveNFe() {
		return chaveNFe;
	}


	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}


	public Date getDtEmissao() {
		return dtEmissao;
	}


	public void setDtEmissao(Date dtEmissao) {
		this.dtEmissao = dtEmissao;
	}

	public BigDecimal getQtde() {
		return qtde;
	}

	public void setQtde(BigDecimal qtde) {
		this.qtde = qtde;
	}

	public String getUnid() {
		return unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public BigDecimal getTaxaDepreciacao() {
		return taxaDepreciacao;
	}

	public void setTaxaDepreciacao(BigDecimal taxaDepreciacao) {
		this.taxaDepreciacao = taxaDepreciacao;
	}

}
