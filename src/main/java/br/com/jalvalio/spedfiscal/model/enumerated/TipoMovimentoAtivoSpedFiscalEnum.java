/*
 * Unlike the integer-coded enums beside it, this one carries a text code. The only constant,
 * IMOBILIZACAO_BEM_INDIVIDUAL, yields "IM" from toStr, and nothing maps "IM" back to the constant.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Tipo de movimentação do bem no CIAP (campo TIPO_MOV do G125). toStr dá o código e toString a
 * descrição.
 */
public enum TipoMovimentoAtivoSpedFiscalEnum {

	IMOBILIZACAO_BEM_INDIVIDUAL("IM", "Imobilização de bem individual");

	private final String value;
	private final String description;

	private TipoMovimentoAtivoSpedFiscalEnum(final String value, final String description) {
		this.value = value;
		this.description = description;
	}

	public String toStr() {
		return this.value;
	}

	@Override
	public String toString() {
		return this.description;
	}
}
