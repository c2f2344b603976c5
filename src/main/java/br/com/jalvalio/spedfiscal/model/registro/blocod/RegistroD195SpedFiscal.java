/*
 * Holds a D195 line of two strings, codObs at index 2 and txtCompl at index 3, set once in the
 * constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Observações do lançamento fiscal (D100).
 */
public class RegistroD195SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codObs;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String txtCompl;

	/**
	 * Both parameters are String, so reversing them still compiles; null is stored as given.
	 */
	public RegistroD195SpedFiscal(String codObs, String txtCompl) {
		setReg("D195");
		this.codObs = codObs;
		this.txtCompl = txtCompl;
	}
}
