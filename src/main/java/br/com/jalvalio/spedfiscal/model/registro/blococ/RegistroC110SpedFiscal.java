/*
 * Holds a C110 record with two text fields at indices 2 and 3; the constructor fixes both, along
 * with the code C110.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

public class RegistroC110SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codInf;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String txtCompl;

	/**
	 * Both parameters are Strings, so reversed arguments compile without complaint.
	 */
	public RegistroC110SpedFiscal(String codInf, String txtCompl) {
		setReg("C110");
		this.codInf = codInf;
		this.txtCompl = txtCompl;
	}
}
