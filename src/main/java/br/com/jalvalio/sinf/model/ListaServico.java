/*
 * Only the item code is read. Text keeps "14.01" intact, where a number would drop the trailing
 * zero and give 14.1.
 */
package br.com.jalvalio.sinf.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Item da lista de serviços da LC 116/2003.
 */
@Entity
@Table(name = "LISTA_SERVICO")
public class ListaServico {

	@Id
	@Column(name = "ID")
	private Integer id;

	// Código do item (ex.: "14.01")
	@Column(name = "CODIGO")
	private String codigo;

	public String getCodigo() {
		return codigo;
	}

}
