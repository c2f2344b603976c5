/*
 * Holds one C195 line: an observation code at index 2 and its complementary text at index 3, both
 * set only through the constructor and kept as given.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

public class RegistroC195SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codObs;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String txtCompl;

	public RegistroC195SpedFiscal(String codObs, String txtCompl) {
		setReg("C195");
		this.codObs = codObs;
		this.txtCompl = txtCompl;
	}
}
