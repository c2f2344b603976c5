/*
 * Builds a C420 record from one text code, one numeric amount and two text fields at positions 2
 * to 5. Two constructors fill the same four fields. The longer one only forwards to the shorter
 * one, so both produce identical records.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC420SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codTotPar;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlrAcumTot;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String nrTot;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String descrNrTot;

	/**
	 * Arguments follow field position order: the BigDecimal amount is the second argument, between
	 * the two text codes.
	 */
	public RegistroC420SpedFiscal(String codTotPar, BigDecimal vlrAcumTot, String nrTot, String descrNrTot) {
		setReg("C420");
		this.codTotPar = codTotPar;
		this.vlrAcumTot = vlrAcumTot;
		this.nrTot = nrTot;
		this.descrNrTot = descrNrTot;
	}

	/**
	 * Forma usada para os totalizadores não tributários (OPNF, descontos, acréscimos e cancelamentos);
	 * o último argumento não faz parte do leiaute e não é gravado.
	 */
	public RegistroC420SpedFiscal(String codTotPar, BigDecimal vlrAcumTot, String nrTot, String descrNrTot, String complemento) {
		// Delegating keeps the setReg call and the field assignments in one place. The fifth
		// argument never reaches a field, so a record built either way carries the same four
		// mapped values.
		this(codTotPar, vlrAcumTot, nrTot, descrNrTot);
	}
}
