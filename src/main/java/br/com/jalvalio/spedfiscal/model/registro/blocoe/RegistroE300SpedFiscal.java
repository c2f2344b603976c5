/*
 * Opens an FCP and DIFAL apuração period for one state: the UF code and the start and end dates,
 * stored under record code E300 at positions 2 to 4.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

/**
 * Período de apuração do FCP e do ICMS diferencial de alíquota (EC 87/15), por UF.
 */
public class RegistroE300SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String uf;

	/**
	 * Both dates share the same 8-character date format, so start and end render alike.
	 */
	@MapText(index = 3, size = 8, format = EnumDataFormat.date)
	private Date dtIni;

	@MapText(index = 4, size = 8, format = EnumDataFormat.date)
	private Date dtFin;

	public RegistroE300SpedFiscal(String uf, Date dtIni, Date dtFin) {
		setReg("E300");
		this.uf = uf;
		this.dtIni = dtIni;
		this.dtFin = dtFin;
	}
}
