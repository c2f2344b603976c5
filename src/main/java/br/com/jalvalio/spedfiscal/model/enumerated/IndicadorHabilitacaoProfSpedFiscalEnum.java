/*
 * Maps the B510 IND_PROF codes, HABILITADO 0 and NAO_HABILITADO 1, to constants and back.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Indicador de habilitação do profissional (IND_PROF do registro B510).
 */
public enum IndicadorHabilitacaoProfSpedFiscalEnum {

	HABILITADO(0),
	NAO_HABILITADO(1);

	private final int codigo;

	IndicadorHabilitacaoProfSpedFiscalEnum(int codigo) {
		this.codigo = codigo;
	}

	/** Null or an unknown code gives null. */
	public static IndicadorHabilitacaoProfSpedFiscalEnum fromInt(Integer codigo) {
		for (IndicadorHabilitacaoProfSpedFiscalEnum item : values()) {
			// codigo is tested for null before it is unboxed for the == comparison. A null or an
			// unmatched code ends the loop and returns null.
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
