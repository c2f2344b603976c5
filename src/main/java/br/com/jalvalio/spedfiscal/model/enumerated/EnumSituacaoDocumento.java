/*
 * Nine COD_SIT situations, each pairing a code with a description. fromInt turns the stored
 * integer into a constant, toStr formats the code for the file, and toString returns the
 * description. isCancelado marks the situations written with only identification fields.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Código da situação do documento fiscal (COD_SIT). The database keeps the code as an integer
 * (situacao); toStr gives it with two digits, e.g. "02".
 */
public enum EnumSituacaoDocumento {

	NORMAL(0, "Documento regular"),
	EXTEMPORANEO(1, "Escrituração extemporânea de documento regular"),
	CANCELADO(2, "Documento cancelado"),
	EXTEMPORANEO_CANCELADO(3, "Escrituração extemporânea de documento cancelado"),
	DENEGADO(4, "Documento denegado"),
	INUTILIZADO(5, "Numeração inutilizada"),
	COMPLEMENTAR(6, "Documento fiscal complementar"),
	EXTEMPORANEO_COMPLEMENTAR(7, "Escrituração extemporânea de documento complementar"),
	REGIME_ESPECIAL(8, "Documento fiscal emitido com base em regime especial ou norma específica");

	private final Integer value;
	private final String description;

	private EnumSituacaoDocumento(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * An unknown or null value returns null.
	 */
	public static EnumSituacaoDocumento fromInt(final Integer value) {
		// Reads the value field directly through Objects.equals, so a null argument matches
		// nothing and yields null rather than a NullPointerException.
		return Arrays.stream(EnumSituacaoDocumento.values())
			.filter(valorEnum -> Objects.equals(valorEnum.value, value))
			.findFirst()
			.orElse(null);
	}

	/**
	 * True for the situations the layout reports with the identification fields only: cancelled,
	 * extemporaneous cancelled, denied and unused numbering. Null gives false.
	 */
	public static boolean isCancelado(final EnumSituacaoDocumento situacao) {
		// Reference comparison is exact for enum constants. NORMAL, EXTEMPORANEO, COMPLEMENTAR,
		// EXTEMPORANEO_COMPLEMENTAR and REGIME_ESPECIAL all return false.
		return situacao == CANCELADO || situacao == EXTEMPORANEO_CANCELADO
				|| situacao == DENEGADO || situacao == INUTILIZADO;
	}

	public String toStr() {
		// Codes run from 0 to 8, so zero-padding always gives two characters. NORMAL becomes "00"
		// and REGIME_ESPECIAL becomes "08".
		return String.format("%02d", this.value);
	}

	@Override
	public String toString() {
		return this.description;
	}
}
