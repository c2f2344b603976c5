/*
 * Extends the G130 record with one more text field, numDa, mapped at output index 9 as
 * alphanumeric. The constructor passes the first seven arguments unchanged to the parent and keeps
 * only numDa here.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocog;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

import java.util.Date;

public class RegistroG130SpedFiscal2020 extends RegistroG130SpedFiscal {

    public RegistroG130SpedFiscal2020(TipoEmitenteSpedFiscalEnum indEmit, String codPart, String codMod, String ser, String numDoc, String chvNfe,
			Date dtDoc, String numDa) {
		super(indEmit, codPart, codMod, ser, numDoc, chvNfe, dtDoc);
		this.numDa = numDa;
	}

	/**
	 * Index 9 is the position at which the generator writes this value.
	 */
	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String numDa;

	public String getNumDa() {
		return numDa;
	}

	public void setNumDa(String numDa) {
		this.numDa = numDa;
	}
	
	
}
