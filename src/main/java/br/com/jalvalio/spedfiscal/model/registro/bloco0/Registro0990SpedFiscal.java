/*
 * Closes block 0 with a single field at index 2. The constructor stores whatever string it is
 * given and sets the register code.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Encerramento do bloco 0. A quantidade de linhas chega como marcador de texto, trocado pelo total
 * do bloco quando a linha e escrita; por isso o campo e String e sem tamanho.
 */
public class Registro0990SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Written as alfaNumeric even though its final value is a count.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String qtdLin0;

	public Registro0990SpedFiscal(String qtdLin0) {
		setReg("0990");
		this.qtdLin0 = qtdLin0;
	}

}
