/*
 * Builds the Input for an NFS-e cancellation request: the XMLBasico header plus a
 * CancelarNfseEnvio payload whose pedido holds the cancellation info that
 * InformacaoPedidoCancelamento builds from the Venda. getXMLCancelamentoNFSe stores entradaSaida
 * and the cancellation code in fields before building the payload, and obterPedidoNFSe reads the
 * code back through its getter, so that entry method must run first. Each step reports failure by
 * adding a message to NFSeController.lstErrosNfse instead of throwing.
 */
package br.com.jalvalio.sinf.nfse.xml;

import br.com.jalvalio.nfse.models.portalfacil.producao.CancelarNfseEnvio;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcInfPedidoCancelamento;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcPedidoCancelamento;
import br.com.jalvalio.nfse.utils.XMLConverter;
import br.com.jalvalio.nfse.ws.portalfacil.producao.Input;
import br.com.jalvalio.sinf.model.Venda;
import br.com.jalvalio.sinf.nfse.controller.InformacaoPedidoCancelamento;
import br.com.jalvalio.sinf.nfse.controller.MainController;
import br.com.jalvalio.sinf.nfse.controller.NFSeController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class XMLCancelamentoNFSe extends XMLBasico {

	/**
	 * Per-request values, overwritten by each call to getXMLCancelamentoNFSe.
	 */
	private String entradaSaida;
	private String codigoCancelamento;

	@Autowired InformacaoPedidoCancelamento informacaoPedido;
	
	public Input getXMLCancelamentoNFSe(Venda venda, String entradaSaida, MainController mainController, String codigoCancelamento) {
		try {
			mainController.getView().addInformation("Criando o XML de Cancelamento da NFS-e \n", NFSeController.SEQUENCIA_NFSE * 100 + 59);
			
			this.entradaSaida = entradaSaida;
			this.codigoCancelamento = codigoCancelamento;

			Input input = new Input();
			input.setNfseCabecMsg(getCabecalhoXML());
			input.setNfseDadosMsg(getDadosXML(venda));
			return input;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar o XML de Cancelamento da NFS-e: " + e.getMessage());
			e.printStackTrace();
		}
		
		return null;
	}
	
	private String getDadosXML(Venda venda) {
		try {
			CancelarNfseEnvio envio = new CancelarNfseEnvio();
			TcPedidoCancelamento pedido = obterPedidoNFSe(venda);
			// A null pedido means obterPedidoNFSe already logged its error; the exception with an
			// empty message routes to the catch, which adds a second entry and returns an empty
			// payload.
			if(pedido == null) {
				throw new Exception("");
			}else {
				envio.setPedido(pedido);
				XMLConverter xmlConverter = new XMLConverter(envio, getAmbienteEnumSchema());
				return xmlConverter.marshallObject(envio);
			}
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar o XML de Cancelamento da NFS-e: " + e.getMessage());
			e.printStackTrace();
		}
		
		return "";
	}
	
	private TcPedidoCancelamento obterPedidoNFSe(Venda venda) {
		try {
				TcPedidoCancelamento pedidoCancelamento = new TcPedidoCancelamento();
				// With a null venda an empty TcPedidoCancelamento is returned, so the payload
				// carries no cancellation info.
				if(venda != null) {
					TcInfPedidoCancelamento infPedidoCancelamento = informacaoPedido.gerarInformacoesPedido(venda, getCodigoCancelamento());
					if(infPedidoCancelamento == null) {
						throw new Exception("");
					}else {
						pedidoCancelamento.setInfPedidoCancelamento(infPedidoCancelamento);
					}
				}
				return pedidoCancelamento;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível obter o pedido de cancelamento: " + e.getMessage());
			e.printStackTrace();
		}
		
		return null;
	}

	public String getEntradaSaida() {
		return entradaSaida;
	}

	public String getCodigoCancelamento() {
		return codigoCancelamento;
	}
	
	
}
