/*
 * Maps an incoming item: all product and value columns come from EntradaSaidaProduto, and this
 * class adds only the link to its Entrada header.
 */
package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Item de produto da entrada (ger_entrada_produto).
 */
@Entity
@Table(name = "ger_entrada_produto")
public class EntradaProduto extends EntradaSaidaProduto {

	@ManyToOne
	@JoinColumn(name = "id_ger_entrada")
	private Entrada entrada;

	public Entrada getEntrada() {
		return entrada;
	}
}
