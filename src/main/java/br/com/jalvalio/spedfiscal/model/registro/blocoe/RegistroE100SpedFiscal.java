/*
 * Holds the E100 period as two size 8 dates at indices 2 and 3, stored by the constructor after
 * setReg("E100").
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

/**
 * Período da apuração do ICMS.
 */
public class RegistroE100SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, size = 8, format = EnumDataFormat.date)
	private Date dtIni;

	@MapText(index = 3, size = 8, format = EnumDataFormat.date)
	private Date dtFin;

	/**
	 * Stores the dates as given: dtIni after dtFin, or either null, is accepted, and the Date
	 * objects are kept by reference, so later changes to them show here.
	 */
	public RegistroE100SpedFiscal(Date dtIni, Date dtFin) {
		setReg("E100");
		this.dtIni = dtIni;
		this.dtFin = dtFin;
	}
}
