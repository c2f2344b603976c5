/*
 * Holds one E210 line: an enum indicator at index 2 and thirteen BigDecimal amounts at indices 3
 * to 15, set once by the constructor after setReg("E210"). As in E110 nothing is computed, so the
 * credit, debit, balance and due amounts must already agree when passed in, and each value reaches
 * the text only through its annotation.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoMovimentoSTSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Apuração do ICMS - substituição tributária.
 */
public class RegistroE210SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * indMovSt is an enum in integer format with size 1, the same pattern as the D500 and D510
	 * indicators; a null indicator is accepted.
	 */
	@MapText(index = 2, size = 1, format = EnumDataFormat.integer)
	private TipoMovimentoSTSpedFiscalEnum indMovSt;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlSldCredAntSt;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlDevolSt;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlRessarcSt;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlOutCredSt;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlAjCreditosSt;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlRetencaoSt;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlOutDebSt;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlAjDebitosSt;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlSldDevAntSt;

	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlDeducoesSt;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsRecolSt;

	/**
	 * vlSldCredStTransportar is a separate input, not derived from vlSldCredAntSt or the other
	 * amounts.
	 */
	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlSldCredStTransportar;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal debEspSt;

	/**
	 * Parameter order equals index order: indMovSt is index 2, vlSldCredAntSt index 3 and
	 * debEspSt, the fourteenth parameter, index 15; the thirteen amounts share one type, so a
	 * swapped pair compiles and moves values silently.
	 */
	public RegistroE210SpedFiscal(TipoMovimentoSTSpedFiscalEnum indMovSt, BigDecimal vlSldCredAntSt,
			BigDecimal vlDevolSt, BigDecimal vlRessarcSt, BigDecimal vlOutCredSt, BigDecimal vlAjCreditosSt,
			BigDecimal vlRetencaoSt, BigDecimal vlOutDebSt, BigDecimal vlAjDebitosSt, BigDecimal vlSldDevAntSt,
			BigDecimal vlDeducoesSt, BigDecimal vlIcmsRecolSt, BigDecimal vlSldCredStTransportar, BigDecimal debEspSt) {
		setReg("E210");
		this.indMovSt = indMovSt;
		this.vlSldCredAntSt = vlSldCredAntSt;
		this.vlDevolSt = vlDevolSt;
		this.vlRessarcSt = vlRessarcSt;
		this.vlOutCredSt = vlOutCredSt;
		this.vlAjCreditosSt = vlAjCreditosSt;
		this.vlRetencaoSt = vlRetencaoSt;
		this.vlOutDebSt = vlOutDebSt;
		this.vlAjDebitosSt = vlAjDebitosSt;
		this.vlSldDevAntSt = vlSldDevAntSt;
		this.vlDeducoesSt = vlDeducoesSt;
		this.vlIcmsRecolSt = vlIcmsRecolSt;
		this.vlSldCredStTransportar = vlSldCredStTransportar;
		this.debEspSt = debEspSt;
	}
}
