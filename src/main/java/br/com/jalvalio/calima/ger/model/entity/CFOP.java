/*
 * Read-only mapping of a CFOP row; its codigo is the string code that the item rows reach through
 * id_ger_cfop.
 */
package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Código fiscal de operações e prestações (ger_cfop).
 */
@Entity
@Table(name = "ger_cfop")
public class CFOP extends GBasicVO {

	@Column(name = "codigo")
	private String codigo;

	public String getCodigo() {
		return codigo;
	}
}
