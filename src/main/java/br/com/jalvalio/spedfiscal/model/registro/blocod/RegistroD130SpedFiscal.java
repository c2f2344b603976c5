/*
 * Holds one D130 line of thirteen values at indexes 2 to 14. All of them go to a single
 * constructor, and this class keeps them unchanged, with no setters or getters.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.CodigoRedespachoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Complemento do conhecimento rodoviário de cargas (modelos 08 e 8B).
 */
public class RegistroD130SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codPartConsg;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codPartRed;

	/**
	 * An enum field written with integer format and size 1.
	 */
	@MapText(index = 4, size = 1, format = EnumDataFormat.integer)
	private CodigoRedespachoSpedFiscalEnum indFrtRed;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String codMunOrig;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String codMunDest;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String veicId;

	/**
	 * The six amounts at indexes 8 to 13 are stored independently; no total is derived or checked
	 * here.
	 */
	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlLiqFrt;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlSecCat;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlDesp;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlPedg;

	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlOut;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlFrt;

	/**
	 * ufId comes last at index 14, after the amounts, while veicId sits with the identifiers at
	 * index 7.
	 */
	@MapText(index = 14, format = EnumDataFormat.alfaNumeric)
	private String ufId;

	/**
	 * Parameter order follows the indexes. Six BigDecimal arguments come in a row, so a swap among
	 * them compiles without warning.
	 */
	public RegistroD130SpedFiscal(String codPartConsg, String codPartRed, CodigoRedespachoSpedFiscalEnum indFrtRed,
			String codMunOrig, String codMunDest, String veicId, BigDecimal vlLiqFrt, BigDecimal vlSecCat,
			BigDecimal vlDesp, BigDecimal vlPedg, BigDecimal vlOut, BigDecimal vlFrt, String ufId) {
		setReg("D130");
		this.codPartConsg = codPartConsg;
		this.codPartRed = codPartRed;
		this.indFrtRed = indFrtRed;
		this.codMunOrig = codMunOrig;
		this.codMunDest = codMunDest;
		this.veicId = veicId;
		this.vlLiqFrt = vlLiqFrt;
		this.vlSecCat = vlSecCat;
		this.vlDesp = vlDesp;
		this.vlPedg = vlPedg;
		this.vlOut = vlOut;
		this.vlFrt = vlFrt;
		this.ufId = ufId;
	}
}
