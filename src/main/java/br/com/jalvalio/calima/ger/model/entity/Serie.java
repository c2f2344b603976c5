/*
 * Read-only mapping of a document série; getAbreviacao returns the stored string unchanged.
 */
package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Série do documento fiscal (ger_serie).
 */
@Entity
@Table(name = "ger_serie")
public class Serie extends GBasicVO {

	@Column(name = "abreviacao")
	private String abreviacao;

	public String getAbreviacao() {
		return abreviacao;
	}
}
