/*
 * Holds a C140 record of two enums, two text fields, a count and an amount at indices 2 to 7; the
 * constructor sets all of them, along with the code C140.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoTituloSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC140SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.integer)
	private TipoEmitenteSpedFiscalEnum indEmit;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private TipoTituloSpedFiscalEnum indTit;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String descTit;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String numTit;

	@MapText(index = 6, format = EnumDataFormat.integer)
	private Integer qtdParc;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlTit;

	/**
	 * qtdParc comes in as a primitive int and is boxed into the Integer field, so it is never null
	 * here; for example, 3 is stored as Integer 3. A null Integer passed by a caller throws
	 * NullPointerException while being unboxed at the call.
	 */
	public RegistroC140SpedFiscal(TipoEmitenteSpedFiscalEnum indEmit, TipoTituloSpedFiscalEnum indTit, String descTit, String numTit, int qtdParc, BigDecimal vlTit) {
		setReg("C140");
		this.indEmit = indEmit;
		this.indTit = indTit;
		this.descTit = descTit;
		this.numTit = numTit;
		this.qtdParc = qtdParc;
		this.vlTit = vlTit;
	}
}
