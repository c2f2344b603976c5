/*
 * Holds one 1910 line with the start and end dates of a period, set by the constructor and written
 * at positions 2 and 3 in the date format.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

/**
 * Registro 1910: período da sub-apuração do ICMS.
 */
public class Registro1910SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.date)
	private Date dtIni;

	@MapText(index = 3, format = EnumDataFormat.date)
	private Date dtFin;

	/**
	 * The Date objects are stored by reference, not copied, so later changes to the passed objects
	 * show up here.
	 */
	public Registro1910SpedFiscal(Date dtIni, Date dtFin) {
		setReg("1910");
		this.dtIni = dtIni;
		this.dtFin = dtFin;
	}
}
