/*
 * Read-only mapping of a product with its codigo and a many-to-one link to UnidadeMedida, which
 * supplies the unit abbreviation.
 */
package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Produto do ERP (ger_produto).
 */
@Entity
@Table(name = "ger_produto")
public class Produto extends GBasicVO {

	@Column(name = "codigo")
	private String codigo;

	@ManyToOne
	@JoinColumn(name = "id_ger_unidade_medida")
	private UnidadeMedida unidadeMedida;

	public String getCodigo() {
		return codigo;
	}

	public UnidadeMedida getUnidadeMedida() {
		return unidadeMedida;
	}
}
