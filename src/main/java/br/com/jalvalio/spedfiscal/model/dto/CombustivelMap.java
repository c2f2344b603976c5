/*
 * Plain holder of a tank's product code, warehouse id, tank number, opening stock and nozzle list.
 * Only the stock and the nozzle list can change after construction.
 */
package br.com.jalvalio.spedfiscal.model.dto;

import java.math.BigDecimal;
import java.util.List;

/**
 * Um tanque de combustível com o estoque de abertura do dia e os seus bicos. estoqueInicial avança
 * dia a dia durante a geração do registro 1300; bicoCombustivel fica null até setBicoCombustivel.
 */
public class CombustivelMap {

	private String codigoProduto;
	private BigDecimal estoqueInicial;
	private Long idArmazem;
	private String numTanque;
	private List<BicoCombustivelMap> bicoCombustivel;

	public CombustivelMap(String codigoProduto, BigDecimal estoqueInicial, Long idArmazem, String numTanque) {
		this.codigoProduto = codigoProduto;
		this.estoqueInicial = estoqueInicial;
		this.idArmazem = idArmazem;
		this.numTanque = numTanque;
	}

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public BigDecimal getEstoqueInicial() {
		return estoqueInicial;
	}

	/**
	 * Replaces the value outright and adds nothing, so the caller computes the new balance.
	 */
	public void setEstoqueInicial(BigDecimal estoqueInicial) {
		this.estoqueInicial = estoqueInicial;
	}

	public Long getIdArmazem() {
		return idArmazem;
	}

	public String getNumTanque() {
		return numTanque;
	}

	public List<BicoCombustivelMap> getBicoCombustivel() {
		return bicoCombustivel;
	}

	/**
	 * The list is stored as given, not copied, so later changes to it show here.
	 */
	public void setBicoCombustivel(List<BicoCombustivelMap> bicoCombustivel) {
		this.bicoCombustivel = bicoCombustivel;
	}
}
