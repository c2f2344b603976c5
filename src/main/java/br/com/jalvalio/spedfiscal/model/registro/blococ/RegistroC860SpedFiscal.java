/*
 * Holds one C860 record, set once in the constructor in the same order as its MapText indexes 2 to
 * 6.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

public class RegistroC860SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String nrSat;

	/**
	 * The Date reference is stored as given, not copied, so later changes to that object show up
	 * in this field.
	 */
	@MapText(index = 4, format = EnumDataFormat.date)
	private Date dtDoc;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String docIni;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String docFim;

	public RegistroC860SpedFiscal(String codMod, String nrSat, Date dtDoc, String docIni, String docFim) {
		setReg("C860");
		this.codMod = codMod;
		this.nrSat = nrSat;
		this.dtDoc = dtDoc;
		this.docIni = docIni;
		this.docFim = docFim;
	}
}
