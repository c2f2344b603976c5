/*
 * Pairs the two C510 IND_REC codes with descriptions. toInt supplies the file value, toString the
 * label, and fromInt maps a stored code back to RECEITA_PROPRIA or RECEITA_TERCEIROS.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Indicador do tipo de receita (IND_REC do C510). toInt dá o código.
 */
public enum TipoReceitaSpedFiscalEnum {

	RECEITA_PROPRIA(0, "Receita própria"),
	RECEITA_TERCEIROS(1, "Receita de terceiros");

	private final Integer value;
	private final String description;

	private TipoReceitaSpedFiscalEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Um código desconhecido ou null devolve null.
	 */
	public static TipoReceitaSpedFiscalEnum fromInt(final int value) {
		// value is a primitive int boxed for Objects.equals. fromInt(1) returns RECEITA_TERCEIROS,
		// and any number other than 0 or 1 returns null.
		return Arrays.stream(TipoReceitaSpedFiscalEnum.values())
			.filter(valorEnum -> Objects.equals(valorEnum.toInt(), value))
			.findFirst()
			.orElse(null);
	}

	public Integer toInt() {
		return this.value;
	}

	@Override
	public String toString() {
		return this.description;
	}
}
