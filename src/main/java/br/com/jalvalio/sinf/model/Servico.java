/*
 * Service row of which only the description is read; the key has no getter.
 */
package br.com.jalvalio.sinf.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SERVICO")
public class Servico {

	@Id
	@Column(name = "ID")
	private Integer id;

	@Column(name = "DESCRICAO")
	private String descricao;

	public String getDescricao() {
		return descricao;
	}

}
