/*
 * Pairs the two IND_MOV codes of the E310 with descriptions. toString returns the description
 * rather than the number, so a writer needing the code must call toInt. There is no lookup from a
 * code back to a constant.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Indicador de movimento do ICMS diferencial de alíquota e FCP (IND_MOV do E310). toInt gives the code.
 */
public enum IndicadorMovimentoICMSDiferencialSpedFiscalEnum {

	SEM_OPERACOES(0, "Sem operações com ICMS Diferencial de Alíquota da UF de origem/destino"),
	COM_OPERACOES(1, "Com operações de ICMS Diferencial de Alíquota da UF de origem/destino");

	private final Integer value;
	private final String description;

	private IndicadorMovimentoICMSDiferencialSpedFiscalEnum(final Integer value, final String description) {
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
