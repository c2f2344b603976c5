/*
 * Only the sigla is exposed; CompraNFSe.serie keeps such a sigla as plain text.
 */
package br.com.jalvalio.sinf.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SERIE")
public class Serie {

	@Id
	@Column(name = "ID")
	private Integer id;

	@Column(name = "SIGLA")
	private String sigla;

	public String getSigla() {
		return sigla;
	}

}
