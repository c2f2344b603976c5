/*
 * Purchase row keyed by NSEQ_COMPRAS; its dates and its fiscal data are read through getters.
 */
package br.com.jalvalio.sinf.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "COMPRA")
public class Compra {

	// Sequência da compra no SINF
	@Id
	@Column(name = "NSEQ_COMPRAS")
	private Integer nseqCompras;

	@ManyToOne
	@JoinColumn(name = "EMPRESA")
	private Empresa empresa;

	/**
	 * DATE keeps only the day; any time part is dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA")
	private Date data;

	// Mês de referência (competência)
	@Temporal(TemporalType.DATE)
	@Column(name = "REFERENCIA")
	private Date referencia;

	/**
	 * Inverse side: the COMPRA column of COMPRA_NF holds the link, so setting this field alone
	 * writes nothing; the field is null when no CompraNF row exists.
	 */
	@OneToOne(mappedBy = "compra")
	private CompraNF compraNF;

	public Date getData() {
		return data;
	}

	public Date getReferencia() {
		return referencia;
	}

	public CompraNF getCompraNF() {
		return compraNF;
	}

}
