/*
 * The TP_CHC codes, numbered with gaps. fromInt turns the stored integer into a constant, and
 * toStr formats that constant's code for the 1100 line.
 */
package br.com.jalvalio.spedfiscal.model.enumerated;

/**
 * Tipo do conhecimento de embarque (TP_CHC do registro 1100), gravado como inteiro em
 * ger_exportacao.tipo_conhecimento. toStr dá o código com dois dígitos, 1 vira "01".
 */
public enum TipoConhecimentoTransporteExportacaoSpedFiscalEnum {

	AWB(1),
	MAWB(2),
	HAWB(3),
	COMAT(4),
	R_EXPRESSAS(6),
	ETIQ_REXPRESSAS(7),
	HR_EXPRESSAS(8),
	AV7(9),
	BL(10),
	MBL(11),
	HBL(12),
	CRT(13),
	DSIC(14),
	COMAT_BL(16),
	RWB(17),
	HRWB(18),
	TIF_DTA(19),
	CP2(20),
	NAO_IATA(91),
	MNAO_IATA(92),
	HNAO_IATA(93),
	OUTROS(99);

	private final int codigo;

	TipoConhecimentoTransporteExportacaoSpedFiscalEnum(int codigo) {
		this.codigo = codigo;
	}

	/** Null or an unknown code gives null. */
	public static TipoConhecimentoTransporteExportacaoSpedFiscalEnum fromInt(Integer codigo) {
		for (TipoConhecimentoTransporteExportacaoSpedFiscalEnum item : values()) {
			// Null is checked before unboxing for ==. A number with no constant, such as 5 or 15,
			// also returns null.
			if (codigo != null && item.codigo == codigo) {
				return item;
			}
		}
		return null;
	}

	public String toStr() {
		// Codes reach at most 99, so the result is always two characters. AV7 (9) gives "09" and
		// OUTROS gives "99".
		return String.format("%02d", codigo);
	}
}
