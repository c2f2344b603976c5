/*
 * Holds one chart-of-accounts line, 0500, set entirely by the constructor. The change date comes
 * first, at index 2 in date format. nivel is an Integer in integer format, and the rest are
 * alfaNumeric strings.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

/**
 * Registro 0500: plano de contas contábeis.
 */
public class Registro0500SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.date)
	private Date dtAlt;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codNatCc;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String indCta;

	@MapText(index = 5, format = EnumDataFormat.integer)
	private Integer nivel;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String codCta;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String nomeCta;

	/**
	 * The Date is kept by reference, so a caller that changes it after construction changes what
	 * gets written.
	 */
	public Registro0500SpedFiscal(Date dtAlt, String codNatCc, String indCta, Integer nivel, String codCta, String nomeCta) {
		setReg("0500");
		this.dtAlt = dtAlt;
		this.codNatCc = codNatCc;
		this.indCta = indCta;
		this.nivel = nivel;
		this.codCta = codCta;
		this.nomeCta = nomeCta;
	}
}
