/*
 * Carries the K100 line: the code "K100" and the start and end dates of the period at indexes 2
 * and 3, both declared as date with size 8.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocok;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

/**
 * Período de apuração do ICMS/IPI do bloco K.
 */
public class RegistroK100SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, size = 8, format = EnumDataFormat.date)
	private Date dtIni;

	@MapText(index = 3, size = 8, format = EnumDataFormat.date)
	private Date dtFin;

	/**
	 * Both parameters are Date, so swapping them still compiles; the start date must come first to
	 * land at index 2.
	 */
	public RegistroK100SpedFiscal(Date dtIni, Date dtFin) {
		setReg("K100");
		this.dtIni = dtIni;
		this.dtFin = dtFin;
	}
}
