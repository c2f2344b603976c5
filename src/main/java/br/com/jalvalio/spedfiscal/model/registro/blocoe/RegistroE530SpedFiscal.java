/*
 * Holds one IPI apuração adjustment: adjustment type, amount, code, document origin, document
 * number and description, at positions 2 to 7 under record code E530. The constructor stores the
 * six values in that order.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.calima.mlf.model.enumerated.OrigemDocumentoAjusteEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoAjusteSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Ajustes da apuração do IPI.
 */
public class RegistroE530SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Written as a 1-digit integer, like indDoc at position 5, so both enums must map to single
	 * digits.
	 */
	@MapText(index = 2, size = 1, format = EnumDataFormat.integer)
	private TipoAjusteSpedFiscalEnum indAj;

	/**
	 * The amount carries no sign of its own; the direction of the adjustment is given by indAj.
	 */
	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlAj;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String codAj;

	@MapText(index = 5, size = 1, format = EnumDataFormat.integer)
	private OrigemDocumentoAjusteEnum indDoc;

	/**
	 * Text without a size, so the number is written as passed in.
	 */
	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String numDoc;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String descrAj;

	public RegistroE530SpedFiscal(TipoAjusteSpedFiscalEnum indAj, BigDecimal vlAj, String codAj,
			OrigemDocumentoAjusteEnum indDoc, String numDoc, String descrAj) {
		setReg("E530");
		this.indAj = indAj;
		this.vlAj = vlAj;
		this.codAj = codAj;
		this.indDoc = indDoc;
		this.numDoc = numDoc;
		this.descrAj = descrAj;
	}
}
