/*
 * JPA entity recording, for one company and one date, the card-operation totals reported by a card
 * administrator and an intermediary. The totals are split into sales, service provision and other
 * operations. administradora and intermediador both refer to ForCli through different join
 * columns. The class declares no accessors.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.ger.model.entity.Empresa;
import br.com.jalvalio.calima.ger.model.entity.ForCli;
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
 * Operação com cartão de crédito ou débito informada pela administradora ou pelo intermediador
 * (mlf_operacao_cartao).
 */
@Entity
@Table(name = "mlf_operacao_cartao")
public class OperacaoCartao extends GBasicVO {

	@ManyToOne
	@JoinColumn(name = "id_ger_empresa")
	private Empresa empresa;

	@ManyToOne
	@JoinColumn(name = "id_ger_forcli")
	private ForCli administradora;

	@ManyToOne
	@JoinColumn(name = "id_ger_forcli_intermediador")
	private ForCli intermediador;

	/**
	 * The field named data maps to the column dt_operacao; SQL DATE keeps only the day.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "dt_operacao")
	private Date data;

	@Column(name = "vendas")
	private BigDecimal vendas;

	@Column(name = "prestacao_servico")
	private BigDecimal prestacaoServico;

	@Column(name = "outras_operacoes")
	private BigDecimal outrasOperacoes;
}
