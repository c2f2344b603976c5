/*
 * Holds one tank's daily movement line, 1310. Seven of its values are set through setters.
 * volSaidas has no setter and is produced only by gerarSomatorios, from the child list of 1320
 * nozzle records. The parent Registro1300SpedFiscal reads all eight values through the getters, so
 * gerarSomatorios here must run before the parent sums its children.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.List;

/**
 * Registro 1310: movimentação diária de um tanque. O volume de saídas é a soma das vendas dos
 * seus registros 1320, feita por gerarSomatorios.
 */
public class Registro1310SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String numTanque;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal estqAbert;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal volEntr;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal volDisp;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal volSaidas;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal estqEscr;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal valAjPerda;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal valAjGanho;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal fechFisico;

	/**
	 * Has no MapText annotation; it is the input list for gerarSomatorios and must be set before
	 * that call.
	 */
	private List<Registro1320SpedFiscal> registros1320;

	public Registro1310SpedFiscal() {
		setReg("1310");
	}

	/**
	 * Soma em volSaidas as vendas dos seus 1320; uma venda nula conta como zero.
	 */
	public void gerarSomatorios() {
		// Reset before the loop so repeated calls don't accumulate, and an empty list leaves
		// volSaidas at zero.
		volSaidas = BigDecimal.ZERO;
		// A null list throws NullPointerException here. Example: nozzles with volVendas 300 and
		// 200 give volSaidas 500. Other fields, such as estqAbert or volEntr, are left untouched.
		for (Registro1320SpedFiscal registro1320 : registros1320) {
			volSaidas = BigDecimalUtil.add(volSaidas, registro1320.getVolVendas());
		}
	}

	public BigDecimal getEstqAbert() {
		return estqAbert;
	}

	public void setEstqAbert(BigDecimal estqAbert) {
		this.estqAbert = estqAbert;
	}

	public BigDecimal getVolEntr() {
		return volEntr;
	}

	public void setVolEntr(BigDecimal volEntr) {
		this.volEntr = volEntr;
	}

	public BigDecimal getVolDisp() {
		return volDisp;
	}

	public void setVolDisp(BigDecimal volDisp) {
		this.volDisp = volDisp;
	}

	/**
	 * Returns null until gerarSomatorios has run, since nothing else assigns the field.
	 */
	public BigDecimal getVolSaidas() {
		return volSaidas;
	}

	public BigDecimal getEstqEscr() {
		return estqEscr;
	}

	public void setEstqEscr(BigDecimal estqEscr) {
		this.estqEscr = estqEscr;
	}

	public BigDecimal getValAjPerda() {
		return valAjPerda;
	}

	public void setValAjPerda(BigDecimal valAjPerda) {
		this.valAjPerda = valAjPerda;
	}

	public BigDecimal getValAjGanho() {
		return valAjGanho;
	}

	public void setValAjGanho(BigDecimal valAjGanho) {
		this.valAjGanho = valAjGanho;
	}

	public BigDecimal getFechFisico() {
		return fechFisico;
	}

	public void setFechFisico(BigDecimal fechFisico) {
		this.fechFisico = fechFisico;
	}

	public List<Registro1320SpedFiscal> getRegistros1320() {
		return registros1320;
	}

	public void setRegistros1320(List<Registro1320SpedFiscal> registros1320) {
		this.registros1320 = registros1320;
	}

	public void setNumTanque(String numTanque) {
		this.numTanque = numTanque;
	}
}
