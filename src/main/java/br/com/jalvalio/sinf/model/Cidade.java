/*
 * City row whose IBGE code, name and state link are read through getters by the entities that
 * point at it.
 */
package br.com.jalvalio.sinf.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "CIDADE")
public class Cidade {

	@Id
	@Column(name = "ID")
	private Integer id;

	// Código do município no IBGE, só dígitos (ex.: 3136702)
	@Column(name = "CODIGO_IBGE")
	private String codigoIBGE;

	@Column(name = "NOME")
	private String nome;

	@ManyToOne
	@JoinColumn(name = "UF")
	private Uf uf;

	public String getCodigoIBGE() {
		return codigoIBGE;
	}

	public String getNome() {
		return nome;
	}

	public Uf getUf() {
		return uf;
	}

}
