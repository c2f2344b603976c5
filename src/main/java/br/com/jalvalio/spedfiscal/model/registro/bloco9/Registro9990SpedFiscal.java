/*
 * Holds the closing line of block 9 with one text field at position 2; the constructor takes the
 * line-count marker, and the class never reads it back.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco9;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Encerramento do bloco 9. A quantidade de linhas chega como marcador de texto, trocado pelo total
 * do bloco quando a linha e escrita; por isso o campo e String e sem tamanho.
 */
public class Registro9990SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String qtdLin9;

	public Registro9990SpedFiscal(String qtdLin9) {
		setReg("9990");
		this.qtdLin9 = qtdLin9;
	}

}
