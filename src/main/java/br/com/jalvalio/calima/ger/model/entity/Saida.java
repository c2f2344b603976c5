/*
 * Maps an outgoing fiscal document header with its company, espécie, série, number and issue date.
 * The NF-e access key is split over three columns, and getChaveNFeCompleta joins them back
 * together. SaidaProduto rows point to this header, but this side keeps no list of its items.
 */
package br.com.jalvalio.calima.ger.model.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Documento fiscal de saida (ger_saida).
 */
@Entity
@Table(name = "ger_saida")
public class Saida extends GBasicVO {

	@ManyToOne
	@JoinColumn(name = "id_ger_empresa")
	private Empresa empresa;

	@ManyToOne
	@JoinColumn(name = "id_ger_especie")
	private Especie especie;

	@ManyToOne
	@JoinColumn(name = "id_ger_serie")
	private Serie serie;

	@Column(name = "numero")
	private String numero;

	@Temporal(TemporalType.DATE)
	@Column(name = "dt_emissao")
	private Date dtEmissao;

	@Column(name = "chave_nfe")
	private String chaveNfe;

	@Column(name = "chave_nfe_cod_sequencia")
	private String chaveNfeCodSequencia;

	@Column(name = "chave_nfe_digito_verificador")
	private String chaveNfeDigitoVerificador;

	public Especie getEspecie() {
		return especie;
	}

	public Serie getSerie() {
		return serie;
	}

	public String getNumero() {
		return numero;
	}

	public Date getDtEmissao() {
		return dtEmissao;
	}

	/**
	 * Chave de acesso inteira: as três colunas juntas, como o SQL monta com ||. Sem alguma das
	 * partes, null.
	 */
	public String getChaveNFeCompleta() {
		// A missing part yields null rather than a partial key, so a null result tells the caller
		// that the document has no usable key.
		if (chaveNfe == null || chaveNfeCodSequencia == null || chaveNfeDigitoVerificador == null) {
			return null;
		}
		return chaveNfe + chaveNfeCodSequencia + chaveNfeDigitoVerificador;
	}
}
