/*
 * Holds the two NAT_EXP codes, direct export 0 and indirect export 1. toInt returns the code, and
 * there is no reverse lookup.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Natureza da exportação (NAT_EXP do registro 1100).
 */
public enum NaturezaExportacaoSpedFiscalEnum {

	EXPORTACAO_DIRETA(0),
	EXPORTACAO_INDIRETA(1);

	private final int codigo;

	NaturezaExportacaoSpedFiscalEnum(int codigo) {
		this.codigo = codigo;
	}

	public int toInt() {
		return codigo;
	}
}
