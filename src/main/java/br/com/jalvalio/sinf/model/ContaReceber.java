/*
 * Receivable title; its installments are loaded from the inverse side,
 * ContaReceberParcela.contaReceber.
 */
package br.com.jalvalio.sinf.model;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

@Entity
@Table(name = "CONTA_RECEBER")
public class ContaReceber {

	@Id
	@Column(name = "ID")
	private Integer id;

	/**
	 * Sorted ascending by due date, so the first element is the earliest installment; this side
	 * holds no column.
	 */
	@OneToMany(mappedBy = "contaReceber")
	@OrderBy("dataVencimento")
	private List<ContaReceberParcela> parcelas;

	public List<ContaReceberParcela> getParcelas() {
		return parcelas;
	}

}
