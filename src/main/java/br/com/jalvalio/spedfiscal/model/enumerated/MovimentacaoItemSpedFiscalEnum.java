/*
 * Pairs the two C170 movement codes with the descriptions "Sim" and "Não". toInt gives the file
 * value, and fromInt maps a code back to its constant.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Movimentação física do item (IND_MOV do C170): 0 sim, 1 não. toInt dá o código.
 */
public enum MovimentacaoItemSpedFiscalEnum {

	SIM(0, "Sim"),
	NAO(1, "Não");

	private final Integer value;
	private final String description;

	private MovimentacaoItemSpedFiscalEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Um código desconhecido ou null devolve null.
	 */
	public static MovimentacaoItemSpedFiscalEnum fromInt(final int value) {
		// value is a primitive int, boxed for Objects.equals. fromInt(0) returns SIM, fromInt(1)
		// returns NAO, and any other number returns null.
		return Arrays.stream(MovimentacaoItemSpedFiscalEnum.values())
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
