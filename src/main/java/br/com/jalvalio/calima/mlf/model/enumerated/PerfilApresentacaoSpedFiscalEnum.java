/*
 * Holds the three presentation profiles. The letter from toStr is what PerfilApresentacaoConverter
 * stores and matches when reading, so changing a letter changes how stored rows load.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

/**
 * Perfil de apresentação do arquivo fiscal (IND_PERFIL): A, B ou C. toStr gives the code.
 */
public enum PerfilApresentacaoSpedFiscalEnum {

	PERFIL_A("A", "Perfil A"),
	PERFIL_B("B", "Perfil B"),
	PERFIL_C("C", "Perfil C");

	private final String value;
	private final String description;

	private PerfilApresentacaoSpedFiscalEnum(final String value, final String description) {
		this.value = value;
		this.description = description;
	}

	public String toStr() {
		return this.value;
	}

	@Override
	public String toString() {
		return this.description;
	}
}
