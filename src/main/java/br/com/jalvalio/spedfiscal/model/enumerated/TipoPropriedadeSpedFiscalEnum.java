/*
 * Pairs the three H010 IND_PROP codes with descriptions. toInt supplies the number for the
 * inventory line, toString the description, and fromInt recovers the constant from a stored code.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Indicador de propriedade e posse do item do inventário (campo IND_PROP do H010). fromInt
 * devolve null para um código desconhecido.
 */
public enum TipoPropriedadeSpedFiscalEnum {

	PROPRIEDADE_INFORMANTE_POSSE_INFORMANTE(0, "Item de propriedade do informante e em seu poder"),
	PROPRIEDADE_INFORMANTE_POSSE_TERCEIROS(1, "Item de propriedade do informante em posse de terceiros"),
	PROPRIEDADE_TERCEIROS_POSSE_INFORMANTE(2, "Item de propriedade de terceiros em posse do informante");

	private final Integer value;
	private final String description;

	private TipoPropriedadeSpedFiscalEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * The parameter is a primitive int, so a caller holding a null Integer fails while unboxing,
	 * before the method runs. fromInt(2) returns PROPRIEDADE_TERCEIROS_POSSE_INFORMANTE.
	 */
	public static TipoPropriedadeSpedFiscalEnum fromInt(final int value) {
		return Arrays.stream(TipoPropriedadeSpedFiscalEnum.values())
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
