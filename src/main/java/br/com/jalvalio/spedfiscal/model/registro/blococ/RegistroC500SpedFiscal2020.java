/*
 * Extends the C500 record with six text fields at positions 28 to 33, each with its own chained
 * setter. The record keeps code "C500", so the same code is used with the longer layout.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

/**
 * Leiaute do C500 a partir de 2020: o anterior com os campos da DCe (28 a 33).
 */
public class RegistroC500SpedFiscal2020 extends RegistroC500SpedFiscal {

	@MapText(index = 28, format = EnumDataFormat.alfaNumeric)
	private String chvDOCe;

	@MapText(index = 29, format = EnumDataFormat.alfaNumeric)
	private String finDOCe;

	@MapText(index = 30, format = EnumDataFormat.alfaNumeric)
	private String chvDOCeRef;

	@MapText(index = 31, format = EnumDataFormat.alfaNumeric)
	private String indDest;

	@MapText(index = 32, format = EnumDataFormat.alfaNumeric)
	private String codMunDest;

	@MapText(index = 33, format = EnumDataFormat.alfaNumeric)
	private String codCta;

	/**
	 * The parent constructor has already run and set "C500". This call assigns the same code
	 * again, so the record code does not change for this layout.
	 */
	public RegistroC500SpedFiscal2020() {
		setReg("C500");
	}

	/**
	 * These setters return RegistroC500SpedFiscal2020, but inherited setters return
	 * RegistroC500SpedFiscal. Call the setters declared here before any inherited one in a chain,
	 * or the chain loses access to them.
	 */
	public RegistroC500SpedFiscal2020 chvDOCe(String chvDOCe) {
		this.chvDOCe = chvDOCe;
		return this;
	}

	public RegistroC500SpedFiscal2020 finDOCe(String finDOCe) {
		this.finDOCe = finDOCe;
		return this;
	}

	public RegistroC500SpedFiscal2020 chvDOCeRef(String chvDOCeRef) {
		this.chvDOCeRef = chvDOCeRef;
		return this;
	}

	public RegistroC500SpedFiscal2020 indDest(String indDest) {
		this.indDest = indDest;
		return this;
	}

	public RegistroC500SpedFiscal2020 codMunDest(String codMunDest) {
		this.codMunDest = codMunDest;
		return this;
	}

	public RegistroC500SpedFiscal2020 codCta(String codCta) {
		this.codCta = codCta;
		return this;
	}
}
