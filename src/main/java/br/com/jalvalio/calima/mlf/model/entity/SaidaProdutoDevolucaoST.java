/*
 * JPA entity pairing an outgoing return item (SaidaProduto) with the incoming item carrying ST
 * that it returns, the mirror of EntradaProdutoDevolucaoST. Both links are many-to-one. Only the
 * outgoing side has a getter here.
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
 * Item de saída (devolução) ligado ao item de entrada com ST que ele devolve
 * (mlf_saida_produto_devolucao_st).
 */
@Entity
@Table(name = "mlf_saida_produto_devolucao_st")
public class SaidaProdutoDevolucaoST extends GBasicVO {

	@ManyToOne
	@JoinColumn(name = "id_ger_saida_produto")
	private SaidaProduto saidaProdutoDevSt;

	@ManyToOne
	@JoinColumn(name = "id_ger_entrada_produto")
	private EntradaProduto entradaProduto;

	public SaidaProduto getSaidaProdutoDevSt() {
		return saidaProdutoDevSt;
	}
}
