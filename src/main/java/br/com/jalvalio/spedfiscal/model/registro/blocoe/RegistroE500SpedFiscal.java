/*
 * Opens an IPI apuração period: the period indicator and start and end dates, stored at positions
 * 2 to 4 under record code E500.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.PeriodoApuracaoIPISpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

/**
 * Período de apuração do IPI.
 */
public class RegistroE500SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * The period enum is written as a 1-digit integer, so each constant must map to a single
	 * digit.
	 */
	@MapText(index = 2, size = 1, format = EnumDataFormat.integer)
	private PeriodoApuracaoIPISpedFiscalEnum indApur;

	@MapText(index = 3, size = 8, format = EnumDataFormat.date)
	private Date dtIni;

	@MapText(index = 4, size = 8, format = EnumDataFormat.date)
	private Date dtFin;

	/**
	 * Stores dates as given; the period length is not checked against the indicator.
	 */
	public RegistroE500SpedFiscal(PeriodoApuracaoIPISpedFiscalEnum indApur, Date dtIni, Date dtFin) {
		setReg("E500");
		this.indApur = indApur;
		this.dtIni = dtIni;
		this.dtFin = dtFin;
	}
}
