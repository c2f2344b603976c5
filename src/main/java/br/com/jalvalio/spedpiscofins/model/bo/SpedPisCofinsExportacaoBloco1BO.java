/*
 * Adds the 1001 record to the exporter held in gerador. setGerador must run before
 * gerarRegistro1001, because the call goes through getGerador() and a null gerador throws
 * NullPointerException.
 */
package br.com.jalvalio.spedpiscofins.model.bo;

import br.com.jalvalio.spedpiscofins.SpedPisCofinsExportacao;
import br.com.jalvalio.spedpiscofins.model.registro.bloco1.Registro1001;

import org.springframework.stereotype.Component;

/**
 * Bloco 1: complemento da escrituração, controle de saldos de créditos e de retenções. Os registros
 * entram pelo exportador, que os conta e fecha o bloco com o 1990.
 */
@Component
public class SpedPisCofinsExportacaoBloco1BO {

	private SpedPisCofinsExportacao gerador;

	/**
	 * @param indMov token que o exportador troca pelo indicador de movimento, já com o bloco completo
	 */
	public void gerarRegistro1001(String indMov) throws Exception {
		// The token is stored in the record as given; this class never replaces it.
		getGerador().addRegister(new Registro1001(indMov));
	}

	public SpedPisCofinsExportacao getGerador() {
		return gerador;
	}

	public void setGerador(SpedPisCofinsExportacao gerador) {
		this.gerador = gerador;
	}

}
