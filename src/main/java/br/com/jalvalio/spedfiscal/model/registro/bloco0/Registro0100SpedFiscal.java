/*
 * Holds the accountant's identification and address for record 0100. The constructor sets reg to
 * "0100", then copies thirteen strings into indices 2 to 14 in parameter order. Every field is
 * alphanumeric and unvalidated, so a null argument reaches the field as null.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 0100: dados do contabilista.
 */
public class Registro0100SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String nome;

	/**
	 * cpf at index 3 and cnpj at index 5 are separate fields. Either one can be passed empty or
	 * null.
	 */
	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String cpf;

	/**
	 * crc follows cpf at index 4, kept as text.
	 */
	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String crc;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String cnpj;

	/**
	 * cep through bairro take indices 6 to 10 and build the address.
	 */
	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String cep;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String end;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String num;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String compl;

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String bairro;

	/**
	 * fone, fax and email follow at indices 11 to 13.
	 */
	@MapText(index = 11, format = EnumDataFormat.alfaNumeric)
	private String fone;

	@MapText(index = 12, format = EnumDataFormat.alfaNumeric)
	private String fax;

	@MapText(index = 13, format = EnumDataFormat.alfaNumeric)
	private String email;

	/**
	 * The municipality code is a String at the last index, 14, unlike the Integer codMun of record
	 * 0000.
	 */
	@MapText(index = 14, format = EnumDataFormat.alfaNumeric)
	private String codMun;

	public Registro0100SpedFiscal(String nome, String cpf, String crc, String cnpj, String cep, String end, String num, String compl, String bairro, String fone, String fax, String email, String codMun) {
		setReg("0100");
		this.nome = nome;
		this.cpf = cpf;
		this.crc = crc;
		this.cnpj = cnpj;
		this.cep = cep;
		this.end = end;
		this.num = num;
		this.compl = compl;
		this.bairro = bairro;
		this.fone = fone;
		this.fax = fax;
		this.email = email;
		this.codMun = codMun;
	}
}
