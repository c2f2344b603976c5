/*
 * Extends the older 1926 layout with mesRef at position 10, after the inherited positions 2 to 9.
 * Because it is a subclass, an instance can go in the same child list of Registro1920SpedFiscal as
 * the older form.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.calima.mlf.model.enumerated.OrigemProcessoSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Registro 1926 a partir de 2011: acrescenta o mês de referência (MMAAAA) na posição 10.
 */
public class Registro1926SpedFiscal extends Registro19262010SpedFiscal {

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String mesRef;

	public Registro1926SpedFiscal() {
		setReg("1926");
	}

	/**
	 * The eight inherited values go through the parent constructor first; mesRef is then stored as
	 * text without any check.
	 */
	public Registro1926SpedFiscal(String codOr, BigDecimal vlOr, Date dtVcto, String codRec, String numProc, OrigemProcessoSpedFiscalEnum indProc, String proc, String txtCompl, String mesRef) {
		super(codOr, vlOr, dtVcto, codRec, numProc, indProc, proc, txtCompl);
		setReg("1926");
		this.mesRef = mesRef;
	}
}
