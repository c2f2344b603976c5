/*
 * Holds one 0460 line, an observation code with its text, matching the 0450 record field for
 * field. Values come only from the constructor and are written as alfaNumeric at indices 2 and 3.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 0460: tabela de observações do lançamento fiscal.
 */
public class Registro0460SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codObs;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String txt;

	public Registro0460SpedFiscal(String codObs, String txt) {
		setReg("0460");
		this.codObs = codObs;
		this.txt = txt;
	}
}
