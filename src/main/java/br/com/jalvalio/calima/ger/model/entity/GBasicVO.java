/*
 * Superclass that gives most entities a Long id mapped to the column id, with a getter and no
 * setter.
 */
package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Base das entidades do ERP: a chave bigint "id".
 */
@MappedSuperclass
public abstract class GBasicVO {

	@Id
	@Column(name = "id")
	private Long id;

	public Long getId() {
		return id;
	}
}
