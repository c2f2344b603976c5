/*
 * Holds one participant row for record 0150. The constructor sets reg to "0150" and copies twelve
 * strings into indices 2 to 13 in parameter order. All fields use the alphanumeric format and are
 * stored unvalidated.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 0150: cadastro do participante.
 */
public class Registro0150SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * codPart at index 2 identifies the participant, and it is the first field after reg.
	 */
	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codPart;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String nome;

	/**
	 * The country code is a String, so its digits are written exactly as supplied.
	 */
	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String codPais;

	/**
	 * cnpj at 5 and cpf at 6 are independent fields. The constructor accepts both, with no check
	 * between them.
	 */
	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String cnpj;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String cpf;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String ie;

	/**
	 * The municipality code is text here, in the same form as the one in record 0100.
	 */
	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String codMun;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String suframa;

	/**
	 * end, num, compl and bairro close the line at indices 10 to 13.
	 */
	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String end;

	@MapText(index = 11, format = EnumDataFormat.alfaNumeric)
	private String num;

	@MapText(index = 12, format = EnumDataFormat.alfaNumeric)
	private String compl;

	@MapText(index = 13, format = EnumDataFormat.alfaNumeric)
	private String bairro;

	/**
	 * Its argument order must match the indices, codPart at 2 through bairro at 13, because each
	 * parameter is stored in the field of the same name.
	 */
	public Registro0150SpedFiscal(String codPart, String nome, String codPais, String cnpj, String cpf, String ie, String codMun, String suframa, String end, String num, String compl, String bairro) {
		setReg("0150");
		this.codPart = codPart;
		this.nome = nome;
		this.codPais = codPais;
		this.cnpj = cnpj;
		this.cpf = cpf;
		this.ie = ie;
		this.codMun = codMun;
		this.suframa = suframa;
		this.end = end;
		this.num = num;
		this.compl = compl;
		this.bairro = bairro;
	}
}
