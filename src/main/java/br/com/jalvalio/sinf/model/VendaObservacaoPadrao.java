/*
 * Read-only JPA mapping of a standard note attached to a sale. Venda lists these by id through
 * this VENDA column, and only the note text is exposed.
 */
package br.com.jalvalio.sinf.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Observação padrão anexada à venda (vai na discriminação do serviço).
 */
@Entity
@Table(name = "VENDA_OBSERVACAO_PADRAO")
public class VendaObservacaoPadrao {

	@Id
	@Column(name = "ID")
	private Integer id;

	@ManyToOne
	@JoinColumn(name = "VENDA")
	private Venda venda;

	@Column(name = "OBSERVACAO")
	private String observacao;

	public String getObservacao() {
		return observacao;
	}

}
