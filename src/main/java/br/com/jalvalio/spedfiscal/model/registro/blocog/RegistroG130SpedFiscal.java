/*
 * Holds the fiscal document that brought a CIAP asset in: issuer type, participant, model, series,
 * number, access key and date at positions 2 to 8 under record code G130. The constructor stores
 * the seven values in that order.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocog;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

/**
 * Documento fiscal de entrada do bem do CIAP. A partir de 2020 o RegistroG130SpedFiscal2020
 * acrescenta o número do documento de arrecadação na posição 9.
 */
public class RegistroG130SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Issuer type written as a 1-digit integer.
	 */
	@MapText(index = 2, size = 1, format = EnumDataFormat.integer)
	private TipoEmitenteSpedFiscalEnum indEmit;

	@MapText(index = 3, size = 60, format = EnumDataFormat.alfaNumeric)
	private String codPart;

	/**
	 * Model code up to 2 characters, series up to 3 and number up to 9, all kept as text.
	 */
	@MapText(index = 4, size = 2, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 5, size = 3, format = EnumDataFormat.alfaNumeric)
	private String serie;

	@MapText(index = 6, size = 9, format = EnumDataFormat.alfaNumeric)
	private String numDoc;

	/**
	 * Access key up to 44 characters, held as text so leading zeros survive.
	 */
	@MapText(index = 7, size = 44, format = EnumDataFormat.alfaNumeric)
	private String chvNfeCte;

	@MapText(index = 8, size = 8, format = EnumDataFormat.date)
	private Date dtDoc;

	/**
	 * The four document strings are all String, so swapping serie, numDoc or codMod still
	 * compiles.
	 */
	public RegistroG130SpedFiscal(TipoEmitenteSpedFiscalEnum indEmit, String codPart, String codMod, String serie, String numDoc,
			String chvNfeCte, Date dtDoc) {
		setReg("G130");
		this.indEmit = indEmit;
		this.codPart = codPart;
		this.codMod = codMod;
		this.serie = serie;
		this.numDoc = numDoc;
		this.chvNfeCte = chvNfeCte;
		this.dtDoc = dtDoc;
	}
}
