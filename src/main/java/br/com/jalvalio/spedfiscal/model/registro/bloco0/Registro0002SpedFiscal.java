/*
 * Record 0002 holds a single alphanumeric field at index 2, clasEstabInd, set by the constructor
 * after reg is set to "0002".
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 0002: classificação do estabelecimento industrial ou equiparado.
 */
public class Registro0002SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Kept as text, so the caller supplies the classification code already formatted. Nothing here
	 * checks its value.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String clasEstabInd;

	public Registro0002SpedFiscal(String clasEstabInd) {
		setReg("0002");
		this.clasEstabInd = clasEstabInd;
	}
}
