/*
 * Builds the opening line of block C: the constructor fixes the record code and keeps the caller's
 * text for the single mapped field.
 */
package br.com.jalvalio.spedpiscofins.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedpiscofins.model.registro.RegistroBaseSpedPisCofins;

/**
 * Abertura do bloco: IND_MOV chega como token, trocado por 0 (com dados) ou 1 (sem dados) quando o
 * arquivo é escrito.
 */
public class RegistroC001 extends RegistroBaseSpedPisCofins {

	/**
	 * Mapped at index 2 as text rather than an integer, so the token is written unchanged until it
	 * is replaced.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String indMov;

	public RegistroC001(String indMov) {
		setReg("C001");
		this.indMov = indMov;
	}

}
