/*
 * Runs the NFS-e processes end to end through MainController.executar, with a real Spring context,
 * a local ServidorNFSe on a fixed port and GreenMail receiving the emails. The server, the context
 * and the sample database are shared by all tests, so each @Order test relies on the state left by
 * the earlier ones, and reordering or running one alone changes the outcome. Failures are read
 * from the static MainController.lstErros, which is cleared before each test and joined into the
 * assertion messages.
 */
package br.com.jalvalio.sinf.nfse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jalvalio.sinf.nfse.connection.ConfigureConnection;
import br.com.jalvalio.sinf.nfse.controller.MainController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Message;
import jakarta.mail.internet.ContentType;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.internet.MimeUtility;
import jakarta.mail.util.ByteArrayDataSource;

import nfse.ServidorNFSe;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Os processos 1 a 7 pelo MainController.executar, no contexto Spring real sobre o Firebird de
 * exemplo (recriado por scripts/firebird-setup.sh), contra o stand-in do web service municipal
 * (stubs/nfse) e do GreenMail como servidor SMTP (o ConfigEmail de exemplo aponta para a porta
 * 3025). Os processos dependem uns dos outros, na ordem dos testes.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NFSeJobsTest {

	/**
	 * Overridable with the pastaSinf system property; the envio XML files checked below are read
	 * from its nfse/envio subfolder.
	 */
	static final String PASTA_SINF = System.getProperty("pastaSinf", "/tmp/sinf-nfse");
	/**
	 * The same port is used every time the server is restarted, and the nfse.servidor property
	 * points to it.
	 */
	static final int PORTA = 18089;
	static ClassPathXmlApplicationContext context;
	static MainController mainController;
	static ServidorNFSe servidor;

	/**
	 * The account must match the sample ConfigEmail login; messages do not carry over between
	 * tests, since later tests expect zero or one message after earlier ones received two.
	 */
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP)
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("nfse@empresa.exemplo", "senha"));

	@BeforeAll
	static void iniciar() throws Exception {
		// The server, the nfse.servidor property and pastaSinf are all set before the context is
		// built, so anything that reads them while the context starts already sees them.
		servidor = new ServidorNFSe().iniciar(PORTA);
		System.setProperty("nfse.servidor", "http://localhost:" + PORTA);
		ConfigureConnection.pastaSinf = PASTA_SINF;
		context = new ClassPathXmlApplicationContext("META-INF/applicationContext.xml");
		mainController = (MainController) context.getBean("mainController");
	}

	@AfterAll
	static void encerrar() {
		// The context is closed before the server is stopped, so no bean is left calling a stopped
		// server.
		context.close();
		servidor.parar();
	}

	@BeforeEach
	void limpar() {
		// lstErros is static and accumulates across calls, so without this a test would see the
		// errors of the one before.
		MainController.lstErros.clear();
	}

	static boolean executar(int processo, String ids) {
		// ids is a comma-separated list of sale numbers such as "1,2"; the remaining arguments are
		// the fixed values of the sample setup. true means the process succeeded; otherwise its
		// messages are in lstErros.
		return mainController.executar("1", "127.0.0.1", processo, PASTA_SINF + "/temp/", PASTA_SINF, "0", ids, "2", "1");
	}

	static String erros() {
		// Used as the assertion message so a failing test prints why the process failed.
		return String.join("\n", MainController.lstErros);
	}

	/** Linhas de VENDA_NFSE da venda, na ordem de gravacao: cada linha traz os campos pedidos. */
	@SuppressWarnings("unchecked")
	static List<Object[]> linhas(int venda, String campos) {
		// A fresh EntityManager on each call, so the rows come from the database and not from a
		// stale cache.
		EntityManager em = context.getBean(EntityManagerFactory.class).createEntityManager();
		try {
			// v.id is always appended and used for ordering, so the last row is the newest and
			// every row is an Object[] even for one requested field, which makes the unchecked
			// cast hold; the requested fields come first, at indexes 0, 1, ...
			return em.createQuery("select " + campos + ", v.id from VendaNFSe v where v.venda.nseqVendas = :venda order by v.id")
					.setParameter("venda", venda).getResultList();
		} finally {
			em.close();
		}
	}

	/** Altera o banco de exemplo por uma atualização JPQL, na sua própria transação. */
	static void atualizar(String jpql) {
		EntityManager em = context.getBean(EntityManagerFactory.class).createEntityManager();
		try {
			em.getTransaction().begin();
			// Committed in its own transaction so the controller's later work sees the change.
			em.createQuery(jpql).executeUpdate();
			em.getTransaction().commit();
		} finally {
			em.close();
		}
	}

	/** O processo no modelo de integração "2" (fora do síncrono), voltando depois ao modelo "1" do exemplo. */
	static boolean executarForaDoModeloSincrono(int processo, String ids) {
		atualizar("update ConfiguracaoNFe c set c.nfseModeloIntegracao = '2'");
		try {
			return executar(processo, ids);
		} finally {
			// Restored in finally so later tests run on model "1" even when the process throws.
			atualizar("update ConfiguracaoNFe c set c.nfseModeloIntegracao = '1'");
		}
	}

	static Object[] ultima(int venda, String campos) {
		List<Object[]> linhas = linhas(venda, campos);
		// With no rows, get(-1) throws and the test fails there.
		return linhas.get(linhas.size() - 1);
	}

	static Object vendaNF(int venda, String campo) {
		EntityManager em = context.getBean(EntityManagerFactory.class).createEntityManager();
		try {
			// getSingleResult requires exactly one VendaNF for the sale and throws on none or
			// several.
			return em.createQuery("select n." + campo + " from VendaNF n where n.venda.nseqVendas = :venda").setParameter("venda", venda).getSingleResult();
		} finally {
			em.close();
		}
	}

	@Test
	@Order(1)
	void recepcaoLoteRps() throws Exception {
		assertTrue(executar(1, "1,2"), erros());
		for (int venda : new int[] { 1, 2 }) {
			Object[] linha = ultima(venda, "v.loteEspera, v.protocolo, v.motivo");
			assertEquals("T", linha[0]);
			assertEquals("Lote enviado", linha[2]);
			String envio = new String(Files.readAllBytes(new File(PASTA_SINF + "/nfse/envio/" + venda + "_recepcaoLoteRPS_envio.xml").toPath()), "UTF-8");
			// split with -1 gives occurrences plus one parts, so 3 means two signatures, one for
			// the declaration and one for the lot.
			assertEquals(3, envio.split("Signature ", -1).length, "assinaturas da declaração e do lote");
		}
	}

	@Test
	@Order(2)
	void consultarSituacaoLoteRps() {
		assertTrue(executar(3, "1,2"), erros());
		Object[] linha = ultima(1, "v.status, v.motivo");
		assertEquals("4", linha[0]);
		assertEquals("Processado com sucesso", linha[1]);
	}

	@Test
	@Order(3)
	void consultaLoteRps() {
		assertTrue(executar(6, "1,2"), erros());
		Object[] linha = ultima(2, "v.confirmada, v.numeroNFSe, v.codigoNFSe");
		assertEquals("T", linha[0]);
		// The 15-character NFS-e number ends in the 9 characters from index 6 that the sale's
		// numeroNota stores.
		assertEquals(15, ((String) linha[1]).length());
		assertEquals(((String) linha[1]).substring(6), vendaNF(2, "numeroNota"));
	}

	@Test
	@Order(4)
	void geracaoNFSe() {
		assertTrue(executar(2, "3"), erros());
		Object[] linha = ultima(3, "v.confirmada, v.motivo, v.numeroNFSe");
		assertEquals("T", linha[0]);
		assertEquals("Nota fiscal gerada com sucesso", linha[1]);
		assertEquals(((String) linha[2]).substring(6), vendaNF(3, "numeroNota"));
	}

	@Test
	@Order(5)
	void geracaoNFSeDeRpsJaEmitidoMostraMensagemRetorno() {
		// The same RPS was generated in the previous test, so generating it again fails and the
		// error flag is set.
		assertFalse(executar(2, "3"));
		assertTrue(erros().contains("RPS já informado"), erros());
		assertEquals("T", ultima(3, "v.erro")[0]);
	}

	@Test
	@Order(6)
	void consultaNFSePorRps() {
		assertTrue(executar(4, "1,3"), erros());
		assertEquals("T", ultima(1, "v.confirmada")[0]);
		assertEquals("T", ultima(3, "v.confirmada")[0]);
	}

	@Test
	@Order(7)
	void consultaNFSePorNumero() {
		List<Object[]> antes = linhas(2, "v.numeroNFSe");
		assertTrue(executar(5, "2"), erros());
		List<Object[]> depois = linhas(2, "v.confirmada, v.numeroNFSe");
		// Querying by number writes one new row that repeats the last known NFS-e number.
		assertEquals(antes.size() + 1, depois.size(), "linha gravada pela consulta");
		Object[] linha = depois.get(depois.size() - 1);
		assertEquals("T", linha[0]);
		assertEquals(antes.get(antes.size() - 1)[0], linha[1]);
	}

	/** Destinatario e nomes dos anexos de cada mensagem recebida, na ordem de chegada. */
	static String mensagens() throws Exception {
		StringBuilder texto = new StringBuilder();
		for (MimeMessage mensagem : greenMail.getReceivedMessages()) {
			// Only the first TO recipient is listed, followed by the attachment names in the order
			// they appear in the raw message.
			texto.append(mensagem.getRecipients(Message.RecipientType.TO)[0]).append(":");
			// Captures each attachment file name, quoted or not, up to a quote, whitespace or
			// semicolon.
			Matcher anexo = Pattern.compile("filename=\"?([^\"\\s;]+)").matcher(GreenMailUtil.getWholeMessage(mensagem));
			while (anexo.find())
				texto.append(" ").append(anexo.group(1));
			texto.append("\n");
		}
		return texto.toString();
	}

	@Test
	@Order(8)
	void envioXMLPDFNFSe() throws Exception {
		assertTrue(executar(9, "1,2"), erros());
		String numero = (String) vendaNF(1, "numeroDocumento");
		assertEquals("nfe@cliente1.exemplo: 1_envioXMLPDFNFSe_recepcao.xml " + numero + ".pdf Boleto_07-2025.pdf\n"
				+ "maria@cliente2.exemplo: 2_envioXMLPDFNFSe_recepcao.xml " + vendaNF(2, "numeroDocumento") + ".pdf Boleto_07-2025.pdf\n", mensagens());
		MimeMessage primeira = greenMail.getReceivedMessages()[0];
		assertEquals("Boleto e NFS-e Nota Fiscal Eletrônica de Serviço", primeira.getSubject());
		// The raw stream is parsed again so the first body part keeps its transfer encoding and
		// charset, which are then used to decode the HTML, accents included.
		MimeBodyPart html = (MimeBodyPart) new MimeMultipart(new ByteArrayDataSource(primeira.getRawInputStream(), primeira.getContentType())).getBodyPart(0);
		String charset = new ContentType(html.getContentType()).getParameter("charset");
		String corpo = new String(MimeUtility.decode(html.getRawInputStream(), html.getEncoding()).readAllBytes(), charset);
		assertTrue(corpo.contains("<b>COMÉRCIO CLIENTE UM LTDA</b>") && corpo.contains("rie:</b> A<br>") && corpo.contains("CENTRO - JUIZ DE FORA<br>"), corpo);
	}

	@Test
	@Order(9)
	void envioXMLPDFNFSeSemEmailDoCliente() throws Exception {
		// Sale 3's client has no NFS-e email address, so nothing is sent and the process fails.
		assertFalse(executar(9, "3"));
		assertTrue(erros().contains("não possui e-mail de envio de NFS-e"), erros());
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	@Order(10)
	void cancelamentoNFSe() {
		assertTrue(executar(7, "1,2"), erros());
		Object[] linha = ultima(2, "v.cancelada, v.motivo");
		assertEquals("T", linha[0]);
		assertEquals("NFS-e cancelada", linha[1]);
		assertEquals("CANCELADO", String.valueOf(vendaNF(2, "situacaoDocumento")));
	}

	@Test
	@Order(11)
	void envioXMLPDFNFSeCancelamento() throws Exception {
		assertTrue(executar(10, "1,2"), erros());
		// Client 1's cancellation goes to a different address than its authorization email in the
		// earlier test, and the cancellation sends no boleto.
		assertEquals("contato@cliente1.exemplo: 1_cancelamentoNFSe_recepcao.xml " + vendaNF(1, "numeroDocumento") + ".pdf\n"
				+ "maria@cliente2.exemplo: 2_cancelamentoNFSe_recepcao.xml " + vendaNF(2, "numeroDocumento") + ".pdf\n", mensagens());
	}

	@Test
	@Order(12)
	void consultaDeRpsQueOServicoNaoTemDesconfirmaAVenda() throws Exception {
		// A restarted server has no record of RPS 3, so the query is answered with code 31 and
		// every row of sale 3 is marked unconfirmed.
		servidor.parar();
		servidor = new ServidorNFSe().iniciar(PORTA);
		assertFalse(executar(4, "3"));
		assertTrue(erros().contains("Código: 31"), erros());
		for (Object[] linha : linhas(3, "v.confirmada"))
			assertEquals("F", linha[0]);
		assertEquals("N.IMP.", vendaNF(3, "numeroNota"));
	}

	@Test
	@Order(13)
	void geracaoNFSeForaDoModeloSincronoEnviaOLoteAssincrono() throws Exception {
		assertTrue(executarForaDoModeloSincrono(2, "3"), erros());
		String envio = new String(Files.readAllBytes(new File(PASTA_SINF + "/nfse/envio/3_geracaoNFSe_envio.xml").toPath()), "UTF-8");
		// Outside model "1" the request envelope must be the asynchronous lot, with no synchronous
		// element.
		assertTrue(envio.contains("EnviarLoteRpsEnvio") && !envio.contains("Sincrono"), envio);
		assertEquals("T", ultima(3, "v.confirmada")[0]);
	}

	@Test
	@Order(14)
	void consultaNFSePorRpsDeTomadorSoComInscricaoMunicipal() throws Exception {
		// Restarted again so RPS 3 is unknown, then the client's CNPJ is cleared, so the lot is
		// resent and queried with only a municipal registration for the client.
		servidor.parar();
		servidor = new ServidorNFSe().iniciar(PORTA);
		atualizar("update FornecedorCliente f set f.cnpj = null where f.id = 3");
		assertTrue(executar(1, "3"), erros());
		assertTrue(executar(4, "3"), erros());
		assertEquals("T", ultima(3, "v.confirmada")[0]);
	}

	@Test
	@Order(15)
	void envioDoCancelamentoForaDoModeloSincronoSemOXMLDoCancelamento() throws Exception {
		// Model "2" with no cancellation XML for sale 3 fails before anything is sent.
		assertFalse(executarForaDoModeloSincrono(10, "3"));
		assertTrue(erros().contains("Arquivo do XML de cancelamento da NFS-e não encontrado."), erros());
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	@Order(16)
	void envioPorSSLNaoFicaParaOEnvioSeguinte() throws Exception {
		// With certificadoInvalido set to 'F' the send fails; the setting is restored in finally
		// before the retry.
		atualizar("update ConfigEmail c set c.certificadoInvalido = 'F'");
		try {
			assertFalse(executar(9, "1"));
		} finally {
			atualizar("update ConfigEmail c set c.certificadoInvalido = 'T'");
		}
		// Cleared by hand because @BeforeEach runs only once per test and this test calls executar
		// twice.
		MainController.lstErros.clear();
		assertTrue(executar(9, "1"), erros());
		// The one message from the second send shows the failed SSL setup did not carry over to
		// it.
		assertEquals(1, greenMail.getReceivedMessages().length);
	}

}
