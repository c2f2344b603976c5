/*
 * Holds one 0400 line, a nature-of-operation code with its description. Both are alfaNumeric
 * strings at indices 2 and 3, set only by the constructor and never checked for null or length.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 0400: tabela de natureza da operação/prestação.
 */
public class Registro0400SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codNat;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String descrNat;

	public Registro0400SpedFiscal(String codNat, String descrNat) {
		setReg("0400");
		this.codNat = codNat;
		this.descrNat = descrNat;
	}
}
