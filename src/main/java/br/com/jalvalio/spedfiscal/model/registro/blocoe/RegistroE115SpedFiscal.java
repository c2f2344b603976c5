/*
 * Holds one E115 line: a code, an amount and a description at indices 2 to 4, stored by the
 * constructor after setReg("E115").
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Informações adicionais da apuração - valores declaratórios.
 */
public class RegistroE115SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codInfAdic;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlInfAdic;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String descrComplAj;

	/**
	 * Parameters follow index order, which puts the amount between the two strings, unlike E111,
	 * where the description comes second and the value third.
	 */
	public RegistroE115SpedFiscal(String codInfAdic, BigDecimal vlInfAdic, String descrComplAj) {
		setReg("E115");
		this.codInfAdic = codInfAdic;
		this.vlInfAdic = vlInfAdic;
		this.descrComplAj = descrComplAj;
	}
}
