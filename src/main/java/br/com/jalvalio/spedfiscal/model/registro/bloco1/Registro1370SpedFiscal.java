/*
 * Holds one nozzle line, 1370, linking a nozzle number to the item code and tank number it draws
 * from. All three are alfaNumeric strings set only by the constructor. Its parameter order and
 * types must stay as they are for callers that build it positionally.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 1370: bicos da bomba. Montado pela expressão SELECT NEW do JPQL, que pede o construtor
 * público com estes tipos.
 */
public class Registro1370SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String numBico;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String numTanque;

	public Registro1370SpedFiscal(String numBico, String codItem, String numTanque) {
		setReg("1370");
		this.numBico = numBico;
		this.codItem = codItem;
		this.numTanque = numTanque;
	}
}
