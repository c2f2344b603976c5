/*
 * Read-only JPA mapping of a UF adjustment or additional-information code row. The id comes from
 * GBasicVO, and only getters expose codigo and descricao.
 */
package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Código de ajuste da apuração ou de informação adicional da tabela da UF (ger_ajuste_info_fiscal).
 */
@Entity
@Table(name = "ger_ajuste_info_fiscal")
public class AjusteInfoFiscal extends GBasicVO {

	@Column(name = "codigo")
	private String codigo;

	@Column(name = "descricao")
	private String descricao;

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
}
