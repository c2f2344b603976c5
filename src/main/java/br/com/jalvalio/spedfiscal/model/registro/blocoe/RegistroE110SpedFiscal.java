/*
 * Holds one E110 line: fourteen ICMS amounts at @MapText indices 2 to 15, all BigDecimal in
 * numeric format, set once by the constructor after setReg("E110"). No value is derived from the
 * others, so totals, balances and the amount due must already agree when passed in; the class only
 * carries them to the text through the annotations.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Apuração do ICMS - operações próprias.
 */
public class RegistroE110SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal vlTotDebitos;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlAjDebitos;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlTotAjDebitos;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlEstornosCred;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlTotCreditos;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlAjCreditos;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlTotAjCreditos;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlEstornosDeb;

	/**
	 * vlSldCredorAnt and vlSldCredorTransportar are independent inputs; the balance carried
	 * forward is not computed from the previous one here.
	 */
	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlSldCredorAnt;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlSldApurado;

	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlTotDed;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsRecolher;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlSldCredorTransportar;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal debEsp;

	/**
	 * Parameter order equals index order, so vlTotDebitos is index 2 and debEsp, the fourteenth
	 * parameter, is index 15; because all fourteen share one type, swapping two arguments compiles
	 * and silently moves values.
	 */
	public RegistroE110SpedFiscal(BigDecimal vlTotDebitos, BigDecimal vlAjDebitos, BigDecimal vlTotAjDebitos,
			BigDecimal vlEstornosCred, BigDecimal vlTotCreditos, BigDecimal vlAjCreditos, BigDecimal vlTotAjCreditos,
			BigDecimal vlEstornosDeb, BigDecimal vlSldCredorAnt, BigDecimal vlSldApurado, BigDecimal vlTotDed,
			BigDecimal vlIcmsRecolher, BigDecimal vlSldCredorTransportar, BigDecimal debEsp) {
		setReg("E110");
		this.vlTotDebitos = vlTotDebitos;
		this.vlAjDebitos = vlAjDebitos;
		this.vlTotAjDebitos = vlTotAjDebitos;
		this.vlEstornosCred = vlEstornosCred;
		this.vlTotCreditos = vlTotCreditos;
		this.vlAjCreditos = vlAjCreditos;
		this.vlTotAjCreditos = vlTotAjCreditos;
		this.vlEstornosDeb = vlEstornosDeb;
		this.vlSldCredorAnt = vlSldCredorAnt;
		this.vlSldApurado = vlSldApurado;
		this.vlTotDed = vlTotDed;
		this.vlIcmsRecolher = vlIcmsRecolher;
		this.vlSldCredorTransportar = vlSldCredorTransportar;
		this.debEsp = debEsp;
	}
}
