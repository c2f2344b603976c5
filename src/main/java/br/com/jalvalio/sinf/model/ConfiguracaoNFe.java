/*
 * Per-company NFS-e settings read through getters: environment, integration model, certificate
 * file path and its password.
 */
package br.com.jalvalio.sinf.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "CONFIGURACAO_NFE")
public class ConfiguracaoNFe {

	@Id
	@Column(name = "ID")
	private Integer id;

	/**
	 * Many-to-one, so nothing here keeps a company to a single row.
	 */
	@ManyToOne
	@JoinColumn(name = "EMPRESA")
	private Empresa empresa;

	// 1 = produção, 2 = homologação (AmbienteEnum)
	@Column(name = "AMBIENTE")
	private Integer ambiente;

	// Modelo de integração do provedor da NFS-e ("1", "7", "10"...)
	@Column(name = "NFSE_MODELO_INTEGRACAO")
	private String nfseModeloIntegracao;

	// Caminho do certificado A1 (PKCS#12)
	@Column(name = "ARQUIVO_CERTIFICADO_DIGITAL")
	private String arquivoCertificadoDigital;

	/**
	 * Needed together with the file path to open the PKCS#12 keystore.
	 */
	@Column(name = "SENHA_CERTIFICADO_DIGITAL")
	private String senhaCertificadoDigital;

	public Integer getAmbiente() {
		return ambiente;
	}

	/**
	 * The getter is spelled NFSe while the field is nfse; with field access, JPA ignores the
	 * getter name.
	 */
	public String getNFSeModeloIntegracao() {
		return nfseModeloIntegracao;
	}

	public String getArquivoCertificadoDigital() {
		return arquivoCertificadoDigital;
	}

	public String getSenhaCertificadoDigital() {
		return senhaCertificadoDigital;
	}

}
