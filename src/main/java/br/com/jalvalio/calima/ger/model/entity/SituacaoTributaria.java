/*
 * Read-only mapping of an ICMS situação row; its codigo is the second part of the string that
 * SaidaProduto.getCst builds.
 */
package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Situação tributária do ICMS, os dois últimos dígitos do CST (ger_situacao_tributaria).
 */
@Entity
@Table(name = "ger_situacao_tributaria")
public class SituacaoTributaria extends GBasicVO {

	@Column(name = "codigo")
	private String codigo;

	public String getCodigo() {
		return codigo;
	}
}
