/*
 * Holds a nozzle's id and number with its list of counters; the constructor sets only id and
 * number, so getContadores returns null until setContadores is called.
 */
package br.com.jalvalio.spedfiscal.model.dto;

import br.com.jalvalio.calima.mlf.model.entity.ContadorBicoBombaCombustivel;

import java.util.List;

public class BicoCombustivelMap {

	private Long id;
	private Integer numBico;
	private List<ContadorBicoBombaCombustivel> contadores;

	public BicoCombustivelMap(Long id, Integer numBico) {
		this.id = id;
		this.numBico = numBico;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getNumBico() {
		return numBico;
	}

	public void setNumBico(Integer numBico) {
		this.numBico = numBico;
	}

	public List<ContadorBicoBombaCombustivel> getContadores() {
		return contadores;
	}

	public void setContadores(List<ContadorBicoBombaCombustivel> contadores) {
		this.contadores = contadores;
	}

}
