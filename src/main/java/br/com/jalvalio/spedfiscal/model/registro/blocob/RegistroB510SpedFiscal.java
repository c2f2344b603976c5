/*
 * Holds one B510 line for a professional: three indicator enums at positions 2 to 4, then cpf and
 * nome as text at positions 5 and 6. The constructor fixes only the register code, and every other
 * field is set through a setter.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocob;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.IndicadorEscolaridadeProfSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.IndicadorHabilitacaoProfSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.IndicadorParticipacaoSocietariaSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro B510: profissional habilitado da sociedade uniprofissional.
 */
public class RegistroB510SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * The three indicators are enum-typed and declared with the integer format; any indicator left
	 * unset stays null.
	 */
	@MapText(index = 2, format = EnumDataFormat.integer)
	private IndicadorHabilitacaoProfSpedFiscalEnum indProf;

	@MapText(index = 3, format = EnumDataFormat.integer)
	private IndicadorEscolaridadeProfSpedFiscalEnum indEsc;

	@MapText(index = 4, format = EnumDataFormat.integer)
	private IndicadorParticipacaoSocietariaSpedFiscalEnum indSoc;

	/**
	 * cpf is kept as a String, so leading zeros survive, and no digit or check-digit validation
	 * happens here.
	 */
	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String cpf;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String nome;

	public RegistroB510SpedFiscal() {
		setReg("B510");
	}

	public void setIndProf(IndicadorHabilitacaoProfSpedFiscalEnum indProf) {
		this.indProf = indProf;
	}

	public void setIndEsc(IndicadorEscolaridadeProfSpedFiscalEnum indEsc) {
		this.indEsc = indEsc;
	}

	public void setIndSoc(IndicadorParticipacaoSocietariaSpedFiscalEnum indSoc) {
		this.indSoc = indSoc;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
