/*
 * Lists the document models with their string codes. toStr gives the code, and fromStr finds a
 * constant by scanning values() in declaration order. ModeloDocumentoConverter uses this pair to
 * store and load ger_especie.modelo.
 */
package br.com.jalvalio.calima.ger.model.enumerated;

/**
 * Modelo do documento fiscal (COD_MOD), gravado em ger_especie.modelo.
 */
public enum EnumModeloDocumento {

	modelo01("01"),
	modelo1B("1B"),
	modelo02("02"),
	modelo2B("2B"),
	modelo2C("2C"),
	modelo2D("2D"),
	modelo2E("2E"),
	modelo03("03"),
	modelo3B("3B"),
	modelo04("04"),
	modelo06("06"),
	modelo07("07"),
	modelo08("08"),
	modelo8B("8B"),
	modelo09("09"),
	modelo10("10"),
	modelo11("11"),
	modelo13("13"),
	modelo14("14"),
	modelo15("15"),
	modelo16("16"),
	modelo21("21"),
	modelo22("22"),
	modelo26("26"),
	modelo27("27"),
	modelo28("28"),
	modelo29("29"),
	modelo55("55"),
	modelo57("57"),
	modelo59("59"),
	modelo60("60"),
	modelo63("63"),
	modelo65("65"),
	modelo66("66"),
	modelo67("67");

	private final String codigo;

	EnumModeloDocumento(String codigo) {
		this.codigo = codigo;
	}

	public String toStr() {
		return codigo;
	}

	/** An unknown code gives null. */
	public static EnumModeloDocumento fromStr(String codigo) {
		for (EnumModeloDocumento item : values()) {
			// Comparison is exact and case-sensitive: "1B" matches, "1b" does not, and a null
			// argument matches nothing.
			if (item.codigo.equals(codigo)) {
				return item;
			}
		}
		return null;
	}
}
