/*
 * JPA entity for one additional line of an ICMS payment guide; it belongs to an ICMSInfComp row
 * and refers to an AjusteInfoFiscal. It carries a free description, an amount and a type, and the
 * type sets the default code the line is written with. The adjustment, description, amount and
 * type have getters; the parent link has none here.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.ger.model.entity.AjusteInfoFiscal;
import br.com.jalvalio.calima.ger.model.entity.GBasicVO;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoInformacaoComplementarEnum;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Informação adicional da guia de ICMS de uma informação complementar, escriturada no E115
 * (mlf_icms_informacao_complementar_guia_adicionais).
 */
@Entity
@Table(name = "mlf_icms_informacao_complementar_guia_adicionais")
public class ICMSInfCompGuiaAdicionais extends GBasicVO {

	@ManyToOne
	@JoinColumn(name = "id_mlf_icms_informacao_complementar")
	private ICMSInfComp icmsInfComp;

	@ManyToOne
	@JoinColumn(name = "id_ger_ajuste_info_fiscal")
	private AjusteInfoFiscal ajusteInfoFiscal;

	@Column(name = "descricao_complementar")
	private String descricaoComplementar;

	/**
	 * BigDecimal keeps the amount as an exact decimal; a null column gives null.
	 */
	@Column(name = "vr_informacao_adicional")
	private BigDecimal vrInformacaoAdicional;

	// Gravado pelo nome da constante (E115 ... E120, OUTROS)
	@Enumerated(EnumType.STRING)
	@Column(name = "tipo_complementar")
	private TipoInformacaoComplementarEnum tipoComplementar;

	public AjusteInfoFiscal getAjusteInfoFiscal() {
		return ajusteInfoFiscal;
	}

	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public BigDecimal getVrInformacaoAdicional() {
		return vrInformacaoAdicional;
	}

	public TipoInformacaoComplementarEnum getTipoComplementar() {
		return tipoComplementar;
	}
}
