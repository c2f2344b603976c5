/*
 * Adds one more indicator at index 14 to the 2019 layout, so an instance writes indices 2 to 14.
 * Its setter returns this type, while inherited setters return their own declaring types.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

/**
 * Registro 1010 a partir de 2020: acrescenta o indicador de restituição, ressarcimento e
 * complementação do ICMS.
 */
public class Registro1010SpedFiscal012020 extends Registro1010SpedFiscal012019 {

	@MapText(index = 14, format = EnumDataFormat.alfaNumeric)
	private String indRestRessarcComplIcms;

	public Registro1010SpedFiscal012020() {
		setReg("1010");
	}

	public Registro1010SpedFiscal012020 indRestRessarcComplIcms(String indRestRessarcComplIcms) {
		this.indRestRessarcComplIcms = indRestRessarcComplIcms;
		return this;
	}
}
