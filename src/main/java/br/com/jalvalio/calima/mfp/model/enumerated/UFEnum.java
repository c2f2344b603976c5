/*
 * Lists the 27 UFs, each carrying its own name as the sigla; getEnumValue finds a constant by that
 * sigla.
 */
package br.com.jalvalio.calima.mfp.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Unidades da Federação. value gives the two-letter sigla.
 */
public enum UFEnum {

	AC("AC"), AL("AL"), AP("AP"), AM("AM"), BA("BA"), CE("CE"), DF("DF"), ES("ES"), GO("GO"),
	MA("MA"), MT("MT"), MS("MS"), MG("MG"), PR("PR"), PB("PB"), PA("PA"), PE("PE"), PI("PI"),
	RJ("RJ"), RN("RN"), RS("RS"), RO("RO"), RR("RR"), SC("SC"), SE("SE"), SP("SP"), TO("TO");

	private final String value;

	private UFEnum(final String value) {
		this.value = value;
	}

	/**
	 * Matching is exact; an unknown or null sigla returns null.
	 */
	public static UFEnum getEnumValue(final String value) {
		// Case-sensitive: "SP" gives SP, but "sp", " SP" or null gives null.
		return Arrays.stream(UFEnum.values())
			.filter(valorEnum -> Objects.equals(valorEnum.value(), value))
			.findFirst()
			.orElse(null);
	}

	public String value() {
		return this.value;
	}
}
