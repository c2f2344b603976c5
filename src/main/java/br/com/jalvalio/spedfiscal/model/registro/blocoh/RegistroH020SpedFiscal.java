/*
 * Holds the values of one H020 line for the text generator. The constructor fixes the record code
 * to "H020" and fills the three mapped fields at indexes 2 to 4. There are no setters or getters,
 * so the values stay as built.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoh;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Informação complementar do item do inventário: CST, base e valor do ICMS.
 */
public class RegistroH020SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, size = 3, format = EnumDataFormat.alfaNumeric)
	private String cstIcms;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal bcIcms;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	public RegistroH020SpedFiscal(String cstIcms, BigDecimal bcIcms, BigDecimal vlIcms) {
		setReg("H020");
		this.cstIcms = cstIcms;
		this.bcIcms = bcIcms;
		this.vlIcms = vlIcms;
	}
}
