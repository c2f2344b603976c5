/*
 * Holds one nozzle's daily line, 1320: the nozzle number, intervention data and four meter or
 * volume values at indices 2 to 11. It starts empty and is filled by plain setters; only the four
 * numeric values also have getters. volVendas is what Registro1310SpedFiscal.gerarSomatorios sums
 * into its tank's volSaidas, so it must be set before that call.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Registro 1320: volume de vendas de um bico no dia.
 */
public class Registro1320SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String numBico;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String nrInterv;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String motInterv;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String nomInterv;

	/**
	 * The CNPJ and CPF of the intervention are separate alfaNumeric strings, stored as given with
	 * no format check.
	 */
	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String cnpjInterv;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String cpfInterv;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal valFecha;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal valAbert;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal volAferi;

	/**
	 * Set by the caller, not computed here from valFecha and valAbert; keeping it consistent with
	 * the meter readings is up to whoever fills the record.
	 */
	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal volVendas;

	/**
	 * Every field starts null; the register code is the only value set.
	 */
	public Registro1320SpedFiscal() {
		setReg("1320");
	}

	public BigDecimal getValAbert() {
		return valAbert;
	}

	public void setValAbert(BigDecimal valAbert) {
		this.valAbert = valAbert;
	}

	public BigDecimal getVolAferi() {
		return volAferi;
	}

	public void setVolAferi(BigDecimal volAferi) {
		this.volAferi = volAferi;
	}

	public BigDecimal getVolVendas() {
		return volVendas;
	}

	public void setVolVendas(BigDecimal volVendas) {
		this.volVendas = volVendas;
	}

	public BigDecimal getValFecha() {
		return valFecha;
	}

	public void setValFecha(BigDecimal valFecha) {
		this.valFecha = valFecha;
	}

	public void setNumBico(String numBico) {
		this.numBico = numBico;
	}

	public void setNrInterv(String nrInterv) {
		this.nrInterv = nrInterv;
	}

	public void setMotInterv(String motInterv) {
		this.motInterv = motInterv;
	}

	public void setNomInterv(String nomInterv) {
		this.nomInterv = nomInterv;
	}

	public void setCnpjInterv(String cnpjInterv) {
		this.cnpjInterv = cnpjInterv;
	}

	public void setCpfInterv(String cpfInterv) {
		this.cpfInterv = cpfInterv;
	}
}
