/*
 * Ties each IND_FRT_RED code to a constant and a description. toInt supplies the number for the
 * file, toString returns the description, and fromInt maps a number back to its constant.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Indicador do tipo do frete da operação de redespacho (IND_FRT_RED do D130). toInt gives the
 * code.
 */
public enum CodigoRedespachoSpedFiscalEnum {

	SEM_REDESPACHO(0, "Sem redespacho"),
	EMITENTE(1, "Por conta do emitente"),
	DESTINATARIO(2, "Por conta do destinatário"),
	OUTROS(9, "Outros");

	private final Integer value;
	private final String description;

	private CodigoRedespachoSpedFiscalEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * An unknown or null value returns null.
	 */
	public static CodigoRedespachoSpedFiscalEnum fromInt(final Integer value) {
		// Objects.equals compares the boxed codes by value and finds no match for null. So
		// fromInt(9) finds OUTROS, while fromInt(3) and fromInt(null) fall through to
		// orElse(null).
		return Arrays.stream(CodigoRedespachoSpedFiscalEnum.values())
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
