/*
 * The K010 record carries one mapped value, the layout type, written at index 2 as an integer one
 * character wide. The constructor sets the register code to "K010" and stores the given layout
 * type. That value can be replaced later through the setter.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocok;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoLeiauteSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

public class RegistroK010SpedFiscal  extends RegistroBaseSpedFiscal { 

	public RegistroK010SpedFiscal(TipoLeiauteSpedFiscalEnum indTpLeiaute) {
		this.setReg("K010");
		this.indTpLeiaute = indTpLeiaute;
	}
    
    /**
     * Size 1 limits the written value to a single character, so the enum must render as a
     * one-digit integer.
     */
    @MapText(index = 2, size = 1, format = EnumDataFormat.integer)
    private TipoLeiauteSpedFiscalEnum indTpLeiaute;

	public TipoLeiauteSpedFiscalEnum getIndTpLeiaute() {
		return indTpLeiaute;
	}

	public void setIndTpLeiaute(TipoLeiauteSpedFiscalEnum indTpLeiaute) {
		this.indTpLeiaute = indTpLeiaute;
	}    
	
}
