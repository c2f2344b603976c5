/*
 * Holds one 1100 export-information line with eleven fields at indices 2 to 12, all supplied by a
 * single constructor and never changed afterwards. Dates are java.util.Date values in date format,
 * kept by reference. The three enum fields differ in format: indDoc and natExp are written as
 * integer, tpChc as alfaNumeric. Nothing is checked, so any argument may be null.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.NaturezaExportacaoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoConhecimentoTransporteExportacaoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoDocumentoExportacaoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

/**
 * Registro 1100: registro de informações sobre exportação.
 */
public class Registro1100SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Paired with natExp at index 5, this is one of the two enums here that use integer format.
	 */
	@MapText(index = 2, format = EnumDataFormat.integer)
	private TipoDocumentoExportacaoSpedFiscalEnum indDoc;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String nroDe;

	@MapText(index = 4, format = EnumDataFormat.date)
	private Date dtDe;

	@MapText(index = 5, format = EnumDataFormat.integer)
	private NaturezaExportacaoSpedFiscalEnum natExp;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String nroRe;

	@MapText(index = 7, format = EnumDataFormat.date)
	private Date dtRe;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String chcEmb;

	@MapText(index = 9, format = EnumDataFormat.date)
	private Date dtChc;

	@MapText(index = 10, format = EnumDataFormat.date)
	private Date dtAvb;

	/**
	 * Unlike the other two enums, this one is written with alfaNumeric format, so changing its
	 * format changes how the line is rendered.
	 */
	@MapText(index = 11, format = EnumDataFormat.alfaNumeric)
	private TipoConhecimentoTransporteExportacaoSpedFiscalEnum tpChc;

	@MapText(index = 12, format = EnumDataFormat.alfaNumeric)
	private String pais;

	public Registro1100SpedFiscal(TipoDocumentoExportacaoSpedFiscalEnum indDoc, String nroDe, Date dtDe, NaturezaExportacaoSpedFiscalEnum natExp, String nroRe, Date dtRe, String chcEmb, Date dtChc, Date dtAvb, TipoConhecimentoTransporteExportacaoSpedFiscalEnum tpChc, String pais) {
		setReg("1100");
		this.indDoc = indDoc;
		this.nroDe = nroDe;
		this.dtDe = dtDe;
		this.natExp = natExp;
		this.nroRe = nroRe;
		this.dtRe = dtRe;
		this.chcEmb = chcEmb;
		this.dtChc = dtChc;
		this.dtAvb = dtAvb;
		this.tpChc = tpChc;
		this.pais = pais;
	}
}
