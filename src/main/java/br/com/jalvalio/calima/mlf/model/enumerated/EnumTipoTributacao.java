/*
 * Maps the tax regime codes 1 Simples Nacional, 2 Lucro Presumido and 3 Lucro Real to constants;
 * value() gives the code to write and fromInt reads it back.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Regime de tributação da empresa, gravado como inteiro em ger_tributacao_empresa.tipo_tributacao.
 * value gives that code.
 */
public enum EnumTipoTributacao {

	simplesNacional(1, "Simples Nacional"),
	lucroPresumido(2, "Lucro Presumido"),
	lucroReal(3, "Lucro Real");

	private final Integer value;
	private final String description;

	private EnumTipoTributacao(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * An unknown or null value returns null.
	 */
	public static EnumTipoTributacao fromInt(final Integer value) {
		// Linear search over the constants that compares boxed Integers by value, not by
		// reference; fromInt(2) gives lucroPresumido, while fromInt(4) or null gives null.
		return Arrays.stream(EnumTipoTributacao.values())
			.filter(valorEnum -> Objects.equals(valorEnum.value(), value))
			.findFirst()
			.orElse(null);
	}

	public Integer value() {
		return this.value;
	}

	@Override
	public String toString() {
		return this.description;
	}
}
