/*
 * Adds vlAbatNt at index 38 to the C170 layout, keeping every inherited field and setter and the
 * same record code.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

import java.math.BigDecimal;

/**
 * Leiaute do C170 a partir de 2019: o anterior com VL_ABAT_NT no campo 38.
 */
public class RegistroC170SpedFiscal2019 extends RegistroC170SpedFiscal {

	@MapText(index = 38, format = EnumDataFormat.numeric)
	private BigDecimal vlAbatNt;

	public RegistroC170SpedFiscal2019() {
		setReg("C170");
	}

	/**
	 * Inherited setters return the parent type, so in a chain this setter must come before any of
	 * them, or the result must be cast back to this class.
	 */
	public RegistroC170SpedFiscal2019 vlAbatNt(BigDecimal vlAbatNt) {
		this.vlAbatNt = vlAbatNt;
		return this;
	}
}
