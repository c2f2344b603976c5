/*
 * Holds one pump-seal line, 1360, with the seal number at index 2 and the application date at
 * index 3. Both come from the only constructor, and the Date is stored by reference, not copied.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

/**
 * Registro 1360: lacres da bomba. Montado pela expressão SELECT NEW do JPQL, que pede o construtor
 * público com estes tipos.
 */
public class Registro1360SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String numLacre;

	@MapText(index = 3, format = EnumDataFormat.date)
	private Date dtAplicacao;

	public Registro1360SpedFiscal(String numLacre, Date dtAplicacao) {
		setReg("1360");
		this.numLacre = numLacre;
		this.dtAplicacao = dtAplicacao;
	}
}
