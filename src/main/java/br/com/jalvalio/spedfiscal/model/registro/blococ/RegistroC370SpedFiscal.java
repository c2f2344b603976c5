/*
 * Holds one C370 item line with number, code, quantity, unit, value and discount, set once by the
 * constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC370SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.integer)
	private Integer numItem;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal qtd;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String unid;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlItem;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlDesc;

	/**
	 * numItem is an Integer with integer format, so an item number cannot carry leading zeros; a
	 * null numItem is stored as null.
	 */
	public RegistroC370SpedFiscal(Integer numItem, String codItem, BigDecimal qtd, String unid, BigDecimal vlItem, BigDecimal vlDesc) {
		setReg("C370");
		this.numItem = numItem;
		this.codItem = codItem;
		this.qtd = qtd;
		this.unid = unid;
		this.vlItem = vlItem;
		this.vlDesc = vlDesc;
	}
}
