/*
 * Holds one C185 record line: item number and code, CST, CFOP, codMotRestCompl, converted quantity
 * and unit, then a run of converted unit values. Each field carries a @MapText index from 2 to 18
 * and a format, alfaNumeric for codes and numeric for BigDecimal values, which pair it with a
 * column position and a format. The constructor sets the record code, and callers then fill fields
 * through chained setters in any order. Fields never set stay null.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC185SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * numItem is kept as a String with alfaNumeric format, so text such as "001" keeps its leading
	 * zeros; RegistroC186SpedFiscal declares the same field as an Integer instead.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String numItem;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String cstIcms;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String cfop;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String codMotRestCompl;

	/**
	 * BigDecimal values keep whatever scale the caller passes; nothing in this class rounds or
	 * rescales them.
	 */
	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal quantConv;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String unid;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitConv;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsNaOperacaoConv;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsOpConv;

	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsOpEstoqueConv;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsStEstoqueConv;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitFcpIcmsStEstoqueConv;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsStConvRest;

	@MapText(index = 16, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitFcpStConvRest;

	@MapText(index = 17, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsStConvCompl;

	@MapText(index = 18, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitFcpStConvCompl;

	/**
	 * Only the record code is set, through the base class; every mapped field starts null.
	 */
	public RegistroC185SpedFiscal() {
		setReg("C185");
	}

	/**
	 * Fluent setter: stores the value as given, null included, with no checks, and returns this so
	 * calls chain, e.g. new RegistroC185SpedFiscal().numItem("1").codItem("X"). The setters below
	 * follow the same pattern.
	 */
	public RegistroC185SpedFiscal numItem(String numItem) {
		this.numItem = numItem;
		return this;
	}

	public RegistroC185SpedFiscal codItem(String codItem) {
		this.codItem = codItem;
		return this;
	}

	public RegistroC185SpedFiscal cstIcms(String cstIcms) {
		this.cstIcms = cstIcms;
		return this;
	}

	public RegistroC185SpedFiscal cfop(String cfop) {
		this.cfop = cfop;
		return this;
	}

	public RegistroC185SpedFiscal codMotRestCompl(String codMotRestCompl) {
		this.codMotRestCompl = codMotRestCompl;
		return this;
	}

	public RegistroC185SpedFiscal quantConv(BigDecimal quantConv) {
		this.quantConv = quantConv;
		return this;
	}

	public RegistroC185SpedFiscal unid(String unid) {
		this.unid = unid;
		return this;
	}

	public RegistroC185SpedFiscal vlUnitConv(BigDecimal vlUnitConv) {
		this.vlUnitConv = vlUnitConv;
		return this;
	}

	public RegistroC185SpedFiscal vlUnitIcmsNaOperacaoConv(BigDecimal vlUnitIcmsNaOperacaoConv) {
		this.vlUnitIcmsNaOperacaoConv = vlUnitIcmsNaOperacaoConv;
		return this;
	}

	public RegistroC185SpedFiscal vlUnitIcmsOpConv(BigDecimal vlUnitIcmsOpConv) {
		this.vlUnitIcmsOpConv = vlUnitIcmsOpConv;
		return this;
	}

	public RegistroC185SpedFiscal vlUnitIcmsOpEstoqueConv(BigDecimal vlUnitIcmsOpEstoqueConv) {
		this.vlUnitIcmsOpEstoqueConv = vlUnitIcmsOpEstoqueConv;
		return this;
	}

	public RegistroC185SpedFiscal vlUnitIcmsStEstoqueConv(BigDecimal vlUnitIcmsStEstoqueConv) {
		this.vlUnitIcmsStEstoqueConv = vlUnitIcmsStEstoqueConv;
		return this;
	}

	public RegistroC185SpedFiscal vlUnitFcpIcmsStEstoqueConv(BigDecimal vlUnitFcpIcmsStEstoqueConv) {
		this.vlUnitFcpIcmsStEstoqueConv = vlUnitFcpIcmsStEstoqueConv;
		return this;
	}

	public RegistroC185SpedFiscal vlUnitIcmsStConvRest(BigDecimal vlUnitIcmsStConvRest) {
		this.vlUnitIcmsStConvRest = vlUnitIcmsStConvRest;
		return this;
	}

	public RegistroC185SpedFiscal vlUnitFcpStConvRest(BigDecimal vlUnitFcpStConvRest) {
		this.vlUnitFcpStConvRest = vlUnitFcpStConvRest;
		return this;
	}

	public RegistroC185SpedFiscal vlUnitIcmsStConvCompl(BigDecimal vlUnitIcmsStConvCompl) {
		this.vlUnitIcmsStConvCompl = vlUnitIcmsStConvCompl;
		return this;
	}

	public RegistroC185SpedFiscal vlUnitFcpStConvCompl(BigDecimal vlUnitFcpStConvCompl) {
		this.vlUnitFcpStConvCompl = vlUnitFcpStConvCompl;
		return this;
	}

	/**
	 * codMotRestCompl is the only field with a getter, so it is the only value of this class that
	 * other code can read back through a method.
	 */
	public String getCodMotRestCompl() {
		return codMotRestCompl;
	}
}
