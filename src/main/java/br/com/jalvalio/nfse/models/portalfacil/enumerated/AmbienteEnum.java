/*
 * Pairs each NFS-e environment with its configuration integer. fromInt loops over values()
 * comparing the primitive code, so 0 or 3 give null and callers must check for it.
 */
package br.com.jalvalio.nfse.models.portalfacil.enumerated;

/** Ambiente da NFS-e, com o código usado na configuração (1 produção, 2 homologação). */
public enum AmbienteEnum {

	producao(1),
	homologacao(2);

	private final int codigo;

	private AmbienteEnum(int codigo) {
		this.codigo = codigo;
	}

	public int toInt() {
		return codigo;
	}

	/** Retorna null para um código desconhecido. */
	public static AmbienteEnum fromInt(int codigo) {
		for (AmbienteEnum ambiente : values()) {
			if (ambiente.codigo == codigo) {
				return ambiente;
			}
		}
		return null;
	}
}
