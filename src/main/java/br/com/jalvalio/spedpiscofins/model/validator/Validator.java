/*
 * The contract every pre-generation check implements.
 */
package br.com.jalvalio.spedpiscofins.model.validator;

/**
 * Uma verificação feita antes da geração: performValidation lança exceção, com a mensagem para o
 * usuário, quando a verificação falha.
 */
public interface Validator {

	void performValidation() throws Exception;

}
