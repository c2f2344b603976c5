/*
 * Holds the two IND_ATIV codes, INDUSTRIAL 0 and OUTROS 1. toInt returns the code, and there is no
 * reverse lookup.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Indicador de tipo de atividade (IND_ATIV do registro 0000).
 */
public enum IndicadorAtividadeSpedFiscalEnum {

	INDUSTRIAL(0),
	OUTROS(1);

	private final int codigo;

	IndicadorAtividadeSpedFiscalEnum(int codigo) {
		this.codigo = codigo;
	}

	public int toInt() {
		return codigo;
	}
}
