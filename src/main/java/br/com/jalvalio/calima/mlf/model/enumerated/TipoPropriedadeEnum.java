/*
 * Converts the one-character stock ownership codes "0", "1" and "2" to constants and back.
 * convertValue walks values() in declaration order and keeps the first constant whose toStr equals
 * the argument, so matching is exact: " 0" or "00" yields null. toString returns the long
 * description, so anything written to the database must use toStr, not the constant's string form.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Indicador de propriedade do estoque (campo IND_EST do K200), gravado em
 * mlf_estoque_escriturado_produto.indicativo_propriedade. toStr dá o código.
 */
public enum TipoPropriedadeEnum {

	PROPRIEDADE_INFORMANTE_EM_SEU_PODER("0", "Estoque de propriedade do informante e em seu poder"),
	PROPRIEDADE_INFORMANTE_EM_POSSE_TERCEIROS("1", "Estoque de propriedade do informante e em posse de terceiros"),
	PROPRIEDADE_TERCEIROS_EM_POSSE_INFORMANTE("2", "Estoque de propriedade de terceiros e em posse do informante");

	private final String value;
	private final String description;

	private TipoPropriedadeEnum(final String value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Converte o código lido do banco; um código desconhecido, ou o texto "null" de uma coluna
	 * vazia, devolve null.
	 */
	public static TipoPropriedadeEnum convertValue(final String value) {
		return Arrays.stream(TipoPropriedadeEnum.values())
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
