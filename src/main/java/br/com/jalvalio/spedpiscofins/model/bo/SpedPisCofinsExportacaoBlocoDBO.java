/*
 * Adds the D001 record to the exporter held in gerador. setGerador must be called first, because
 * gerarRegistroD001 uses getGerador() and a null gerador throws NullPointerException.
 */
package br.com.jalvalio.spedpiscofins.model.bo;

import br.com.jalvalio.spedpiscofins.SpedPisCofinsExportacao;
import br.com.jalvalio.spedpiscofins.model.registro.blocod.RegistroD001;

import org.springframework.stereotype.Component;

/**
 * Bloco D: documentos fiscais de serviços de transporte e comunicação. Os registros entram pelo
 * exportador, que os conta e fecha o bloco com o D990.
 */
@Component
public class SpedPisCofinsExportacaoBlocoDBO {

	private SpedPisCofinsExportacao gerador;

	/**
	 * @param indMov token que o exportador troca pelo indicador de movimento, já com o bloco completo
	 */
	public void gerarRegistroD001(String indMov) throws Exception {
		// The token passes into the record unchanged; nothing here resolves it.
		getGerador().addRegister(new RegistroD001(indMov));
	}

	public SpedPisCofinsExportacao getGerador() {
		return gerador;
	}

	public void setGerador(SpedPisCofinsExportacao gerador) {
		this.gerador = gerador;
	}

}
