/*
 * Holds one inventory item: item code, unit, quantity, unit value, item value, ownership
 * indicator, participant, complementary text and account code at positions 2 to 10 under record
 * code H010. RegistroH010SpedFiscal builds on it by adding position 11. The constructor only
 * stores the values.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoh;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoPropriedadeSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Item do inventário no leiaute anterior a 2015. O RegistroH010SpedFiscal acrescenta o valor do
 * item para o IR na posição 11.
 */
public class RegistroH0102014SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, size = 60, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 3, size = 6, format = EnumDataFormat.alfaNumeric)
	private String unid;

	/**
	 * Quantity, unit value and item value are all passed in; vlItem is not computed as qtd times
	 * vlUnit.
	 */
	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal qtd;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlUnit;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlItem;

	/**
	 * Ownership indicator written as a 1-digit integer.
	 */
	@MapText(index = 7, size = 1, format = EnumDataFormat.integer)
	private TipoPropriedadeSpedFiscalEnum indProp;

	@MapText(index = 8, size = 60, format = EnumDataFormat.alfaNumeric)
	private String codPart;

	/**
	 * Complementary text has no size, unlike the 60-character codes around it.
	 */
	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String txtCompl;

	@MapText(index = 10, size = 60, format = EnumDataFormat.alfaNumeric)
	private String codCta;

	/**
	 * Arguments in position order 2 to 10; subclasses must forward them in the same order.
	 */
	public RegistroH0102014SpedFiscal(String codItem, String unid, BigDecimal qtd, BigDecimal vlUnit, BigDecimal vlItem,
			TipoPropriedadeSpedFiscalEnum indProp, String codPart, String txtCompl, String codCta) {
		// Subclasses inherit this code, so RegistroH010SpedFiscal also writes H010.
		setReg("H010");
		this.codItem = codItem;
		this.unid = unid;
		this.qtd = qtd;
		this.vlUnit = vlUnit;
		this.vlItem = vlItem;
		this.indProp = indProp;
		this.codPart = codPart;
		this.txtCompl = txtCompl;
		this.codCta = codCta;
	}
}
