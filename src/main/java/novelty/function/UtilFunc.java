/*
 * Holds general-purpose helpers.
 */
package novelty.function;

import java.util.Collection;

/**
 * Funcoes gerais.
 */
public class UtilFunc {

	/**
	 * Verifica se o valor e nulo, uma colecao vazia ou, quando texto, vazio.
	 */
	public static boolean isClear(Object valor) {
		// Collections are tested first because an empty one's toString is "[]", which is not
		// blank; maps and arrays are not Collections and fall to the text test, so an empty map
		// ("{}") is not clear.
		if (valor instanceof Collection) {
			return ((Collection<?>) valor).isEmpty();
		}
		// A null fails the instanceof test above and is caught here before toString is called.
		return valor == null || valor.toString().trim().isEmpty();
	}

}
