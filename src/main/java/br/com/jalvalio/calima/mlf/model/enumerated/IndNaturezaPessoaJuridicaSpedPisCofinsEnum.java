/*
 * Maps the two-digit IND_NAT_PJ codes 00 to 05 to constants; EmpresaMLF stores the string and
 * converts it through fromValue on each read. value() gives the code to write, and toString gives
 * the long Portuguese description.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Natureza da pessoa jurídica (IND_NAT_PJ do registro 0000 da EFD PIS/COFINS), gravada com o código
 * de dois dígitos em mlf_empresa.natureza_pessoa_juridica_sped. value dá o código.
 */
public enum IndNaturezaPessoaJuridicaSpedPisCofinsEnum {

	PESSOA_JURIDICA_EM_GERAL("00", "Pessoa jurídica em geral"),
	SOCIEDADE_COOPERATIVA("01", "Sociedade cooperativa"),
	ENTIDADE_PIS_FOLHA_SALARIOS("02", "Entidade sujeita ao PIS/Pasep exclusivamente com base na folha de salários"),
	PESSOA_JURIDICA_SCP_SOCIA_OSTENSIVA("03", "Pessoa jurídica em geral participante de SCP como sócia ostensiva"),
	SOCIEDADE_COOPERATIVA_SCP_SOCIA_OSTENSIVA("04", "Sociedade cooperativa participante de SCP como sócia ostensiva"),
	SOCIEDADE_CONTA_PARTICIPACAO_SCP("05", "Sociedade em conta de participação - SCP");

	private final String value;
	private final String description;

	private IndNaturezaPessoaJuridicaSpedPisCofinsEnum(final String value, final String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Um código desconhecido ou null devolve null.
	 */
	public static IndNaturezaPessoaJuridicaSpedPisCofinsEnum fromValue(final String value) {
		// Matches the exact string, so the code must keep its leading zero: fromValue("03") gives
		// PESSOA_JURIDICA_SCP_SOCIA_OSTENSIVA, while "3", " 03" or null give null. Objects.equals
		// accepts a null argument without throwing.
		return Arrays.stream(IndNaturezaPessoaJuridicaSpedPisCofinsEnum.values())
			.filter(valorEnum -> Objects.equals(valorEnum.value(), value))
			.findFirst()
			.orElse(null);
	}

	public String value() {
		return this.value;
	}

	@Override
	public String toString() {
		return this.description;
	}
}
