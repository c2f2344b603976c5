/*
 * Checks an unnamed list of values before generation and stops at the first empty one.
 */
package br.com.jalvalio.spedpiscofins.model.validator;

import br.com.jalvalio.sinf.nfse.utility.TextUtil;

import java.util.List;

/**
 * Refuses the first value that is null, a blank text or an empty list. The values carry no names,
 * so the message gives the position of the missing one, counted from 1.
 */
public class FieldRequiredValidator implements Validator {

	private final List<Object> fields;

	public FieldRequiredValidator(List<Object> fields) {
		this.fields = fields;
	}

	@Override
	public void performValidation() throws Exception {
		// Example: three values with the second one null give "campo 2 de 3"; an empty list
		// passes.
		for (int i = 0; i < fields.size(); i++) {
			if (TextUtil.isEmpty(fields.get(i))) {
				throw new Exception("Campo obrigatório não informado (campo " + (i + 1) + " de " + fields.size() + ").");
			}
		}
	}

}
