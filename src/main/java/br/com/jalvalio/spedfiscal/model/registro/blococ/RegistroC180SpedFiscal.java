/*
 * Holds one C180 record in mutable fields at indices 2 to 11, each tagged by MapText with a
 * position and a format kind. The no-argument constructor sets the code C180. Fluent setters then
 * assign one field each and return the same instance, so a record is built in a single chained
 * expression. Fields left unset stay null.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC180SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codRespRet;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal quantConv;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String unid;

	/**
	 * The unit values from index 5 to 9 are BigDecimal with the numeric format, stored without
	 * rounding or scaling.
	 */
	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitConv;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsOpConv;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitBcIcmsSt;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsStConv;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitFcpStConv;

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String codDa;

	@MapText(index = 11, format = EnumDataFormat.alfaNumeric)
	private String numDa;

	/**
	 * Only the record code is set; all other fields start null.
	 */
	public RegistroC180SpedFiscal() {
		setReg("C180");
	}

	/**
	 * Setters accept null, keep the last value when called twice, and may be called in any order;
	 * their order in the class, with unid before quantConv, does not follow the index order.
	 */
	public RegistroC180SpedFiscal codRespRet(String codRespRet) {
		this.codRespRet = codRespRet;
		return this;
	}

	public RegistroC180SpedFiscal unid(String unid) {
		this.unid = unid;
		return this;
	}

	public RegistroC180SpedFiscal quantConv(BigDecimal quantConv) {
		this.quantConv = quantConv;
		return this;
	}

	public RegistroC180SpedFiscal vlUnitConv(BigDecimal vlUnitConv) {
		this.vlUnitConv = vlUnitConv;
		return this;
	}

	public RegistroC180SpedFiscal vlUnitIcmsOpConv(BigDecimal vlUnitIcmsOpConv) {
		this.vlUnitIcmsOpConv = vlUnitIcmsOpConv;
		return this;
	}

	public RegistroC180SpedFiscal vlUnitBcIcmsSt(BigDecimal vlUnitBcIcmsSt) {
		this.vlUnitBcIcmsSt = vlUnitBcIcmsSt;
		return this;
	}

	public RegistroC180SpedFiscal vlUnitIcmsStConv(BigDecimal vlUnitIcmsStConv) {
		this.vlUnitIcmsStConv = vlUnitIcmsStConv;
		return this;
	}

	public RegistroC180SpedFiscal vlUnitFcpStConv(BigDecimal vlUnitFcpStConv) {
		this.vlUnitFcpStConv = vlUnitFcpStConv;
		return this;
	}
}
