/*
 * Holds a C460 document record. It has text codes and number, a date, three numeric amounts, and a
 * buyer identifier and name, mapped to positions 2 to 10. Every value comes from the single
 * constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroC460SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codSit;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String numDoc;

	@MapText(index = 5, format = EnumDataFormat.date)
	private Date dtDoc;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlDoc;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlPis;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlCofins;

	/**
	 * The identifier is text, so any leading zeros survive, which a numeric type would drop.
	 */
	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String cpfCnpj;

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String nomAdq;

	/**
	 * Parameters follow field positions 2 to 10 exactly. The three BigDecimal amounts sit
	 * together, and their order decides which one lands at position 6, 7 or 8.
	 */
	public RegistroC460SpedFiscal(String codMod, String codSit, String numDoc, Date dtDoc, BigDecimal vlDoc, BigDecimal vlPis, BigDecimal vlCofins, String cpfCnpj, String nomAdq) {
		setReg("C460");
		this.codMod = codMod;
		this.codSit = codSit;
		this.numDoc = numDoc;
		this.dtDoc = dtDoc;
		this.vlDoc = vlDoc;
		this.vlPis = vlPis;
		this.vlCofins = vlCofins;
		this.cpfCnpj = cpfCnpj;
		this.nomAdq = nomAdq;
	}
}
