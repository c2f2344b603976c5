/*
 * Maps a pump nozzle. It links a BombaCombustivel to the ArmazenamentoCombustivel tank it draws
 * from, so it joins pumps and tanks.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.ger.model.entity.GBasicVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Bico de uma bomba, ligado ao tanque de onde tira o combustível (mlf_bico_bomba_combustivel).
 */
@Entity
@Table(name = "mlf_bico_bomba_combustivel")
public class BicoBombaCombustivel extends GBasicVO {

	/**
	 * The field name differs from the column numero_bico, so JPQL queries must use numBico.
	 */
	@Column(name = "numero_bico")
	private Integer numBico;

	@ManyToOne
	@JoinColumn(name = "id_mlf_bomba_combustivel")
	private BombaCombustivel bombaCombustivel;

	@ManyToOne
	@JoinColumn(name = "id_mlf_armazenamento_combustivel")
	private ArmazenamentoCombustivel armazenamentoCombustivel;
}
