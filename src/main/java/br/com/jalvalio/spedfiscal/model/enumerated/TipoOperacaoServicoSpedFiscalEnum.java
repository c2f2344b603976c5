/*
 * Pairs the service records' IND_OPER codes with descriptions. toInt supplies AQUISICAO 0 or
 * PRESTACAO 1 for the file and toString the label, and no lookup from a code exists.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Indicador do tipo de operação (IND_OPER) dos registros de serviços: 0 aquisição, 1 prestação.
 * toInt gives the code.
 */
public enum TipoOperacaoServicoSpedFiscalEnum {

	AQUISICAO(0, "Aquisição"),
	PRESTACAO(1, "Prestação");

	private final Integer value;
	private final String description;

	private TipoOperacaoServicoSpedFiscalEnum(final Integer value, final String description) {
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
