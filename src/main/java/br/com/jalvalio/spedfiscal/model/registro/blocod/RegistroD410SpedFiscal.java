/*
 * Holds one D410 line with a first and a last document number, a date, CST and CFOP codes, a rate
 * and five amounts, fourteen values at @MapText indices 2 to 15. The constructor sets the code
 * D410 through the inherited setReg and copies each argument unchanged. There is no other member,
 * so the object is read only through its annotations.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Documentos informados (D400).
 */
public class RegistroD410SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String ser;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String sub;

	/**
	 * numDocIni and numDocFin are plain strings; nothing here checks that the first is not after
	 * the last, or that both hold digits.
	 */
	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String numDocIni;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String numDocFin;

	@MapText(index = 7, size = 8, format = EnumDataFormat.date)
	private Date dtDoc;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String cstIcms;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String cfop;

	/**
	 * aliqIcms is a BigDecimal in numeric format like the amounts, so a rate of 18 and one of
	 * 18.00 are kept with whatever scale the caller gives.
	 */
	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal aliqIcms;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlOpr;

	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlDesc;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlServ;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	/**
	 * Parameters come in index order: codMod is index 2 and vlIcms, the fourteenth parameter, is
	 * index 15.
	 */
	public RegistroD410SpedFiscal(String codMod, String ser, String sub, String numDocIni, String numDocFin,
			Date dtDoc, String cstIcms, String cfop, BigDecimal aliqIcms, BigDecimal vlOpr, BigDecimal vlDesc,
			BigDecimal vlServ, BigDecimal vlBcIcms, BigDecimal vlIcms) {
		setReg("D410");
		this.codMod = codMod;
		this.ser = ser;
		this.sub = sub;
		this.numDocIni = numDocIni;
		this.numDocFin = numDocFin;
		this.dtDoc = dtDoc;
		this.cstIcms = cstIcms;
		this.cfop = cfop;
		this.aliqIcms = aliqIcms;
		this.vlOpr = vlOpr;
		this.vlDesc = vlDesc;
		this.vlServ = vlServ;
		this.vlBcIcms = vlBcIcms;
		this.vlIcms = vlIcms;
	}
}
