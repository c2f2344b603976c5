/*
 * Holds one 0450 line, a complementary-information code with its text. Both strings are set only
 * in the constructor and written as alfaNumeric at indices 2 and 3, with no length or null check.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 0450: tabela de informação complementar do documento fiscal.
 */
public class Registro0450SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codInf;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String txt;

	public Registro0450SpedFiscal(String codInf, String txt) {
		setReg("0450");
		this.codInf = codInf;
		this.txt = txt;
	}
}
