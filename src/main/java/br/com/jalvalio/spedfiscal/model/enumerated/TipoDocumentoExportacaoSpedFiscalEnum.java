/*
 * Maps the three IND_DOC codes of the 1100 record to constants and back: 0 for declaração de
 * exportação, 1 for the simplified form and 2 for the single form.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Tipo do documento de exportação (IND_DOC do registro 1100).
 */
public enum TipoDocumentoExportacaoSpedFiscalEnum {

	DECLARACAO_EXPORTACAO(0),
	DECLARACAO_SIMPLIFICADA_EXPORTACAO(1),
	DECLARACAO_UNICA_EXPORTACAO(2);

	private final int codigo;

	TipoDocumentoExportacaoSpedFiscalEnum(int codigo) {
		this.codigo = codigo;
	}

	/** Null or an unknown code gives null. */
	public static TipoDocumentoExportacaoSpedFiscalEnum fromInt(Integer codigo) {
		for (TipoDocumentoExportacaoSpedFiscalEnum item : values()) {
			// The null test guards the unboxing in ==. A code of 3 or more returns null.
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
