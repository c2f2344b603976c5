/*
 * Holds a C591 record with two numeric amounts at positions 2 and 3, filled by chained setters.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC591SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal vlFcpOp;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlFcpSt;

	/**
	 * Sets only the code "C591". Both amounts are null until their setters run.
	 */
	public RegistroC591SpedFiscal() {
		setReg("C591");
	}

	/**
	 * Returns this so vlFcpSt can follow in one chained expression.
	 */
	public RegistroC591SpedFiscal vlFcpOp(BigDecimal vlFcpOp) {
		this.vlFcpOp = vlFcpOp;
		return this;
	}

	public RegistroC591SpedFiscal vlFcpSt(BigDecimal vlFcpSt) {
		this.vlFcpSt = vlFcpSt;
		return this;
	}
}
