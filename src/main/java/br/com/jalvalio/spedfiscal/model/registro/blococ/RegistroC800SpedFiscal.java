/*
 * Holds a C800 record with 16 mapped fields at positions 2 to 17. It has two constructors: one
 * sets only the codes, the number, the SAT number and the key, and the other sets every field. The
 * identifier is named cnpjCpf here, while RegistroC460SpedFiscal uses cpfCnpj.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroC800SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codSit;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String numCfe;

	@MapText(index = 5, format = EnumDataFormat.date)
	private Date dtDoc;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlCfe;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlPis;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlCofins;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String cnpjCpf;

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String nrSat;

	/**
	 * The key is text, so its full digit string is kept without numeric conversion.
	 */
	@MapText(index = 11, format = EnumDataFormat.alfaNumeric)
	private String chvCfe;

	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlDesc;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlMerc;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlOutDa;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 16, format = EnumDataFormat.numeric)
	private BigDecimal vlPisSt;

	@MapText(index = 17, format = EnumDataFormat.numeric)
	private BigDecimal vlCofinsSt;

	/**
	 * Sets five text fields only. The date, identifier and all eleven numeric fields remain null
	 * in records built with this constructor.
	 */
	public RegistroC800SpedFiscal(String codMod, String codSit, String numCfe, String nrSat, String chvCfe) {
		setReg("C800");
		this.codMod = codMod;
		this.codSit = codSit;
		this.numCfe = numCfe;
		this.nrSat = nrSat;
		this.chvCfe = chvCfe;
	}

	/**
	 * Sixteen arguments in field position order, with nrSat and chvCfe placed after cnpjCpf. The
	 * six trailing BigDecimals (vlDesc to vlCofinsSt) must keep their order, since a swap still
	 * compiles.
	 */
	public RegistroC800SpedFiscal(String codMod, String codSit, String numCfe, Date dtDoc, BigDecimal vlCfe, BigDecimal vlPis, BigDecimal vlCofins, String cnpjCpf, String nrSat, String chvCfe, BigDecimal vlDesc, BigDecimal vlMerc, BigDecimal vlOutDa, BigDecimal vlIcms, BigDecimal vlPisSt, BigDecimal vlCofinsSt) {
		setReg("C800");
		this.codMod = codMod;
		this.codSit = codSit;
		this.numCfe = numCfe;
		this.dtDoc = dtDoc;
		this.vlCfe = vlCfe;
		this.vlPis = vlPis;
		this.vlCofins = vlCofins;
		this.cnpjCpf = cnpjCpf;
		this.nrSat = nrSat;
		this.chvCfe = chvCfe;
		this.vlDesc = vlDesc;
		this.vlMerc = vlMerc;
		this.vlOutDa = vlOutDa;
		this.vlIcms = vlIcms;
		this.vlPisSt = vlPisSt;
		this.vlCofinsSt = vlCofinsSt;
	}
}
