/*
 * Maps a fuel storage tank belonging to an mlf_empresa row, with the stored product, tank number
 * and initial stock. It declares no accessors. BicoBombaCombustivel rows reference tanks through
 * id_mlf_armazenamento_combustivel.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.ger.model.entity.GBasicVO;
import br.com.jalvalio.calima.ger.model.entity.Produto;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Tanque de armazenamento de um combustível (mlf_armazenamento_combustivel).
 */
@Entity
@Table(name = "mlf_armazenamento_combustivel")
public class ArmazenamentoCombustivel extends GBasicVO {

	@ManyToOne
	@JoinColumn(name = "id_mlf_empresa")
	private EmpresaMLF empresaMLF;

	@ManyToOne
	@JoinColumn(name = "id_ger_produto")
	private Produto combustivel;

	@Column(name = "num_tanque")
	private String numTanque;

	/**
	 * Stored as BigDecimal with no scale set here, so the column definition governs precision.
	 */
	@Column(name = "estoque_inicial")
	private BigDecimal estoqueInicial;
}
