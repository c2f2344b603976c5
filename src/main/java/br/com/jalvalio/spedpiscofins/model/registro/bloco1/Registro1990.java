/*
 * Builds the closing line of block 1: the constructor fixes the record code and keeps the caller's
 * text for the single mapped field.
 */
package br.com.jalvalio.spedpiscofins.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedpiscofins.model.registro.RegistroBaseSpedPisCofins;

/**
 * Encerramento do bloco: QTD_LIN_1 chega como token, trocado pelo total de linhas do bloco quando o
 * arquivo é escrito.
 */
public class Registro1990 extends RegistroBaseSpedPisCofins {

	/**
	 * Mapped at index 2 as text rather than a number format, so the generator writes the token
	 * exactly as given.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String qtdLin;

	public Registro1990(String qtdLin) {
		setReg("1990");
		this.qtdLin = qtdLin;
	}

}
