/*
 * Extends RegistroInfComplMercadoriaSt with text fields at positions 15 and 16 and tags the record
 * "C480". It is filled through chained setters.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

public class RegistroC480SpedFiscal extends RegistroInfComplMercadoriaSt {

	@MapText(index = 15, format = EnumDataFormat.alfaNumeric)
	private String cstIcms;

	@MapText(index = 16, format = EnumDataFormat.alfaNumeric)
	private String cfop;

	/**
	 * Sets only the record code. The two added fields remain null until assigned.
	 */
	public RegistroC480SpedFiscal() {
		setReg("C480");
	}

	/**
	 * Returns this as RegistroC480SpedFiscal so cfop can follow in the same chain.
	 */
	public RegistroC480SpedFiscal cstIcms(String cstIcms) {
		this.cstIcms = cstIcms;
		return this;
	}

	public RegistroC480SpedFiscal cfop(String cfop) {
		this.cfop = cfop;
		return this;
	}
}
