/*
 * Holds one C181 record in 20 mutable fields at indices 2 to 21, each tagged by MapText with a
 * position and a format kind. The no-argument constructor sets the code C181. Fluent setters fill
 * one field each and return the same instance, so a record is built in a single chained
 * expression. codMotRestCompl is the only field that outside code can read back, through its
 * getter. Fields left unset stay null.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Indices run from 2 to 21 with no gap and no repeat, in declaration order, so a new field would
 * take index 22.
 */
public class RegistroC181SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * codMotRestCompl is held as a plain String and is not checked against any fixed set of codes.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codMotRestCompl;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal quantConv;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String unid;

	/**
	 * The fields from index 5 to 11 describe one document and item as a group: a model, a series,
	 * text fields, a number, a date and an item number, each set by its own setter.
	 */
	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String codModSaida;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String serieSaida;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String ecfFabSaida;

	/**
	 * numDocSaida is an Integer with the integer format, whereas the other classes here keep
	 * document numbers as Strings; it cannot hold leading zeros or non-digit characters.
	 */
	@MapText(index = 8, format = EnumDataFormat.integer)
	private Integer numDocSaida;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String chvDfeSaida;

	/**
	 * The Date is stored by reference, not copied, so later changes to the caller's Date show up
	 * in this record.
	 */
	@MapText(index = 10, format = EnumDataFormat.date)
	private Date dtDocSaida;

	@MapText(index = 11, format = EnumDataFormat.integer)
	private Integer numItemSaida;

	/**
	 * The BigDecimal unit values at indices 12 to 21 are stored without rounding or
	 * cross-checking; for example, no code here relates vlUnitIcmsStConvRest to
	 * vlUnitIcmsStConvCompl.
	 */
	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitConvSaida;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsOpEstoqueConvSaida;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsStEstoqueConvSaida;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitFcpIcmsStEstoqueConvSaida;

	@MapText(index = 16, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsNaOperacaoConvSaida;

	@MapText(index = 17, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsOpConvSaida;

	@MapText(index = 18, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsStConvRest;

	@MapText(index = 19, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitFcpStConvRest;

	@MapText(index = 20, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsStConvCompl;

	@MapText(index = 21, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitFcpStConvCompl;

	/**
	 * Only the record code is set; the remaining 20 fields start null.
	 */
	public RegistroC181SpedFiscal() {
		setReg("C181");
	}

	/**
	 * Setters accept null and do no checking; calling one twice keeps the last value, and chains
	 * may call them in any order.
	 */
	public RegistroC181SpedFiscal codMotRestCompl(String codMotRestCompl) {
		this.codMotRestCompl = codMotRestCompl;
		return this;
	}

	public RegistroC181SpedFiscal quantConv(BigDecimal quantConv) {
		this.quantConv = quantConv;
		return this;
	}

	public RegistroC181SpedFiscal unid(String unid) {
		this.unid = unid;
		return this;
	}

	public RegistroC181SpedFiscal codModSaida(String codModSaida) {
		this.codModSaida = codModSaida;
		return this;
	}

	public RegistroC181SpedFiscal serieSaida(String serieSaida) {
		this.serieSaida = serieSaida;
		return this;
	}

	public RegistroC181SpedFiscal ecfFabSaida(String ecfFabSaida) {
		this.ecfFabSaida = ecfFabSaida;
		return this;
	}

	/**
	 * The Integer parameter allows null; an int argument is boxed automatically, so
	 * numDocSaida(42) stores Integer 42.
	 */
	public RegistroC181SpedFiscal numDocSaida(Integer numDocSaida) {
		this.numDocSaida = numDocSaida;
		return this;
	}

	public RegistroC181SpedFiscal chvDfeSaida(String chvDfeSaida) {
		this.chvDfeSaida = chvDfeSaida;
		return this;
	}

	/**
	 * The reference is stored as is, so the caller should not change the Date after passing it in.
	 */
	public RegistroC181SpedFiscal dtDocSaida(Date dtDocSaida) {
		this.dtDocSaida = dtDocSaida;
		return this;
	}

	public RegistroC181SpedFiscal numItemSaida(Integer numItemSaida) {
		this.numItemSaida = numItemSaida;
		return this;
	}

	public RegistroC181SpedFiscal vlUnitConvSaida(BigDecimal vlUnitConvSaida) {
		this.vlUnitConvSaida = vlUnitConvSaida;
		return this;
	}

	public RegistroC181SpedFiscal vlUnitIcmsOpEstoqueConvSaida(BigDecimal vlUnitIcmsOpEstoqueConvSaida) {
		this.vlUnitIcmsOpEstoqueConvSaida = vlUnitIcmsOpEstoqueConvSaida;
		return this;
	}

	public RegistroC181SpedFiscal vlUnitIcmsStEstoqueConvSaida(BigDecimal vlUnitIcmsStEstoqueConvSaida) {
		this.vlUnitIcmsStEstoqueConvSaida = vlUnitIcmsStEstoqueConvSaida;
		return this;
	}

	public RegistroC181SpedFiscal vlUnitFcpIcmsStEstoqueConvSaida(BigDecimal vlUnitFcpIcmsStEstoqueConvSaida) {
		this.vlUnitFcpIcmsStEstoqueConvSaida = vlUnitFcpIcmsStEstoqueConvSaida;
		return this;
	}

	public RegistroC181SpedFiscal vlUnitIcmsNaOperacaoConvSaida(BigDecimal vlUnitIcmsNaOperacaoConvSaida) {
		this.vlUnitIcmsNaOperacaoConvSaida = vlUnitIcmsNaOperacaoConvSaida;
		return this;
	}

	public RegistroC181SpedFiscal vlUnitIcmsOpConvSaida(BigDecimal vlUnitIcmsOpConvSaida) {
		this.vlUnitIcmsOpConvSaida = vlUnitIcmsOpConvSaida;
		return this;
	}

	public RegistroC181SpedFiscal vlUnitIcmsStConvRest(BigDecimal vlUnitIcmsStConvRest) {
		this.vlUnitIcmsStConvRest = vlUnitIcmsStConvRest;
		return this;
	}

	public RegistroC181SpedFiscal vlUnitFcpStConvRest(BigDecimal vlUnitFcpStConvRest) {
		this.vlUnitFcpStConvRest = vlUnitFcpStConvRest;
		return this;
	}

	public RegistroC181SpedFiscal vlUnitIcmsStConvCompl(BigDecimal vlUnitIcmsStConvCompl) {
		this.vlUnitIcmsStConvCompl = vlUnitIcmsStConvCompl;
		return this;
	}

	public RegistroC181SpedFiscal vlUnitFcpStConvCompl(BigDecimal vlUnitFcpStConvCompl) {
		this.vlUnitFcpStConvCompl = vlUnitFcpStConvCompl;
		return this;
	}

	/**
	 * Returns the field as stored, which is null if the setter was never called; no other field in
	 * this class has a getter.
	 */
	public String getCodMotRestCompl() {
		return codMotRestCompl;
	}
}
