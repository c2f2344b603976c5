/*
 * Maps each adjustment-use code to a label. The codes run 0 to 5 and then 9, so fromStr("7")
 * returns null, as does null input. toStr yields the code; toString yields the label, so string
 * concatenation prints the description.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

public enum CodAjusteUtilizacaoEnum {

	OUTROS_DEBITOS("0", "Outros débitos"),
	ESTORNO_CREDITOS("1", "Estorno de créditos"),
	OUTROS_CREDITOS("2", "Outros créditos"),
	ESTORNO_DEBITOS("3", "Estorno de débitos"),
	DEDUCAO_IMPOSTO_APURADO("4", "Deduções do imposto apurado"),
	DEBITO_ESPECIAL("5", "Débito especial"),
	CONTROLE_ICMS_EXTRA_APURACAO("9", "Controle do ICMS extra-apuração");

	private final String value;
	private final String description;

	private CodAjusteUtilizacaoEnum(final String value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Linear scan over values(); the first constant whose code equals value wins.
	 */
	public static CodAjusteUtilizacaoEnum fromStr(final String value) {
		return Arrays.stream(CodAjusteUtilizacaoEnum.values())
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
