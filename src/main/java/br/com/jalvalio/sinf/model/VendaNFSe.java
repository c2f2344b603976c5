/*
 * Write-mostly JPA entity: each web service reply becomes a new row filled through setters. A row
 * carries the company, sale and UF links, the environment, dates and receipt time, the T/F flags,
 * status and reason, and the lot, RPS and NFS-e identifiers. Only getNumeroNFSe reads a value
 * back. The id comes from the database generator when the row is persisted, one value per insert
 * because allocationSize is 1.
 */
package br.com.jalvalio.sinf.model;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Histórico de cada retorno do web service da NFS-e para uma venda. Flags em 'T'/'F'.
 */
@Entity
@Table(name = "VENDA_NFSE")
public class VendaNFSe {

	// Chave tirada do generator GEN_VENDA_NFSE
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "GEN_VENDA_NFSE")
	@SequenceGenerator(name = "GEN_VENDA_NFSE", sequenceName = "GEN_VENDA_NFSE", allocationSize = 1)
	@Column(name = "ID")
	private Integer id;

	@ManyToOne
	@JoinColumn(name = "EMPRESA")
	private Empresa empresa;

	@ManyToOne
	@JoinColumn(name = "VENDA")
	private Venda venda;

	@ManyToOne
	@JoinColumn(name = "UF")
	private Uf uf;

	/**
	 * Plain Integer with no range check here; the value is stored as given.
	 */
	@Column(name = "AMBIENTE")
	private Integer ambiente;

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA")
	private Date data;

	@Temporal(TemporalType.DATE)
	@Column(name = "REFERENCIA")
	private Date referencia;

	/**
	 * DATE drops the time part; the time of receipt is kept separately as text in horaRecebimento.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_RECEBIMENTO")
	private Date dataRecebimento;

	// "H:M:S", sem zeros à esquerda
	@Column(name = "HORA_RECEBIMENTO")
	private String horaRecebimento;

	/**
	 * Text flags rather than Boolean: the setters take the string as is, so callers must write 'T'
	 * or 'F' themselves, and nothing here converts or checks them.
	 */
	@Column(name = "CONFIRMADA")
	private String confirmada;

	@Column(name = "CANCELADA")
	private String cancelada;

	@Column(name = "ERRO")
	private String erro;

	@Column(name = "LOTE_ESPERA")
	private String loteEspera;

	@Column(name = "STATUS")
	private String status;

	@Column(name = "MOTIVO")
	private String motivo;

	/**
	 * BigDecimal keeps a version such as 2.02 exactly, without floating-point rounding.
	 */
	@Column(name = "VERSAO_NFSE")
	private BigDecimal versaoNFSe;

	@Column(name = "PROTOCOLO")
	private String protocolo;

	@Column(name = "ID_LOTE")
	private Integer idLote;

	/**
	 * Long rather than Integer, so RPS numbers above 2,147,483,647 still fit.
	 */
	@Column(name = "NUMERO_RPS")
	private Long numeroRPS;

	@Column(name = "TIPO")
	private Integer tipo;

	// Sigla da série do RPS
	@Column(name = "SERIE")
	private String serie;

	/**
	 * The only field with a getter, so code can read back the NFS-e number it stored.
	 */
	@Column(name = "NUMERO_NFSE")
	private String numeroNFSe;

	// Código de verificação da NFS-e
	@Column(name = "CODIGO_NFSE")
	private String codigoNFSe;

	/**
	 * Links are plain assignments. None of these relations cascade, so the Empresa, Venda and Uf
	 * passed must already be persisted rows, or the persist of this row fails.
	 */
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setVenda(Venda venda) {
		this.venda = venda;
	}

	public void setUf(Uf uf) {
		this.uf = uf;
	}

	public void setAmbiente(Integer ambiente) {
		this.ambiente = ambiente;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public void setReferencia(Date referencia) {
		this.referencia = referencia;
	}

	public void setDataRecebimento(Date dataRecebimento) {
		this.dataRecebimento = dataRecebimento;
	}

	public void setHoraRecebimento(String horaRecebimento) {
		this.horaRecebimento = horaRecebimento;
	}

	public void setConfirmada(String confirmada) {
		this.confirmada = confirmada;
	}

	public void setCancelada(String cancelada) {
		this.cancelada = cancelada;
	}

	public void setErro(String erro) {
		this.erro = erro;
	}

	public void setLoteEspera(String loteEspera) {
		this.loteEspera = loteEspera;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public void setVersaoNFSe(BigDecimal versaoNFSe) {
		this.versaoNFSe = versaoNFSe;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	public void setIdLote(Integer idLote) {
		this.idLote = idLote;
	}

	public void setNumeroRPS(Long numeroRPS) {
		this.numeroRPS = numeroRPS;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getNumeroNFSe() {
		return numeroNFSe;
	}

	public void setNumeroNFSe(String numeroNFSe) {
		this.numeroNFSe = numeroNFSe;
	}

	public void setCodigoNFSe(String codigoNFSe) {
		this.codigoNFSe = codigoNFSe;
	}

}
