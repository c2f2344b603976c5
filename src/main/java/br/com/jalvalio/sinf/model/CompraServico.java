/*
 * The entity has no getters or setters; only JPA queries over its compra link can use it.
 */
package br.com.jalvalio.sinf.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Linha de serviço da compra (só a ligação com a compra é usada).
 */
@Entity
@Table(name = "COMPRA_SERVICO")
public class CompraServico {

	@Id
	@Column(name = "ID")
	private Integer id;

	/**
	 * Many service lines may point at one purchase.
	 */
	@ManyToOne
	@JoinColumn(name = "COMPRA")
	private Compra compra;

}
