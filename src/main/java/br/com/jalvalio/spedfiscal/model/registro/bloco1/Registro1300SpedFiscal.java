/*
 * Holds one fuel's daily movement line, 1300, whose eight totals are not set directly but derived
 * from a child list of 1310 tank records. The caller sets codItem, dtFech and the 1310 list, then
 * calls gerarSomatorios, which resets every total and sums the children's values into it. Each
 * child's volSaidas is itself computed by Registro1310SpedFiscal.gerarSomatorios, so every child
 * must run its own sum first. Otherwise its sales volume enters this total as whatever it held,
 * possibly null.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Registro 1300: movimentação diária de um combustível. Os totais vêm dos seus registros 1310
 * (um por tanque) e são somados por gerarSomatorios.
 */
public class Registro1300SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 3, format = EnumDataFormat.date)
	private Date dtFech;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal estqAbert;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal volEntr;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal volDisp;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal volSaidas;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal estqEscr;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal valAjPerda;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal valAjGanho;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal fechFisico;

	/**
	 * Has no MapText annotation, unlike the eight totals; it is the input to gerarSomatorios.
	 */
	private List<Registro1310SpedFiscal> registros1310;

	public Registro1300SpedFiscal() {
		setReg("1300");
	}

	/**
	 * Soma nos totais deste registro os valores dos seus 1310; um valor nulo conta como zero.
	 */
	public void gerarSomatorios() {
		// Resetting to zero first makes the method repeatable: calling it twice gives the same
		// totals instead of doubling them, and an empty list yields all zeros.
		estqAbert = BigDecimal.ZERO;
		volEntr = BigDecimal.ZERO;
		volDisp = BigDecimal.ZERO;
		volSaidas = BigDecimal.ZERO;
		estqEscr = BigDecimal.ZERO;
		valAjPerda = BigDecimal.ZERO;
		valAjGanho = BigDecimal.ZERO;
		fechFisico = BigDecimal.ZERO;
		// Throws NullPointerException if setRegistros1310 was never called, because the loop
		// dereferences the list. Example: tanks with estqAbert 1000 and 500 give a total of 1500.
		for (Registro1310SpedFiscal registro1310 : registros1310) {
			estqAbert = BigDecimalUtil.add(estqAbert, registro1310.getEstqAbert());
			volEntr = BigDecimalUtil.add(volEntr, registro1310.getVolEntr());
			volDisp = BigDecimalUtil.add(volDisp, registro1310.getVolDisp());
			volSaidas = BigDecimalUtil.add(volSaidas, registro1310.getVolSaidas());
			estqEscr = BigDecimalUtil.add(estqEscr, registro1310.getEstqEscr());
			valAjPerda = BigDecimalUtil.add(valAjPerda, registro1310.getValAjPerda());
			valAjGanho = BigDecimalUtil.add(valAjGanho, registro1310.getValAjGanho());
			fechFisico = BigDecimalUtil.add(fechFisico, registro1310.getFechFisico());
		}
	}

	public BigDecimal getEstqAbert() {
		return estqAbert;
	}

	public BigDecimal getEstqEscr() {
		return estqEscr;
	}

	public List<Registro1310SpedFiscal> getRegistros1310() {
		return registros1310;
	}

	public void setRegistros1310(List<Registro1310SpedFiscal> registros1310) {
		this.registros1310 = registros1310;
	}

	public void setCodItem(String codItem) {
		this.codItem = codItem;
	}

	public void setDtFech(Date dtFech) {
		this.dtFech = dtFech;
	}
}
