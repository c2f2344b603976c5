/*
 * Carries the inventory totals: date, total value and reason code at positions 2 to 4 under record
 * code H005.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoh;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Totais do inventário: data, valor total e motivo ("01" fim de período, "06" controle de ST...).
 */
public class RegistroH005SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, size = 8, format = EnumDataFormat.date)
	private Date dtInv;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlInv;

	/**
	 * Reason held as 2-character text so codes like "01" keep their leading zero.
	 */
	@MapText(index = 4, size = 2, format = EnumDataFormat.alfaNumeric)
	private String motInv;

	/**
	 * Stores the total as given; it is not summed from any H010 items here.
	 */
	public RegistroH005SpedFiscal(Date dtInv, BigDecimal vlInv, String motInv) {
		setReg("H005");
		this.dtInv = dtInv;
		this.vlInv = vlInv;
		this.motInv = motInv;
	}
}
