/*
 * Holds one 0305 line on the use of an asset: a cost-center code, a function text and a
 * useful-life count. All three are set once in the constructor. vidaUtil is an Integer written in
 * integer format and may be null.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 0305: informação sobre a utilização do bem.
 */
public class Registro0305SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codCcus;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String func;

	@MapText(index = 4, format = EnumDataFormat.integer)
	private Integer vidaUtil;

	public Registro0305SpedFiscal(String codCcus, String func, Integer vidaUtil) {
		setReg("0305");
		this.codCcus = codCcus;
		this.func = func;
		this.vidaUtil = vidaUtil;
	}
}
