/*
 * Extends the 1010 record with three indicators at indices 11 to 13, continuing after the parent's
 * last index, 10. Its fluent setters return this subclass type, so a chain should call them before
 * the inherited setters, which return the parent type.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

/**
 * Registro 1010 a partir de 2019: acrescenta os indicadores da GIAF 1, 3 e 4.
 */
public class Registro1010SpedFiscal012019 extends Registro1010SpedFiscal {

	@MapText(index = 11, format = EnumDataFormat.alfaNumeric)
	private String indGIAF1;

	@MapText(index = 12, format = EnumDataFormat.alfaNumeric)
	private String indGIAF3;

	@MapText(index = 13, format = EnumDataFormat.alfaNumeric)
	private String indGIAF4;

	/**
	 * Repeats the parent's register code, so the value stays 1010.
	 */
	public Registro1010SpedFiscal012019() {
		setReg("1010");
	}

	public Registro1010SpedFiscal012019 indGIAF1(String indGIAF1) {
		this.indGIAF1 = indGIAF1;
		return this;
	}

	public Registro1010SpedFiscal012019 indGIAF3(String indGIAF3) {
		this.indGIAF3 = indGIAF3;
		return this;
	}

	public Registro1010SpedFiscal012019 indGIAF4(String indGIAF4) {
		this.indGIAF4 = indGIAF4;
		return this;
	}
}
