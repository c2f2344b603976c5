/*
 * IDENT_MERC has a single constant, BEM, whose toInt returns 1. There is no reverse lookup.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Identificação do tipo de mercadoria (IDENT_MERC do registro 0300).
 */
public enum TipoMercadoriaSpedFiscalEnum {

	BEM(1);

	private final int codigo;

	TipoMercadoriaSpedFiscalEnum(int codigo) {
		this.codigo = codigo;
	}

	public int toInt() {
		return codigo;
	}
}
