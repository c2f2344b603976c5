/*
 * Holds one 0221 line pairing an atomic item code with the quantity it contains. Both values come
 * only through the constructor. The quantity is a BigDecimal written in numeric format and is
 * checked for neither sign nor null.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Registro 0221: correlação entre o item e os itens atômicos que ele contém.
 */
public class Registro0221SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codItemAtomico;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal qtdContida;

	public Registro0221SpedFiscal(String codItemAtomico, BigDecimal qtdContida) {
		setReg("0221");
		this.codItemAtomico = codItemAtomico;
		this.qtdContida = qtdContida;
	}
}
