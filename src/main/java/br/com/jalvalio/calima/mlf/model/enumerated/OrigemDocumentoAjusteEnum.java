/*
 * Maps the IND_DOC codes 0 to 3 and 9 to constants; codes 4 to 8 have no constant. toInt gives the
 * code and toString the description.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Indicador da origem do documento vinculado ao ajuste (IND_DOC do E530), gravado como inteiro em mlf_debito_credito_ipi.origem_documento_ajuste. toInt gives the code.
 */
public enum OrigemDocumentoAjusteEnum {

	PROCESSO_JUDICIAL(0, "Processo judicial"),
	PROCESSO_ADMINISTRATIVO(1, "Processo administrativo"),
	PER_DCOMP(2, "PER/DCOMP"),
	DOCUMENTO_FISCAL(3, "Documento fiscal"),
	OUTROS(9, "Outros");

	private final Integer value;
	private final String description;

	private OrigemDocumentoAjusteEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * An unknown or null value returns null.
	 */
	public static OrigemDocumentoAjusteEnum fromInt(final Integer value) {
		// Compares stored codes, not ordinals, so the order of the constants does not matter;
		// fromInt(9) gives OUTROS, while fromInt(5) or null gives null.
		return Arrays.stream(OrigemDocumentoAjusteEnum.values())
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
