/*
 * Pairs the C100 IND_PGTO codes with descriptions. toInt supplies the file value and fromInt maps
 * a stored code back. The codes are 0, 1, 2 and 9, so they do not follow ordinal().
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Indicador do tipo de pagamento (IND_PGTO do C100). toInt dá o código; 9 vale só até junho de 2012.
 */
public enum TipoPagamentoSpedFiscalEnum {

	A_VISTA(0, "À vista"),
	A_PRAZO(1, "A prazo"),
	OUTROS(2, "Outros"),
	SEM_PAGAMENTO(9, "Sem pagamento");

	private final Integer value;
	private final String description;

	private TipoPagamentoSpedFiscalEnum(final Integer value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Um código desconhecido ou null devolve null.
	 */
	public static TipoPagamentoSpedFiscalEnum fromInt(final Integer value) {
		// Objects.equals compares the boxed codes by value and finds nothing for null. fromInt(9)
		// returns SEM_PAGAMENTO, while fromInt(3) and fromInt(null) return null.
		return Arrays.stream(TipoPagamentoSpedFiscalEnum.values())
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
