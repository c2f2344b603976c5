/*
 * Holds a C101 record of three decimal amounts at indices 2 to 4; the constructor sets all of them
 * together with the code C101, and no method changes them later.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC101SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal vlFcpUfDest;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsUfDest;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsUfRem;

	/**
	 * All three parameters share one type, so swapped arguments still compile and place the
	 * amounts at the wrong indices.
	 */
	public RegistroC101SpedFiscal(BigDecimal vlFcpUfDest, BigDecimal vlIcmsUfDest, BigDecimal vlIcmsUfRem) {
		setReg("C101");
		this.vlFcpUfDest = vlFcpUfDest;
		this.vlIcmsUfDest = vlIcmsUfDest;
		this.vlIcmsUfRem = vlIcmsUfRem;
	}
}
