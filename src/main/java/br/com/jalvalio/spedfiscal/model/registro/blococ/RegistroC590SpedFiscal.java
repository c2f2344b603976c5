/*
 * Holds a C590 summary record: two text codes, a rate, seven numeric values and an observation
 * code at positions 2 to 11. It is set in one constructor call.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC590SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String cstIcms;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String cfop;

	/**
	 * The rate sits at position 4, before the operation value and the bases.
	 * RegistroC510SpedFiscal orders base and rate the other way round.
	 */
	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal aliqIcms;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlOpr;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcmsSt;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsSt;

	/**
	 * vlRedBc is a separate numeric input at position 10. It is not derived from vlOpr and
	 * vlBcIcms here.
	 */
	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlRedBc;

	@MapText(index = 11, format = EnumDataFormat.alfaNumeric)
	private String codObs;

	/**
	 * Seven adjacent BigDecimal parameters, from aliqIcms to vlRedBc. Their order must match
	 * positions 4 to 10, since a swap still compiles.
	 */
	public RegistroC590SpedFiscal(String cstIcms, String cfop, BigDecimal aliqIcms, BigDecimal vlOpr, BigDecimal vlBcIcms, BigDecimal vlIcms, BigDecimal vlBcIcmsSt, BigDecimal vlIcmsSt, BigDecimal vlRedBc, String codObs) {
		setReg("C590");
		this.cstIcms = cstIcms;
		this.cfop = cfop;
		this.aliqIcms = aliqIcms;
		this.vlOpr = vlOpr;
		this.vlBcIcms = vlBcIcms;
		this.vlIcms = vlIcms;
		this.vlBcIcmsSt = vlBcIcmsSt;
		this.vlIcmsSt = vlIcmsSt;
		this.vlRedBc = vlRedBc;
		this.codObs = codObs;
	}
}
