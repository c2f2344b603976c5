/*
 * Converts monetary text, in Brazilian or plain decimal form, to BigDecimal, choosing the form on
 * each call by looking for a comma.
 */
package br.com.jalvalio.novelty2.commons.utility;

import java.math.BigDecimal;

/**
 * Conversao de valores monetarios em texto.
 */
public class MoedaUtil {

	/**
	 * Converte um valor em texto: no formato brasileiro ("R$ 1.234,56", "12,5") quando tem virgula,
	 * senao com ponto decimal, como o BigDecimal.toString() devolve ("1234.56"). Texto nulo ou em
	 * branco vale zero; texto que nao e numero lanca NumberFormatException.
	 */
	public static BigDecimal convertMoedaToBigDecimal(String valor) {
		if (valor == null || valor.trim().isEmpty()) {
			return BigDecimal.ZERO;
		}
		String numero = valor.replace("R$", "").replace(" ", "").trim();
		// "R$ 1.234,56" loses the R$ and the spaces, then its points are dropped and the comma
		// becomes a point, giving "1234.56"; without a comma, "1.234" stays 1.234.
		if (numero.contains(",")) {
			numero = numero.replace(".", "").replace(",", ".");
		}
		return new BigDecimal(numero);
	}

}
