/*
 * Carries the 2016 DIFAL apuração totals as one flat set of thirteen values, written at positions
 * 2 to 14 under record code E310. Unlike the later layout there is a single amount to pay and a
 * single credit to carry forward. The FCP debit and credit totals sit inside the DIFAL sequence
 * rather than in a separate group. The constructor only stores its arguments; no total is computed
 * or checked here.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.IndicadorMovimentoICMSDiferencialSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Apuração do ICMS diferencial de alíquota (EC 87/15), leiaute de 2016, with the FCP
 * debits and credits between the DIFAL fields.
 */
public class RegistroE3102016SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * The indicator enum is written as a 1-digit integer, so its constants must map to single
	 * digits.
	 */
	@MapText(index = 2, size = 1, format = EnumDataFormat.integer)
	private IndicadorMovimentoICMSDiferencialSpedFiscalEnum indMovDifal;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlSldCredAntDifal;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlTotDebitosDifal;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlOutDebDifal;

	/**
	 * FCP debit total at position 6, placed right after the DIFAL debits.
	 */
	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlTotDebFcpE;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlTotCreditosDifal;

	/**
	 * FCP credit total at position 8, right after the DIFAL credit total, so positions 6 and 8
	 * interleave with the DIFAL values.
	 */
	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlTotCredFcpE;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlOutCredDifal;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlSldDevAntDifal;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlDeducoesDifal;

	/**
	 * A single amount to pay with no DIFAL/FCP split, unlike RegistroE310SpedFiscal.
	 */
	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlRecol;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlSldCredTransportar;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal debEspDifal;

	/**
	 * Parameters follow position order 2 to 14; swapping two BigDecimal arguments compiles
	 * silently and misplaces values.
	 */
	public RegistroE3102016SpedFiscal(IndicadorMovimentoICMSDiferencialSpedFiscalEnum indMovDifal,
			BigDecimal vlSldCredAntDifal, BigDecimal vlTotDebitosDifal, BigDecimal vlOutDebDifal,
			BigDecimal vlTotDebFcpE, BigDecimal vlTotCreditosDifal, BigDecimal vlTotCredFcpE,
			BigDecimal vlOutCredDifal, BigDecimal vlSldDevAntDifal, BigDecimal vlDeducoesDifal, BigDecimal vlRecol,
			BigDecimal vlSldCredTransportar, BigDecimal debEspDifal) {
		// Uses the same code as RegistroE310SpedFiscal, so which class is built decides the field
		// list written under E310.
		setReg("E310");
		this.indMovDifal = indMovDifal;
		this.vlSldCredAntDifal = vlSldCredAntDifal;
		this.vlTotDebitosDifal = vlTotDebitosDifal;
		this.vlOutDebDifal = vlOutDebDifal;
		this.vlTotDebFcpE = vlTotDebFcpE;
		this.vlTotCreditosDifal = vlTotCreditosDifal;
		this.vlTotCredFcpE = vlTotCredFcpE;
		this.vlOutCredDifal = vlOutCredDifal;
		this.vlSldDevAntDifal = vlSldDevAntDifal;
		this.vlDeducoesDifal = vlDeducoesDifal;
		this.vlRecol = vlRecol;
		this.vlSldCredTransportar = vlSldCredTransportar;
		this.debEspDifal = debEspDifal;
	}
}
