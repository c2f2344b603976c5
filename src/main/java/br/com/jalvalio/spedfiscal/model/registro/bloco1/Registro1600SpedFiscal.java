/*
 * Holds one 1600 line: a participant code and the credit and debit card totals, set once in the
 * constructor and laid out by their MapText indexes 2 to 4.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Registro 1600: total das operações com cartão de crédito e/ou débito, até 2021.
 */
public class Registro1600SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codPart;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal totCredito;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal totDebito;

	/**
	 * Arguments follow field order, so codPart goes to position 2, totCredito to position 3 and
	 * totDebito to position 4.
	 */
	public Registro1600SpedFiscal(String codPart, BigDecimal totCredito, BigDecimal totDebito) {
		setReg("1600");
		this.codPart = codPart;
		this.totCredito = totCredito;
		this.totDebito = totDebito;
	}
}
