/*
 * Link row with two owning one-to-one columns, VENDA and CONTA_RECEBER; only the receivable side
 * is exposed.
 */
package br.com.jalvalio.sinf.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * Liga a venda ao seu título de contas a receber.
 */
@Entity
@Table(name = "CONTA_RECEBER_VENDA")
public class ContaReceberVenda {

	@Id
	@Column(name = "ID")
	private Integer id;

	@OneToOne
	@JoinColumn(name = "VENDA")
	private Venda venda;

	@OneToOne
	@JoinColumn(name = "CONTA_RECEBER")
	private ContaReceber contaReceber;

	/**
	 * From here, getContaReceber().getParcelas() yields the installments sorted by due date.
	 */
	public ContaReceber getContaReceber() {
		return contaReceber;
	}

}
