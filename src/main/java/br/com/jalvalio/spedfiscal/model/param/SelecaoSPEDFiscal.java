/*
 * Carries the selection for one SPED Fiscal generation: company ids, period, purpose code,
 * inventory choice, tax options and the stored-inventory id. Every field is a plain property read
 * and written through its getter and setter. The purpose code can also be handled as an int
 * through the enum's conversions. Being Serializable, it can be stored or sent as a single object
 * along with the objects it references.
 */
package br.com.jalvalio.spedfiscal.model.param;

import br.com.jalvalio.calima.ger.model.entity.OrigemMercadoria;
import br.com.jalvalio.calima.ger.model.entity.SituacaoTributaria;
import br.com.jalvalio.spedfiscal.model.enumerated.CodigoFinalidadeSpedFiscalEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * DTO com os parâmetros de seleção para recuperar os dados da geração do SPED
 * Fiscal
 */
public class SelecaoSPEDFiscal implements Serializable {
    /**
     * Fixed so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 8314589475124663399L;

    private Long idGerEmpresa;
    private Date dtInicial;
    private Date dtFinal;
    private CodigoFinalidadeSpedFiscalEnum codigoFinalidade;
    /**
     * Primitive, so it is false until set, unlike the nullable Long ids.
     */
    private boolean gerarInventario;
    private Long idGerInventario;
    private Long idMlfEmpresa;
    private Long idTributacaoEmpresa;
    /**
     * Java serialization of this object also writes the referenced origin and tax-situation
     * objects, so their types must be serializable for it to succeed.
     */
    private OrigemMercadoria origemMercadoria;
    private SituacaoTributaria situacaoTributaria;
    private boolean limiteSimplesNacionalUltrapassado;
    
    private Long idEstoqueEscriturado;

    public Long getIdGerEmpresa() {
        return idGerEmpresa;
    }

    public void setIdGerEmpresa(Long idGerEmpresa) {
        this.idGerEmpresa = idGerEmpresa;
    }

    public Date getDtInicial() {
        return dtInicial;
    }

    public void setDtInicial(Date dtInicial) {
        this.dtInicial = dtInicial;
    }

    public Date getDtFinal() {
        return dtFinal;
    }

    public void setDtFinal(Date dtFinal) {
        this.dtFinal = dtFinal;
    }

    public CodigoFinalidadeSpedFiscalEnum getCodigoFinalidade() {
        return codigoFinalidade;
    }

    public void setCodigoFinalidade(CodigoFinalidadeSpedFiscalEnum codigoFinalidade) {
        this.codigoFinalidade = codigoFinalidade;
    }

    /**
     * Requires codigoFinalidade to be set first; with it null, calling toInt throws
     * NullPointerException.
     */
    public int getCodigoFinalidadeInt() {
    	return getCodigoFinalidade().toInt();
    }

    /**
     * Converts the int through CodigoFinalidadeSpedFiscalEnum.fromInt, so the stored value is
     * whatever that lookup returns for the code.
     */
    public void setCodigoFinalidadeInt(final int codigo) {
    	setCodigoFinalidade(CodigoFinalidadeSpedFiscalEnum.fromInt(codigo));
    }

    public boolean isGerarInventario() {
        return gerarInventario;
    }

    public void setGerarInventario(boolean gerarInventario) {
        this.gerarInventario = gerarInventario;
    }

    public Long getIdGerInventario() {
        return idGerInventario;
    }

    public void setIdGerInventario(Long idGerInventario) {
        this.idGerInventario = idGerInventario;
    }

    public Long getIdMlfEmpresa() {
        return idMlfEmpresa;
    }

    public void setIdMlfEmpresa(Long idMlfEmpresa) {
        this.idMlfEmpresa = idMlfEmpresa;
    }

    public Long getIdTributacaoEmpresa() {
        return idTributacaoEmpresa;
    }

    public void setIdTributacaoEmpresa(Long idTributacaoEmpresa) {
        this.idTributacaoEmpresa = idTributacaoEmpresa;
    }

    public OrigemMercadoria getOrigemMercadoria() {
        return origemMercadoria;
    }

    public void setOrigemMercadoria(OrigemMercadoria origemMercadoria) {
        this.origemMercadoria = origemMercadoria;
    }

    public SituacaoTributaria getSituacaoTributaria() {
        return situacaoTributaria;
    }

    public void setSituacaoTributaria(SituacaoTributaria situacaoTributaria) {
        this.situacaoTributaria = situacaoTributaria;
    }

    public boolean isLimiteSimplesNacionalUltrapassado() {
        return limiteSimplesNacionalUltrapassado;
    }

    public void setLimiteSimplesNacionalUltrapassado(boolean limiteSimplesNacionalUltrapassado) {
        this.limiteSimplesNacionalUltrapassado = limiteSimplesNacionalUltrapassado;
    }

	public Long getIdEstoqueEscriturado() {
		return idEstoqueEscriturado;
	}

	public void setIdEstoqueEscriturado(Long idEstoqueEscriturado) {
		this.idEstoqueEscriturado = idEstoqueEscriturado;
	}
}
