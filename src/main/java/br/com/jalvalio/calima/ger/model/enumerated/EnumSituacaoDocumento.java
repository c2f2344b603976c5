/*
 * Lists the document situations with integer codes from 0 to 10. fromInt scans values() for a
 * code, toInt returns the code, and toStr pads it to two digits.
 */
package br.com.jalvalio.calima.ger.model.enumerated;

/**
 * Situação do documento fiscal, gravada como inteiro em situacao (ger_entrada, ger_saida...). O
 * código é o mesmo do COD_SIT: toStr dá os dois dígitos, 2 vira "02".
 */
public enum EnumSituacaoDocumento {

	normal(0),
	extemporaneo(1),
	cancelado(2),
	extemporaneoCancelado(3),
	denegada(4),
	numeracaoInutilizada(5),
	complementar(6),
	extemporaneoComplementar(7),
	regimeEspecial(8),
	// Situações só do ERP; o bloco C as escritura como documento regular.
	ajuste(9),
	devolucaoRetorno(10);

	private final int codigo;

	EnumSituacaoDocumento(int codigo) {
		this.codigo = codigo;
	}

	/** An unknown code gives null. */
	public static EnumSituacaoDocumento fromInt(int codigo) {
		for (EnumSituacaoDocumento item : values()) {
			if (item.codigo == codigo) {
				return item;
			}
		}
		return null;
	}

	public String toStr() {
		// Pads with zeros to width two: 2 gives "02" and 10 gives "10".
		return String.format("%02d", codigo);
	}

	public int toInt() {
		return codigo;
	}
}
