/*
 * Holds one C186 line pairing an item with an entry document. The first group covers the item's
 * number, code, CST, CFOP, codMotRestCompl, converted quantity and unit. The second covers the
 * entry model, series, number, key, date and item number, and five converted unit values, all
 * mapped at indexes 2 to 19. The constructor sets the record code, and fields are then filled by
 * chained setters.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroC186SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * numItem, numDocEntrada and numItemEntrada are Integer with integer format, unlike
	 * RegistroC185SpedFiscal where numItem is a String, so leading zeros cannot be carried here.
	 */
	@MapText(index = 2, format = EnumDataFormat.integer)
	private Integer numItem;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String cstIcms;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String cfop;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String codMotRestCompl;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal quantConv;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String unid;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String codModEntrada;

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String serieEntrada;

	@MapText(index = 11, format = EnumDataFormat.integer)
	private Integer numDocEntrada;

	@MapText(index = 12, format = EnumDataFormat.alfaNumeric)
	private String chvDfeEntrada;

	/**
	 * Date is mutable and its setter stores the caller's reference without a copy, so changing
	 * that Date object afterward changes what this record holds.
	 */
	@MapText(index = 13, format = EnumDataFormat.date)
	private Date dtDocEntrada;

	@MapText(index = 14, format = EnumDataFormat.integer)
	private Integer numItemEntrada;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitConvEntrada;

	@MapText(index = 16, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsOpConvEntrada;

	@MapText(index = 17, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitBcIcmsStConvEntrada;

	@MapText(index = 18, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsStConvEntrada;

	@MapText(index = 19, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitFcpStConvEntrada;

	/**
	 * Only the record code is set; every field stays null until its setter is called.
	 */
	public RegistroC186SpedFiscal() {
		setReg("C186");
	}

	/**
	 * Each setter assigns without checks, null included, and returns this so calls chain in any
	 * order, e.g. .numItem(1).codItem("A").
	 */
	public RegistroC186SpedFiscal numItem(Integer numItem) {
		this.numItem = numItem;
		return this;
	}

	public RegistroC186SpedFiscal codItem(String codItem) {
		this.codItem = codItem;
		return this;
	}

	public RegistroC186SpedFiscal cstIcms(String cstIcms) {
		this.cstIcms = cstIcms;
		return this;
	}

	public RegistroC186SpedFiscal cfop(String cfop) {
		this.cfop = cfop;
		return this;
	}

	public RegistroC186SpedFiscal codMotRestCompl(String codMotRestCompl) {
		this.codMotRestCompl = codMotRestCompl;
		return this;
	}

	public RegistroC186SpedFiscal quantConv(BigDecimal quantConv) {
		this.quantConv = quantConv;
		return this;
	}

	public RegistroC186SpedFiscal unid(String unid) {
		this.unid = unid;
		return this;
	}

	public RegistroC186SpedFiscal codModEntrada(String codModEntrada) {
		this.codModEntrada = codModEntrada;
		return this;
	}

	public RegistroC186SpedFiscal serieEntrada(String serieEntrada) {
		this.serieEntrada = serieEntrada;
		return this;
	}

	public RegistroC186SpedFiscal numDocEntrada(Integer numDocEntrada) {
		this.numDocEntrada = numDocEntrada;
		return this;
	}

	public RegistroC186SpedFiscal chvDfeEntrada(String chvDfeEntrada) {
		this.chvDfeEntrada = chvDfeEntrada;
		return this;
	}

	public RegistroC186SpedFiscal dtDocEntrada(Date dtDocEntrada) {
		this.dtDocEntrada = dtDocEntrada;
		return this;
	}

	public RegistroC186SpedFiscal numItemEntrada(Integer numItemEntrada) {
		this.numItemEntrada = numItemEntrada;
		return this;
	}

	public RegistroC186SpedFiscal vlUnitConvEntrada(BigDecimal vlUnitConvEntrada) {
		this.vlUnitConvEntrada = vlUnitConvEntrada;
		return this;
	}

	public RegistroC186SpedFiscal vlUnitIcmsOpConvEntrada(BigDecimal vlUnitIcmsOpConvEntrada) {
		this.vlUnitIcmsOpConvEntrada = vlUnitIcmsOpConvEntrada;
		return this;
	}

	public RegistroC186SpedFiscal vlUnitBcIcmsStConvEntrada(BigDecimal vlUnitBcIcmsStConvEntrada) {
		this.vlUnitBcIcmsStConvEntrada = vlUnitBcIcmsStConvEntrada;
		return this;
	}

	public RegistroC186SpedFiscal vlUnitIcmsStConvEntrada(BigDecimal vlUnitIcmsStConvEntrada) {
		this.vlUnitIcmsStConvEntrada = vlUnitIcmsStConvEntrada;
		return this;
	}

	public RegistroC186SpedFiscal vlUnitFcpStConvEntrada(BigDecimal vlUnitFcpStConvEntrada) {
		this.vlUnitFcpStConvEntrada = vlUnitFcpStConvEntrada;
		return this;
	}
}
