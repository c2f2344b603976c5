/*
 * Opens block 1 with one field, indMov, which the constructor stores as given at index 2 in
 * alfaNumeric format. The class adds no logic beyond setting the register code.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 1001: abertura do bloco 1. O indicador chega como marcador, trocado na escrita da linha,
 * por isso o campo não tem tamanho.
 */
public class Registro1001SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String indMov;

	public Registro1001SpedFiscal(String indMov) {
		setReg("1001");
		this.indMov = indMov;
	}
}
