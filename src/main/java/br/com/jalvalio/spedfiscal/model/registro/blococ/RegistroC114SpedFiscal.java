/*
 * Holds a C114 record of four text fields and one date at indices 2 to 6; the constructor sets all
 * of them, along with the code C114.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

public class RegistroC114SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String ecfFab;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String ecfCx;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String numDoc;

	@MapText(index = 6, format = EnumDataFormat.date)
	private Date dtDoc;

	/**
	 * codMod, ecfFab, ecfCx and numDoc are all Strings, so only argument order keeps them apart;
	 * the Date is kept by reference, not copied.
	 */
	public RegistroC114SpedFiscal(String codMod, String ecfFab, String ecfCx, String numDoc, Date dtDoc) {
		setReg("C114");
		this.codMod = codMod;
		this.ecfFab = ecfFab;
		this.ecfCx = ecfCx;
		this.numDoc = numDoc;
		this.dtDoc = dtDoc;
	}
}
