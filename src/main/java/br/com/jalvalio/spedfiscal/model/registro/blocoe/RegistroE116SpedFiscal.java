/*
 * Holds one E116 line by forwarding the first eight constructor arguments to
 * RegistroE1162010SpedFiscal and adding mesRef as its own mapped field.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.calima.mlf.model.enumerated.OrigemProcessoSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Obrigações do ICMS recolhido ou a recolher, a partir de 2011: the 2010 layout plus the
 * reference month (MMyyyy) at position 10.
 */
public class RegistroE116SpedFiscal extends RegistroE1162010SpedFiscal {

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String mesRef;

	public RegistroE116SpedFiscal(String codOr, BigDecimal vlOr, Date dtVcto, String codRec, String numProc,
			OrigemProcessoSpedFiscalEnum indProc, String proc, String txtCompl, String mesRef) {
		// Arguments reach super in the order they arrive; setReg runs afterwards, so the code is
		// E116 whatever the parent set, and mesRef is stored as a plain String with no check of
		// its form.
		super(codOr, vlOr, dtVcto, codRec, numProc, indProc, proc, txtCompl);
		setReg("E116");
		this.mesRef = mesRef;
	}
}
