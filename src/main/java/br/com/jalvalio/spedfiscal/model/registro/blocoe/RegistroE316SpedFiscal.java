/*
 * Reuses the E116 field set unchanged for the DIFAL and FCP obligations, so a change to the E116
 * fields or constructor also changes this record. The constructor forwards nine arguments and
 * swaps the code.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.calima.mlf.model.enumerated.OrigemProcessoSpedFiscalEnum;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Obrigações do ICMS recolhido ou a recolher - DIFAL e FCP, leiaute anterior a 2023. Same layout
 * and fields as the E116 record of that period; only the record code differs.
 */
public class RegistroE316SpedFiscal extends RegistroE116SpedFiscal {

	/**
	 * Arguments go to the parent positionally and must follow the E116 constructor's order.
	 */
	public RegistroE316SpedFiscal(String codOr, BigDecimal vlOr, Date dtVcto, String codRec, String numProc,
			OrigemProcessoSpedFiscalEnum indProc, String proc, String txtCompl, String mesRef) {
		super(codOr, vlOr, dtVcto, codRec, numProc, indProc, proc, txtCompl, mesRef);
		// Must run after super, which sets "E116".
		setReg("E316");
	}
}
