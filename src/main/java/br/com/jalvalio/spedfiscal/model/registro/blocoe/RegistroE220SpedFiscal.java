/*
 * Holds one adjustment, benefit or incentive line of the ICMS-ST apuração: a code, a free
 * complementary description and a signed-free amount. The constructor stamps the record code E220
 * and stores the three values, which MapText then places at positions 2 to 4.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Ajuste/benefício/incentivo da apuração do ICMS - substituição tributária.
 */
public class RegistroE220SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codAjApur;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String descrComplAj;

	/**
	 * No size is set, so the amount's width comes from the numeric format alone.
	 */
	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlAjApur;

	public RegistroE220SpedFiscal(String codAjApur, String descrComplAj, BigDecimal vlAjApur) {
		setReg("E220");
		this.codAjApur = codAjApur;
		this.descrComplAj = descrComplAj;
		this.vlAjApur = vlAjApur;
	}
}
