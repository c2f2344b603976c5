/*
 * Holds one C310 line with a single numDocCanc value, set once through the constructor and mapped
 * at index 2 as alfaNumeric text, so leading zeros are kept as given.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

public class RegistroC310SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String numDocCanc;

	public RegistroC310SpedFiscal(String numDocCanc) {
		setReg("C310");
		this.numDocCanc = numDocCanc;
	}
}
