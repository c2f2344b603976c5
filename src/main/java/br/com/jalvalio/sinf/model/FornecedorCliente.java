/*
 * Customer or supplier row read through getters: identity, municipal registration, full address
 * with CEP and city, and two e-mail columns.
 */
package br.com.jalvalio.sinf.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Cliente (tomador do serviço) ou fornecedor.
 */
@Entity
@Table(name = "FORNECEDOR_CLIENTE")
public class FornecedorCliente {

	/**
	 * The key has no getter; JPA reads it through field access.
	 */
	@Id
	@Column(name = "ID")
	private Integer id;

	@Column(name = "RAZAO_SOCIAL")
	private String razaoSocial;

	// CNPJ (14 dígitos) ou CPF (11 dígitos), sem máscara
	@Column(name = "CNPJ")
	private String cnpj;

	@Column(name = "INSCRICAO_MUNICIPAL")
	private String inscricaoMunicipal;

	@Column(name = "ENDERECO")
	private String endereco;

	/**
	 * The street number; unlike in Empresa, NUMERO here is not the key.
	 */
	@Column(name = "NUMERO")
	private String numero;

	@Column(name = "COMPLEMENTO")
	private String complemento;

	@Column(name = "BAIRRO")
	private String bairro;

	/**
	 * Stored as text, so a CEP starting with 0 keeps its leading zero.
	 */
	@Column(name = "CEP")
	private String cep;

	/**
	 * Owning link to Cidade, which supplies the IBGE code and the state link.
	 */
	@ManyToOne
	@JoinColumn(name = "CIDADE")
	private Cidade cidade;

	@Column(name = "TELEFONE")
	private String telefone;

	/**
	 * Kept apart from emailEnvioDFe; neither getter falls back to the other when its own column is
	 * empty.
	 */
	@Column(name = "EMAIL")
	private String email;

	// E-mail para onde vão os documentos fiscais eletrônicos
	@Column(name = "EMAIL_ENVIO_DFE")
	private String emailEnvioDFe;

	public String getRazaoSocial() {
		return razaoSocial;
	}

	public String getCnpj() {
		return cnpj;
	}

	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public String getEndereco() {
		return endereco;
	}

	public String getNumero() {
		return numero;
	}

	public String getComplemento() {
		return complemento;
	}

	public String getBairro() {
		return bairro;
	}

	public String getCep() {
		return cep;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public String getTelefone() {
		return telefone;
	}

	public String getEmail() {
		return email;
	}

	public String getEmailEnvioDFe() {
		return emailEnvioDFe;
	}

}
