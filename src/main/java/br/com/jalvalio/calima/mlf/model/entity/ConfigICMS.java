/*
 * JPA entity for mlf_config_icms that holds a single revenue code string; ImpostoConfiguracao
 * points to one of these rows for its use-and-consumption rate difference.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.ger.model.entity.GBasicVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Configuração de recolhimento de ICMS: o código de receita da guia (mlf_config_icms).
 */
@Entity
@Table(name = "mlf_config_icms")
public class ConfigICMS extends GBasicVO {

	@Column(name = "codigo_receita")
	private String codigoReceita;

}
