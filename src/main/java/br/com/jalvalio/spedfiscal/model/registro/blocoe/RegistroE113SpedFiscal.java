/*
 * Extends the earlier E113 layout with chvDocE at index 10, reusing its eight fields through
 * super.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

import java.math.BigDecimal;
import java.util.Date;

/**
 * E113 a partir de 2017: the 2016 layout plus the electronic document key.
 */
public class RegistroE113SpedFiscal extends RegistroE1132016SpedFiscal {

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String chvDocE;

	public RegistroE113SpedFiscal(String codPart, String codMod, String ser, String sub, String numDoc, Date dtDoc,
			String codItem, BigDecimal vlAjItem, String chvDocE) {
		super(codPart, codMod, ser, sub, numDoc, dtDoc, codItem, vlAjItem);
		// Runs after super, so the code stays E113 here even if the parent constructor sets
		// another one.
		setReg("E113");
		this.chvDocE = chvDocE;
	}
}
