/*
 * JPA entity recording a seal number applied to a fuel pump on a given date; several seals can
 * point to the same BombaCombustivel. The class declares no accessors.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.ger.model.entity.GBasicVO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Lacre aplicado numa bomba de combustível (mlf_lacre_bomba_combustivel).
 */
@Entity
@Table(name = "mlf_lacre_bomba_combustivel")
public class LacreBombaCombustivel extends GBasicVO {

	@ManyToOne
	@JoinColumn(name = "id_mlf_bomba_combustivel")
	private BombaCombustivel bombaCombustivel;

	@Column(name = "num_lacre")
	private String numLacre;

	/**
	 * SQL DATE: only the day is kept.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_aplicacao")
	private Date dataAplicacao;
}
