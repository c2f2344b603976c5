/*
 * Read-only JPA mapping of the TRIBUTACAO table: one tax code row linked to a ListaServico row
 * through the LISTA_SERVICO column. There are no setters, so code only reads these rows.
 */
package br.com.jalvalio.sinf.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Código de tributação do serviço no município.
 */
@Entity
@Table(name = "TRIBUTACAO")
public class Tributacao {

	@Id
	@Column(name = "ID")
	private Integer id;

	@Column(name = "CODIGO_TRIBUTACAO")
	private String codigoTributacao;

	@ManyToOne
	@JoinColumn(name = "LISTA_SERVICO")
	private ListaServico listaServico;

	public String getCodigoTributacao() {
		return codigoTributacao;
	}

	public ListaServico getListaServico() {
		return listaServico;
	}

}
