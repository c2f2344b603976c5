/*
 * Holds one D695 line of eight values at @MapText indices 2 to 9: a model, a series, first and
 * last order numbers, first and last dates and two text fields, set once by the constructor after
 * setReg("D695"). Its static getModelosRegistro lists the same two models, modelo21 and modelo22,
 * as RegistroD500SpedFiscal.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Consolidação da prestação de serviços - notas de serviço de comunicação (código 21) e de
 * telecomunicação (código 22).
 */
public class RegistroD695SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String ser;

	/**
	 * nroOrdIni and nroOrdFin are strings; no order between them, nor between dtDocIni and
	 * dtDocFin, is checked.
	 */
	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String nroOrdIni;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String nroOrdFin;

	@MapText(index = 6, size = 8, format = EnumDataFormat.date)
	private Date dtDocIni;

	@MapText(index = 7, size = 8, format = EnumDataFormat.date)
	private Date dtDocFin;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String nomMest;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String chvCodDig;

	public RegistroD695SpedFiscal(String codMod, String ser, String nroOrdIni, String nroOrdFin, Date dtDocIni,
			Date dtDocFin, String nomMest, String chvCodDig) {
		setReg("D695");
		this.codMod = codMod;
		this.ser = ser;
		this.nroOrdIni = nroOrdIni;
		this.nroOrdFin = nroOrdFin;
		this.dtDocIni = dtDocIni;
		this.dtDocFin = dtDocFin;
		this.nomMest = nomMest;
		this.chvCodDig = chvCodDig;
	}

	/**
	 * Modelos de documento escriturados neste registro; a new list on each call.
	 */
	public static List<EnumModeloDocumento> getModelosRegistro() {
		// The list is fixed-size, so add or remove throws UnsupportedOperationException; compare
		// it with the D500 list by content, since each call returns a distinct object.
		return Arrays.asList(EnumModeloDocumento.modelo21, EnumModeloDocumento.modelo22);
	}
}
