/*
 * Maps the IPI period codes 0 (monthly) and 1 (ten-day) to constants; toInt gives the code and
 * toString the description.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Período de apuração do IPI configurado em mlf_config_ipi.periodo_apuracao.
 */
public enum EnumPeriodoApuracao {

	mensal(0, "Mensal"),
	decendial(1, "Decendial");

	private final Integer value;
	private final String description;

	private EnumPeriodoApuracao(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Um código desconhecido ou null devolve null.
	 */
	public static EnumPeriodoApuracao fromInt(final Integer value) {
		// Objects.equals compares Integer values by content, so fromInt(1) matches decendial
		// whatever the boxed instance is; null and unknown codes give null.
		return Arrays.stream(EnumPeriodoApuracao.values())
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
