/*
 * Holds one item of the G130 document: item number and item code at positions 2 and 3 under record
 * code G140.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocog;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Item do documento fiscal do G130. A partir de 2020 o RegistroG140SpedFiscal2020 acrescenta a
 * quantidade, a unidade e os valores de ICMS.
 */
public class RegistroG140SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, size = 3, format = EnumDataFormat.integer)
	private Integer numItem;

	@MapText(index = 3, size = 60, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	/**
	 * Taking int boxes into the Integer field, so numItem is never null; it is written as up to 3
	 * digits.
	 */
	public RegistroG140SpedFiscal(int numItem, String codItem) {
		setReg("G140");
		this.numItem = numItem;
		this.codItem = codItem;
	}
}
