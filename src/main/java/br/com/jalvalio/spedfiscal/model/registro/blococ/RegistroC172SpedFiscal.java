/*
 * Holds a C172 record of three decimal amounts at indices 2 to 4; the constructor sets all of
 * them, along with the code C172.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC172SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIssqn;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal aliqIssqn;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlIssqn;

	/**
	 * The three BigDecimal parameters are assigned in index order, and nothing checks that vlIssqn
	 * matches vlBcIssqn times aliqIssqn.
	 */
	public RegistroC172SpedFiscal(BigDecimal vlBcIssqn, BigDecimal aliqIssqn, BigDecimal vlIssqn) {
		setReg("C172");
		this.vlBcIssqn = vlBcIssqn;
		this.aliqIssqn = aliqIssqn;
		this.vlIssqn = vlIssqn;
	}
}
