/*
 * Holds the opening line of block C: the constructor sets the register code and stores the given
 * indMov text at position 2 without checking it against the two allowed values.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

public class RegistroC001SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * "0" quando o bloco tem dados, "1" quando não tem.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String indMov;

	public RegistroC001SpedFiscal(String indMov) {
		setReg("C001");
		this.indMov = indMov;
	}
}
