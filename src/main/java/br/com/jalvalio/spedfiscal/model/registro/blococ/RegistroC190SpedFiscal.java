/*
 * Holds one C190 line that sums item values under a key of CST, CFOP and rate. The eleven mapped
 * fields, indexes 2 to 12, are either passed whole to the full constructor or filled by setters.
 * The three FCP totals are held alongside but carry no @MapText. For grouping, a line is started
 * from the no-arg constructor, given its key fields and passed through initializeDefaultValues, so
 * that every total is zero before values are added through the getters and setters;
 * getAgrupadorRegistro yields the key that matches items to a line.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC190SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String cstIcms;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String cfop;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal aliqIcms;

	/**
	 * VL_OPR.
	 */
	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlOper;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcmsSt;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsSt;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlRedBc;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlIpi;

	@MapText(index = 12, format = EnumDataFormat.alfaNumeric)
	private String codObs;

	// Valores do FCP: não fazem parte da linha do C190, vão para o C191 filho.
	private BigDecimal vlFcpOP;

	private BigDecimal vlFcpSt;

	private BigDecimal vlFcpRet;

	/**
	 * Sets every mapped field at once; the FCP totals stay null, so initializeDefaultValues or the
	 * FCP setters must run before those totals are added to.
	 */
	public RegistroC190SpedFiscal(String cstIcms, String cfop, BigDecimal aliqIcms, BigDecimal vlOper, BigDecimal vlBcIcms,
			BigDecimal vlIcms, BigDecimal vlBcIcmsSt, BigDecimal vlIcmsSt, BigDecimal vlRedBc, BigDecimal vlIpi, String codObs) {
		setReg("C190");
		this.cstIcms = cstIcms;
		this.cfop = cfop;
		this.aliqIcms = aliqIcms;
		this.vlOper = vlOper;
		this.vlBcIcms = vlBcIcms;
		this.vlIcms = vlIcms;
		this.vlBcIcmsSt = vlBcIcmsSt;
		this.vlIcmsSt = vlIcmsSt;
		this.vlRedBc = vlRedBc;
		this.vlIpi = vlIpi;
		this.codObs = codObs;
	}

	/**
	 * Leaves every field null, including the key fields that getAgrupadorRegistro reads.
	 */
	public RegistroC190SpedFiscal() {
		setReg("C190");
	}

	/**
	 * Zera os valores somados no agrupamento.
	 */
	public void initializeDefaultValues() {
		// Key fields cstIcms, cfop, aliqIcms and codObs are left untouched, so the grouping key
		// does not change; each sum gets ZERO first because BigDecimal.add cannot start from a
		// null total.
		this.vlOper = BigDecimal.ZERO;
		this.vlBcIcms = BigDecimal.ZERO;
		this.vlIcms = BigDecimal.ZERO;
		this.vlBcIcmsSt = BigDecimal.ZERO;
		this.vlIcmsSt = BigDecimal.ZERO;
		this.vlRedBc = BigDecimal.ZERO;
		this.vlIpi = BigDecimal.ZERO;
		this.vlFcpOP = BigDecimal.ZERO;
		this.vlFcpSt = BigDecimal.ZERO;
		this.vlFcpRet = BigDecimal.ZERO;
	}

	/**
	 * Chave do C190: CST, CFOP e alíquota. A alíquota entra sem zeros à direita, para que 18 e
	 * 18.00 caiam no mesmo registro.
	 */
	public String getAgrupadorRegistro() {
		// A null cstIcms or cfop is concatenated as the text "null", and a null rate becomes an
		// empty last part. Example: "000", "5102", 18.00 gives "000|5102|18", the same key as rate
		// 18, and 7.50 gives "000|5102|7.5"; toPlainString keeps stripTrailingZeros from producing
		// exponent text such as 1.8E+1.
		return cstIcms + '|' + cfop + '|'
				+ (aliqIcms == null ? "" : aliqIcms.stripTrailingZeros().toPlainString());
	}

	public String getCstIcms() {
		return cstIcms;
	}

	public void setCstIcms(String cstIcms) {
		this.cstIcms = cstIcms;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	public BigDecimal getAliqIcms() {
		return aliqIcms;
	}

	public void setAliqIcms(BigDecimal aliqIcms) {
		this.aliqIcms = aliqIcms;
	}

	/**
	 * BigDecimal is immutable, so adding to a total means setting the sum back, e.g.
	 * setVlOper(getVlOper().add(x)).
	 */
	public BigDecimal getVlOper() {
		return vlOper;
	}

	public void setVlOper(BigDecimal vlOper) {
		this.vlOper = vlOper;
	}

	public BigDecimal getVlBcIcms() {
		return vlBcIcms;
	}

	public void setVlBcIcms(BigDecimal vlBcIcms) {
		this.vlBcIcms = vlBcIcms;
	}

	public BigDecimal getVlIcms() {
		return vlIcms;
	}

	public void setVlIcms(BigDecimal vlIcms) {
		this.vlIcms = vlIcms;
	}

	public BigDecimal getVlBcIcmsSt() {
		return vlBcIcmsSt;
	}

	public void setVlBcIcmsSt(BigDecimal vlBcIcmsSt) {
		this.vlBcIcmsSt = vlBcIcmsSt;
	}

	public BigDecimal getVlIcmsSt() {
		return vlIcmsSt;
	}

	public void setVlIcmsSt(BigDecimal vlIcmsSt) {
		this.vlIcmsSt = vlIcmsSt;
	}

	public BigDecimal getVlRedBc() {
		return vlRedBc;
	}

	public void setVlRedBc(BigDecimal vlRedBc) {
		this.vlRedBc = vlRedBc;
	}

	public BigDecimal getVlIpi() {
		return vlIpi;
	}

	public void setVlIpi(BigDecimal vlIpi) {
		this.vlIpi = vlIpi;
	}

	public BigDecimal getVlFcpOP() {
		return vlFcpOP;
	}

	public void setVlFcpOP(BigDecimal vlFcpOP) {
		this.vlFcpOP = vlFcpOP;
	}

	public BigDecimal getVlFcpSt() {
		return vlFcpSt;
	}

	public void setVlFcpSt(BigDecimal vlFcpSt) {
		this.vlFcpSt = vlFcpSt;
	}

	public BigDecimal getVlFcpRet() {
		return vlFcpRet;
	}

	public void setVlFcpRet(BigDecimal vlFcpRet) {
		this.vlFcpRet = vlFcpRet;
	}
}
