/*
 * Holds the company operation types with integer codes; the only one is OPERACOES_VEICULOS_NOVOS,
 * code 1, stored through TipoOperacaoEmpresaConverter.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Tipo de operação da empresa na configuração da EFD ICMS/IPI; decide se o C175 é gerado.
 */
public enum TipoOperacaoEmpresaEnum {

	OPERACOES_VEICULOS_NOVOS(1, "Operações com veículos novos");

	private final Integer value;
	private final String description;

	private TipoOperacaoEmpresaEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Um código desconhecido ou null devolve null.
	 */
	public static TipoOperacaoEmpresaEnum fromInt(final Integer value) {
		// Unknown codes and null give null instead of an exception, so a configuration with a null
		// column simply has no operation type; fromInt(1) gives OPERACOES_VEICULOS_NOVOS.
		return Arrays.stream(TipoOperacaoEmpresaEnum.values())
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
