/*
 * Carries the FCP and DIFAL apuração totals in two parallel groups under record code E310: DIFAL
 * at positions 3 to 12, FCP at 13 to 22, each with the same ten kinds of value (previous credit,
 * debits, other debits, credits, other credits, previous debt balance, deductions, amount to pay,
 * credit to carry and special debits). One indicator at position 2 covers both groups. The
 * constructor only stores its 21 arguments; no balance is derived or checked here, so totals must
 * arrive already computed.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.IndicadorMovimentoICMSDiferencialSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Apuração do FCP e do ICMS diferencial de alíquota (EC 87/15), a partir de 2017: the
 * DIFAL fields, then the FCP fields.
 */
public class RegistroE310SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * A single movement indicator for both taxes, written as a 1-digit integer.
	 */
	@MapText(index = 2, size = 1, format = EnumDataFormat.integer)
	private IndicadorMovimentoICMSDiferencialSpedFiscalEnum indMovFcpDifal;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlSldCredAntDifal;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlTotDebitosDifal;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlOutDebDifal;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlTotCreditosDifal;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlOutCredDifal;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlSldDevAntDifal;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlDeducoesDifal;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlRecolDifal;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlSldCredTransportarDifal;

	/**
	 * Last DIFAL value at position 12; the FCP group that follows repeats the same order, so a
	 * field added to one group normally needs its twin in the other.
	 */
	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal debEspDifal;

	/**
	 * FCP group starts at position 13, mirroring vlSldCredAntDifal at position 3 with an offset of
	 * 10.
	 */
	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlSldCredAntFcp;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlTotDebFcp;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlOutDebFcp;

	@MapText(index = 16, format = EnumDataFormat.numeric)
	private BigDecimal vlTotCredFcp;

	@MapText(index = 17, format = EnumDataFormat.numeric)
	private BigDecimal vlOutCredFcp;

	@MapText(index = 18, format = EnumDataFormat.numeric)
	private BigDecimal vlSldDevAntFcp;

	@MapText(index = 19, format = EnumDataFormat.numeric)
	private BigDecimal vlDeducoesFcp;

	/**
	 * Amount to pay for FCP, separate from vlRecolDifal at position 10.
	 */
	@MapText(index = 20, format = EnumDataFormat.numeric)
	private BigDecimal vlRecolFcp;

	@MapText(index = 21, format = EnumDataFormat.numeric)
	private BigDecimal vlSldCredTransportarFcp;

	@MapText(index = 22, format = EnumDataFormat.numeric)
	private BigDecimal debEspFcp;

	/**
	 * Twenty-one arguments in position order 2 to 22; nineteen are BigDecimal, so a swap still
	 * compiles and only shows as wrong values in the output.
	 */
	public RegistroE310SpedFiscal(IndicadorMovimentoICMSDiferencialSpedFiscalEnum indMovFcpDifal,
			BigDecimal vlSldCredAntDifal, BigDecimal vlTotDebitosDifal, BigDecimal vlOutDebDifal,
			BigDecimal vlTotCreditosDifal, BigDecimal vlOutCredDifal, BigDecimal vlSldDevAntDifal,
			BigDecimal vlDeducoesDifal, BigDecimal vlRecolDifal, BigDecimal vlSldCredTransportarDifal,
			BigDecimal debEspDifal, BigDecimal vlSldCredAntFcp, BigDecimal vlTotDebFcp, BigDecimal vlOutDebFcp,
			BigDecimal vlTotCredFcp, BigDecimal vlOutCredFcp, BigDecimal vlSldDevAntFcp, BigDecimal vlDeducoesFcp,
			BigDecimal vlRecolFcp, BigDecimal vlSldCredTransportarFcp, BigDecimal debEspFcp) {
		// Same code as RegistroE3102016SpedFiscal; the class chosen picks the 2017 two-group field
		// list.
		setReg("E310");
		this.indMovFcpDifal = indMovFcpDifal;
		this.vlSldCredAntDifal = vlSldCredAntDifal;
		this.vlTotDebitosDifal = vlTotDebitosDifal;
		this.vlOutDebDifal = vlOutDebDifal;
		this.vlTotCreditosDifal = vlTotCreditosDifal;
		this.vlOutCredDifal = vlOutCredDifal;
		this.vlSldDevAntDifal = vlSldDevAntDifal;
		this.vlDeducoesDifal = vlDeducoesDifal;
		this.vlRecolDifal = vlRecolDifal;
		this.vlSldCredTransportarDifal = vlSldCredTransportarDifal;
		this.debEspDifal = debEspDifal;
		this.vlSldCredAntFcp = vlSldCredAntFcp;
		this.vlTotDebFcp = vlTotDebFcp;
		this.vlOutDebFcp = vlOutDebFcp;
		this.vlTotCredFcp = vlTotCredFcp;
		this.vlOutCredFcp = vlOutCredFcp;
		this.vlSldDevAntFcp = vlSldDevAntFcp;
		this.vlDeducoesFcp = vlDeducoesFcp;
		this.vlRecolFcp = vlRecolFcp;
		this.vlSldCredTransportarFcp = vlSldCredTransportarFcp;
		this.debEspFcp = debEspFcp;
	}
}
