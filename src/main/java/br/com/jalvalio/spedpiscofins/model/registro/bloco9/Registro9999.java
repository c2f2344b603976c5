/*
 * Builds the last line of the file: the constructor fixes the record code and keeps the caller's
 * text for the one mapped field.
 */
package br.com.jalvalio.spedpiscofins.model.registro.bloco9;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedpiscofins.model.registro.RegistroBaseSpedPisCofins;

/**
 * Encerramento do arquivo: QTD_LIN chega como token, trocado pelo total de linhas do arquivo pelo
 * gerador.
 */
public class Registro9999 extends RegistroBaseSpedPisCofins {

	/**
	 * Index 2, as text, so a token or a digit string passed by the caller is written as is.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String qtdLin;

	public Registro9999(String qtdLin) {
		setReg("9999");
		this.qtdLin = qtdLin;
	}

}
