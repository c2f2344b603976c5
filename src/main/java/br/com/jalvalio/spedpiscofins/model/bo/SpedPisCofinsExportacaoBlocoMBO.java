/*
 * Adds the M001 record to the exporter held in gerador. The record is built from the indMov token
 * alone. setGerador must be called before gerarRegistroM001, because the call goes through
 * getGerador() and a null gerador throws NullPointerException.
 */
package br.com.jalvalio.spedpiscofins.model.bo;

import br.com.jalvalio.calima.ger.model.entity.Empresa;
import br.com.jalvalio.spedpiscofins.SpedPisCofinsExportacao;
import br.com.jalvalio.spedpiscofins.model.registro.blocom.RegistroM001;

import org.springframework.stereotype.Component;

/**
 * Bloco M: apuração da contribuição e crédito do PIS/Pasep e da Cofins. Os registros entram pelo
 * exportador, que os conta e fecha o bloco com o M990.
 */
@Component
public class SpedPisCofinsExportacaoBlocoMBO {

	private SpedPisCofinsExportacao gerador;

	/**
	 * The M001 carries only the indicator, so the company is not read here.
	 *
	 * @param empresa the main company of the run
	 * @param indMov token que o exportador troca pelo indicador de movimento, já com o bloco completo
	 */
	public void gerarRegistroM001(Empresa empresa, String indMov) throws Exception {
		// The record keeps the token string exactly as passed.
		getGerador().addRegister(new RegistroM001(indMov));
	}

	public SpedPisCofinsExportacao getGerador() {
		return gerador;
	}

	public void setGerador(SpedPisCofinsExportacao gerador) {
		this.gerador = gerador;
	}

}
