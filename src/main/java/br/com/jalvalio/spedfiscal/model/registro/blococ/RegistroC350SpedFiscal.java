/*
 * Holds one C350 document line with series, subseries, number, date, a cnpjCpf identifier, values
 * and an account code, all fixed by the constructor. getModelosRegistro exposes which document
 * model this record covers.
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

public class RegistroC350SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String ser;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String subSer;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String numDoc;

	@MapText(index = 5, format = EnumDataFormat.date)
	private Date dtDoc;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String cnpjCpf;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlMerc;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlDoc;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlDesc;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlPis;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlCofins;

	@MapText(index = 12, format = EnumDataFormat.alfaNumeric)
	private String codCta;

	/**
	 * cnpjCpf is one alfaNumeric field for either kind of identifier, stored without length or
	 * digit checks. vlMerc, vlDoc and vlDesc are taken independently, so a vlDoc that differs from
	 * vlMerc minus vlDesc is not caught here.
	 */
	public RegistroC350SpedFiscal(String ser, String subSer, String numDoc, Date dtDoc, String cnpjCpf, BigDecimal vlMerc, BigDecimal vlDoc, BigDecimal vlDesc, BigDecimal vlPis, BigDecimal vlCofins, String codCta) {
		setReg("C350");
		this.ser = ser;
		this.subSer = subSer;
		this.numDoc = numDoc;
		this.dtDoc = dtDoc;
		this.cnpjCpf = cnpjCpf;
		this.vlMerc = vlMerc;
		this.vlDoc = vlDoc;
		this.vlDesc = vlDesc;
		this.vlPis = vlPis;
		this.vlCofins = vlCofins;
		this.codCta = codCta;
	}

	/**
	 * Modelos de documento escriturados neste registro.
	 */
	public static List<EnumModeloDocumento> getModelosRegistro() {
		// Returns a new fixed-size list holding only modelo02, the same answer
		// RegistroC300SpedFiscal gives; add or remove on it throws UnsupportedOperationException.
		return Arrays.asList(EnumModeloDocumento.modelo02);
	}
}
