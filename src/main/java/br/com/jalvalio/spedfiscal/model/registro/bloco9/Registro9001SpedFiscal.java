/*
 * Holds the opening line of block 9 with one text field at position 2, set once by the constructor
 * to the movement marker and never read back here.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco9;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Abertura do bloco 9. O indicador de movimento chega como marcador de texto, trocado por 0 ou 1
 * quando a linha e escrita.
 */
public class Registro9001SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String indMov;

	public Registro9001SpedFiscal(String indMov) {
		setReg("9001");
		this.indMov = indMov;
	}

}
