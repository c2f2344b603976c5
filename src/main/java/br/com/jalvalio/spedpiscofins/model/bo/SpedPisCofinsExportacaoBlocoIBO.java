/*
 * Adds the I001 record to the exporter held in gerador. setGerador must run first, because
 * gerarRegistroI001 goes through getGerador() and a null gerador throws NullPointerException.
 */
package br.com.jalvalio.spedpiscofins.model.bo;

import br.com.jalvalio.spedpiscofins.SpedPisCofinsExportacao;
import br.com.jalvalio.spedpiscofins.model.registro.blocoi.RegistroI001;

import org.springframework.stereotype.Component;

/**
 * Bloco I: operações das instituições financeiras e assemelhadas. Os registros entram pelo
 * exportador, que os conta e fecha o bloco com o I990.
 */
@Component
public class SpedPisCofinsExportacaoBlocoIBO {

	private SpedPisCofinsExportacao gerador;

	/**
	 * @param indMov token que o exportador troca pelo indicador de movimento, já com o bloco completo
	 */
	public void gerarRegistroI001(String indMov) throws Exception {
		// The token passes into the record unchanged; nothing here resolves it.
		getGerador().addRegister(new RegistroI001(indMov));
	}

	public SpedPisCofinsExportacao getGerador() {
		return gerador;
	}

	public void setGerador(SpedPisCofinsExportacao gerador) {
		this.gerador = gerador;
	}

}
