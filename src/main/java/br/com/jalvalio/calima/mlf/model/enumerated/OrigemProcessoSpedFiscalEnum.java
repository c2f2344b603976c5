/*
 * Maps the IND_PROC codes to constants, converting them with toInt and fromInt; toString gives the
 * Portuguese label.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Indicador da origem do processo (IND_PROC): 0 SEFAZ, 1 Justiça Federal, 2 Justiça Estadual, 9 outros. toInt gives the one-digit code.
 */
public enum OrigemProcessoSpedFiscalEnum {

	SEFAZ(0, "SEFAZ"),
	JUSTICA_FEDERAL(1, "Justiça Federal"),
	JUSTICA_ESTADUAL(2, "Justiça Estadual"),
	OUTROS(9, "Outros");

	private final Integer value;
	private final String description;

	private OrigemProcessoSpedFiscalEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * An unknown or null value returns null.
	 */
	public static OrigemProcessoSpedFiscalEnum fromInt(final Integer value) {
		// Compares codes by value, so fromInt(2) gives JUSTICA_ESTADUAL; codes 3 to 8, any other
		// value and null give null.
		return Arrays.stream(OrigemProcessoSpedFiscalEnum.values())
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
