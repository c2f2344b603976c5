/*
 * Record 0015 carries a state code at index 2 and a state registration at index 3. Both are set by
 * the constructor after reg is set to "0015".
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 0015: inscrição estadual do contribuinte substituto em outra UF.
 */
public class Registro0015SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String ufSt;

	/**
	 * ieSt is text, so the registration is written exactly as passed.
	 */
	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String ieSt;

	public Registro0015SpedFiscal(String ufSt, String ieSt) {
		setReg("0015");
		this.ufSt = ufSt;
		this.ieSt = ieSt;
	}
}
