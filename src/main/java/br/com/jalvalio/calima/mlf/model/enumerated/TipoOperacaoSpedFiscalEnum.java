/*
 * Maps the document operation codes 0 to 3 to constants and converts both ways; toString gives the
 * Portuguese label, not the constant name.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Tipo de operação do documento lido pela geração: nota de entrada, nota de saída, conhecimento de transporte de entrada e de saída.
 */
public enum TipoOperacaoSpedFiscalEnum {

	entrada(0, "Entrada"),
	saida(1, "Saída"),
	ctrEntrada(2, "Conhecimento de transporte de entrada"),
	ctrSaida(3, "Conhecimento de transporte de saída");

	private final Integer value;
	private final String description;

	private TipoOperacaoSpedFiscalEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * An unknown or null value returns null.
	 */
	public static TipoOperacaoSpedFiscalEnum fromInt(final Integer value) {
		// Compares by code, not by ordinal, even though the two match here; fromInt(2) gives
		// ctrEntrada, while fromInt(4) or null gives null.
		return Arrays.stream(TipoOperacaoSpedFiscalEnum.values())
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
