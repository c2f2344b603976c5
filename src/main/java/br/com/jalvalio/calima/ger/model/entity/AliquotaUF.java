/*
 * Maps one ICMS rate row keyed by an origin and a destination CepUF pair. The class declares no
 * accessors, so its fields are reached only through the persistence provider, for example in
 * queries.
 */
package br.com.jalvalio.calima.ger.model.entity;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Alíquota de ICMS entre a UF de origem e a de destino (ger_aliquota_uf); com as duas iguais, é
 * a alíquota interna da UF.
 */
@Entity
@Table(name = "ger_aliquota_uf")
public class AliquotaUF extends GBasicVO {

	@Column(name = "aliq_icms")
	private BigDecimal aliqICMS;

	@ManyToOne
	@JoinColumn(name = "id_ger_cep_uf_origem")
	private CepUF ufOrigem;

	@ManyToOne
	@JoinColumn(name = "id_ger_cep_uf_destino")
	private CepUF ufDestino;
}
