/*
 * Holds one D197 line of seven values at indexes 2 to 8, set once by the constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Outras obrigações tributárias, ajustes e informações de valores provenientes de documento
 * fiscal (D195).
 */
public class RegistroD197SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codAj;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String descrComplAj;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	/**
	 * aliqIcms sits between vlBcIcms and vlIcms. Nothing here derives vlIcms from the base and the
	 * rate, so the caller must supply values that agree.
	 */
	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal aliqIcms;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlOutros;

	/**
	 * Parameters run in index order, three Strings and then four BigDecimals, so a swap within
	 * either group compiles.
	 */
	public RegistroD197SpedFiscal(String codAj, String descrComplAj, String codItem, BigDecimal vlBcIcms,
			BigDecimal aliqIcms, BigDecimal vlIcms, BigDecimal vlOutros) {
		setReg("D197");
		this.codAj = codAj;
		this.descrComplAj = descrComplAj;
		this.codItem = codItem;
		this.vlBcIcms = vlBcIcms;
		this.aliqIcms = aliqIcms;
		this.vlIcms = vlIcms;
		this.vlOutros = vlOutros;
	}
}
