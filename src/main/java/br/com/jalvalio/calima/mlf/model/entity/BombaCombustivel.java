/*
 * Maps a fuel pump owned by an mlf_empresa row, with its serial number, manufacturer, model and
 * measurement type, all exposed through getters. Nozzles reference it from BicoBombaCombustivel.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.ger.model.entity.GBasicVO;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoMedicaoSpedFiscalEnum;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Bomba de combustível (mlf_bomba_combustivel).
 */
@Entity
@Table(name = "mlf_bomba_combustivel")
public class BombaCombustivel extends GBasicVO {

	@ManyToOne
	@JoinColumn(name = "id_mlf_empresa")
	private EmpresaMLF empresaMLF;

	@Column(name = "numero_serie")
	private String numSerie;

	@Column(name = "nome_fabricante")
	private String nomeFabricante;

	@Column(name = "modelo")
	private String modelo;

	/**
	 * Stored through TipoMedicaoConverter, so the column holds that converter's code rather than
	 * the enum constant's name.
	 */
	@Convert(converter = TipoMedicaoConverter.class)
	@Column(name = "tipo_medicao")
	private TipoMedicaoSpedFiscalEnum tipoMedicao;

	public String getNumSerie() {
		return numSerie;
	}

	public String getNomeFabricante() {
		return nomeFabricante;
	}

	public String getModelo() {
		return modelo;
	}

	public TipoMedicaoSpedFiscalEnum getTipoMedicao() {
		return tipoMedicao;
	}
}
