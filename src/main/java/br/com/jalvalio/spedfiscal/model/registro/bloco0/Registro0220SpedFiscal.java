/*
 * Holds one unit-conversion line, 0220: a conversion unit and its factor. It can be built in one
 * step, or built empty and filled later through the two setters. Either way the register code is
 * set at construction.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Registro 0220: fator de conversão de unidade do item.
 */
public class Registro0220SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String unidConv;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal fatConv;

	public Registro0220SpedFiscal(String unidConv, BigDecimal fatConv) {
		setReg("0220");
		this.unidConv = unidConv;
		this.fatConv = fatConv;
	}

	/**
	 * Leaves both fields null until the setters run.
	 */
	public Registro0220SpedFiscal() {
		setReg("0220");
	}

	public void setUnidConv(String unidConv) {
		this.unidConv = unidConv;
	}

	public void setFatConv(BigDecimal fatConv) {
		this.fatConv = fatConv;
	}
}
