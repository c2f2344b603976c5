/*
 * Opens block H with a movement indicator held as text at position 2 under record code H001.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoh;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Abertura do bloco H. O indicador de movimento chega como marcador de texto, trocado por 0 ou 1
 * quando o arquivo é fechado.
 */
public class RegistroH001SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String indMov;

	/**
	 * The marker is stored as passed in; the 0 or 1 replaces it later.
	 */
	public RegistroH001SpedFiscal(String indMov) {
		setReg("H001");
		this.indMov = indMov;
	}
}
