/*
 * Holds a C595 record with two text fields, an observation code and complementary text, at
 * positions 2 and 3. They are filled by chained setters.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

public class RegistroC595SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codObs;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String txtCompl;

	/**
	 * Only the code "C595" is set. Both text fields start null.
	 */
	public RegistroC595SpedFiscal() {
		setReg("C595");
	}

	/**
	 * Each setter stores its value and returns this. The last call for a field wins.
	 */
	public RegistroC595SpedFiscal codObs(String codObs) {
		this.codObs = codObs;
		return this;
	}

	public RegistroC595SpedFiscal txtCompl(String txtCompl) {
		this.txtCompl = txtCompl;
		return this;
	}
}
