/*
 * Holds a C470 item record: item code, quantity, cancelled quantity, unit, item value, two text
 * tax codes, a rate and two tax amounts, at positions 2 to 11. It is all set in one constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC470SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal qtd;

	/**
	 * The cancelled quantity is a separate numeric field at position 4. It is not taken from qtd,
	 * so the caller supplies both.
	 */
	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal qtdCanc;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String unid;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlItem;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String cstIcms;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String cfop;

	/**
	 * The rate uses the same numeric format as the money fields. Its scale is whatever the
	 * BigDecimal passed in carries.
	 */
	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal aliqIcms;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlPis;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlCofins;

	/**
	 * Ten arguments are stored one to one. qtd and qtdCanc are adjacent BigDecimals, and vlPis and
	 * vlCofins too, so their order must be kept.
	 */
	public RegistroC470SpedFiscal(String codItem, BigDecimal qtd, BigDecimal qtdCanc, String unid, BigDecimal vlItem, String cstIcms, String cfop, BigDecimal aliqIcms, BigDecimal vlPis, BigDecimal vlCofins) {
		setReg("C470");
		this.codItem = codItem;
		this.qtd = qtd;
		this.qtdCanc = qtdCanc;
		this.unid = unid;
		this.vlItem = vlItem;
		this.cstIcms = cstIcms;
		this.cfop = cfop;
		this.aliqIcms = aliqIcms;
		this.vlPis = vlPis;
		this.vlCofins = vlCofins;
	}
}
