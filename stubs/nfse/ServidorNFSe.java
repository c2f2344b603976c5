/*
 * Stand-in (substituto) do web service municipal de NFS-e (ABRASF 2.0x, SOAP), para rodar o programa
 * de NFS-e e os testes nesta maquina. Nao e o servico da prefeitura: guarda em memoria os lotes e as
 * NFS-e que emite enquanto roda.
 *
 * Operacoes (elemento <Operacao>Request do corpo SOAP, com nfseCabecMsg e nfseDadosMsg; a resposta
 * volta em <Operacao>Response/outputXML):
 * - RecepcionarLoteRps: confere as assinaturas, da um protocolo ao lote e o processa (emite uma NFS-e
 *   por RPS ainda nao emitido; RPS repetido vai como erro do lote);
 * - RecepcionarLoteRpsSincrono: o mesmo, devolvendo as NFS-e emitidas;
 * - ConsultarLoteRps: situacao e NFS-e do lote pelo protocolo;
 * - ConsultarNfsePorRps, ConsultarNfsePorFaixa: NFS-e emitidas, com o cancelamento quando houver;
 * - CancelarNfse: confere a assinatura e cancela a NFS-e com data de confirmacao.
 * O que o pedido nomeia e o servico nao tem volta em MensagemRetorno com codigo 31 (RPS ou lote) ou
 * 78 (NFS-e).
 * GET de um caminho .wsdl devolve um WSDL minimo cujo soap:address e o mesmo caminho sem ".wsdl"; o
 * SOAP so e atendido por POST nesse caminho de servico (POST no .wsdl recebe 405).
 *
 * Uso: java stubs/nfse/ServidorNFSe.java [porta]   (porta padrao 8089)
 */
package nfse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.cert.X509Certificate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import javax.xml.XMLConstants;
import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServidorNFSe {

	static final String NS = "http://www.abrasf.org.br/nfse.xsd";
	static final String NS_WS = "http://nfse.abrasf.org.br";
	static final String NS_SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String NS_DSIG = "http://www.w3.org/2000/09/xmldsig#";

	/** Uma NFS-e emitida: o documento InfNfse (com a declaracao) e, se cancelada, a confirmacao. */
	static class Nfse {
		BigInteger numero;
		String chaveRps;
		Element compNfse;
		boolean cancelada;
	}

	/** Um lote recebido: situacao (ABRASF 1 a 4), as NFS-e emitidas e as mensagens de erro. */
	static class Lote {
		String numeroLote;
		int situacao;
		List<Nfse> nfses = new ArrayList<>();
		List<String[]> erros = new ArrayList<>();
	}

	private final Document banco = novoDocumento();
	private final Map<String, Lote> lotes = new LinkedHashMap<>();
	private final Map<BigInteger, Nfse> nfsePorNumero = new LinkedHashMap<>();
	private final Map<String, Nfse> nfsePorRps = new LinkedHashMap<>();
	/** Caminhos de servico que os WSDL servidos informam: so neles o SOAP e atendido. */
	private final Set<String> servicos = ConcurrentHashMap.newKeySet();
	private long sequenciaNfse;
	private long sequenciaProtocolo;
	private HttpServer servidor;

	public static void main(String[] args) throws Exception {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		new ServidorNFSe().iniciar(porta);
		System.out.println("Servidor NFS-e (stand-in) em http://localhost:" + porta);
	}

	public ServidorNFSe iniciar(int porta) throws Exception {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		servidor.createContext("/", this::atender);
		servidor.start();
		return this;
	}

	public void parar() {
		servidor.stop(0);
	}

	private void atender(HttpExchange troca) {
		try (troca) {
			String metodo = troca.getRequestMethod();
			String caminho = troca.getRequestURI().getPath();
			if (caminho.endsWith(".wsdl")) {
				if (!"GET".equals(metodo)) {
					System.out.println(metodo + " " + caminho + ": 405, o WSDL so atende GET");
					responder(troca, 405, "text/plain; charset=utf-8", "Method Not Allowed".getBytes(StandardCharsets.UTF_8));
					return;
				}
				String servico = caminho.substring(0, caminho.length() - ".wsdl".length());
				servicos.add(servico);
				String endereco = "http://" + troca.getRequestHeaders().getFirst("Host") + servico;
				System.out.println("GET " + caminho + ": WSDL com soap:address " + endereco);
				responder(troca, 200, "text/xml; charset=utf-8", wsdl(endereco));
				return;
			}
			// SOAP is answered only on a path that an earlier GET of its .wsdl put into servicos.
			// servicos lives in memory, so a client that posts before that GET, or after a
			// restart, gets 404. A real endpoint answers POST without any prior WSDL request.
			if (!"POST".equals(metodo) || !servicos.contains(caminho)) {
				System.out.println(metodo + " " + caminho + ": 404, nenhum WSDL informa este servico");
				responder(troca, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] resposta;
			int status = 200;
			try {
				Document envelope = ler(troca.getRequestBody());
				Element requisicao = primeiroFilho((Element) envelope.getElementsByTagNameNS(NS_SOAP, "Body").item(0));
				String operacao = requisicao.getLocalName().replace("Request", "");
				System.out.println("POST " + caminho + ": " + operacao);
				Document dados = ler(new ByteArrayInputStream(texto(requisicao, "nfseDadosMsg").getBytes(StandardCharsets.UTF_8)));
				Document saida;
				synchronized (this) {
					saida = executar(operacao, dados.getDocumentElement());
				}
				resposta = envelope(operacao + "Response", escrever(saida));
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				resposta = falha(e.toString());
			}
			responder(troca, status, "text/xml; charset=utf-8", resposta);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void responder(HttpExchange troca, int status, String tipo, byte[] resposta) throws Exception {
		troca.getResponseHeaders().set("Content-Type", tipo);
		troca.sendResponseHeaders(status, resposta.length);
		try (OutputStream os = troca.getResponseBody()) {
			os.write(resposta);
		}
	}

	/** WSDL minimo: so o servico, com o endereco em soap:address. */
	private static byte[] wsdl(String endereco) {
		String xml = "<wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
				+ " xmlns:nfse=\"" + NS_WS + "\" targetNamespace=\"" + NS_WS + "\"><wsdl:service name=\"NfseWSService\">"
				+ "<wsdl:port name=\"NfseWSPort\" binding=\"nfse:NfseWSBinding\"><soap:address location=\"" + endereco + "\"/></wsdl:port>"
				+ "</wsdl:service></wsdl:definitions>";
		return xml.getBytes(StandardCharsets.UTF_8);
	}

	Document executar(String operacao, Element pedido) throws Exception {
		switch (operacao) {
			case "RecepcionarLoteRps":
				return recepcionarLote(pedido, false);
			case "RecepcionarLoteRpsSincrono":
				return recepcionarLote(pedido, true);
			case "ConsultarLoteRps":
				return consultarLote(pedido);
			case "ConsultarNfsePorRps":
				return consultarPorRps(pedido);
			case "ConsultarNfsePorFaixa":
				return consultarPorFaixa(pedido);
			case "CancelarNfse":
				return cancelar(pedido);
			default:
				throw new Exception("Operação desconhecida: " + operacao);
		}
	}

	private Document recepcionarLote(Element pedido, boolean sincrono) throws Exception {
		String raiz = sincrono ? "EnviarLoteRpsSincronoResposta" : "EnviarLoteRpsResposta";
		Document resposta = novoDocumento();
		Element elemento = resposta.createElementNS(NS, raiz);
		resposta.appendChild(elemento);
		String assinatura = conferirAssinaturas(pedido.getOwnerDocument());
		if (assinatura != null)
			return mensagens(resposta, elemento, "ListaMensagemRetorno", "E4", assinatura);

		Element loteRps = filho(pedido, "LoteRps");
		Lote lote = new Lote();
		lote.numeroLote = texto(loteRps, "NumeroLote");
		String protocolo = String.valueOf(++sequenciaProtocolo);
		lotes.put(protocolo, lote);
		String agora = agora();
		NodeList listaRps = loteRps.getElementsByTagNameNS(NS, "Rps");
		for (int i = 0; i < listaRps.getLength(); i++) {
			Element rps = (Element) listaRps.item(i);
			if ("ListaRps".equals(rps.getParentNode().getLocalName()))
				emitirOuRecusar(lote, rps, agora);
		}
		// The lote is processed within the request, so its situacao is only ever 3 or 4. An
		// asynchronous ABRASF service can also report 1 or 2 while a lote waits, which this stub
		// never does.
		lote.situacao = lote.erros.isEmpty() ? 4 : 3;

		if (!sincrono)
			adicionar(elemento, "NumeroLote", lote.numeroLote);
		adicionar(elemento, "DataRecebimento", agora);
		adicionar(elemento, "Protocolo", protocolo);
		if (sincrono) {
			if (!lote.nfses.isEmpty())
				listaNfse(elemento, lote.nfses);
			if (!lote.erros.isEmpty())
				mensagensLote(elemento, lote.erros);
		}
		return resposta;
	}

	/** Emite a NFS-e do RPS, ou registra no lote o erro de RPS ja emitido. */
	private void emitirOuRecusar(Lote lote, Element rps, String agora) {
		Element inf = filho(rps, "InfDeclaracaoPrestacaoServico");
		Element identificacao = filho(filho(inf, "Rps"), "IdentificacaoRps");
		String chave = chaveRps(texto(filho(inf, "Prestador"), "InscricaoMunicipal"), identificacao);
		if (nfsePorRps.containsKey(chave)) {
			lote.erros.add(new String[] { "E10", "RPS já informado: número " + texto(identificacao, "Numero") + ", série " + texto(identificacao, "Serie") + ".", texto(identificacao, "Numero") });
			return;
		}
		Nfse nfse = new Nfse();
		nfse.numero = new BigInteger(OffsetDateTime.now().getYear() + String.format("%011d", ++sequenciaNfse));
		nfse.chaveRps = chave;
		Element comp = banco.createElementNS(NS, "CompNfse");
		Element infNfse = adicionar(adicionar(comp, "Nfse", null), "InfNfse", null);
		infNfse.setAttribute("Id", "nfse" + nfse.numero);
		adicionar(infNfse, "Numero", nfse.numero.toString());
		adicionar(infNfse, "CodigoVerificacao", Long.toHexString(ThreadLocalRandom.current().nextLong(0x10000000L, 0xFFFFFFFFL)).toUpperCase());
		adicionar(infNfse, "DataEmissao", agora);
		adicionar(adicionar(infNfse, "ValoresNfse", null), "ValorLiquidoNfse", valorLiquido(filho(filho(inf, "Servico"), "Valores")).toPlainString());
		Element declaracao = adicionar(infNfse, "DeclaracaoPrestacaoServico", null);
		declaracao.appendChild(banco.importNode(inf, true));
		nfse.compNfse = comp;
		nfsePorNumero.put(nfse.numero, nfse);
		nfsePorRps.put(chave, nfse);
		lote.nfses.add(nfse);
	}

	/** Valor dos servicos menos as retencoes, o ISS retido e os descontos. */
	private BigDecimal valorLiquido(Element valores) {
		BigDecimal liquido = valor(valores, "ValorServicos");
		for (String campo : new String[] { "ValorPis", "ValorCofins", "ValorInss", "ValorIr", "ValorCsll", "OutrasRetencoes", "DescontoIncondicionado", "DescontoCondicionado" })
			liquido = liquido.subtract(valor(valores, campo));
		Element servico = (Element) valores.getParentNode();
		if ("1".equals(texto(servico, "IssRetido")))
			liquido = liquido.subtract(valor(valores, "ValorIss"));
		return liquido.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	private Document consultarLote(Element pedido) throws Exception {
		Document resposta = novoDocumento();
		Element elemento = resposta.createElementNS(NS, "ConsultarLoteRpsResposta");
		resposta.appendChild(elemento);
		String protocolo = texto(pedido, "Protocolo");
		Lote lote = lotes.get(protocolo);
		if (lote == null)
			return mensagens(resposta, elemento, "ListaMensagemRetorno", "31", "Lote não encontrado para o protocolo " + protocolo + ".");
		adicionar(elemento, "Situacao", String.valueOf(lote.situacao));
		if (!lote.nfses.isEmpty())
			listaNfse(elemento, lote.nfses);
		if (!lote.erros.isEmpty())
			mensagensLote(elemento, lote.erros);
		return resposta;
	}

	private Document consultarPorRps(Element pedido) throws Exception {
		Document resposta = novoDocumento();
		Element elemento = resposta.createElementNS(NS, "ConsultarNfseRpsResposta");
		resposta.appendChild(elemento);
		Element identificacao = filho(pedido, "IdentificacaoRps");
		Nfse nfse = nfsePorRps.get(chaveRps(texto(filho(pedido, "Prestador"), "InscricaoMunicipal"), identificacao));
		if (nfse == null)
			return mensagens(resposta, elemento, "ListaMensagemRetorno", "31", "RPS não encontrado: número " + texto(identificacao, "Numero") + ", série " + texto(identificacao, "Serie") + ".");
		elemento.appendChild(resposta.importNode(nfse.compNfse, true));
		return resposta;
	}

	private Document consultarPorFaixa(Element pedido) throws Exception {
		Document resposta = novoDocumento();
		Element elemento = resposta.createElementNS(NS, "ConsultarNfseFaixaResposta");
		resposta.appendChild(elemento);
		Element faixa = filho(pedido, "Faixa");
		BigInteger inicial = new BigInteger(texto(faixa, "NumeroNfseInicial"));
		BigInteger fim = new BigInteger(texto(faixa, "NumeroNfseFinal"));
		List<Nfse> encontradas = new ArrayList<>();
		for (Nfse nfse : nfsePorNumero.values())
			if (nfse.numero.compareTo(inicial) >= 0 && nfse.numero.compareTo(fim) <= 0)
				encontradas.add(nfse);
		if (encontradas.isEmpty())
			return mensagens(resposta, elemento, "ListaMensagemRetorno", "78", "NFS-e não encontrada na faixa " + inicial + " a " + fim + ".");
		listaNfse(elemento, encontradas);
		return resposta;
	}

	private Document cancelar(Element pedido) throws Exception {
		Document resposta = novoDocumento();
		Element elemento = resposta.createElementNS(NS, "CancelarNfseResposta");
		resposta.appendChild(elemento);
		String assinatura = conferirAssinaturas(pedido.getOwnerDocument());
		if (assinatura != null)
			return mensagens(resposta, elemento, "ListaMensagemRetorno", "E4", assinatura);
		Element pedidoCancelamento = filho(pedido, "Pedido");
		Element identificacao = filho(filho(pedidoCancelamento, "InfPedidoCancelamento"), "IdentificacaoNfse");
		Nfse nfse = nfsePorNumero.get(new BigInteger(texto(identificacao, "Numero")));
		if (nfse == null)
			return mensagens(resposta, elemento, "ListaMensagemRetorno", "78", "NFS-e não encontrada: número " + texto(identificacao, "Numero") + ".");
		if (nfse.cancelada)
			return mensagens(resposta, elemento, "ListaMensagemRetorno", "E79", "NFS-e já cancelada: número " + nfse.numero + ".");
		Element cancelamento = banco.createElementNS(NS, "NfseCancelamento");
		Element confirmacao = adicionar(cancelamento, "Confirmacao", null);
		confirmacao.appendChild(banco.importNode(pedidoCancelamento, true));
		adicionar(confirmacao, "DataHora", agora());
		nfse.compNfse.appendChild(cancelamento);
		nfse.cancelada = true;
		adicionar(elemento, "RetCancelamento", null).appendChild(resposta.importNode(cancelamento, true));
		return resposta;
	}

	/** Null quando todas as assinaturas do documento conferem; senao o motivo. */
	static String conferirAssinaturas(Document documento) {
		NodeList assinaturas = documento.getElementsByTagNameNS(NS_DSIG, "Signature");
		if (assinaturas.getLength() == 0)
			return "Documento sem assinatura digital.";
		for (String tag : new String[] { "LoteRps", "InfDeclaracaoPrestacaoServico", "InfPedidoCancelamento" }) {
			NodeList assinados = documento.getElementsByTagNameNS(NS, tag);
			for (int i = 0; i < assinados.getLength(); i++)
				((Element) assinados.item(i)).setIdAttribute("Id", true);
		}
		try {
			XMLSignatureFactory fabrica = XMLSignatureFactory.getInstance("DOM");
			for (int i = 0; i < assinaturas.getLength(); i++) {
				DOMValidateContext contexto = new DOMValidateContext(new SeletorX509(), assinaturas.item(i));
				// As assinaturas ABRASF usam RSA-SHA1, recusado pela validacao segura do JDK.
				contexto.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
				if (!fabrica.unmarshalXMLSignature(contexto).validate(contexto))
					return "Assinatura digital inválida.";
			}
			return null;
		} catch (Exception e) {
			return "Assinatura digital inválida: " + e.getMessage();
		}
	}

	/** A chave publica vem do certificado X509 da propria assinatura. */
	static class SeletorX509 extends KeySelector {
		/**
		 * Any certificate carried in the signature is accepted, with no check of its issuer or of
		 * whether it belongs to the prestador. Municipal services do tie the certificate to the
		 * sender.
		 */
		@Override
		public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod metodo, XMLCryptoContext contexto) {
			for (Object conteudo : keyInfo.getContent())
				if (conteudo instanceof X509Data)
					for (Object item : ((X509Data) conteudo).getContent())
						if (item instanceof X509Certificate) {
							Key chave = ((X509Certificate) item).getPublicKey();
							return () -> chave;
						}
			throw new IllegalArgumentException("Certificado não informado na assinatura.");
		}
	}

	private String chaveRps(String inscricaoMunicipal, Element identificacao) {
		return inscricaoMunicipal + "/" + texto(identificacao, "Numero") + "/" + texto(identificacao, "Serie") + "/" + texto(identificacao, "Tipo");
	}

	private void listaNfse(Element elemento, List<Nfse> nfses) {
		Element lista = adicionar(elemento, "ListaNfse", null);
		for (Nfse nfse : nfses)
			lista.appendChild(elemento.getOwnerDocument().importNode(nfse.compNfse, true));
	}

	private void mensagensLote(Element elemento, List<String[]> erros) {
		Element lista = adicionar(elemento, "ListaMensagemRetornoLote", null);
		for (String[] erro : erros) {
			Element mensagem = adicionar(lista, "MensagemRetorno", null);
			Element identificacao = adicionar(mensagem, "IdentificacaoRps", null);
			adicionar(identificacao, "Numero", erro[2]);
			adicionar(mensagem, "Codigo", erro[0]);
			adicionar(mensagem, "Mensagem", erro[1]);
		}
	}

	private Document mensagens(Document resposta, Element elemento, String lista, String codigo, String texto) {
		Element mensagem = adicionar(adicionar(elemento, lista, null), "MensagemRetorno", null);
		adicionar(mensagem, "Codigo", codigo);
		adicionar(mensagem, "Mensagem", texto);
		return resposta;
	}

	private static Element adicionar(Element pai, String nome, String texto) {
		Element elemento = pai.getOwnerDocument().createElementNS(NS, nome);
		if (texto != null)
			elemento.setTextContent(texto);
		pai.appendChild(elemento);
		return elemento;
	}

	private static Element filho(Element pai, String nome) {
		for (Node no = pai.getFirstChild(); no != null; no = no.getNextSibling())
			if (no instanceof Element && nome.equals(no.getLocalName()))
				return (Element) no;
		throw new IllegalArgumentException("Elemento " + nome + " ausente em " + pai.getLocalName() + ".");
	}

	private static Element primeiroFilho(Element pai) {
		for (Node no = pai.getFirstChild(); no != null; no = no.getNextSibling())
			if (no instanceof Element)
				return (Element) no;
		throw new IllegalArgumentException("Corpo SOAP vazio.");
	}

	private static String texto(Element pai, String nome) {
		NodeList nos = pai.getElementsByTagNameNS("*", nome);
		return nos.getLength() == 0 ? null : nos.item(0).getTextContent().trim();
	}

	private static BigDecimal valor(Element pai, String nome) {
		String texto = texto(pai, nome);
		return texto == null || texto.isEmpty() ? BigDecimal.ZERO : new BigDecimal(texto);
	}

	private static String agora() {
		return OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
	}

	private static Document novoDocumento() {
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			return fabrica.newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Document ler(InputStream entrada) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		fabrica.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		return fabrica.newDocumentBuilder().parse(entrada);
	}

	private static String escrever(Document documento) throws Exception {
		StringWriter saida = new StringWriter();
		javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.transform(new DOMSource(documento), new StreamResult(saida));
		return saida.toString();
	}

	private static byte[] envelope(String elementoResposta, String outputXml) throws Exception {
		Document documento = novoDocumento();
		Element envelope = documento.createElementNS(NS_SOAP, "soap:Envelope");
		documento.appendChild(envelope);
		Element corpo = documento.createElementNS(NS_SOAP, "soap:Body");
		envelope.appendChild(corpo);
		Element resposta = documento.createElementNS(NS_WS, "nfse:" + elementoResposta);
		corpo.appendChild(resposta);
		Element output = documento.createElementNS(NS_WS, "nfse:outputXML");
		output.setTextContent(outputXml);
		resposta.appendChild(output);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(documento), new StreamResult(bytes));
		return bytes.toByteArray();
	}

	private static byte[] falha(String motivo) {
		String xml = "<soap:Envelope xmlns:soap=\"" + NS_SOAP + "\"><soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
				+ motivo.replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		return xml.getBytes(StandardCharsets.UTF_8);
	}

}
