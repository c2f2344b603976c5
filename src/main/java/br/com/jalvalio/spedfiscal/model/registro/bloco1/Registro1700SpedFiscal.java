/*
 * Holds one 1700 line of seven text fields, codDisp through numAut, which the constructor sets
 * once and which map to positions 2 to 8 in declaration order.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 1700: documentos fiscais utilizados.
 */
public class Registro1700SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codDisp;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String ser;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String sub;

	/**
	 * Document numbers are kept as strings, so no numeric conversion or range arithmetic happens
	 * in this class.
	 */
	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String numDocIni;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String numDocFin;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String numAut;

	/**
	 * No order between numDocIni and numDocFin is checked here, so a caller who passes them
	 * reversed gets them stored reversed.
	 */
	public Registro1700SpedFiscal(String codDisp, String codMod, String ser, String sub, String numDocIni, String numDocFin, String numAut) {
		setReg("1700");
		this.codDisp = codDisp;
		this.codMod = codMod;
		this.ser = ser;
		this.sub = sub;
		this.numDocIni = numDocIni;
		this.numDocFin = numDocFin;
		this.numAut = numAut;
	}
}
