/*
 * Builds the closing line of block 9: the constructor fixes the record code and keeps the caller's
 * text for the single mapped field.
 */
package br.com.jalvalio.spedpiscofins.model.registro.bloco9;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedpiscofins.model.registro.RegistroBaseSpedPisCofins;

/**
 * Encerramento do bloco 9: QTD_LIN_9 chega como token, trocado pelo total de linhas do bloco quando
 * o arquivo é escrito.
 */
public class Registro9990 extends RegistroBaseSpedPisCofins {

	/**
	 * Mapped at index 2 as text rather than a number, so the token passes through the generator
	 * unchanged.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String qtdLin;

	public Registro9990(String qtdLin) {
		setReg("9990");
		this.qtdLin = qtdLin;
	}

}
