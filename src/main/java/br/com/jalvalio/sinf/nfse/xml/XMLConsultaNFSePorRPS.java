/*
 * Builds the SOAP Input for looking up an NFS-e by its RPS: the inherited header plus a marshalled
 * ConsultarNfseRpsEnvio holding the prestador and the RPS identification. getConsultaNFSePorRPS
 * stores idNota and entradaSaida in fields before getDadosXML reads entradaSaida back through the
 * getter. Errors are added to NFSeController.lstErrosNfse and printed rather than thrown.
 */
package br.com.jalvalio.sinf.nfse.xml;

import br.com.jalvalio.nfse.models.portalfacil.producao.ConsultarNfseRpsEnvio;
import br.com.jalvalio.nfse.utils.XMLConverter;
import br.com.jalvalio.nfse.ws.portalfacil.producao.Input;
import br.com.jalvalio.sinf.model.Empresa;
import br.com.jalvalio.sinf.model.Venda;
import br.com.jalvalio.sinf.nfse.controller.IdentificacaoRPSController;
import br.com.jalvalio.sinf.nfse.controller.MainController;
import br.com.jalvalio.sinf.nfse.controller.NFSeController;
import br.com.jalvalio.sinf.nfse.controller.PrestadorController;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class XMLConsultaNFSePorRPS extends XMLBasico {
	@PersistenceContext EntityManager entityManager;
	private String entradaSaida;
	private Integer idNota;
	@Autowired PrestadorController prestadorController;
	@Autowired IdentificacaoRPSController identificacaoRPSController;
	
	public Input getConsultaNFSePorRPS(Integer idNota, String entradaSaida, Venda venda, MainController main) {
		try {
			// exibindo progresso na tela
			main.getView().addInformation("Criando XML de Consulta NFS-e por RPS \n", (NFSeController.SEQUENCIA_NFSE * 100) + 59);
			this.entradaSaida = entradaSaida;
			this.idNota = idNota;
			Input input = new Input();
			input.setNfseCabecMsg(getCabecalhoXML());
			// getDadosXML returns "" on failure, so the Input is still returned, carrying an empty
			// data message.
			input.setNfseDadosMsg(getDadosXML(venda));
			return input;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar o XML de geração de NFS-e: " + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	// montando dados do XML
	private String getDadosXML(Venda venda) {
		try {
            ConsultarNfseRpsEnvio nfseEnvio = new ConsultarNfseRpsEnvio();
            Empresa empresa = null;
			// With a null venda or an entradaSaida other than "0", an empty ConsultarNfseRpsEnvio
			// is marshalled.
			if (venda != null && getEntradaSaida().equals("0")) {
	  			// The prestador comes from the venda's own empresa, since this method takes no
	  			// empresa argument.
	  			empresa = venda.getEmpresa();
	  			// The RPS number is codigoVenda parsed as an int, so a code with non-digits or one
	  			// above Integer.MAX_VALUE throws NumberFormatException and getDadosXML returns "".
	  			Integer numeroRPS = Integer.parseInt(venda.getCodigoVenda());
	  			nfseEnvio.setPrestador(prestadorController.criarPrestador(empresa));
	  			nfseEnvio.setIdentificacaoRps(identificacaoRPSController.criarIdentificacaoRPS(numeroRPS, venda.getVendaNF()));
			}
			XMLConverter xmlConverter = new XMLConverter(nfseEnvio, getAmbienteEnumSchema());
			return xmlConverter.marshallObject(nfseEnvio);
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar o XML de Consulta de NFS-e: " + e.getMessage());
			e.printStackTrace();
		}
		return "";
	}

	/* Getters... */
	public String getEntradaSaida() {
		return entradaSaida;
	}
}
