/*
 * Holds the closing line of block B with one text field at position 2; the constructor takes the
 * line-count marker, and nothing in the class reads it back.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocob;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Encerramento do bloco B. A quantidade de linhas chega como marcador de texto, trocado pelo total
 * do bloco quando a linha e escrita; por isso o campo e String e sem tamanho.
 */
public class RegistroB990SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String qtdLinB;

	public RegistroB990SpedFiscal(String qtdLinB) {
		setReg("B990");
		this.qtdLinB = qtdLinB;
	}

}
