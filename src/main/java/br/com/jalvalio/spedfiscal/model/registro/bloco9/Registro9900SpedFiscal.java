/*
 * Holds one 9900 line: the register code being counted at position 2, declared with size 4 to
 * match four-character codes such as C001 or 9900, and its count as text at position 3, both set
 * by the constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco9;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Quantidade de linhas de um registro no arquivo. A do proprio 9900 chega como marcador de texto,
 * trocado pelo total quando a linha e escrita; por isso a quantidade e String e sem tamanho.
 */
public class Registro9900SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, size = 4, format = EnumDataFormat.alfaNumeric)
	private String regBlc;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String qtdRegBlc;

	public Registro9900SpedFiscal(String regBlc, String qtdRegBlc) {
		setReg("9900");
		this.regBlc = regBlc;
		this.qtdRegBlc = qtdRegBlc;
	}

}
