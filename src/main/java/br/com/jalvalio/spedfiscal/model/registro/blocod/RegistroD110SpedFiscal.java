/*
 * Holds one D110 item line with four values, set once in the constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Itens do documento - nota fiscal de serviços de transporte (modelo 07).
 */
public class RegistroD110SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * numItem is an Integer in integer format here, unlike the String numItem of
	 * RegistroC810SpedFiscal; a null Integer is stored as given.
	 */
	@MapText(index = 2, format = EnumDataFormat.integer)
	private Integer numItem;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlServ;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlOut;

	/**
	 * vlServ and vlOut are both BigDecimal, so only their position keeps them apart.
	 */
	public RegistroD110SpedFiscal(Integer numItem, String codItem, BigDecimal vlServ, BigDecimal vlOut) {
		setReg("D110");
		this.numItem = numItem;
		this.codItem = codItem;
		this.vlServ = vlServ;
		this.vlOut = vlOut;
	}
}
