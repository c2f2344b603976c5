/*
 * Every record class sets reg in its constructor through setReg; a subclass that skips this leaves
 * index 1 null.
 */
package br.com.jalvalio.spedpiscofins.model.registro;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

/**
 * Base of every SPED PIS/COFINS record: the record code ("0000", "C100", ...) is the first field of
 * the line. Subclasses map their own fields from index 2 on.
 */
public abstract class RegistroBaseSpedPisCofins {

	@MapText(index = 1, format = EnumDataFormat.alfaNumeric)
	private String reg;

	public String getReg() {
		return reg;
	}

	/**
	 * Public, so the code can also be changed after construction.
	 */
	public void setReg(String reg) {
		this.reg = reg;
	}

}
