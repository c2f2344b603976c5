/*
 * Immutable carrier of six BigDecimal values for a C180 record. The constructor only assigns and
 * the getters only return, with no arithmetic, rounding or null checks.
 */
package br.com.jalvalio.spedfiscal.model.dto;

import java.math.BigDecimal;

/**
 * Somas de ICMS ST do item de entrada que viram o C180; montado pelo SELECT NEW do JPQL, na ordem
 * do construtor.
 */
public class RegistroC180DTO {

	private BigDecimal quantConv;
	private BigDecimal vlUnitConv;
	private BigDecimal vlUnitIcmsOpConv;
	private BigDecimal vlUnitBcIcmsSt;
	private BigDecimal vlUnitIcmsStConv;
	private BigDecimal vlUnitFcpStConv;

	/**
	 * Six parameters of the same type: swapping two of them in the query compiles and runs, but
	 * puts the values in the wrong fields.
	 */
	public RegistroC180DTO(BigDecimal quantConv, BigDecimal vlUnitConv, BigDecimal vlUnitIcmsOpConv, BigDecimal vlUnitBcIcmsSt,
			BigDecimal vlUnitIcmsStConv, BigDecimal vlUnitFcpStConv) {
		this.quantConv = quantConv;
		this.vlUnitConv = vlUnitConv;
		this.vlUnitIcmsOpConv = vlUnitIcmsOpConv;
		this.vlUnitBcIcmsSt = vlUnitBcIcmsSt;
		this.vlUnitIcmsStConv = vlUnitIcmsStConv;
		this.vlUnitFcpStConv = vlUnitFcpStConv;
	}

	public BigDecimal getQuantConv() {
		return quantConv;
	}

	public BigDecimal getVlUnitConv() {
		return vlUnitConv;
	}

	public BigDecimal getVlUnitIcmsOpConv() {
		return vlUnitIcmsOpConv;
	}

	public BigDecimal getVlUnitBcIcmsSt() {
		return vlUnitBcIcmsSt;
	}

	public BigDecimal getVlUnitIcmsStConv() {
		return vlUnitIcmsStConv;
	}

	public BigDecimal getVlUnitFcpStConv() {
		return vlUnitFcpStConv;
	}
}
