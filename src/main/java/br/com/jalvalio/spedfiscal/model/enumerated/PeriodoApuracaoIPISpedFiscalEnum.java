/*
 * Pairs the E500 IND_APUR codes with descriptions. toInt gives MENSAL 0 or DECENDIAL 1 for the
 * file, toString gives the readable label, and nothing maps a code back to a constant.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Indicador de período de apuração do IPI (IND_APUR do E500). toInt gives the code.
 */
public enum PeriodoApuracaoIPISpedFiscalEnum {

	MENSAL(0, "Mensal"),
	DECENDIAL(1, "Decendial");

	private final Integer value;
	private final String description;

	private PeriodoApuracaoIPISpedFiscalEnum(final Integer value, final String description) {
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
