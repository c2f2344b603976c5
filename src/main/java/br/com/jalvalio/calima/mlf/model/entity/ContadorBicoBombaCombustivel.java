/*
 * JPA entity recording, for one nozzle and one date, the meter's starting reading and whether it
 * rolled back to zero. Several readings can point to the same BicoBombaCombustivel through the
 * many-to-one link. Only valorInicial has a setter; the other fields have no setter here.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.ger.model.entity.GBasicVO;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Leitura do encerrante de um bico numa data (mlf_contador_bico_bomba_combustivel). Um contador
 * virado marca a volta do encerrante a zero.
 */
@Entity
@Table(name = "mlf_contador_bico_bomba_combustivel")
public class ContadorBicoBombaCombustivel extends GBasicVO {

	@ManyToOne
	@JoinColumn(name = "id_mlf_bico_bomba_combustivel")
	private BicoBombaCombustivel bicoBombaCombustivel;

	/**
	 * Stored as SQL DATE, so any time-of-day part is dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_registro")
	private Date dataRegistro;

	@Column(name = "valor_inicial")
	private BigDecimal valorInicial;

	/**
	 * Primitive boolean, so it cannot be null and defaults to false.
	 */
	@Column(name = "contador_virado")
	private boolean contadorVirado;

	public Date getDataRegistro() {
		return dataRegistro;
	}

	public BigDecimal getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(BigDecimal valorInicial) {
		this.valorInicial = valorInicial;
	}

	public boolean isContadorVirado() {
		return contadorVirado;
	}
}
