/*
 * Static BigDecimal helpers in two groups: the null-tolerant ones treat null as zero, while
 * compare with a scale and both divide methods call methods on their arguments directly.
 */
package br.com.jalvalio.novelty2.commons.utility;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Operacoes com BigDecimal arredondadas na escala informada.
 */
public class BigDecimalUtil {

	/** Escala da divisao sem escala informada. */
	private static final int ESCALA_DIVISAO = 4;

	/**
	 * Compara os dois valores depois de arredonda-los na escala informada.
	 */
	public static int compare(BigDecimal valor1, BigDecimal valor2, int escala, int arredondamento) {
		// Both sides are rounded first, so compare(1.005, 1.00, 2, BigDecimal.ROUND_HALF_UP) turns
		// 1.005 into 1.01 and returns 1; a null argument throws NullPointerException.
		return valor1.setScale(escala, arredondamento).compareTo(valor2.setScale(escala, arredondamento));
	}

	public static BigDecimal divide(BigDecimal dividendo, BigDecimal divisor, int escala, int arredondamento) {
		// A zero divisor throws ArithmeticException.
		return dividendo.divide(divisor, escala, arredondamento);
	}

	/**
	 * Divide com 4 casas decimais, arredondando para cima a partir da metade: 100 / 15 = 6.6667.
	 */
	public static BigDecimal divide(BigDecimal dividendo, BigDecimal divisor) {
		return dividendo.divide(divisor, ESCALA_DIVISAO, RoundingMode.HALF_UP);
	}

	/**
	 * Compara os dois valores; nulo vale zero.
	 */
	public static int compare(BigDecimal valor1, BigDecimal valor2) {
		// compareTo ignores scale, so compare(null, 0.00) returns 0.
		return convertNullToZero(valor1).compareTo(convertNullToZero(valor2));
	}

	/**
	 * Soma os valores informados; nulo vale zero.
	 */
	public static BigDecimal add(BigDecimal... valores) {
		// With no arguments the loop does nothing and ZERO is returned; add(1.5, null, 2) gives
		// 3.5.
		BigDecimal total = BigDecimal.ZERO;
		for (BigDecimal valor : valores) {
			total = total.add(convertNullToZero(valor));
		}
		return total;
	}

	/**
	 * Subtrai o segundo valor do primeiro; nulo vale zero.
	 */
	public static BigDecimal subtract(BigDecimal valor1, BigDecimal valor2) {
		return convertNullToZero(valor1).subtract(convertNullToZero(valor2));
	}

	/**
	 * Returns the same instance when the value is not null; all the null-tolerant helpers here go
	 * through this method.
	 */
	public static BigDecimal convertNullToZero(BigDecimal valor) {
		return valor == null ? BigDecimal.ZERO : valor;
	}

	/**
	 * Valor negativo ou nulo vira zero; os demais voltam como estao.
	 */
	public static BigDecimal zeroIfNegative(BigDecimal valor) {
		// Uses signum, so scale does not matter: -0.01 becomes ZERO, and 0.00 is returned
		// unchanged.
		return valor == null || valor.signum() < 0 ? BigDecimal.ZERO : valor;
	}

	public static boolean isNullOrZero(BigDecimal valor) {
		// Unlike isZero, null counts here: isNullOrZero(null) is true.
		return valor == null || valor.signum() == 0;
	}

	/**
	 * Verifica se o valor e zero em qualquer escala (0, 0.00). Nulo nao e zero.
	 */
	public static boolean isZero(BigDecimal valor) {
		return valor != null && valor.signum() == 0;
	}

	/**
	 * Arredonda em 2 casas decimais, a partir da metade para cima. Nulo continua nulo.
	 */
	public static BigDecimal round(BigDecimal valor) {
		return valor == null ? null : valor.setScale(2, RoundingMode.HALF_UP);
	}

}
