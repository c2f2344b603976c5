/*
 * Holds a C141 record of a number, a date and an amount at indices 2 to 4; the constructor fixes
 * all three, along with the code C141.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroC141SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.integer)
	private Integer numParc;

	@MapText(index = 3, format = EnumDataFormat.date)
	private Date dtVcto;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlParc;

	/**
	 * numParc is taken as Integer rather than int, so a null argument reaches the field unchanged.
	 */
	public RegistroC141SpedFiscal(Integer numParc, Date dtVcto, BigDecimal vlParc) {
		setReg("C141");
		this.numParc = numParc;
		this.dtVcto = dtVcto;
		this.vlParc = vlParc;
	}
}
