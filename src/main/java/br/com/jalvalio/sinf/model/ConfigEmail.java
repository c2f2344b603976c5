/*
 * Per-company SMTP settings read through getters: server, port, login, domain, password and the
 * certificate mode flag.
 */
package br.com.jalvalio.sinf.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "CONFIG_EMAIL")
public class ConfigEmail {

	@Id
	@Column(name = "ID")
	private Integer id;

	/**
	 * Many-to-one, so a company may have several of these rows.
	 */
	@ManyToOne
	@JoinColumn(name = "EMPRESA")
	private Empresa empresa;

	@Column(name = "SMTP")
	private String smtp;

	/**
	 * Stored as text, so it must be parsed before it can serve as a port number.
	 */
	@Column(name = "PORTA")
	private String porta;

	// O remetente é login + dominio, sem separador (ex.: "nfse" + "@empresa.com.br")
	@Column(name = "LOGIN")
	private String login;

	@Column(name = "DOMINIO")
	private String dominio;

	/**
	 * Returned unchanged by getSenha.
	 */
	@Column(name = "SENHA")
	private String senha;

	// 'F' = SMTPS com certificado válido; outro valor = STARTTLS aceitando o certificado do servidor
	@Column(name = "CERTIFICADO_INVALIDO")
	private String certificadoInvalido;

	public String getSmtp() {
		return smtp;
	}

	public String getPorta() {
		return porta;
	}

	public String getLogin() {
		return login;
	}

	public String getDominio() {
		return dominio;
	}

	public String getSenha() {
		return senha;
	}

	public String getCertificadoInvalido() {
		return certificadoInvalido;
	}

}
