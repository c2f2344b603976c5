/*
 * Maps the PIS/Cofins incidence codes 1 to 3 to constants, with fromInt for reading and value()
 * for writing. toString returns the Portuguese description, so printing a constant shows that text
 * instead of its name.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Incidência tributária do PIS/Pasep e da Cofins da empresa, gravada como inteiro em
 * ger_empresa.incidencia_tributaria. value dá o código, o mesmo do COD_INC_TRIB da EFD PIS/COFINS.
 */
public enum EnumIncidenciaTributaria {

	naoCumulativo(1, "Exclusivamente no regime não-cumulativo"),
	cumulativo(2, "Exclusivamente no regime cumulativo"),
	naoCumulativoECumulativo(3, "Nos regimes não-cumulativo e cumulativo");

	private final Integer value;
	private final String description;

	private EnumIncidenciaTributaria(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Um código desconhecido ou null devolve null.
	 */
	public static EnumIncidenciaTributaria fromInt(final Integer value) {
		// Scans all constants with Objects.equals, which accepts a null argument; for example
		// fromInt(3) gives naoCumulativoECumulativo and fromInt(0) gives null.
		return Arrays.stream(EnumIncidenciaTributaria.values())
			.filter(valorEnum -> Objects.equals(valorEnum.value(), value))
			.findFirst()
			.orElse(null);
	}

	public Integer value() {
		return this.value;
	}

	@Override
	public String toString() {
		return this.description;
	}
}
