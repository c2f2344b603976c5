/*
 * The D510 IND_REC indicator has the single constant RECEITA_PROPRIA_SERVICO_PRESTADO. Its toInt
 * gives 0 and its toString gives the description, and no reverse lookup exists.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Indicador do tipo de receita (IND_REC do D510). toInt gives the code.
 */
public enum TipoReceitaServicoSpedFiscalEnum {

	RECEITA_PROPRIA_SERVICO_PRESTADO(0, "Receita própria - serviços prestados");

	private final Integer value;
	private final String description;

	private TipoReceitaServicoSpedFiscalEnum(final Integer value, final String description) {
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
