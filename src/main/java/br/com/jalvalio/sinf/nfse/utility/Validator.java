package br.com.jalvalio.sinf.nfse.utility;

public class Validator {

	/**
	 * Valida se o elemento informado eh nulo ou nao.
	 *
	 * @param data
	 * @param field
	 * @return
	 * @throws Exception
	 */
	public static final <E> E required(E data, String field) throws Exception {
		// Returns data so the check can wrap a value inline. The message starts with field.
		if (data == null) {
			throw new Exception(field + " obrigatório e não preenchido.");
		}

		return data;
	}

}
