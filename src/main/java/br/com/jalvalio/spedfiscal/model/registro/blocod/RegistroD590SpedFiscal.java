/*
 * Holds one D590 line of ten values at @MapText indices 2 to 11, set by one constructor that calls
 * setReg("D590") and stores its arguments in index order. Names, types, formats and indices are
 * the same as in RegistroD696SpedFiscal, with only the register code differing, so the two layouts
 * stay in step only if both classes are edited together.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Registro analítico do documento (D500).
 */
public class RegistroD590SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String cstIcms;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String cfop;

	/**
	 * aliqIcms comes right after cfop and before vlOpr; swapping the rate and the operation value
	 * in a call still compiles, since both are BigDecimal.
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
	private BigDecimal vlBcIcmsUf;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsUf;

	/**
	 * vlRedBc is stored as passed; it is not derived from vlOpr and vlBcIcms here.
	 */
	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlRedBc;

	@MapText(index = 11, format = EnumDataFormat.alfaNumeric)
	private String codObs;

	public RegistroD590SpedFiscal(String cstIcms, String cfop, BigDecimal aliqIcms, BigDecimal vlOpr,
			BigDecimal vlBcIcms, BigDecimal vlIcms, BigDecimal vlBcIcmsUf, BigDecimal vlIcmsUf, BigDecimal vlRedBc,
			String codObs) {
		setReg("D590");
		this.cstIcms = cstIcms;
		this.cfop = cfop;
		this.aliqIcms = aliqIcms;
		this.vlOpr = vlOpr;
		this.vlBcIcms = vlBcIcms;
		this.vlIcms = vlIcms;
		this.vlBcIcmsUf = vlBcIcmsUf;
		this.vlIcmsUf = vlIcmsUf;
		this.vlRedBc = vlRedBc;
		this.codObs = codObs;
	}
}
