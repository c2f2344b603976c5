/*
 * Lists the inventory reasons with their two-digit codes and descriptions.
 * MotivoInventarioConverter relies on value and fromValue to store and load the column.
 */
package br.com.jalvalio.calima.ger.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Motivo do inventário (campo MOT_INV do H005), gravado com o código de dois dígitos em
 * ger_inventario.motivo_inventario. value dá o código.
 */
public enum MotivoInventarioEnum {

	FIM_PERIODO("01", "No final no período"),
	CONTROLE_MERCADORIAS_ST("06", "Para controle das mercadorias sujeitas ao regime de substituição tributária");

	private final String value;
	private final String description;

	private MotivoInventarioEnum(final String value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Um código desconhecido ou null devolve null.
	 */
	public static MotivoInventarioEnum fromValue(final String value) {
		// Linear scan in declaration order using Objects.equals; "01" gives FIM_PERIODO, while "1"
		// or null gives null.
		return Arrays.stream(MotivoInventarioEnum.values())
			.filter(valorEnum -> Objects.equals(valorEnum.value(), value))
			.findFirst()
			.orElse(null);
	}

	public String value() {
		return this.value;
	}

	@Override
	public String toString() {
		// Returns the description rather than the code, so code building a file field must use
		// value(), not toString().
		return this.description;
	}
}
