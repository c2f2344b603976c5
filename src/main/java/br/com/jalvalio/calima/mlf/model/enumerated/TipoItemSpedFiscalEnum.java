/*
 * Maps the two-digit item type codes to constants, with fromStr for reading and value for writing.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

import java.util.Objects;

/**
 * Tipo do item (TIPO_ITEM do registro 0200), gravado em ger_tipo_produto.tipo_item.
 */
public enum TipoItemSpedFiscalEnum {

	mercadoria_revenda("00"),
	materia_prima("01"),
	embalagem("02"),
	produto_processo("03"),
	produto_acabado("04"),
	subproduto("05"),
	produto_intermediario("06"),
	material_uso_consumo("07"),
	ativo_imobilizado("08"),
	servicos("09"),
	outros_insumos("10"),
	outras("99");

	private final String codigo;

	TipoItemSpedFiscalEnum(String codigo) {
		this.codigo = codigo;
	}

	/** Null or an unknown code gives null. */
	public static TipoItemSpedFiscalEnum fromStr(String codigo) {
		// Compares the code strings exactly, so fromStr("07") gives material_uso_consumo while "7"
		// or null gives null; the codes jump from 10 to 99.
		for (TipoItemSpedFiscalEnum item : values()) {
			if (Objects.equals(item.codigo, codigo)) {
				return item;
			}
		}
		return null;
	}

	public String value() {
		return codigo;
	}
}
