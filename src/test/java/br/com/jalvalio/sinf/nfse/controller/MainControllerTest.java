/*
 * Runs MainController.executar inside the real Spring context from META-INF/applicationContext.xml
 * and checks both its boolean result and the static error list. The context is built once per
 * class, after ConfigureConnection.pastaSinf points at the test folder. Every test calls the same
 * bean through executar, and the shared error list is emptied before each one.
 */
package br.com.jalvalio.sinf.nfse.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jalvalio.sinf.nfse.connection.ConfigureConnection;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * O programa como Aplicacao.main o monta: contexto Spring real sobre o Firebird de exemplo
 * (scripts/firebird-setup.sh).
 */
class MainControllerTest {

	/**
	 * Comes from the pastaSinf system property and falls back to /tmp/sinf-nfse. It serves as the
	 * base folder, and its temp/ subfolder is the other path argument.
	 */
	static final String PASTA_SINF = System.getProperty("pastaSinf", "/tmp/sinf-nfse");
	static ClassPathXmlApplicationContext context;
	static MainController mainController;

	@BeforeAll
	static void iniciar() {
		// Assigned before the context is created, so the static value is already in place while
		// the beans are built.
		ConfigureConnection.pastaSinf = PASTA_SINF;
		context = new ClassPathXmlApplicationContext("META-INF/applicationContext.xml");
		mainController = (MainController) context.getBean("mainController");
	}

	@AfterAll
	static void encerrar() {
		context.close();
	}

	@BeforeEach
	void limpar() {
		// lstErros is static and keeps messages across calls, so without this clear a test would
		// also see the messages of earlier tests.
		MainController.lstErros.clear();
	}

	static boolean executar(String empresa, int processo, String ids) {
		// Only the company, the process and the ids vary; the host and the remaining arguments are
		// fixed for every case.
		return mainController.executar(empresa, "127.0.0.1", processo, PASTA_SINF + "/temp/", PASTA_SINF, "0", ids, "2", "1");
	}

	static String erros() {
		// Joining with newlines lets empresaInexistente compare every collected message in one
		// exact equality.
		return String.join("\n", MainController.lstErros);
	}

	@Test
	void processoInexistente() {
		assertFalse(executar("1", 99, "1"));
		assertTrue(erros().contains("Não foi possível encontrar o processo a ser realizado."), erros());
	}

	@Test
	void empresaInexistente() {
		assertFalse(executar("999", 1, "1"));
		// Exact equality means these must be the only messages: the generic failure text followed
		// by the exception text from a single-result query that found no company 999.
		assertEquals("Erro ao gerar Nota Fiscal Eletrônica de Serviço. \ngetSingleResult() did not retrieve any entities.", erros());
	}

}
