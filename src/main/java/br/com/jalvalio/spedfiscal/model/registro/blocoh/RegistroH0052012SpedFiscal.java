/*
 * Carries the inventory totals in the older layout: inventory date and total value at positions 2
 * and 3. It is written under the same code H005 as RegistroH005SpedFiscal; only the field list
 * differs.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoh;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Totais do inventário no leiaute anterior a 01/07/2012, sem o motivo.
 */
public class RegistroH0052012SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, size = 8, format = EnumDataFormat.date)
	private Date dtInv;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlInv;

	public RegistroH0052012SpedFiscal(Date dtInv, BigDecimal vlInv) {
		// Same code as the newer layout, so choosing this class drops the reason field.
		setReg("H005");
		this.dtInv = dtInv;
		this.vlInv = vlInv;
	}
}
