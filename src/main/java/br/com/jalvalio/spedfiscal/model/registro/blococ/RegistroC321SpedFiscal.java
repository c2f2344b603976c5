/*
 * Holds one C321 item line: item code, quantity and unit, item value and discount, and ICMS, PIS
 * and COFINS amounts, mapped at indexes 2 to 10 and fixed by the constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC321SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal qtd;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String unid;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlItem;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlDesc;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlPis;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlCofins;

	/**
	 * Arguments are stored as passed, so the scale and sign of each BigDecimal, and any null,
	 * reach the mapped fields unchanged. qtd and vlItem are independent inputs, and no unit price
	 * is derived here.
	 */
	public RegistroC321SpedFiscal(String codItem, BigDecimal qtd, String unid, BigDecimal vlItem, BigDecimal vlDesc, BigDecimal vlBcIcms, BigDecimal vlIcms, BigDecimal vlPis, BigDecimal vlCofins) {
		setReg("C321");
		this.codItem = codItem;
		this.qtd = qtd;
		this.unid = unid;
		this.vlItem = vlItem;
		this.vlDesc = vlDesc;
		this.vlBcIcms = vlBcIcms;
		this.vlIcms = vlIcms;
		this.vlPis = vlPis;
		this.vlCofins = vlCofins;
	}
}
