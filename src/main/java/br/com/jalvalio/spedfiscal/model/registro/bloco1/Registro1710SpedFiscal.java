/*
 * Holds one 1710 line: the first and last numbers of a document range, both text, set once by the
 * constructor at positions 2 and 3.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 1710: faixa de documentos fiscais cancelados ou inutilizados.
 */
public class Registro1710SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String numDocIni;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String numDocFin;

	/**
	 * The range bounds are stored as given, with no check that the first does not exceed the last.
	 */
	public Registro1710SpedFiscal(String numDocIni, String numDocFin) {
		setReg("1710");
		this.numDocIni = numDocIni;
		this.numDocFin = numDocFin;
	}
}
