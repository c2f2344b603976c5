/*
 * Builds the SOAP Input that submits a sale's RPS for NFS-e generation: the inherited header plus
 * a lote of RPS, marshalled inside a synchronous or an asynchronous envelope depending on the
 * configured integration mode. getXMLGerarNFSe stores entradaSaida first, and getLoteRps reads it
 * back to decide whether to fill the lote. Errors at each level are added to
 * NFSeController.lstErrosNfse and printed, then replaced by null or "".
 */
package br.com.jalvalio.sinf.nfse.xml;

import br.com.jalvalio.nfse.models.portalfacil.producao.EnviarLoteRpsEnvio;
import br.com.jalvalio.nfse.models.portalfacil.producao.EnviarLoteRpsSincronoEnvio;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcCpfCnpj;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcLoteRps;
import br.com.jalvalio.nfse.utils.XMLConverter;
import br.com.jalvalio.nfse.ws.portalfacil.producao.Input;
import br.com.jalvalio.sinf.model.Empresa;
import br.com.jalvalio.sinf.model.Venda;
import br.com.jalvalio.sinf.nfse.controller.ListaRPSController;
import br.com.jalvalio.sinf.nfse.controller.MainController;
import br.com.jalvalio.sinf.nfse.controller.NFSeController;

import java.math.BigInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class XMLGerarNFSe extends XMLBasico {
	private String entradaSaida;
	@Autowired private ListaRPSController listaRPSController;
	
	public Input getXMLGerarNFSe(Venda venda, String entradaSaida, MainController main) {
		try {
			// exibindo progresso na tela
			main.getView().addInformation("Criando XML de geração da NFS-e \n", (NFSeController.SEQUENCIA_NFSE * 100) + 59);
			// Read by getLoteRps through getEntradaSaida, so it must be set before getDadosXML
			// runs.
			this.entradaSaida = entradaSaida;
			Input input = new Input();
			input.setNfseCabecMsg(getCabecalhoXML());
			input.setNfseDadosMsg(getDadosXML(venda, main));
			return input;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar o XML de geração de NFS-e: " + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	// montando dados do XML enviado ao WebService para geracao da NFS-e
	private String getDadosXML(Venda venda, MainController main) {
		try {
			String xml = "";
    		// Integration mode "1" produces a synchronous lote (EnviarLoteRpsSincronoEnvio); any
    		// other mode an asynchronous one (EnviarLoteRpsEnvio).
    		if (main.getConfiguracaoNFe().getNFSeModeloIntegracao().equals("1")) {
				EnviarLoteRpsSincronoEnvio loteSincrono = new EnviarLoteRpsSincronoEnvio();
				// getLoteRps returns null on failure, and that null is still placed in the
				// envelope and marshalled, with the error already in lstErrosNfse.
				loteSincrono.setLoteRps(getLoteRps(venda));
				XMLConverter xmlConverter = new XMLConverter(loteSincrono, getAmbienteEnumSchema());
				xml = xmlConverter.marshallObject(loteSincrono);
			} else {
				EnviarLoteRpsEnvio lote = new EnviarLoteRpsEnvio();
				lote.setLoteRps(getLoteRps(venda));
				XMLConverter xmlConverter = new XMLConverter(lote, getAmbienteEnumSchema());
				xml = xmlConverter.marshallObject(lote);
			}
			return xml;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar o XML de Dados de NFS-e: " + e.getMessage());
			e.printStackTrace();
		}
		return "";
	}

	// montando dados do loteRps
	private TcLoteRps getLoteRps(Venda venda) {
		try {
			TcLoteRps loteRps = new TcLoteRps();
			// With a null venda or an entradaSaida other than "0", an empty TcLoteRps is returned
			// and marshalled.
			if (venda != null && getEntradaSaida().equals("0")) {
	   			Empresa empresa = venda.getEmpresa();
	   			// codigoVenda also serves as the lote number; non-digit text makes the BigInteger
	   			// constructor throw, and getLoteRps returns null.
	   			loteRps.setNumeroLote(new BigInteger(venda.getCodigoVenda()));					
	   			// The count is fixed at 1 here, whatever the number of services in the venda.
	   			loteRps.setQuantidadeRps(1);					
	   			loteRps.setListaRps(listaRPSController.getListaRPS(venda, empresa));
	   			TcCpfCnpj cpfCnpj = new TcCpfCnpj();
	   			// The length test picks the document type: an 11-character value is sent as CPF,
	   			// and anything else, such as a 14-character value, as CNPJ.
	   			if (venda.getEmpresa().getCnpj().length() == 11) {
	   			    cpfCnpj.setCpf(empresa.getCnpj());
	   			} else {
	   				cpfCnpj.setCnpj(empresa.getCnpj());
	   			}
	   			loteRps.setCpfCnpj(cpfCnpj);
	   			// Every lote gets the fixed Id "lote" and the inherited VERSAO.
	   			loteRps.setId("lote");
	   			loteRps.setVersao(VERSAO);
	   			loteRps.setInscricaoMunicipal(empresa.getIm());
			}
			return loteRps;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar o conteudo de LoteRPS3 do bloco de dados: " + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/* Getters... */
	public String getEntradaSaida() {
		return entradaSaida;
	}
}
