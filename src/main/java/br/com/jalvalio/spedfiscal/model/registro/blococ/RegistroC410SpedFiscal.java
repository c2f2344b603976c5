/*
 * Holds a C410 record: the code "C410" plus two numeric amounts at positions 2 and 3.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC410SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal vlPis;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlCofins;

	/**
	 * Both amounts are stored as passed. A null reaches the mapped field unchanged.
	 */
	public RegistroC410SpedFiscal(BigDecimal vlPis, BigDecimal vlCofins) {
		setReg("C410");
		this.vlPis = vlPis;
		this.vlCofins = vlCofins;
	}
}
