/*
 * Holds one D400 line: fifteen values taken once in the constructor and kept in private fields
 * whose @MapText annotations give each one an index, from 2 to 16 with no gaps or repeats, and a
 * data format. The constructor sets the register code with the inherited setReg and then stores
 * every argument as given, nulls included. No field has a setter or getter here, so the values are
 * fixed after construction and leave the object only through the annotations.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Resumo de movimento diário (código 18).
 */
public class RegistroD400SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codPart;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String codSit;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String ser;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String sub;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String numDoc;

	/**
	 * The only sized field in this class: the date is declared with size 8, as are the dates in
	 * the other registers of this block.
	 */
	@MapText(index = 8, size = 8, format = EnumDataFormat.date)
	private Date dtDoc;

	/**
	 * Amounts from here to index 15 use numeric format with no size and are stored without
	 * rounding or checks, so scale and sign are whatever the caller passes.
	 */
	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlDoc;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlDesc;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlServ;

	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlPis;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlCofins;

	@MapText(index = 16, format = EnumDataFormat.alfaNumeric)
	private String codCta;

	public RegistroD400SpedFiscal(String codPart, String codMod, String codSit, String ser, String sub,
			String numDoc, Date dtDoc, BigDecimal vlDoc, BigDecimal vlDesc, BigDecimal vlServ, BigDecimal vlBcIcms,
			BigDecimal vlIcms, BigDecimal vlPis, BigDecimal vlCofins, String codCta) {
		// The code is the literal D400 and depends on no argument, so every instance carries the
		// same register code.
		setReg("D400");
		this.codPart = codPart;
		this.codMod = codMod;
		this.codSit = codSit;
		this.ser = ser;
		this.sub = sub;
		this.numDoc = numDoc;
		this.dtDoc = dtDoc;
		this.vlDoc = vlDoc;
		this.vlDesc = vlDesc;
		this.vlServ = vlServ;
		this.vlBcIcms = vlBcIcms;
		this.vlIcms = vlIcms;
		this.vlPis = vlPis;
		this.vlCofins = vlCofins;
		this.codCta = codCta;
	}
}
