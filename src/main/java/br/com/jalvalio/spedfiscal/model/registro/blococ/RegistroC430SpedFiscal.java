/*
 * Adds two text fields, at positions 15 and 16, to RegistroInfComplMercadoriaSt and tags the
 * record as "C430". It is filled by chained setters.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

public class RegistroC430SpedFiscal extends RegistroInfComplMercadoriaSt {

	@MapText(index = 15, format = EnumDataFormat.alfaNumeric)
	private String cstIcms;

	@MapText(index = 16, format = EnumDataFormat.alfaNumeric)
	private String cfop;

	/**
	 * Only the record code is set here. cstIcms and cfop stay null until their setters run.
	 */
	public RegistroC430SpedFiscal() {
		setReg("C430");
	}

	/**
	 * Returns this typed as RegistroC430SpedFiscal, so calls to cstIcms and cfop can be chained.
	 */
	public RegistroC430SpedFiscal cstIcms(String cstIcms) {
		this.cstIcms = cstIcms;
		return this;
	}

	public RegistroC430SpedFiscal cfop(String cfop) {
		this.cfop = cfop;
		return this;
	}
}
