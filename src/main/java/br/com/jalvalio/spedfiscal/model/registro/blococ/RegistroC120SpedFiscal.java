/*
 * Holds a C120 record of an enum at index 2, two text fields and two decimal amounts; the
 * constructor fixes all of them together with the code C120.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.DocumentoImportacaoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC120SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.integer)
	private DocumentoImportacaoSpedFiscalEnum codDocImp;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String numDocImp;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal pisImp;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal cofinsImp;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String numAcdraw;

	/**
	 * pisImp and cofinsImp are both BigDecimal, and numDocImp and numAcdraw are both String, so
	 * swapped arguments compile and land at the wrong indices; nothing here checks for null.
	 */
	public RegistroC120SpedFiscal(DocumentoImportacaoSpedFiscalEnum codDocImp, String numDocImp, BigDecimal pisImp, BigDecimal cofinsImp, String numAcdraw) {
		setReg("C120");
		this.codDocImp = codDocImp;
		this.numDocImp = numDocImp;
		this.pisImp = pisImp;
		this.cofinsImp = cofinsImp;
		this.numAcdraw = numAcdraw;
	}
}
