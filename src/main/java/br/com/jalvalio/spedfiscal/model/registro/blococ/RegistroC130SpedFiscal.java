/*
 * Holds a C130 record of seven decimal amounts at indices 2 to 8; the constructor sets them once,
 * together with the code C130, and the class has no setters.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC130SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal vlServNt;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIssqn;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlIssqn;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIrrf;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlIrrf;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlBcPrev;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlPrev;

	/**
	 * All seven parameters are BigDecimal and are assigned in index order, so callers must pass
	 * them in that same order; for example, the third argument always becomes vlIssqn at index 4.
	 */
	public RegistroC130SpedFiscal(BigDecimal vlServNt, BigDecimal vlBcIssqn, BigDecimal vlIssqn, BigDecimal vlBcIrrf, BigDecimal vlIrrf, BigDecimal vlBcPrev, BigDecimal vlPrev) {
		setReg("C130");
		this.vlServNt = vlServNt;
		this.vlBcIssqn = vlBcIssqn;
		this.vlIssqn = vlIssqn;
		this.vlBcIrrf = vlBcIrrf;
		this.vlIrrf = vlIrrf;
		this.vlBcPrev = vlBcPrev;
		this.vlPrev = vlPrev;
	}
}
