/*
 * Each constant carries its layout code 1, 2 or 3, which toInt() returns; for example,
 * cumulativo.toInt() gives 2. The enum has no lookup from a code back to its constant.
 */
package br.com.jalvalio.spedpiscofins.model.enumerated;

/**
 * Código indicador da incidência tributária no período (COD_INC_TRIB do registro 0110).
 */
public enum IndIncidenciaTributariaSpedPisCofinsEnum {

	nao_cumulativo(1),

	cumulativo(2),

	nao_cumulativo_e_cumulativo(3);

	private final Integer value;

	private IndIncidenciaTributariaSpedPisCofinsEnum(final Integer value) {
		this.value = value;
	}

	/**
	 * Integer rather than int, so the code can be compared with equals.
	 */
	public Integer toInt() {
		return this.value;
	}

}
