/*
 * Maps a merchandise-origin row; its codigo is the first part that SaidaProduto.getCst joins to
 * the situação tributária code.
 */
package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Origem da mercadoria, o primeiro dígito do CST do ICMS (ger_origem_mercadoria).
 */
@Entity
@Table(name = "ger_origem_mercadoria")
public class OrigemMercadoria extends GBasicVO {

	@Column(name = "codigo")
	private String codigo;

	public String getCodigo() {
		return codigo;
	}
}
