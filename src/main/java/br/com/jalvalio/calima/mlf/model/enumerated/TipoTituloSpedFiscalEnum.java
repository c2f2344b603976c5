/*
 * Converts the credit-title type between the integer stored in the database and constants, with
 * fromInt doing a linear search by value. toStr zero-pads to a width of two for the layout, so 3
 * gives "03" and 99 stays "99". toString returns the description instead.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Tipo do título de crédito (IND_TIT do C140), gravado como inteiro em tipo_titulo das contas. toStr dá o
 * código de dois dígitos do leiaute, 99 para outros.
 */
public enum TipoTituloSpedFiscalEnum {

	DUPLICATA(0, "Duplicata"),
	CHEQUE(1, "Cheque"),
	PROMISSORIA(2, "Promissória"),
	RECIBO(3, "Recibo"),
	OUTROS(99, "Outros");

	/**
	 * Kept as Integer so fromInt can compare it with Objects.equals; toStr unboxes it for
	 * formatting.
	 */
	private final Integer value;
	private final String description;

	private TipoTituloSpedFiscalEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Um código desconhecido ou null devolve null.
	 */
	public static TipoTituloSpedFiscalEnum fromInt(final Integer value) {
		return Arrays.stream(TipoTituloSpedFiscalEnum.values())
			.filter(valorEnum -> Objects.equals(valorEnum.toInt(), value))
			.findFirst()
			.orElse(null);
	}

	public Integer toInt() {
		return this.value;
	}

	/**
	 * Código do leiaute com dois dígitos, ex. 0 dá "00".
	 */
	public String toStr() {
		return String.format("%02d", this.value);
	}

	@Override
	public String toString() {
		return this.description;
	}
}
