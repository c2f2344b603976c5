package novelty.function;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Operacoes com BigDecimal em que nulo vale zero.
 */
public class BigDecimalUtil {

	/**
	 * O valor, ou zero quando nulo.
	 */
	public static BigDecimal getVal(BigDecimal valor) {
		return valor == null ? BigDecimal.ZERO : valor;
	}

	public static boolean isNullOrZero(BigDecimal valor) {
		return valor == null || valor.signum() == 0;
	}

	/**
	 * Compara os dois valores; nulo vale zero.
	 */
	public static int compare(BigDecimal valor1, BigDecimal valor2) {
		return getVal(valor1).compareTo(getVal(valor2));
	}

	/**
	 * Divide com 4 casas decimais, arredondando para cima a partir da metade: 2 / 3 = 0.6667.
	 */
	public static BigDecimal divide(BigDecimal dividendo, BigDecimal divisor) {
		return dividendo.divide(divisor, 4, RoundingMode.HALF_UP);
	}

}
