/*
 * Builds the header sent with every NFS-e request: a Cabecalho whose two version fields both hold
 * VERSAO, marshalled with the schema of the environment that MainController reports. Subclasses
 * use it for the header of their Input and reuse getAmbienteEnumSchema for their payloads.
 */
package br.com.jalvalio.sinf.nfse.xml;

import br.com.jalvalio.nfse.models.portalfacil.enumerated.AmbienteEnum;
import br.com.jalvalio.nfse.models.portalfacil.producao.Cabecalho;
import br.com.jalvalio.nfse.utils.XMLConverter;
import br.com.jalvalio.sinf.nfse.controller.MainController;
import br.com.jalvalio.sinf.nfse.controller.NFSeController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class XMLBasico {

	@Autowired private MainController mainController;
	
	public static final String VERSAO = "1.00";
	
	public Cabecalho getCabecalhoObjeto() {
		Cabecalho cabecalho = new Cabecalho();
		cabecalho.setVersao(VERSAO);
		cabecalho.setVersaoDados(VERSAO);
		return cabecalho;
	}

	public String getCabecalhoXML() {
		try {
			Cabecalho cabecalho = getCabecalhoObjeto();
			XMLConverter xmlConverter = new XMLConverter(cabecalho, getAmbienteEnumSchema());
			return xmlConverter.marshallObject(cabecalho);
		} catch (Exception e) {
			// Failure is not thrown: the message goes to the shared NFSeController.lstErrosNfse
			// list and an empty header is returned, so callers check that list.
			NFSeController.lstErrosNfse.add("Nao foi possivel gerar o Cabeçalho: " + e.getMessage());
			e.printStackTrace();
			return "";
		}
	}
	
	public AmbienteEnum getAmbienteEnumSchema() {
		return mainController.getAmbienteEnumSchema();
	}
	
}
