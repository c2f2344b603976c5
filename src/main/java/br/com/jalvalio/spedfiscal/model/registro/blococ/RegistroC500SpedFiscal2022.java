/*
 * Adds seven fields at positions 34 to 40 on top of the 2020 layout: five text and two numeric.
 * The record code stays "C500".
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

import java.math.BigDecimal;

/**
 * Leiaute do C500 a partir de 2022: o de 2020 com os campos 34 a 40, que ficam vazios.
 */
public class RegistroC500SpedFiscal2022 extends RegistroC500SpedFiscal2020 {

	@MapText(index = 34, format = EnumDataFormat.alfaNumeric)
	private String codModDocRef;

	@MapText(index = 35, format = EnumDataFormat.alfaNumeric)
	private String hashDocRef;

	@MapText(index = 36, format = EnumDataFormat.alfaNumeric)
	private String serDocRef;

	@MapText(index = 37, format = EnumDataFormat.alfaNumeric)
	private String numDocRef;

	@MapText(index = 38, format = EnumDataFormat.alfaNumeric)
	private String mesDocRef;

	@MapText(index = 39, format = EnumDataFormat.numeric)
	private BigDecimal enerInjet;

	@MapText(index = 40, format = EnumDataFormat.numeric)
	private BigDecimal outrasDed;

	/**
	 * Repeats the "C500" code already set by both parent constructors. All inherited fields start
	 * null, as in the parents.
	 */
	public RegistroC500SpedFiscal2022() {
		setReg("C500");
	}
}
