/*
 * Record 0190 carries a unit code at index 2 and its description at index 3. The constructor fills
 * both after reg is set to "0190".
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 0190: identificação das unidades de medida.
 */
public class Registro0190SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * unid is free text, with no length or format checked here.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String unid;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String descr;

	/**
	 * Arguments are stored as given, with null accepted for either one.
	 */
	public Registro0190SpedFiscal(String unid, String descr) {
		setReg("0190");
		this.unid = unid;
		this.descr = descr;
	}
}
