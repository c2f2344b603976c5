/*
 * Consolidates IPI values for one CFOP and CST pair: the two codes, then the accounting value, the
 * IPI base and the IPI amount at positions 2 to 6 under record code E510.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Consolidação dos valores do IPI por CFOP e CST.
 */
public class RegistroE510SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Kept as text rather than a number, so codes go out exactly as passed in.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String cfop;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String cstIpi;

	/**
	 * The three amounts are stored independently; nothing here ties vlIpi to vlBcIpi.
	 */
	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlContIpi;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIpi;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlIpi;

	public RegistroE510SpedFiscal(String cfop, String cstIpi, BigDecimal vlContIpi, BigDecimal vlBcIpi,
			BigDecimal vlIpi) {
		setReg("E510");
		this.cfop = cfop;
		this.cstIpi = cstIpi;
		this.vlContIpi = vlContIpi;
		this.vlBcIpi = vlBcIpi;
		this.vlIpi = vlIpi;
	}
}
