/*
 * Block 0 opening record: after reg it carries only indMov at index 2, filled by the constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 0001: abertura do bloco 0. O indicador chega como marcador, trocado na escrita da linha,
 * por isso o campo não tem tamanho.
 */
public class Registro0001SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Typed String rather than an enum, so whatever marker the caller passes is stored unchanged.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String indMov;

	public Registro0001SpedFiscal(String indMov) {
		setReg("0001");
		this.indMov = indMov;
	}
}
