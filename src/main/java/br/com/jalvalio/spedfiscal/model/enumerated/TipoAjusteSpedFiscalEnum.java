/*
 * Pairs the E530 IND_AJ codes with descriptions. toInt yields AJUSTE_DEBITO 0 or AJUSTE_CREDITO 1
 * for the file, toString yields the label, and there is no reverse lookup.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Indicador do tipo de ajuste (IND_AJ do E530). toInt gives the code.
 */
public enum TipoAjusteSpedFiscalEnum {

	AJUSTE_DEBITO(0, "Ajuste a débito"),
	AJUSTE_CREDITO(1, "Ajuste a crédito");

	private final Integer value;
	private final String description;

	private TipoAjusteSpedFiscalEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	public Integer toInt() {
		return this.value;
	}

	@Override
	public String toString() {
		return this.description;
	}
}
