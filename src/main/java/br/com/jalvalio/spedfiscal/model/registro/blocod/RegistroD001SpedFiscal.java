/*
 * Carries one value, indMov, at index 2. It is given to the constructor, and this class never
 * changes it.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Abertura do bloco D.
 */
public class RegistroD001SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String indMov;

	public RegistroD001SpedFiscal(String indMov) {
		setReg("D001");
		this.indMov = indMov;
	}
}
