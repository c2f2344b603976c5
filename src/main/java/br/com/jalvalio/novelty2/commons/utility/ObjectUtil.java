/*
 * One test covers both a null and an empty list, so callers need no separate null check.
 */
package br.com.jalvalio.novelty2.commons.utility;

import java.util.List;

/**
 * Verificacoes sobre objetos.
 */
public class ObjectUtil {

	/**
	 * Verifica se a lista informada e nula ou vazia.
	 */
	public static boolean isEmpty(List<?> lista) {
		return lista == null || lista.isEmpty();
	}

}
