/*
 * Holds the last line of the file with a single text field at position 2, set by the constructor
 * to the line-count marker and never read within this class.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco9;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Encerramento do arquivo. A quantidade de linhas chega como o marcador &lt;++TOTAL_FILE_LINES--/&gt;,
 * que o gerador troca pelo total de linhas do arquivo.
 */
public class Registro9999SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String qtdLin;

	public Registro9999SpedFiscal(String qtdLin) {
		setReg("9999");
		this.qtdLin = qtdLin;
	}

}
