/*
 * Adds the F001 record to the exporter held in gerador. setGerador must run first, because
 * gerarRegistroF001 goes through getGerador() and a null gerador throws NullPointerException.
 */
package br.com.jalvalio.spedpiscofins.model.bo;

import br.com.jalvalio.spedpiscofins.SpedPisCofinsExportacao;
import br.com.jalvalio.spedpiscofins.model.registro.blocof.RegistroF001;

import org.springframework.stereotype.Component;

/**
 * Bloco F: demais documentos e operações. Os registros entram pelo exportador, que os conta e fecha
 * o bloco com o F990.
 */
@Component
public class SpedPisCofinsExportacaoBlocoFBO {

	private SpedPisCofinsExportacao gerador;

	/**
	 * @param indMov token que o exportador troca pelo indicador de movimento, já com o bloco completo
	 */
	public void gerarRegistroF001(String indMov) throws Exception {
		// The token passes into the record unchanged; nothing here resolves it.
		getGerador().addRegister(new RegistroF001(indMov));
	}

	public SpedPisCofinsExportacao getGerador() {
		return gerador;
	}

	public void setGerador(SpedPisCofinsExportacao gerador) {
		this.gerador = gerador;
	}

}
