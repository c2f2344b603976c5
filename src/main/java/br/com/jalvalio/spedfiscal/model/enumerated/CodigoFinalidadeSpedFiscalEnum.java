/*
 * Two COD_FIN codes map to constants and back. fromInt scans values() for a matching code, and
 * toInt returns the stored int.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Código da finalidade do arquivo (COD_FIN do registro 0000).
 */
public enum CodigoFinalidadeSpedFiscalEnum {

	REMESSA_ORIGINAL(0),
	REMESSA_SUBSTITUTA(1);

	private final int codigo;

	CodigoFinalidadeSpedFiscalEnum(int codigo) {
		this.codigo = codigo;
	}

	/** An unknown code gives null. */
	public static CodigoFinalidadeSpedFiscalEnum fromInt(int codigo) {
		for (CodigoFinalidadeSpedFiscalEnum item : values()) {
			if (item.codigo == codigo) {
				return item;
			}
		}
		// Reached only when no constant matches. For example, fromInt(2) returns null.
		return null;
	}

	public int toInt() {
		return codigo;
	}
}
