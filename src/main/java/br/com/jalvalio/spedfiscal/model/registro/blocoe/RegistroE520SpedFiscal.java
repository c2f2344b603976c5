/*
 * Carries the IPI apuração totals at positions 2 to 8 under record code E520. It can be built with
 * all seven amounts, or empty and then filled with zeroes through defaultValues.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Apuração do IPI.
 */
public class RegistroE520SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal vlSdAntIpi;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlDebIpi;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlCredIpi;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlOdIpi;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlOcIpi;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlScIpi;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlSdIpi;

	/**
	 * Leaves all seven amounts null, so call defaultValues or the line is written with empty
	 * amounts.
	 */
	public RegistroE520SpedFiscal() {
		setReg("E520");
	}

	/**
	 * Amounts in position order 2 to 8; all are BigDecimal, so a swap compiles unnoticed.
	 */
	public RegistroE520SpedFiscal(BigDecimal vlSdAntIpi, BigDecimal vlDebIpi, BigDecimal vlCredIpi,
			BigDecimal vlOdIpi, BigDecimal vlOcIpi, BigDecimal vlScIpi, BigDecimal vlSdIpi) {
		setReg("E520");
		this.vlSdAntIpi = vlSdAntIpi;
		this.vlDebIpi = vlDebIpi;
		this.vlCredIpi = vlCredIpi;
		this.vlOdIpi = vlOdIpi;
		this.vlOcIpi = vlOcIpi;
		this.vlScIpi = vlScIpi;
		this.vlSdIpi = vlSdIpi;
	}

	/**
	 * Zeroes every amount, for a period without IPI apuração, and returns this record.
	 */
	public RegistroE520SpedFiscal defaultValues() {
		// BigDecimal is immutable, so every field can share the ZERO constant without one
		// affecting another.
		this.vlSdAntIpi = BigDecimal.ZERO;
		this.vlDebIpi = BigDecimal.ZERO;
		this.vlCredIpi = BigDecimal.ZERO;
		this.vlOdIpi = BigDecimal.ZERO;
		this.vlOcIpi = BigDecimal.ZERO;
		this.vlScIpi = BigDecimal.ZERO;
		this.vlSdIpi = BigDecimal.ZERO;
		// Returning this allows new RegistroE520SpedFiscal().defaultValues() in one expression.
		return this;
	}
}
