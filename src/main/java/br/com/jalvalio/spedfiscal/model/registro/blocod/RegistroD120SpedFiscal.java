/*
 * Holds four String values at indexes 2 to 5, set once through the constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Complemento da nota fiscal de serviços de transporte (modelo 07).
 */
public class RegistroD120SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codMunOrig;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codMunDest;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String veicId;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String ufId;

	/**
	 * All four parameters are String, so the compiler cannot catch a swapped pair. The order must
	 * stay codMunOrig, codMunDest, veicId, ufId.
	 */
	public RegistroD120SpedFiscal(String codMunOrig, String codMunDest, String veicId, String ufId) {
		setReg("D120");
		this.codMunOrig = codMunOrig;
		this.codMunDest = codMunDest;
		this.veicId = veicId;
		this.ufId = ufId;
	}
}
