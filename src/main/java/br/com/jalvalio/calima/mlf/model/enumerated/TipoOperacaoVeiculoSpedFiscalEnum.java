/*
 * Maps the vehicle-operation codes 0, 1, 2, 3 and 9 to constants and back. fromInt scans values()
 * in declaration order and compares each toInt with Objects.equals, so a null argument matches
 * nothing and any other number yields null. toString gives the Portuguese label, not the constant
 * name.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Indicador do tipo de operação com veículo (IND_VEIC_OPER do C175). toInt dá o código.
 */
public enum TipoOperacaoVeiculoSpedFiscalEnum {

	VENDA_CONCESSIONARIA(0, "Venda para concessionária"),
	FATURAMENTO_DIRETO(1, "Faturamento direto"),
	VENDA_DIRETA(2, "Venda direta"),
	VENDA_DA_CONCESSIONARIA(3, "Venda da concessionária"),
	OUTROS(9, "Outros");

	/**
	 * Boxed Integer compared by value through Objects.equals in fromInt, so two separate Integer
	 * boxes holding 9 still match.
	 */
	private final Integer value;
	private final String description;

	private TipoOperacaoVeiculoSpedFiscalEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Um código desconhecido ou null devolve null.
	 */
	public static TipoOperacaoVeiculoSpedFiscalEnum fromInt(final Integer value) {
		return Arrays.stream(TipoOperacaoVeiculoSpedFiscalEnum.values())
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
