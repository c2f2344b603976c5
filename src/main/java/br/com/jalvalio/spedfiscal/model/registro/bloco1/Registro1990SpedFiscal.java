/*
 * Holds the closing line of block 1 with one text field at position 2; the constructor takes the
 * line-count marker string, and this class stores it without reading it.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Encerramento do bloco 1. A quantidade de linhas chega como marcador de texto, trocado pelo total
 * do bloco quando a linha e escrita; por isso o campo e String e sem tamanho.
 */
public class Registro1990SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String qtdLin1;

	public Registro1990SpedFiscal(String qtdLin1) {
		setReg("1990");
		this.qtdLin1 = qtdLin1;
	}

}
