/*
 * Maps the issuer codes 0 and 1 to constants, with a reverse lookup that accepts null.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Indicador do emitente do documento fiscal (IND_EMIT): 0 emissão própria, 1 terceiros. Gravado
 * como inteiro em ger_entrada.tipo_emitente. toInt dá o código.
 */
public enum TipoEmitenteSpedFiscalEnum {

	proprio(0, "Emissão própria"),
	terceiro(1, "Terceiros");

	private final Integer value;
	private final String description;

	private TipoEmitenteSpedFiscalEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Um código desconhecido ou null devolve null.
	 */
	public static TipoEmitenteSpedFiscalEnum fromInt(final Integer value) {
		// Objects.equals compares by value and accepts null: fromInt(0) gives proprio, fromInt(1)
		// gives terceiro, and fromInt(2) or null gives null.
		return Arrays.stream(TipoEmitenteSpedFiscalEnum.values())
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
