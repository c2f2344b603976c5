/*
 * Maps the measurement types to the int codes 0 and 1, which TipoMedicaoConverter reads and
 * writes.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

/**
 * Tipo de medição da bomba de combustível (TIPO_MEDICAO do registro 1350).
 */
public enum TipoMedicaoSpedFiscalEnum {

	ANALOGICO(0),
	DIGITAL(1);

	private final int codigo;

	TipoMedicaoSpedFiscalEnum(int codigo) {
		this.codigo = codigo;
	}

	public int getValue() {
		return codigo;
	}
}
