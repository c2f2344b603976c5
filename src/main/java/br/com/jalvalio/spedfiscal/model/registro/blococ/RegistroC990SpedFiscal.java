/*
 * Builds its one line from a single string passed to the constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Encerramento do bloco C. A quantidade de linhas chega como marcador de texto, trocado pelo total
 * do bloco quando a linha e escrita; por isso o campo e String e sem tamanho.
 */
public class RegistroC990SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String qtdLinC;

	/**
	 * qtdLinC is stored unchanged; a null or empty argument is kept as it is, because nothing is
	 * checked here.
	 */
	public RegistroC990SpedFiscal(String qtdLinC) {
		setReg("C990");
		this.qtdLinC = qtdLinC;
	}

}
