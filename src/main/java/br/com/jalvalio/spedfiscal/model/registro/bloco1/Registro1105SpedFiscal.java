/*
 * Holds one 1105 line describing an export's fiscal document: model, series, number, access key,
 * date and item code. All six values come from the constructor. The date is in date format at
 * index 6. The rest are alfaNumeric strings, including the numeric-looking document number and
 * key, and are stored exactly as the caller passes them.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

/**
 * Registro 1105: documentos fiscais de exportação.
 */
public class Registro1105SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String serie;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String numDoc;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String chvNfe;

	@MapText(index = 6, format = EnumDataFormat.date)
	private Date dtDoc;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	public Registro1105SpedFiscal(String codMod, String serie, String numDoc, String chvNfe, Date dtDoc, String codItem) {
		setReg("1105");
		this.codMod = codMod;
		this.serie = serie;
		this.numDoc = numDoc;
		this.chvNfe = chvNfe;
		this.dtDoc = dtDoc;
		this.codItem = codItem;
	}
}
