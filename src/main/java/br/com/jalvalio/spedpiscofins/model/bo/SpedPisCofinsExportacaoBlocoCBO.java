/*
 * Adds the C001 record to the exporter held in gerador. setGerador must be called first, because
 * gerarRegistroC001 uses getGerador() and a null gerador throws NullPointerException.
 */
package br.com.jalvalio.spedpiscofins.model.bo;

import br.com.jalvalio.spedpiscofins.SpedPisCofinsExportacao;
import br.com.jalvalio.spedpiscofins.model.registro.blococ.RegistroC001;

import org.springframework.stereotype.Component;

/**
 * Bloco C: documentos fiscais de mercadorias (ICMS/IPI). Os registros entram pelo exportador, que
 * os conta e fecha o bloco com o C990.
 */
@Component
public class SpedPisCofinsExportacaoBlocoCBO {

	private SpedPisCofinsExportacao gerador;

	/**
	 * @param indMov token que o exportador troca pelo indicador de movimento, já com o bloco completo
	 */
	public void gerarRegistroC001(String indMov) throws Exception {
		// The token passes into the record unchanged; nothing here resolves it.
		getGerador().addRegister(new RegistroC001(indMov));
	}

	public SpedPisCofinsExportacao getGerador() {
		return gerador;
	}

	public void setGerador(SpedPisCofinsExportacao gerador) {
		this.gerador = gerador;
	}

}
