/*
 * Adds one text field at index 10 to the layout that ends at index 9, reusing the parent
 * constructor for the first eight values and for the code C113.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

import java.util.Date;

/**
 * Leiaute do C113 a partir de 2017: o de 2016 com a chave do documento (CHV_DOCe) no campo 10.
 */
public class RegistroC113SpedFiscal extends RegistroC1132016SpedFiscal {

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String chvDoce;

	public RegistroC113SpedFiscal(TipoOperacaoSpedFiscalEnum indOper, TipoEmitenteSpedFiscalEnum indEmit, String codPart, String codMod, String ser, String sub, String numDoc, Date dtDoc, String chvDoce) {
		// The parent constructor runs first and already sets the record code, so this class only
		// stores chvDoce.
		super(indOper, indEmit, codPart, codMod, ser, sub, numDoc, dtDoc);
		this.chvDoce = chvDoce;
	}

}
