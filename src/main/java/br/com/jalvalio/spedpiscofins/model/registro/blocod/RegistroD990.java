/*
 * Builds the closing line of block D: the constructor fixes the record code and keeps the caller's
 * text for the single mapped field.
 */
package br.com.jalvalio.spedpiscofins.model.registro.blocod;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedpiscofins.model.registro.RegistroBaseSpedPisCofins;

/**
 * Encerramento do bloco: QTD_LIN_D chega como token, trocado pelo total de linhas do bloco quando o
 * arquivo é escrito.
 */
public class RegistroD990 extends RegistroBaseSpedPisCofins {

	/**
	 * Mapped at index 2 as text rather than a number, so the token passes through the generator
	 * unchanged.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String qtdLin;

	public RegistroD990(String qtdLin) {
		setReg("D990");
		this.qtdLin = qtdLin;
	}

}
