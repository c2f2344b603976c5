/*
 * Read-only JPA view of a sale, holding the header fields, the company and client, the single
 * VendaNF with its fiscal data, and ordered lists of service lines and standard notes. There are
 * only getters, no setters. Every relation marked mappedBy is owned by the child entity's VENDA
 * column.
 */
package br.com.jalvalio.sinf.model;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "VENDA")
public class Venda {

	// Sequência da venda no SINF (args[6] lista estes números)
	@Id
	@Column(name = "NSEQ_VENDAS")
	private Integer nseqVendas;

	@ManyToOne
	@JoinColumn(name = "EMPRESA")
	private Empresa empresa;

	// Código da venda, só dígitos: vira o número do lote e do RPS
	@Column(name = "CODIGO_VENDA")
	private String codigoVenda;

	/**
	 * TemporalType.DATE keeps only the day, so any time part is dropped on read and write.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA")
	private Date data;

	// Mês de referência (competência)
	@Temporal(TemporalType.DATE)
	@Column(name = "REFERENCIA")
	private Date referencia;

	@ManyToOne
	@JoinColumn(name = "CLIENTE")
	private FornecedorCliente cliente;

	// merge(venda) leva junto a VendaNF alterada (GravarResultados)
	@OneToOne(mappedBy = "venda", cascade = CascadeType.MERGE)
	private VendaNF vendaNF;

	@OneToMany(mappedBy = "venda")
	@OrderBy("id")
	private List<VendaServico> servicos;

	/**
	 * ContaReceberVenda holds the VENDA column, so this side only reads the link and never writes
	 * it.
	 */
	@OneToOne(mappedBy = "venda")
	private ContaReceberVenda contaReceberVenda;

	@OneToMany(mappedBy = "venda")
	@OrderBy("id")
	private List<VendaObservacaoPadrao> vendaObservacaoPadrao;

	public Integer getNseqVendas() {
		return nseqVendas;
	}

	public Empresa getEmpresa() {
		return empresa;
	}

	public String getCodigoVenda() {
		return codigoVenda;
	}

	public Date getData() {
		return data;
	}

	public Date getReferencia() {
		return referencia;
	}

	public FornecedorCliente getCliente() {
		return cliente;
	}

	public VendaNF getVendaNF() {
		return vendaNF;
	}

	public List<VendaServico> getServicos() {
		return servicos;
	}

	public ContaReceberVenda getContaReceberVenda() {
		return contaReceberVenda;
	}

	public List<VendaObservacaoPadrao> getVendaObservacaoPadrao() {
		return vendaObservacaoPadrao;
	}

}
