/*
 * Holds the E200 period for one UF: a string at index 2 and two size 8 dates at 3 and 4, set once
 * after setReg("E200").
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

/**
 * Período da apuração do ICMS - substituição tributária, por UF.
 */
public class RegistroE200SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String uf;

	@MapText(index = 3, size = 8, format = EnumDataFormat.date)
	private Date dtIni;

	@MapText(index = 4, size = 8, format = EnumDataFormat.date)
	private Date dtFin;

	/**
	 * Stores all three as given: uf is not checked for length or case, and the dates are kept by
	 * reference without an order check.
	 */
	public RegistroE200SpedFiscal(String uf, Date dtIni, Date dtFin) {
		setReg("E200");
		this.uf = uf;
		this.dtIni = dtIni;
		this.dtFin = dtFin;
	}
}
