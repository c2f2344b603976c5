/*
 * Checks a labelled set of company fields before generation and stops at the first empty one,
 * putting its label and the company name into the exception message.
 */
package br.com.jalvalio.spedpiscofins.model.validator;

import br.com.jalvalio.sinf.nfse.utility.TextUtil;

import java.util.Map;

/**
 * Refuses the first field of the company cadastro that is missing (null, a blank text or an empty
 * list), naming the field and the company. Fields are checked in the map's order.
 */
public class EmpresaFieldRequiredValidator implements Validator {

	/**
	 * Kept by reference, so later changes to the caller's map are seen at validation time; a
	 * HashMap gives no fixed order for which missing field is reported first.
	 */
	private final Map<String, Object> fields;
	private final String razaoSocial;

	/**
	 * @param fields the field label ("Responsável", "Contador", ...) to its value
	 * @param razaoSocial the company named in the message
	 */
	public EmpresaFieldRequiredValidator(Map<String, Object> fields, String razaoSocial) {
		this.fields = fields;
		this.razaoSocial = razaoSocial;
	}

	@Override
	public void performValidation() throws Exception {
		// Only the first empty entry is reported; an empty map passes without an exception.
		for (Map.Entry<String, Object> field : fields.entrySet()) {
			if (TextUtil.isEmpty(field.getValue())) {
				throw new Exception("O campo \"" + field.getKey() + "\" não foi informado no cadastro da empresa \""
						+ razaoSocial + "\".");
			}
		}
	}

}
