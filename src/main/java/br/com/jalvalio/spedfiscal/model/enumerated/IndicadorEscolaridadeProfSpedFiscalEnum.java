/*
 * Maps the B510 IND_ESC codes to constants and back through fromInt and toInt.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Indicador de escolaridade do profissional (IND_ESC do registro B510).
 */
public enum IndicadorEscolaridadeProfSpedFiscalEnum {

	NIVEL_SUPERIOR(0),
	NIVEL_MEDIO(1);

	private final int codigo;

	IndicadorEscolaridadeProfSpedFiscalEnum(int codigo) {
		this.codigo = codigo;
	}

	/** Null or an unknown code gives null. */
	public static IndicadorEscolaridadeProfSpedFiscalEnum fromInt(Integer codigo) {
		for (IndicadorEscolaridadeProfSpedFiscalEnum item : values()) {
			// The null check runs before codigo is unboxed for ==, which would otherwise throw a
			// NullPointerException. fromInt(null) and fromInt(2) both return null.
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
