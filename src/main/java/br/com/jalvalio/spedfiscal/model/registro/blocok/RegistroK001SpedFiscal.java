/*
 * Carries the K001 line: the code "K001" and the movement indicator at index 2. The indicator is
 * kept as the String given to the constructor, with no setter to change it.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocok;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Abertura do bloco K. O indicador de movimento chega como marcador de texto, trocado por 0 ou 1
 * quando o arquivo é fechado.
 */
public class RegistroK001SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String indMov;

	public RegistroK001SpedFiscal(String indMov) {
		setReg("K001");
		this.indMov = indMov;
	}
}
