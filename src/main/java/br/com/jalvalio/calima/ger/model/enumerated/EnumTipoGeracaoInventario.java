/*
 * Lists the two ways an inventory is generated, each with a stored integer and a display text.
 * fromInt maps the integer from ger_inventario.tipo_geracao back to a constant.
 */
package br.com.jalvalio.calima.ger.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Como o inventário foi gerado: digitado pelo usuário ou calculado pelo sistema
 * (f_calcular_inventario). Gravado como inteiro em ger_inventario.tipo_geracao.
 */
public enum EnumTipoGeracaoInventario {

	manual(1, "Manual"),
	automatico(2, "Automático");

	private final Integer value;
	private final String description;

	private EnumTipoGeracaoInventario(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Um código desconhecido ou null devolve null.
	 */
	public static EnumTipoGeracaoInventario fromInt(final Integer value) {
		// Objects.equals compares the boxed values, so a null argument matches nothing and returns
		// null instead of throwing.
		return Arrays.stream(EnumTipoGeracaoInventario.values())
			.filter(valorEnum -> Objects.equals(valorEnum.toInt(), value))
			.findFirst()
			.orElse(null);
	}

	public Integer toInt() {
		return this.value;
	}

	@Override
	public String toString() {
		// Returns the display text, so automatico prints as "Automático"; code that needs the
		// constant's name must call name().
		return this.description;
	}
}
