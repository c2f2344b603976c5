/*
 * Pairs the two COD_DOC_IMP codes with descriptions. toInt gives the number written to the file,
 * toString gives the description, and fromInt maps a stored number back to its constant.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Documento de importação (COD_DOC_IMP do C120). toInt dá o código.
 */
public enum DocumentoImportacaoSpedFiscalEnum {

	DECLARACAO_IMPORTACAO(0, "Declaração de importação"),
	DECLARACAO_SIMPLIFICADA_IMPORTACAO(1, "Declaração simplificada de importação");

	private final Integer value;
	private final String description;

	private DocumentoImportacaoSpedFiscalEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Um código desconhecido ou null devolve null.
	 */
	public static DocumentoImportacaoSpedFiscalEnum fromInt(final Integer value) {
		// The stream compares boxed Integers by value through Objects.equals, so a null argument
		// matches no code. fromInt(1) returns DECLARACAO_SIMPLIFICADA_IMPORTACAO.
		return Arrays.stream(DocumentoImportacaoSpedFiscalEnum.values())
			.filter(valorEnum -> Objects.equals(valorEnum.toInt(), value))
			.findFirst()
			.orElse(null);
	}

	public Integer toInt() {
		return this.value;
	}

	@Override
	public String toString() {
		return this.description;
	}
}
