/*
 * Gives the block P records to the exporter. gerarRegistroP001 adds the opening record itself
 * through getGerador(). montarRegistrosP990 only returns a new P990 carrying the given token and
 * never touches gerador. So setGerador is needed before the first method, not the second.
 */
package br.com.jalvalio.spedpiscofins.model.bo;

import br.com.jalvalio.spedpiscofins.SpedPisCofinsExportacao;
import br.com.jalvalio.spedpiscofins.model.registro.blocop.RegistroP001;
import br.com.jalvalio.spedpiscofins.model.registro.blocop.RegistroP990;

import org.springframework.stereotype.Component;

/**
 * Bloco P: apuração da contribuição previdenciária sobre a receita bruta. Os registros entram pelo
 * exportador, que os conta e fecha o bloco com o P990.
 */
@Component
public class SpedPisCofinsExportacaoBlocoPBO {

	private SpedPisCofinsExportacao gerador;

	/**
	 * @param indMov token que o exportador troca pelo indicador de movimento, já com o bloco completo
	 */
	public void gerarRegistroP001(String indMov) throws Exception {
		// Needs a gerador; a null one throws NullPointerException here.
		getGerador().addRegister(new RegistroP001(indMov));
	}

	/**
	 * Builds the P990 but does not add it: the exporter adds its own when this returns one. The
	 * P001 is always added, so the block always gets its P990.
	 *
	 * @param qtdLin token que o exportador troca pelo total de linhas do bloco
	 */
	public RegistroP990 montarRegistrosP990(String qtdLin) throws Exception {
		return new RegistroP990(qtdLin);
	}

	public SpedPisCofinsExportacao getGerador() {
		return gerador;
	}

	public void setGerador(SpedPisCofinsExportacao gerador) {
		this.gerador = gerador;
	}

}
