/*
 * Holds the opening line of block B with one text field, indDad, at position 2, which the
 * constructor stores unchanged and the class never reads back.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocob;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro B001: abertura do bloco B. O indicador chega como marcador, trocado na escrita da linha,
 * por isso o campo não tem tamanho.
 */
public class RegistroB001SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String indDad;

	public RegistroB001SpedFiscal(String indDad) {
		setReg("B001");
		this.indDad = indDad;
	}
}
