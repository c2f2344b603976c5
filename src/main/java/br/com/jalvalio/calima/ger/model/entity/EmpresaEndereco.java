/*
 * Maps one company address with its UF and município. Empresa.getEnderecoPrincipal scans these
 * rows through its inverse list.
 */
package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Endereço de uma empresa (ger_empresa_endereco); o principal tem tipo_endereco_principal
 * verdadeiro.
 */
@Entity
@Table(name = "ger_empresa_endereco")
public class EmpresaEndereco extends GBasicVO {

	@ManyToOne
	@JoinColumn(name = "id_ger_empresa")
	private Empresa empresa;

	/**
	 * Nullable Boolean: only TRUE marks the principal address, so null and false both count as not
	 * principal.
	 */
	@Column(name = "tipo_endereco_principal")
	private Boolean tipoEnderecoPrincipal;

	@ManyToOne
	@JoinColumn(name = "id_ger_cep_uf")
	private CepUF uf;

	@ManyToOne
	@JoinColumn(name = "id_ger_cep_localidade")
	private CepLocalidade localidade;

	public Boolean getTipoEnderecoPrincipal() {
		return tipoEnderecoPrincipal;
	}

	public CepUF getUf() {
		return uf;
	}

	public CepLocalidade getLocalidade() {
		return localidade;
	}
}
