/*
 * Adds the block 0 records to a shared SpedPisCofinsExportacao. gerarRegistro0000 builds the
 * opening record from the company and from the period in the exporter's config. gerarRegistro0001
 * adds the block opening and, when the config asks for it, the 0900 right after. Every method
 * reaches the exporter through getGerador(), so setGerador must be called first or the calls throw
 * NullPointerException.
 */
package br.com.jalvalio.spedpiscofins.model.bo;

import br.com.jalvalio.calima.ger.model.entity.CepLocalidade;
import br.com.jalvalio.calima.ger.model.entity.CepUF;
import br.com.jalvalio.calima.ger.model.entity.Empresa;
import br.com.jalvalio.calima.ger.model.entity.EmpresaEndereco;
import br.com.jalvalio.spedpiscofins.SpedPisCofinsExportacao;
import br.com.jalvalio.spedpiscofins.model.dto.SpedPisCofinsExportacaoParam;
import br.com.jalvalio.spedpiscofins.model.registro.bloco0.Registro0000;
import br.com.jalvalio.spedpiscofins.model.registro.bloco0.Registro0001;
import br.com.jalvalio.spedpiscofins.model.registro.bloco0.Registro0900;

import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * Bloco 0: abertura, identificação e referências. Os registros entram pelo exportador, que os
 * conta e fecha o bloco com o 0990.
 */
@Component
public class SpedPisCofinsExportacaoBloco0BO {

	/** Código da versão do leiaute para fatos geradores a partir de 2020. */
	private static final String VERSAO_LEIAUTE = "006";

	private SpedPisCofinsExportacao gerador;

	/**
	 * The period comes from the exporter's config; UF and município from the company's principal
	 * address. SUFRAMA, situação especial and recibo anterior stay empty; a company without the mlf
	 * cadastro leaves IND_NAT_PJ empty, one without a principal address UF and COD_MUN.
	 *
	 * @param codigoFinalidade tipo da escrituração: 0 - original, 1 - retificadora
	 */
	public void gerarRegistro0000(Empresa empresa, Integer codigoFinalidade) throws Exception {
		final SpedPisCofinsExportacaoParam config = getGerador().getConfig();
		// Optional.map yields empty when a step returns null, so a missing address, UF, localidade
		// or code ends in a null field instead of an exception.
		final Optional<EmpresaEndereco> endereco = Optional.ofNullable(empresa.getEnderecoPrincipal());

		// Arguments are positional in Registro0000's order: the layout code first, the period
		// dates before the company name and CNPJ, and the activity indicator last.
		getGerador().addRegister(new Registro0000(
				VERSAO_LEIAUTE,
				codigoFinalidade,
				null,
				null,
				config.getDtInicial(),
				config.getDtFinal(),
				empresa.getRazaoSocial(),
				empresa.getCnpj(),
				endereco.map(EmpresaEndereco::getUf).map(CepUF::getSigla).orElse(null),
				endereco.map(EmpresaEndereco::getLocalidade).map(CepLocalidade::getCodigoMunicipio).map(Integer::valueOf).orElse(null),
				null,
				Optional.ofNullable(empresa.getEmpresaMLF()).map(mlf -> mlf.getNaturezaPessoaJuridicaSped()).orElse(null),
				getIndicadorAtividade(empresa)));
	}

	/**
	 * IND_ATIV do leiaute: 0 - industrial ou equiparado, 1 - prestador de serviços, 3 - instituição
	 * financeira (§§ 6º, 8º e 9º do art. 3º da Lei nº 9.718/98), 9 - outros.
	 */
	private Integer getIndicadorAtividade(Empresa empresa) {
		// The financial check runs first, so it wins over any company type flag; for example, an
		// industrial company on a financial run gets 3.
		if (getGerador().isAtividadeFinanceira()) {
			return 3;
		}
		// Boolean.TRUE.equals treats a null flag as false. A company flagged as both industry and
		// service gets 0, because industry is tested first.
		if (Boolean.TRUE.equals(empresa.getTipoEmpresaIndustria())) {
			return 0;
		}
		if (Boolean.TRUE.equals(empresa.getTipoEmpresaPrestacaoServico())) {
			return 1;
		}
		return 9;
	}

	/**
	 * When the config asks for registro 0900, it follows the 0001 with the tokens the exporter swaps
	 * for the receitas of each block and of the period.
	 *
	 * @param indMov token que o exportador troca pelo indicador de movimento, já com o bloco completo
	 */
	public void gerarRegistro0001(String indMov) throws Exception {
		getGerador().addRegister(new Registro0001(indMov));

		// Without this flag no 0900 is added, and the 0001 is the only record this method adds.
		if (getGerador().getConfig().isGerarRegistro0900()) {
			getGerador().addRegister(new Registro0900(
					"<++REC_TOTAL_BLOCO_A--/>", "<++REC_NRB_BLOCO_A--/>",
					"<++REC_TOTAL_BLOCO_C--/>", "<++REC_NRB_BLOCO_C--/>",
					"<++REC_TOTAL_BLOCO_D--/>", "<++REC_NRB_BLOCO_D--/>",
					"<++REC_TOTAL_BLOCO_F--/>", "<++REC_NRB_BLOCO_F--/>",
					"<++REC_TOTAL_BLOCO_I--/>", "<++REC_NRB_BLOCO_I--/>",
					"<++REC_TOTAL_BLOCO_1--/>", "<++REC_NRB_BLOCO_1--/>",
					"<++REC_TOTAL_PERIODO--/>", "<++REC_TOTAL_NRB_PERIODO--/>"));
		}
	}

	public SpedPisCofinsExportacao getGerador() {
		return gerador;
	}

	public void setGerador(SpedPisCofinsExportacao gerador) {
		this.gerador = gerador;
	}

}
