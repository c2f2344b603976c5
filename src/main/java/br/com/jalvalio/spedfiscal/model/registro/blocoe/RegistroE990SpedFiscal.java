/*
 * Closes block E with its line count, stored as text at position 2 under record code E990.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Encerramento do bloco E. A quantidade de linhas chega como marcador de texto, trocado pelo total
 * do bloco quando a linha e escrita; por isso o campo e String e sem tamanho.
 */
public class RegistroE990SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String qtdLinE;

	/**
	 * Takes the marker text as it is; the count is filled in later.
	 */
	public RegistroE990SpedFiscal(String qtdLinE) {
		setReg("E990");
		this.qtdLinE = qtdLinE;
	}

}
