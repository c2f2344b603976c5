/*
 * Pairs the E210 IND_MOV_ST codes with descriptions. toInt gives SEM_OPERACAO_ST 0 or
 * COM_OPERACAO_ST 1 for the file, toString the label, with no reverse lookup.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Indicador de movimento do ICMS-ST (IND_MOV_ST do E210). toInt gives the code.
 */
public enum TipoMovimentoSTSpedFiscalEnum {

	SEM_OPERACAO_ST(0, "Sem operações com ST"),
	COM_OPERACAO_ST(1, "Com operações de ST");

	private final Integer value;
	private final String description;

	private TipoMovimentoSTSpedFiscalEnum(final Integer value, final String description) {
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
