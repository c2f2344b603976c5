/*
 * Maps an inventory header whose coded columns are read in two different ways. motivo and origem
 * go through JPA converters, while tipo_geracao stays a raw Integer that is converted on each call
 * to getTipoGeracaoInventario.
 */
package br.com.jalvalio.calima.ger.model.entity;

import br.com.jalvalio.calima.ger.model.enumerated.EnumTipoGeracaoInventario;
import br.com.jalvalio.calima.ger.model.enumerated.MotivoInventarioEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.OrigemLancamentoMLFEnum;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Inventário de mercadorias de uma empresa numa data (ger_inventario); os itens ficam em
 * ger_inventario_produto.
 */
@Entity
@Table(name = "ger_inventario")
public class Inventario extends GBasicVO {

	@Temporal(TemporalType.DATE)
	@Column(name = "data")
	private Date data;

	/**
	 * The column holds the two-digit code; a code that MotivoInventarioEnum does not list loads as
	 * null.
	 */
	@Convert(converter = MotivoInventarioConverter.class)
	@Column(name = "motivo_inventario")
	private MotivoInventarioEnum motivoInventario;

	@ManyToOne
	@JoinColumn(name = "id_ger_empresa")
	private Empresa empresa;

	// Código de EnumTipoGeracaoInventario
	@Column(name = "tipo_geracao")
	private Integer tipoGeracaoInt;

	@Convert(converter = OrigemLancamentoMLFConverter.class)
	@Column(name = "origem_lancamento")
	private OrigemLancamentoMLFEnum origemLancamento;

	/**
	 * A null or unknown stored value yields null; for example, 2 gives automatico and 3 gives
	 * null.
	 */
	public EnumTipoGeracaoInventario getTipoGeracaoInventario() {
		return EnumTipoGeracaoInventario.fromInt(tipoGeracaoInt);
	}

	public OrigemLancamentoMLFEnum getOrigemLancamento() {
		return origemLancamento;
	}
}
