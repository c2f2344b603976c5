/*
 * Read-only mapping of a município row; getCodigoMunicipio returns the stored code string
 * unchanged.
 */
package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Município (ger_cep_localidade), com o código do IBGE.
 */
@Entity
@Table(name = "ger_cep_localidade")
public class CepLocalidade extends GBasicVO {

	@Column(name = "codigo_municipio")
	private String codigoMunicipio;

	public String getCodigoMunicipio() {
		return codigoMunicipio;
	}
}
