/*
 * Extends the earlier inventory item layout with one amount, the item value for IR, at position
 * 11. Everything else, including the code H010, comes from the parent constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoh;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoPropriedadeSpedFiscalEnum;

import java.math.BigDecimal;

/**
 * Item do inventário a partir de 2015: os campos do leiaute anterior mais o valor do item para o
 * IR.
 */
public class RegistroH010SpedFiscal extends RegistroH0102014SpedFiscal {

	/**
	 * Position 11 follows the parent's last field, codCta at position 10.
	 */
	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlItemIr;

	public RegistroH010SpedFiscal(String codItem, String unid, BigDecimal qtd, BigDecimal vlUnit, BigDecimal vlItem,
			TipoPropriedadeSpedFiscalEnum indProp, String codPart, String txtCompl, String codCta, BigDecimal vlItemIr) {
		// Forwards the first nine arguments in the parent's order before storing the added amount.
		super(codItem, unid, qtd, vlUnit, vlItem, indProp, codPart, txtCompl, codCta);
		this.vlItemIr = vlItemIr;
	}
}
