/*
 * Lists the IPI establishment classifications, each with the two-digit code from 00 to 09 that
 * value() returns. The codes are strings, so the leading zero is kept: "05", not 5. There is no
 * reverse lookup here.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

/**
 * Classificação do estabelecimento industrial ou equiparado (CLAS_ESTAB_IND do registro 0002).
 */
public enum ClassificacaoContribuinteIpiEnum {

	INDUSTRIAL_TRANSFORMACAO("00"),
	INDUSTRIAL_BENEFICIAMENTO("01"),
	INDUSTRIAL_MONTAGEM("02"),
	INDUSTRIAL_ACONDICIONAMENTO("03"),
	INDUSTRIAL_RENOVACAO("04"),
	EQUIPARADO_POR_OPCAO("05"),
	EQUIPARADO_IMPORTACAO_DIRETA("06"),
	EQUIPARADO_LEI_ESPECIFICA("07"),
	EQUIPARADO_NAO_ENQUADRADO("08"),
	OUTROS("09");

	private final String codigo;

	ClassificacaoContribuinteIpiEnum(String codigo) {
		this.codigo = codigo;
	}

	public String value() {
		return codigo;
	}
}
