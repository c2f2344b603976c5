/*
 * Carries the CIAP period totals: the period dates, then seven amounts at positions 4 to 10 under
 * record code G110. The constructor only stores its nine arguments; no total or ratio is derived
 * here, so callers pass values already computed.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocog;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

/**
 * ICMS - Ativo permanente (CIAP): totais do período.
 */
public class RegistroG110SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Start and end dates use the 8-character date format.
	 */
	@MapText(index = 2, size = 8, format = EnumDataFormat.date)
	private Date dtIni;

	@MapText(index = 3, size = 8, format = EnumDataFormat.date)
	private Date dtFin;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal saldoInIcms;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal somParc;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlTribExp;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlTotal;

	/**
	 * A ratio rather than money, yet written with the same numeric format as the amounts.
	 */
	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal indPerSai;

	/**
	 * The appropriated ICMS is passed in, not computed from the other totals.
	 */
	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal icmsAprop;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal somIcmsOc;

	/**
	 * Arguments in position order 2 to 10; the BigDecimal ones can be swapped without a compile
	 * error.
	 */
	public RegistroG110SpedFiscal(Date dtIni, Date dtFin, BigDecimal saldoInIcms, BigDecimal somParc, BigDecimal vlTribExp,
			BigDecimal vlTotal, BigDecimal indPerSai, BigDecimal icmsAprop, BigDecimal somIcmsOc) {
		setReg("G110");
		this.dtIni = dtIni;
		this.dtFin = dtFin;
		this.saldoInIcms = saldoInIcms;
		this.somParc = somParc;
		this.vlTribExp = vlTribExp;
		this.vlTotal = vlTotal;
		this.indPerSai = indPerSai;
		this.icmsAprop = icmsAprop;
		this.somIcmsOc = somIcmsOc;
	}
}
