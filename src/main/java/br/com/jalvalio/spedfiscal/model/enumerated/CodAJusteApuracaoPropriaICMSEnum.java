/*
 * Maps each own-assessment ICMS adjustment code to a label. toStr gives the code written to the
 * file and toString gives the label. fromStr finds a constant by exact code match and returns null
 * for an unknown or null code.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

public enum CodAJusteApuracaoPropriaICMSEnum {

	ICMS("0", "ICMS"),
	ICMS_SUBSTITUICAO_TRIBUTARIA("1", "ICMS Substituição Tributária"),
    ICMS_DIFAL("2", "ICMS Difal"),
    ICMS_FCP("3", "ICMS FCP");

	private final String value;
	private final String description;

	private CodAJusteApuracaoPropriaICMSEnum(final String value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Comparison is exact text, so "1" matches ICMS_SUBSTITUICAO_TRIBUTARIA but " 1" or "01"
	 * return null.
	 */
	public static CodAJusteApuracaoPropriaICMSEnum fromStr(final String value) {
		return Arrays.stream(CodAJusteApuracaoPropriaICMSEnum.values())
			.filter(valorEnum -> Objects.equals(valorEnum.toStr(), value))
			.findFirst()
			.orElse(null);
	}

	public String toStr() {
		return this.value;
	}

	@Override
	public String toString() {
		return this.description;
	}
}
