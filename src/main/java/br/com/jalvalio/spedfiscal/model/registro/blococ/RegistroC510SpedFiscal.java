/*
 * Holds a C510 item record of 20 mapped fields at positions 2 to 21, all set by one constructor.
 * These cover the item number, codes, quantity and unit, value and discount, tax codes, ICMS and
 * ST bases, rates and amounts, an enum indicator, participant, PIS and COFINS amounts and an
 * account code. The base, rate and tax order here (vlBcIcms, aliqIcms, vlIcms) differs from
 * RegistroC590SpedFiscal, which puts aliqIcms before vlOpr and vlBcIcms.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoReceitaSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC510SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Declared as Integer, but the constructor takes a primitive int, so a record built here
	 * always has a non-null item number.
	 */
	@MapText(index = 2, format = EnumDataFormat.integer)
	private Integer numItem;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String codClass;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal qtd;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String unid;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlItem;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlDesc;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String cstIcms;

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String cfop;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal aliqIcms;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcmsSt;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal aliqSt;

	@MapText(index = 16, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsSt;

	/**
	 * Enum field tagged with the integer format, the same as the indicators in
	 * RegistroC500SpedFiscal.
	 */
	@MapText(index = 17, format = EnumDataFormat.integer)
	private TipoReceitaSpedFiscalEnum indRec;

	@MapText(index = 18, format = EnumDataFormat.alfaNumeric)
	private String codPart;

	@MapText(index = 19, format = EnumDataFormat.numeric)
	private BigDecimal vlPis;

	@MapText(index = 20, format = EnumDataFormat.numeric)
	private BigDecimal vlCofins;

	@MapText(index = 21, format = EnumDataFormat.alfaNumeric)
	private String codCta;

	/**
	 * Twenty positional arguments. Runs of adjacent BigDecimals (vlBcIcms, aliqIcms, vlIcms,
	 * vlBcIcmsSt, aliqSt, vlIcmsSt) make swaps easy to miss, so argument order must follow
	 * positions 11 to 16.
	 */
	public RegistroC510SpedFiscal(int numItem, String codItem, String codClass, BigDecimal qtd, String unid, BigDecimal vlItem, BigDecimal vlDesc, String cstIcms, String cfop, BigDecimal vlBcIcms, BigDecimal aliqIcms, BigDecimal vlIcms, BigDecimal vlBcIcmsSt, BigDecimal aliqSt, BigDecimal vlIcmsSt, TipoReceitaSpedFiscalEnum indRec, String codPart, BigDecimal vlPis, BigDecimal vlCofins, String codCta) {
		setReg("C510");
		// The int argument is autoboxed into the Integer field.
		this.numItem = numItem;
		this.codItem = codItem;
		this.codClass = codClass;
		this.qtd = qtd;
		this.unid = unid;
		this.vlItem = vlItem;
		this.vlDesc = vlDesc;
		this.cstIcms = cstIcms;
		this.cfop = cfop;
		this.vlBcIcms = vlBcIcms;
		this.aliqIcms = aliqIcms;
		this.vlIcms = vlIcms;
		this.vlBcIcmsSt = vlBcIcmsSt;
		this.aliqSt = aliqSt;
		this.vlIcmsSt = vlIcmsSt;
		this.indRec = indRec;
		this.codPart = codPart;
		this.vlPis = vlPis;
		this.vlCofins = vlCofins;
		this.codCta = codCta;
	}
}
