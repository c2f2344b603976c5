/*
 * Base checked exception, built from a message only, with no constructor that takes a cause.
 */
package br.com.jalvalio.novelty2.commons.exception;

/**
 * Excecao do framework.
 */
public class NoveltyException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoveltyException(String mensagem) {
		super(mensagem);
	}

}
