/*
 * Null-safe list access. The new list made for a null input is not stored anywhere, so items added
 * to it stay local.
 */
package br.com.jalvalio.novelty2.commons.utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Operacoes com colecoes.
 */
public class CollectionUtil {

	/**
	 * A propria lista, ou uma lista vazia (que aceita novos itens) quando ela e nula.
	 */
	public static <T> List<T> optionalList(List<T> lista) {
		return lista == null ? new ArrayList<>() : lista;
	}

}
