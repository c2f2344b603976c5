/*
 * Maps a document espécie whose modelo column holds a code string. ModeloDocumentoConverter turns
 * that string into EnumModeloDocumento on load and back into a string on save.
 */
package br.com.jalvalio.calima.ger.model.entity;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Espécie do documento fiscal (ger_especie), com o seu modelo.
 */
@Entity
@Table(name = "ger_especie")
public class Especie extends GBasicVO {

	/**
	 * A code that the enum does not list loads as null.
	 */
	@Convert(converter = ModeloDocumentoConverter.class)
	@Column(name = "modelo")
	private EnumModeloDocumento modelo;

	public EnumModeloDocumento getModelo() {
		return modelo;
	}
}
