/*
 * Holds a single origin constant, SPED with code 1, and converts it to and from the stored
 * integer.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Origem de um lançamento dos livros fiscais, gravada como inteiro (ger_inventario.origem_lancamento).
 * Só a origem SPED, a dos inventários que a geração do arquivo calcula, é usada aqui.
 */
public enum OrigemLancamentoMLFEnum {

	SPED(1, "SPED");

	private final Integer value;
	private final String description;

	private OrigemLancamentoMLFEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Um código desconhecido ou null devolve null.
	 */
	public static OrigemLancamentoMLFEnum fromInt(final Integer value) {
		// toInt returns a primitive int, which is boxed before Objects.equals; fromInt(1) gives
		// SPED, and any other value or null gives null.
		return Arrays.stream(OrigemLancamentoMLFEnum.values())
			.filter(valorEnum -> Objects.equals(valorEnum.toInt(), value))
			.findFirst()
			.orElse(null);
	}

	/**
	 * Unboxes the stored Integer into int; it cannot be null, because the only constant is built
	 * with 1.
	 */
	public int toInt() {
		return this.value;
	}

	@Override
	public String toString() {
		return this.description;
	}
}
