/*
 * Holds the 0990 line: the code "0990" and the constructor's String at index 2, with no setter and
 * no declared size.
 */
package br.com.jalvalio.spedpiscofins.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedpiscofins.model.registro.RegistroBaseSpedPisCofins;

/**
 * Encerramento do bloco: QTD_LIN_0 chega como token, trocado pelo total de linhas do bloco quando o
 * arquivo é escrito.
 */
public class Registro0990 extends RegistroBaseSpedPisCofins {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String qtdLin;

	public Registro0990(String qtdLin) {
		setReg("0990");
		this.qtdLin = qtdLin;
	}

}
