/*
 * Opens block E with a single indicator at @MapText index 2, set with the E001 code in the
 * constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Abertura do bloco E.
 */
public class RegistroE001SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * A String with no size, so whatever indicator value the caller passes is kept as is.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String indMov;

	public RegistroE001SpedFiscal(String indMov) {
		setReg("E001");
		this.indMov = indMov;
	}
}
