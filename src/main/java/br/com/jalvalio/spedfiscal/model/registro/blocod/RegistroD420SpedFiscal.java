/*
 * Holds one D420 line with a municipality code and three amounts at @MapText indices 2 to 5; the
 * constructor sets D420 with setReg and stores the arguments as given, null included.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Complemento dos documentos informados (D400).
 */
public class RegistroD420SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * A String, so any leading zeros in the code the caller passes stay in the value.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codMunOrig;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlServ;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	public RegistroD420SpedFiscal(String codMunOrig, BigDecimal vlServ, BigDecimal vlBcIcms, BigDecimal vlIcms) {
		setReg("D420");
		this.codMunOrig = codMunOrig;
		this.vlServ = vlServ;
		this.vlBcIcms = vlBcIcms;
		this.vlIcms = vlIcms;
	}
}
