/*
 * JPA entity pairing an incoming return item (EntradaProduto) with the outgoing item carrying ST
 * that it returns. Both links are many-to-one, so one outgoing item can be matched by several
 * return rows. SaidaProdutoDevolucaoST is the mirror link for the opposite direction.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.ger.model.entity.EntradaProduto;
import br.com.jalvalio.calima.ger.model.entity.GBasicVO;
import br.com.jalvalio.calima.ger.model.entity.SaidaProduto;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Item de entrada (devolução) ligado ao item de saída com ST que ele devolve
 * (mlf_entrada_produto_devolucao_st).
 */
@Entity
@Table(name = "mlf_entrada_produto_devolucao_st")
public class EntradaProdutoDevolucaoST extends GBasicVO {

	@ManyToOne
	@JoinColumn(name = "id_ger_entrada_produto")
	private EntradaProduto entradaProdutoDevSt;

	@ManyToOne
	@JoinColumn(name = "id_ger_saida_produto")
	private SaidaProduto saidaProduto;

	public EntradaProduto getEntradaProdutoDevSt() {
		return entradaProdutoDevSt;
	}

	public SaidaProduto getSaidaProduto() {
		return saidaProduto;
	}
}
