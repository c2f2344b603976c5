/*
 * Holds one C300 line for a run of documents, from numDocIni to numDocFin on one date, with totals
 * and an account code, all set once by the constructor. The static getModelosRegistro tells which
 * document models this record covers and can be read without an instance.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RegistroC300SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String ser;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String sub;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String numDocIni;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String numDocFin;

	@MapText(index = 7, format = EnumDataFormat.date)
	private Date dtDoc;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlDoc;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlPis;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlCofins;

	@MapText(index = 11, format = EnumDataFormat.alfaNumeric)
	private String codCta;

	/**
	 * Document numbers are stored as String, so the range is neither checked nor ordered here;
	 * numDocIni greater than numDocFin is accepted as given.
	 */
	public RegistroC300SpedFiscal(String codMod, String ser, String sub, String numDocIni, String numDocFin, Date dtDoc, BigDecimal vlDoc, BigDecimal vlPis, BigDecimal vlCofins, String codCta) {
		setReg("C300");
		this.codMod = codMod;
		this.ser = ser;
		this.sub = sub;
		this.numDocIni = numDocIni;
		this.numDocFin = numDocFin;
		this.dtDoc = dtDoc;
		this.vlDoc = vlDoc;
		this.vlPis = vlPis;
		this.vlCofins = vlCofins;
		this.codCta = codCta;
	}

	/**
	 * Modelos de documento escriturados neste registro.
	 */
	public static List<EnumModeloDocumento> getModelosRegistro() {
		// Arrays.asList gives a fixed-size list built fresh on each call: add or remove throws
		// UnsupportedOperationException, and changes to one result do not reach the next.
		return Arrays.asList(EnumModeloDocumento.modelo02);
	}
}
