/*
 * Maps the B510 IND_SOC codes, SOCIO 0 and NAO_SOCIO 1, to constants and back through fromInt and
 * toInt.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Indicador de participação societária do profissional (IND_SOC do registro B510).
 */
public enum IndicadorParticipacaoSocietariaSpedFiscalEnum {

	SOCIO(0),
	NAO_SOCIO(1);

	private final int codigo;

	IndicadorParticipacaoSocietariaSpedFiscalEnum(int codigo) {
		this.codigo = codigo;
	}

	/** Null or an unknown code gives null. */
	public static IndicadorParticipacaoSocietariaSpedFiscalEnum fromInt(Integer codigo) {
		for (IndicadorParticipacaoSocietariaSpedFiscalEnum item : values()) {
			// Testing for null first avoids unboxing a null Integer in the == comparison. Any code
			// other than 0 or 1 also ends in null.
			if (codigo != null && item.codigo == codigo) {
				return item;
			}
		}
		return null;
	}

	public int toInt() {
		return codigo;
	}
}
