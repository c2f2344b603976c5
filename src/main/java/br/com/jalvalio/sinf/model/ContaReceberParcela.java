/*
 * Installment of a receivable, with its due date and the principal, discount, interest and fine
 * amounts as separate BigDecimal values, read only through getters.
 */
package br.com.jalvalio.sinf.model;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "CONTA_RECEBER_PARCELA")
public class ContaReceberParcela {

	// Também dá nome ao boleto: <pastaTemp><nSeqUnico>_boleto.pdf
	@Id
	@Column(name = "NSEQ_UNICO")
	private Integer nSeqUnico;

	/**
	 * Owning side of ContaReceber.parcelas, which lists the rows whose CONTA_RECEBER matches.
	 */
	@ManyToOne
	@JoinColumn(name = "CONTA_RECEBER")
	private ContaReceber contaReceber;

	/**
	 * Also the sort key of ContaReceber.parcelas.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VENCIMENTO")
	private Date dataVencimento;

	/**
	 * No total is computed here; each amount is returned as stored, and a NULL column as null.
	 */
	@Column(name = "VALOR_PRINCIPAL")
	private BigDecimal valorPrincipal;

	@Column(name = "VALOR_DESCONTO")
	private BigDecimal valorDesconto;

	@Column(name = "VALOR_JUROS")
	private BigDecimal valorJuros;

	@Column(name = "VALOR_MULTA")
	private BigDecimal valorMulta;

	public Integer getnSeqUnico() {
		return nSeqUnico;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public BigDecimal getValorPrincipal() {
		return valorPrincipal;
	}

	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public BigDecimal getValorJuros() {
		return valorJuros;
	}

	public BigDecimal getValorMulta() {
		return valorMulta;
	}

}
