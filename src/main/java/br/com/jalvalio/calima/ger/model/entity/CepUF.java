/*
 * Read-only mapping of a UF row; getSigla returns the stored string exactly as the column holds
 * it.
 */
package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Unidade da federação (ger_cep_uf).
 */
@Entity
@Table(name = "ger_cep_uf")
public class CepUF extends GBasicVO {

	@Column(name = "sigla")
	private String sigla;

	public String getSigla() {
		return sigla;
	}
}
