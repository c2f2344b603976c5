/*
 * Holds one C170 record in 36 mutable fields at indices 2 to 37, each tagged by MapText with a
 * position and a format kind. The no-argument constructor sets the code C170; callers then fill
 * fields through fluent setters that assign one field and return the same instance, so a record is
 * built in one chained expression. Subclasses for later layouts keep all of these fields and add
 * more at higher indices, which is why this class is not final and its setters return this type.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.MovimentacaoItemSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.PeriodoApuracaoIPISpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Indices run from 2 to 37 with no gap and no repeat, in declaration order; the 2019 subclass
 * relies on 38 being the next free index.
 */
public class RegistroC170SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * numItem is an Integer, so unlike a primitive it may stay null when its setter is never
	 * called.
	 */
	@MapText(index = 2, format = EnumDataFormat.integer)
	private Integer numItem;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String descrCompl;

	/**
	 * qtd and the amounts below are BigDecimal with the numeric format; nothing here rounds or
	 * scales them, so each keeps the scale the caller supplied.
	 */
	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal qtd;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String unid;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlItem;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlDesc;

	/**
	 * indMov and indApur are the only enum-typed fields and use the integer format; the CST, CFOP
	 * and other code fields are plain Strings with alfaNumeric.
	 */
	@MapText(index = 9, format = EnumDataFormat.integer)
	private MovimentacaoItemSpedFiscalEnum indMov;

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String cstIcms;

	@MapText(index = 11, format = EnumDataFormat.alfaNumeric)
	private String cfop;

	@MapText(index = 12, format = EnumDataFormat.alfaNumeric)
	private String codNat;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	/**
	 * Rates such as aliqIcms are stored as given and are not checked against the matching base and
	 * value, e.g. vlBcIcms times aliqIcms is never compared with vlIcms here.
	 */
	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal aliqIcms;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 16, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcmsSt;

	@MapText(index = 17, format = EnumDataFormat.numeric)
	private BigDecimal aliqSt;

	@MapText(index = 18, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsSt;

	@MapText(index = 19, format = EnumDataFormat.integer)
	private PeriodoApuracaoIPISpedFiscalEnum indApur;

	@MapText(index = 20, format = EnumDataFormat.alfaNumeric)
	private String cstIpi;

	@MapText(index = 21, format = EnumDataFormat.alfaNumeric)
	private String codEnq;

	@MapText(index = 22, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIpi;

	@MapText(index = 23, format = EnumDataFormat.numeric)
	private BigDecimal aliqIpi;

	@MapText(index = 24, format = EnumDataFormat.numeric)
	private BigDecimal vlIpi;

	@MapText(index = 25, format = EnumDataFormat.alfaNumeric)
	private String cstPis;

	@MapText(index = 26, format = EnumDataFormat.numeric)
	private BigDecimal vlBcPis;

	/**
	 * The PIS group (indices 25 to 30) holds both a percent rate and a per-quantity pair,
	 * quantBcPis and aliqPisVr, each as its own field; the code does not enforce that only one of
	 * them is filled.
	 */
	@MapText(index = 27, format = EnumDataFormat.numeric)
	private BigDecimal aliqPisPerc;

	@MapText(index = 28, format = EnumDataFormat.numeric)
	private BigDecimal quantBcPis;

	@MapText(index = 29, format = EnumDataFormat.numeric)
	private BigDecimal aliqPisVr;

	@MapText(index = 30, format = EnumDataFormat.numeric)
	private BigDecimal vlPis;

	@MapText(index = 31, format = EnumDataFormat.alfaNumeric)
	private String cstCofins;

	@MapText(index = 32, format = EnumDataFormat.numeric)
	private BigDecimal vlBcCofins;

	/**
	 * The COFINS group (indices 31 to 36) mirrors the PIS group field for field, offset by six
	 * indices.
	 */
	@MapText(index = 33, format = EnumDataFormat.numeric)
	private BigDecimal aliqCofinsPerc;

	@MapText(index = 34, format = EnumDataFormat.numeric)
	private BigDecimal quantBcCofins;

	@MapText(index = 35, format = EnumDataFormat.numeric)
	private BigDecimal aliqCofinsVr;

	@MapText(index = 36, format = EnumDataFormat.numeric)
	private BigDecimal vlCofins;

	@MapText(index = 37, format = EnumDataFormat.alfaNumeric)
	private String codCta;

	/**
	 * Only the record code is set; every other field starts null until its setter runs.
	 */
	public RegistroC170SpedFiscal() {
		setReg("C170");
	}

	/**
	 * Setters accept null and do no checking; calling one twice keeps the last value, and call
	 * order is free because each touches only its own field.
	 */
	public RegistroC170SpedFiscal numItem(Integer numItem) {
		this.numItem = numItem;
		return this;
	}

	public RegistroC170SpedFiscal codItem(String codItem) {
		this.codItem = codItem;
		return this;
	}

	public RegistroC170SpedFiscal descrCompl(String descrCompl) {
		this.descrCompl = descrCompl;
		return this;
	}

	/**
	 * qtd is stored by reference; BigDecimal is immutable, so sharing the instance with the caller
	 * cannot change it later.
	 */
	public RegistroC170SpedFiscal qtd(BigDecimal qtd) {
		this.qtd = qtd;
		return this;
	}

	public RegistroC170SpedFiscal unid(String unid) {
		this.unid = unid;
		return this;
	}

	public RegistroC170SpedFiscal vlItem(BigDecimal vlItem) {
		this.vlItem = vlItem;
		return this;
	}

	public RegistroC170SpedFiscal vlDesc(BigDecimal vlDesc) {
		this.vlDesc = vlDesc;
		return this;
	}

	public RegistroC170SpedFiscal indMov(MovimentacaoItemSpedFiscalEnum indMov) {
		this.indMov = indMov;
		return this;
	}

	public RegistroC170SpedFiscal cstIcms(String cstIcms) {
		this.cstIcms = cstIcms;
		return this;
	}

	public RegistroC170SpedFiscal cfop(String cfop) {
		this.cfop = cfop;
		return this;
	}

	public RegistroC170SpedFiscal codNat(String codNat) {
		this.codNat = codNat;
		return this;
	}

	public RegistroC170SpedFiscal vlBcIcms(BigDecimal vlBcIcms) {
		this.vlBcIcms = vlBcIcms;
		return this;
	}

	public RegistroC170SpedFiscal aliqIcms(BigDecimal aliqIcms) {
		this.aliqIcms = aliqIcms;
		return this;
	}

	public RegistroC170SpedFiscal vlIcms(BigDecimal vlIcms) {
		this.vlIcms = vlIcms;
		return this;
	}

	public RegistroC170SpedFiscal vlBcIcmsSt(BigDecimal vlBcIcmsSt) {
		this.vlBcIcmsSt = vlBcIcmsSt;
		return this;
	}

	public RegistroC170SpedFiscal aliqSt(BigDecimal aliqSt) {
		this.aliqSt = aliqSt;
		return this;
	}

	public RegistroC170SpedFiscal vlIcmsSt(BigDecimal vlIcmsSt) {
		this.vlIcmsSt = vlIcmsSt;
		return this;
	}

	public RegistroC170SpedFiscal indApur(PeriodoApuracaoIPISpedFiscalEnum indApur) {
		this.indApur = indApur;
		return this;
	}

	public RegistroC170SpedFiscal cstIpi(String cstIpi) {
		this.cstIpi = cstIpi;
		return this;
	}

	public RegistroC170SpedFiscal codEnq(String codEnq) {
		this.codEnq = codEnq;
		return this;
	}

	public RegistroC170SpedFiscal vlBcIpi(BigDecimal vlBcIpi) {
		this.vlBcIpi = vlBcIpi;
		return this;
	}

	public RegistroC170SpedFiscal aliqIpi(BigDecimal aliqIpi) {
		this.aliqIpi = aliqIpi;
		return this;
	}

	public RegistroC170SpedFiscal vlIpi(BigDecimal vlIpi) {
		this.vlIpi = vlIpi;
		return this;
	}

	public RegistroC170SpedFiscal cstPis(String cstPis) {
		this.cstPis = cstPis;
		return this;
	}

	public RegistroC170SpedFiscal vlBcPis(BigDecimal vlBcPis) {
		this.vlBcPis = vlBcPis;
		return this;
	}

	public RegistroC170SpedFiscal aliqPisPerc(BigDecimal aliqPisPerc) {
		this.aliqPisPerc = aliqPisPerc;
		return this;
	}

	public RegistroC170SpedFiscal quantBcPis(BigDecimal quantBcPis) {
		this.quantBcPis = quantBcPis;
		return this;
	}

	/**
	 * aliqPisVr, like aliqCofinsVr, is independent of aliqPisPerc; setting one does not clear the
	 * other.
	 */
	public RegistroC170SpedFiscal aliqPisVr(BigDecimal aliqPisVr) {
		this.aliqPisVr = aliqPisVr;
		return this;
	}

	public RegistroC170SpedFiscal vlPis(BigDecimal vlPis) {
		this.vlPis = vlPis;
		return this;
	}

	public RegistroC170SpedFiscal cstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
		return this;
	}

	public RegistroC170SpedFiscal vlBcCofins(BigDecimal vlBcCofins) {
		this.vlBcCofins = vlBcCofins;
		return this;
	}

	public RegistroC170SpedFiscal aliqCofinsPerc(BigDecimal aliqCofinsPerc) {
		this.aliqCofinsPerc = aliqCofinsPerc;
		return this;
	}

	public RegistroC170SpedFiscal quantBcCofins(BigDecimal quantBcCofins) {
		this.quantBcCofins = quantBcCofins;
		return this;
	}

	public RegistroC170SpedFiscal aliqCofinsVr(BigDecimal aliqCofinsVr) {
		this.aliqCofinsVr = aliqCofinsVr;
		return this;
	}

	public RegistroC170SpedFiscal vlCofins(BigDecimal vlCofins) {
		this.vlCofins = vlCofins;
		return this;
	}

	/**
	 * codCta is the last field of this layout, at index 37.
	 */
	public RegistroC170SpedFiscal codCta(String codCta) {
		this.codCta = codCta;
		return this;
	}
}
