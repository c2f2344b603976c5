/*
 * Issuing company, keyed by the text NUMERO, with identity, tax registration, address and city,
 * all read through getters.
 */
package br.com.jalvalio.sinf.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "EMPRESA")
public class Empresa {

	// Número da empresa no SINF, o mesmo texto passado em args[0]
	@Id
	@Column(name = "NUMERO")
	private String numero;

	@Column(name = "RAZAO_SOCIAL")
	private String razaoSocial;

	// CNPJ (14 dígitos) ou CPF (11 dígitos), sem máscara
	@Column(name = "CNPJ")
	private String cnpj;

	// Inscrição municipal
	@Column(name = "IM")
	private String im;

	@Column(name = "CNAE_FISCAL")
	private String cnaeFiscal;

	/**
	 * Boxed Boolean: a NULL column gives null, and unboxing that into a boolean throws
	 * NullPointerException.
	 */
	@Column(name = "SIMPLES_NACIONAL")
	private Boolean simplesNacional;

	@Column(name = "INCENTIVADOR_CULTURAL")
	private Boolean incentivadorCultural;

	@Column(name = "ENDERECO")
	private String endereco;

	/**
	 * The street number, separate from the NUMERO key column despite the name.
	 */
	@Column(name = "NUMERO_ENDERECO")
	private String numeroEndereco;

	@Column(name = "BAIRRO")
	private String bairro;

	@Column(name = "TEL1")
	private String tel1;

	/**
	 * Owning link to Cidade; the IBGE code and city name are reached through getCidade().
	 */
	@ManyToOne
	@JoinColumn(name = "CIDADE")
	private Cidade cidade;

	public String getRazaoSocial() {
		return razaoSocial;
	}

	public String getCnpj() {
		return cnpj;
	}

	public String getIm() {
		return im;
	}

	public String getCnaeFiscal() {
		return cnaeFiscal;
	}

	public Boolean getSimplesNacional() {
		return simplesNacional;
	}

	public Boolean getIncentivadorCultural() {
		return incentivadorCultural;
	}

	public String getEndereco() {
		return endereco;
	}

	public String getNumeroEndereco() {
		return numeroEndereco;
	}

	public String getBairro() {
		return bairro;
	}

	public String getTel1() {
		return tel1;
	}

	public Cidade getCidade() {
		return cidade;
	}

}
