/*
 * Adds the A001 record to the exporter held in gerador. setGerador must run first, because
 * gerarRegistroA001 reaches the exporter only through getGerador() and a null gerador throws
 * NullPointerException.
 */
package br.com.jalvalio.spedpiscofins.model.bo;

import br.com.jalvalio.spedpiscofins.SpedPisCofinsExportacao;
import br.com.jalvalio.spedpiscofins.model.registro.blocoa.RegistroA001;

import org.springframework.stereotype.Component;

/**
 * Bloco A: documentos fiscais de serviços sujeitos ao ISS. Os registros entram pelo exportador, que
 * os conta e fecha o bloco com o A990.
 */
@Component
public class SpedPisCofinsExportacaoBlocoABO {

	private SpedPisCofinsExportacao gerador;

	/**
	 * @param indMov token que o exportador troca pelo indicador de movimento, já com o bloco completo
	 */
	public void gerarRegistroA001(String indMov) throws Exception {
		// The token passes into the record unchanged; nothing here resolves it.
		getGerador().addRegister(new RegistroA001(indMov));
	}

	public SpedPisCofinsExportacao getGerador() {
		return gerador;
	}

	public void setGerador(SpedPisCofinsExportacao gerador) {
		this.gerador = gerador;
	}

}
