/*
 * Builds one line of the block 9 count table: one record code and how many lines that code takes,
 * both kept as text and written at indexes 2 and 3.
 */
package br.com.jalvalio.spedpiscofins.model.registro.bloco9;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedpiscofins.model.registro.RegistroBaseSpedPisCofins;

/**
 * Quantidade de linhas de um registro do arquivo. A quantidade é texto, pois a do próprio 9900
 * chega como token.
 */
public class Registro9900 extends RegistroBaseSpedPisCofins {

	/**
	 * Size 4 matches the four-character record codes; the generator cuts longer text to the size,
	 * as the test's size 5 field shows.
	 */
	@MapText(index = 2, size = 4, format = EnumDataFormat.alfaNumeric)
	private String regBlc;

	/**
	 * Text, so a digit string and the token are written the same way.
	 */
	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String qtdRegBlc;

	public Registro9900(String regBlc, String qtdRegBlc) {
		setReg("9900");
		this.regBlc = regBlc;
		this.qtdRegBlc = qtdRegBlc;
	}

}
