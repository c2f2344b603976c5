/*
 * Read-only mapping of a unit of measure; getAbreviacao returns the stored string unchanged.
 */
package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Unidade de medida (ger_unidade_medida).
 */
@Entity
@Table(name = "ger_unidade_medida")
public class UnidadeMedida extends GBasicVO {

	@Column(name = "abreviacao")
	private String abreviacao;

	public String getAbreviacao() {
		return abreviacao;
	}
}
