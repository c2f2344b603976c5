/*
 * Keeps the old framework's BigDecimal entry points, each forwarding its arguments unchanged to
 * the novelty2 utility, so the behaviour is defined in one place.
 */
package novelty.function;

import java.math.BigDecimal;

/**
 * Operacoes com BigDecimal em que nulo vale zero, do framework antigo; as mesmas de
 * br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.
 */
public class BigDecimalUtil {

	/**
	 * O valor, ou zero quando nulo.
	 */
	public static BigDecimal getVal(BigDecimal valor) {
		// Forwards to convertNullToZero.
		return br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero(valor);
	}

	public static boolean isNullOrZero(BigDecimal valor) {
		// Forwards to the novelty2 method of the same name.
		return br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.isNullOrZero(valor);
	}

	/**
	 * Compara os dois valores; nulo vale zero.
	 */
	public static int compare(BigDecimal valor1, BigDecimal valor2) {
		// Forwards to novelty2; callers can use the result like compareTo.
		return br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.compare(valor1, valor2);
	}

	/**
	 * Divide com 4 casas decimais, arredondando para cima a partir da metade: 2 / 3 = 0.6667.
	 */
	public static BigDecimal divide(BigDecimal dividendo, BigDecimal divisor) {
		// Forwards to novelty2; whatever it does for a null or zero divisor is what callers get.
		return br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.divide(dividendo, divisor);
	}

}
