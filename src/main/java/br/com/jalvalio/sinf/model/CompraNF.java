/*
 * Fiscal data of a purchase, of which code uses only the series, the note number and the document
 * situation.
 */
package br.com.jalvalio.sinf.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import br.com.jalvalio.sinf.enumerated.SituacaoDocumentoEnum;

/**
 * Dados fiscais da compra (um por compra).
 */
@Entity
@Table(name = "COMPRA_NF")
public class CompraNF {

	@Id
	@Column(name = "ID")
	private Integer id;

	/**
	 * Owning side: the COMPRA column here is the link that Compra.compraNF mirrors.
	 */
	@OneToOne
	@JoinColumn(name = "COMPRA")
	private Compra compra;

	@ManyToOne
	@JoinColumn(name = "SERIE")
	private Serie serie;

	// Número da nota, só dígitos: vira o número do lote e do RPS
	@Column(name = "NUMERO_NOTA")
	private String numeroNota;

	/**
	 * With EnumType.STRING, reordering the constants leaves stored rows valid.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "SITUACAO_DOCUMENTO")
	private SituacaoDocumentoEnum situacaoDocumento;

	public Serie getSerie() {
		return serie;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	/**
	 * The only setter; the new situation reaches the table when a managed entity is flushed.
	 */
	public void setSituacaoDocumento(SituacaoDocumentoEnum situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

}
