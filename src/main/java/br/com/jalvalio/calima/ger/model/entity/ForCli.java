/*
 * Maps a participant row with an integer codigo; it exposes no accessor besides the inherited
 * getId.
 */
package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Fornecedor ou cliente, o participante dos documentos (ger_forcli).
 */
@Entity
@Table(name = "ger_forcli")
public class ForCli extends GBasicVO {

	@Column(name = "codigo")
	private Integer codigo;
}
