/*
 * Holds one 1900 line with indApurIcms at position 2 and a free-text description at position 3,
 * both set once by the constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 1900: indicador de sub-apuração do ICMS.
 */
public class Registro1900SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String indApurIcms;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String descrComplOutApur;

	/**
	 * Both values are stored unchanged, so any required code format for indApurIcms is up to the
	 * caller.
	 */
	public Registro1900SpedFiscal(String indApurIcms, String descrComplOutApur) {
		setReg("1900");
		this.indApurIcms = indApurIcms;
		this.descrComplOutApur = descrComplOutApur;
	}
}
