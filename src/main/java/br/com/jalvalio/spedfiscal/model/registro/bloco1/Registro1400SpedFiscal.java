/*
 * Holds one 1400 line giving a value per item and municipality. The two codes are alfaNumeric at
 * indices 2 and 3, and the value is a BigDecimal in numeric format at index 4. All three are set
 * in the constructor with no null or sign check.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Registro 1400: informação sobre o valor agregado, por item e município.
 */
public class Registro1400SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codItemIpm;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String mun;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal valor;

	public Registro1400SpedFiscal(String codItemIpm, String mun, BigDecimal valor) {
		setReg("1400");
		this.codItemIpm = codItemIpm;
		this.mun = mun;
		this.valor = valor;
	}
}
