/*
 * Holds a C597 adjustment record of three text fields and four numeric values at positions 2 to 8.
 * It starts empty except for its code "C597" and is filled by chained setters.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC597SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codAj;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String descrComplAj;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	/**
	 * Base, rate, tax and other values are independent fields. Nothing here computes vlIcms from
	 * vlBcIcms and aliqIcms.
	 */
	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal aliqIcms;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlOutros;

	/**
	 * All seven mapped fields stay null until their setters are called.
	 */
	public RegistroC597SpedFiscal() {
		setReg("C597");
	}

	/**
	 * Like every setter here, it assigns without checks and returns this so the calls can be
	 * chained in any order.
	 */
	public RegistroC597SpedFiscal codAj(String codAj) {
		this.codAj = codAj;
		return this;
	}

	public RegistroC597SpedFiscal descrComplAj(String descrComplAj) {
		this.descrComplAj = descrComplAj;
		return this;
	}

	public RegistroC597SpedFiscal codItem(String codItem) {
		this.codItem = codItem;
		return this;
	}

	public RegistroC597SpedFiscal vlBcIcms(BigDecimal vlBcIcms) {
		this.vlBcIcms = vlBcIcms;
		return this;
	}

	public RegistroC597SpedFiscal aliqIcms(BigDecimal aliqIcms) {
		this.aliqIcms = aliqIcms;
		return this;
	}

	public RegistroC597SpedFiscal vlIcms(BigDecimal vlIcms) {
		this.vlIcms = vlIcms;
		return this;
	}

	/**
	 * Last setter, for position 8. Calling it more than once keeps the latest value.
	 */
	public RegistroC597SpedFiscal vlOutros(BigDecimal vlOutros) {
		this.vlOutros = vlOutros;
		return this;
	}
}
