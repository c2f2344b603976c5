/*
 * Pairs the IND_FRT codes with descriptions, where toInt supplies the number for the file and
 * toString the description. Because the codes jump from 2 to 9, the code cannot be taken from
 * ordinal(): SEMFRETE has ordinal 3 but code 9.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Indicador do tipo do frete (IND_FRT): 0 por conta do remetente/emitente, 1 do destinatário,
 * 2 de terceiros, 9 sem ocorrência de transporte. toInt gives the code.
 */
public enum TipoFreteSpedFiscalEnum {

	EMITENTE(0, "Contratação do frete por conta do remetente (CIF)"),
	DESTINATARIO_REMETENTE(1, "Contratação do frete por conta do destinatário (FOB)"),
	TERCEIRO(2, "Contratação do frete por conta de terceiros"),
	SEMFRETE(9, "Sem ocorrência de transporte");

	private final Integer value;
	private final String description;

	private TipoFreteSpedFiscalEnum(final Integer value, final String description) {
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
