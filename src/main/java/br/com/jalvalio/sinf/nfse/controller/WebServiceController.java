/*
 * Talks SOAP to the municipal NFS-e service. configurarWebService must run first: it loads the
 * company certificate into shared static fields and into the JVM's default HTTPS socket factory,
 * and clears the cached endpoint. Each getResposta then wraps the header and data XML into a
 * request for the operation that matches the service type, resolves the endpoint once through
 * getEndereco, and returns the outputXML text. Failures never throw to the caller: configuration
 * returns false and adds a message to MainController.lstErros, and a request returns null and adds
 * a message to NFSeController.lstErrosNfse.
 */
package br.com.jalvalio.sinf.nfse.controller;

import br.com.jalvalio.nfse.Aplicacao;
import br.com.jalvalio.nfse.ws.portalfacil.producao.Input;
import br.com.jalvalio.nfse.ws.portalfacil.producao.Output;
import br.com.jalvalio.sinf.model.Empresa;
import br.com.jalvalio.sinf.nfse.enumerated.TipoServicoNFSeEnum;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Cliente SOAP do web service municipal de NFS-e (ABRASF 2.0x). configurarWebService carrega o
 * certificado A1 da ConfiguracaoNFe, usado na assinatura e na conexao HTTPS; getResposta envia o
 * cabecalho e os dados na operacao do tipo de servico e devolve o XML de retorno.
 * 
 * O WSDL fica em Aplicacao.WSDL_SERVICOS; a propriedade de sistema "nfse.servidor" (por exemplo
 * http://localhost:8089) troca o protocolo, o host e a porta desse endereco. Os pedidos vao ao
 * endereco do servico que o soap:address do WSDL informa.
 */
@Component
public class WebServiceController {

	public static final String NAMESPACE = "http://nfse.abrasf.org.br";

	/**
	 * Static, so every instance shares them; each configurarWebService call replaces them with the
	 * certificate of the company last configured.
	 */
	public static KeyStore ks;
	public static KeyStore.PrivateKeyEntry keyEntry;

	/** Endereco do servico lido do WSDL; configurarWebService o descarta, e o proximo pedido le o WSDL de novo. */
	private String enderecoServico;

	@Autowired
	MainController mainController;

	public boolean configurarWebService(String pastaSinf, Empresa empresa, String pastaTemp) {
		// Cleared first, so that even a failed configuration forces the WSDL to be read again on
		// the next request.
		enderecoServico = null;
		try {
			// A null password fails at the first toCharArray and ends in the catch below with a
			// false result.
			String senha = mainController.getConfiguracaoNFe().getSenhaCertificadoDigital();
			ks = KeyStore.getInstance("PKCS12");
			try (InputStream is = new FileInputStream(mainController.getConfiguracaoNFe().getArquivoCertificadoDigital())) {
				ks.load(is, senha.toCharArray());
			}
			// Only the first alias is used. If that entry is not a private-key entry, the cast
			// throws and the method returns false.
			String alias = ks.aliases().nextElement();
			keyEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(alias, new KeyStore.PasswordProtection(senha.toCharArray()));

			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, senha.toCharArray());
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null trust managers mean the JVM's default trust store checks the server. The key
			// managers present the company certificate when the server asks for a client
			// certificate.
			sslContext.init(kmf.getKeyManagers(), null, null);
			// Process-wide: every later HttpsURLConnection without its own factory uses this
			// context, until the next call replaces it.
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
			return true;
		} catch (Exception e) {
			MainController.lstErros.add("Não foi possível carregar o certificado digital da empresa " + empresa.getRazaoSocial() + ". \n" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Null quando o servico nao responde; o motivo vai para NFSeController.lstErrosNfse.
	 */
	public Output getResposta(Input input, TipoServicoNFSeEnum tipoServico, Integer nseq) {
		try {
			String operacao = getOperacao(tipoServico);
			SOAPMessage mensagem = MessageFactory.newInstance().createMessage();
			// The body element is the operation name plus "Request" in the ABRASF namespace, for
			// example ConsultarLoteRpsRequest.
			SOAPElement requisicao = mensagem.getSOAPBody().addChildElement(operacao + "Request", "nfse", NAMESPACE);
			// addTextNode stores the XML as text, so it is escaped on output rather than nested as
			// elements.
			requisicao.addChildElement("nfseCabecMsg", "nfse", NAMESPACE).addTextNode(input.getNfseCabecMsg());
			requisicao.addChildElement("nfseDadosMsg", "nfse", NAMESPACE).addTextNode(input.getNfseDadosMsg());
			// The header value is the namespace followed by "/" and the operation, for example
			// ending in "/CancelarNfse". saveChanges then commits it to the message.
			mensagem.getMimeHeaders().addHeader("SOAPAction", NAMESPACE + "/" + operacao);
			mensagem.saveChanges();

			SOAPConnection conexao = SOAPConnectionFactory.newInstance().createConnection();
			SOAPMessage resposta;
			try {
				resposta = conexao.call(mensagem, new URL(getEndereco()));
			} finally {
				// Runs in finally, so the connection is released even when call throws.
				conexao.close();
			}
			SOAPBody corpo = resposta.getSOAPBody();
			// A SOAP fault becomes an exception carrying its fault string, so it reaches the catch
			// and the error list the same way a network failure does.
			if (corpo.hasFault())
				throw new Exception(corpo.getFault().getFaultString());
			// Matched by local name in any namespace; only the first outputXML element is used.
			NodeList retorno = corpo.getElementsByTagNameNS("*", "outputXML");
			if (retorno.getLength() == 0)
				throw new Exception("Resposta sem outputXML.");
			Output output = new Output();
			output.setOutputXML(retorno.item(0).getTextContent());
			return output;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível comunicar com o web service da NFS-e: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Le o WSDL, no primeiro pedido depois de configurarWebService, e devolve o location do seu
	 * soap:address.
	 */
	private String getEndereco() throws Exception {
		// Cached after the first successful read. A failed read leaves the field null, so the next
		// request tries again.
		if (enderecoServico != null)
			return enderecoServico;
		URL wsdl = new URL(Aplicacao.WSDL_SERVICOS);
		String servidor = System.getProperty("nfse.servidor");
		// Only protocol, host and port change, because getFile keeps the path and query. A WSDL at
		// /ws/nfse?wsdl is read from the same path on the given server.
		if (servidor != null && !servidor.trim().isEmpty())
			wsdl = new URL(new URL(servidor.trim()), wsdl.getFile());
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document documento;
		try (InputStream is = wsdl.openStream()) {
			documento = dbf.newDocumentBuilder().parse(is);
		}
		// Only the SOAP 1.1 WSDL binding namespace is searched, and the first address found wins.
		NodeList enderecos = documento.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/soap/", "address");
		if (enderecos.getLength() == 0)
			throw new Exception("WSDL sem soap:address: " + wsdl);
		// Resolved against the WSDL URL: a relative location follows the (possibly overridden)
		// server, while an absolute location is used as written and ignores nfse.servidor.
		enderecoServico = new URL(wsdl, ((Element) enderecos.item(0)).getAttribute("location")).toString();
		return enderecoServico;
	}

	private String getOperacao(TipoServicoNFSeEnum tipoServico) {
		switch (tipoServico) {
			case recepcaoLoteRPS:
				return "RecepcionarLoteRps";
			case geracaoNFSe:
				return "RecepcionarLoteRpsSincrono";
			// Both lot queries share one operation.
			case consultarSituacaoLoteRPS:
			case consultaLoteRps:
				return "ConsultarLoteRps";
			case consultaNFSeRps:
				return "ConsultarNfsePorRps";
			case cancelamentoNFSe:
				return "CancelarNfse";
			// consultaNFse, envioXMLPDFNFSe and envioXMLPDFNFSeCancelamento all fall here, and a
			// new enum constant would also land here without any error.
			default:
				return "ConsultarNfsePorFaixa";
		}
	}

}
