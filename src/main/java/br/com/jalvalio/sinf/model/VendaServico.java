/*
 * Read-only JPA mapping of one service line of a sale. It links the sale, company, service and tax
 * code, and holds the municipality where the service took place, the quantity, the total and the
 * ISS rate. Venda.getServicos returns these lines ordered by id.
 */
package br.com.jalvalio.sinf.model;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Linha de serviço da venda.
 */
@Entity
@Table(name = "VENDA_SERVICO")
public class VendaServico {

	@Id
	@Column(name = "ID")
	private Integer id;

	@ManyToOne
	@JoinColumn(name = "VENDA")
	private Venda venda;

	@ManyToOne
	@JoinColumn(name = "EMPRESA")
	private Empresa empresa;

	@ManyToOne
	@JoinColumn(name = "SERVICO")
	private Servico servico;

	/**
	 * Through Tributacao, this line reaches both the municipal tax code and its ListaServico item.
	 */
	@ManyToOne
	@JoinColumn(name = "TRIBUTACAO")
	private Tributacao tributacao;

	// Código IBGE do município onde o serviço foi prestado
	@Column(name = "COD_IBGE_SERV_PRESTADO")
	private String codIbgeServPrestado;

	@Column(name = "QUANTIDADE")
	private BigDecimal quantidade;

	@Column(name = "VR_TOTAL")
	private BigDecimal vrTotal;

	// Alíquota do ISS em percentual (2.00 = 2%)
	@Column(name = "ALIQUOTA_ISS")
	private BigDecimal aliquotaISS;

	public Venda getVenda() {
		return venda;
	}

	public Empresa getEmpresa() {
		return empresa;
	}

	public Servico getServico() {
		return servico;
	}

	public Tributacao getTributacao() {
		return tributacao;
	}

	public String getCodIbgeServPrestado() {
		return codIbgeServPrestado;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public BigDecimal getVrTotal() {
		return vrTotal;
	}

	/**
	 * A percentage, not a fraction: a line of 1000.00 at 2.00 gives 1000.00 × 2.00 / 100 = 20.00
	 * of ISS. No derived amount is stored in this class.
	 */
	public BigDecimal getAliquotaISS() {
		return aliquotaISS;
	}

}
