/*
 * Holds one cost-center line, 0600: a change date, a code and a name, all set in the constructor.
 * The Date is stored by reference rather than copied, so later changes to the caller's object show
 * up when the line is written.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

/**
 * Registro 0600: centro de custos.
 */
public class Registro0600SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.date)
	private Date dtAlt;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codCcus;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String ccus;

	public Registro0600SpedFiscal(Date dtAlt, String codCcus, String ccus) {
		setReg("0600");
		this.dtAlt = dtAlt;
		this.codCcus = codCcus;
		this.ccus = ccus;
	}
}
