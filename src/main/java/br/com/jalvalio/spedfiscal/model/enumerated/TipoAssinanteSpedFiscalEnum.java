/*
 * The D500 TP_ASSINANTE indicator has a single constant, COMERCIAL_INDUSTRIAL. Its toInt gives 1
 * and its toString gives the description, and no lookup from a code exists.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Tipo de assinante (TP_ASSINANTE do D500). toInt gives the code.
 */
public enum TipoAssinanteSpedFiscalEnum {

	COMERCIAL_INDUSTRIAL(1, "Comercial/Industrial");

	private final Integer value;
	private final String description;

	private TipoAssinanteSpedFiscalEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	public Integer toInt() {
		return this.value;
	}

	@Override
	public String toString() {
		return this.description;
	}
}
