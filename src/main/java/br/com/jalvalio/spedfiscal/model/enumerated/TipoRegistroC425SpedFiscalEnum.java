/*
 * Carries no code or description, so nothing here maps a constant to a file value. ordinal()
 * follows declaration order, from ICMS at 0 to ISSQN_SUBSTITUICAO_TRIBUTARIA at 7.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Totalizador da redução Z cujos itens vão para o C425 (perfil B): ICMS por alíquota, isento, não
 * tributado e substituição tributária, e o mesmo para o ISSQN.
 */
public enum TipoRegistroC425SpedFiscalEnum {

	ICMS,
	ICMS_ISENTO,
	ICMS_NAO_TRIBUTADO,
	ICMS_SUBSTITUICAO_TRIBUTARIA,
	ISSQN,
	ISSQN_ISENTO,
	ISSQN_NAO_TRIBUTADO,
	ISSQN_SUBSTITUICAO_TRIBUTARIA

}
