/*
 * Holds the entity's complementary contact data for record 0005. The constructor sets reg to
 * "0005" and then copies nine strings into indices 2 to 10, in the same order as its parameters.
 * Every field uses the alphanumeric format and is stored as given, null included.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 0005: dados complementares da entidade.
 */
public class Registro0005SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * fantasia sits at index 2, the first field after the record code.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String fantasia;

	/**
	 * The postal code is a String, so leading zeros survive.
	 */
	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String cep;

	/**
	 * end, num, compl and bairro take indices 4 to 7 and form the address in that order.
	 */
	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String end;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String num;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String compl;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String bairro;

	/**
	 * The phone number is kept as text, like fax and email after it.
	 */
	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String fone;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String fax;

	/**
	 * email closes the line at index 10.
	 */
	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String email;

	public Registro0005SpedFiscal(String fantasia, String cep, String end, String num, String compl, String bairro, String fone, String fax, String email) {
		setReg("0005");
		this.fantasia = fantasia;
		this.cep = cep;
		this.end = end;
		this.num = num;
		this.compl = compl;
		this.bairro = bairro;
		this.fone = fone;
		this.fax = fax;
		this.email = email;
	}
}
