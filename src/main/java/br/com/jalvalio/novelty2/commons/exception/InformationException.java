/*
 * Checked exception carrying only a message; as a NoveltyException subclass, it is also caught by
 * handlers for NoveltyException.
 */
package br.com.jalvalio.novelty2.commons.exception;

/**
 * Informacao para o usuario que interrompe a operacao, como uma inconsistencia nos dados.
 */
public class InformationException extends NoveltyException {

	private static final long serialVersionUID = 1L;

	public InformationException(String mensagem) {
		super(mensagem);
	}

}
