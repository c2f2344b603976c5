/*
 * Exercises GeracaoSPEDFiscal end to end. The Spring context is built once and sample rows are
 * loaded per company only when that company is missing from the database. Each case calls init
 * with a file name in a temporary folder, runs gerar with a SelecaoSPEDFiscal and reads the
 * written file back as ISO-8859-1 lines, then asserts whole pipe-delimited records or counts per
 * block and per register. The single geracao bean is shared, so init must come before every gerar,
 * and getAdvertencias, getErros and gerarRegistroEspecPorUF reflect the most recent generation.
 * Some nested classes cache their file in a static field so it is generated only once for all of
 * their cases.
 */
package br.com.jalvalio.spedfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.spedfiscal.model.enumerated.CodigoFinalidadeSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.param.SelecaoSPEDFiscal;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * GeracaoSPEDFiscal como o contexto de META-INF/spedContext.xml a monta, no banco que
 * scripts/postgresql-setup.sh cria, com as linhas de sql/postgresql/dados-exemplo-spedfiscal.sql e a
 * empresa 3 destes testes (sem movimento, sem saídas e sem bloco K na configuração).
 */
class GeracaoSPEDFiscalTest {

	/**
	 * Static, so one temporary folder is shared by every case in the class, nested ones included.
	 */
	@TempDir
	static Path pasta;

	private static ClassPathXmlApplicationContext contexto;

	private static GeracaoSPEDFiscal geracao;

	private static JdbcTemplate jdbc;

	@BeforeAll
	static void iniciar() {
		contexto = new ClassPathXmlApplicationContext("META-INF/spedContext.xml");
		geracao = contexto.getBean(GeracaoSPEDFiscal.class);
		DataSource dataSource = contexto.getBean(DataSource.class);
		// Built on the same DataSource the generator uses, so rows inserted here are visible to
		// gerar.
		jdbc = new JdbcTemplate(dataSource);
		// Uma vez por banco: o script do exemplo carrega as mesmas linhas.
		carregar(1L, "sql/postgresql/dados-exemplo-spedfiscal.sql");
		// The existence check keeps a second run against the same database from inserting
		// duplicate primary keys.
		if (jdbc.queryForObject("SELECT count(*) FROM ger_empresa WHERE id = 3", Integer.class) == 0) {
			// Company 3 has profile A, no outputs and no block K. UF rows 3 (PR) and 4 (SC) are
			// added here so that uf() can later move the company's address to them.
			jdbc.batchUpdate(
					"INSERT INTO ger_cep_uf (id, sigla, id_ger_cep_pais, exterior) VALUES (3, 'PR', 1, 'F'), (4, 'SC', 1, 'F')",
					"INSERT INTO ger_empresa (id, razao_social, cnpj, tipo_empresa_industria) VALUES (3, 'EMPRESA SEM MOVIMENTO', '12345678000357', false)",
					"INSERT INTO ger_empresa_endereco (id, id_ger_empresa, id_ger_cep_uf, id_ger_cep_localidade, tipo_endereco_principal) VALUES (3, 3, 1, 1, true)",
					"INSERT INTO mlf_empresa (id, id_ger_empresa) VALUES (3, 3)",
					"INSERT INTO ger_tributacao_empresa (id, id_ger_empresa, tipo_tributacao, ref_inicio_vigencia) VALUES (3, 3, 3, '200001')",
					"INSERT INTO mlf_config_efd_icms_ipi (id, id_mlf_empresa, perfil_apresentacao_arquivo, gerar_saidas, gerar_bloco_k,"
							+ " gerar_bloco_k_produto_zerado) VALUES (3, 3, 'A', false, false, false)");
		}
	}

	@AfterAll
	static void fechar() {
		contexto.close();
	}

	@Test
	void geraOArquivoDoExemploComAsLinhasDeCadaBlocoEOsTotais() throws Exception {
		// Company 1, February 2023, with inventory 1; the expected counts and values come from the
		// sample script.
		List<String> linhas = gerar(1L, "01/02/2023", "28/02/2023", 1L);

		// The block is the first character of the register code, for example "C100" gives "C" and
		// "9999" gives "9".
		Map<String, Long> porBloco = contar(linhas, registro -> registro.substring(0, 1));
		assertEquals(Map.of("0", 29L, "B", 2L, "C", 21L, "D", 6L, "E", 6L, "G", 6L, "H", 5L, "K", 6L, "1", 4L, "9", 63L), porBloco);
		Map<String, Long> porRegistro = contar(linhas, Function.identity());
		// The two lists are paired by position; porRegistro::get returns null for a register that
		// is absent, which makes the comparison fail.
		assertEquals(Arrays.asList(6L, 4L, 2L, 1L, 4L, 4L, 5L, 1L, 1L, 2L, 2L, 1L),
				Arrays.asList("0150", "0200", "0221", "0300", "C100", "C170", "C190", "D100", "D500", "H010", "K200", "1601").stream()
						.map(porRegistro::get).collect(Collectors.toList()));

		// Valores das linhas: a apuração de 02/2023, o CIAP da empilhadeira, o frete, o inventário e o estoque.
		assertTrue(linhas.contains("|E110|540,00|0,00|0,00|0,00|366,00|0,00|36,00|0,00|0,00|138,00|0,00|138,00|0,00|0,00|"));
		assertTrue(linhas.contains("|E116|000|138,00|20032023|046-2|||||022023|"));
		assertTrue(linhas.contains("|G125|BEM001|28022023|IM|1728,00|0,00|0,00|0,00|0|36,0000|"));
		assertTrue(linhas.contains("|D190|000|2353|12,00|250,00|250,00|30,00|0,00||"));
		assertTrue(linhas.contains("|H005|31122022|1675,00|01|"));
		assertTrue(linhas.containsAll(Arrays.asList("|K200|28022023|0001|600,000|0||", "|K200|28022023|0002|200,000|0||")));
		assertTrue(geracao.getAdvertencias().isEmpty());
		assertTrue(geracao.getErros().isEmpty());

		// Totais contados no arquivo: cada X990 e o 9990 com as linhas do bloco, cada 9900 com as do
		// registro, o 9999 com as do arquivo.
		for (String linha : linhas) {
			// Lines start with "|", so index 0 is empty, index 1 holds the register and index 2
			// the first field; for example "|C990|21|" splits into "", "C990", "21".
			String[] campos = linha.split("\\|");
			// Both the X990 block closers and 9990 end in 990; for 9990 the block key is "9", so
			// it is checked against the count of every 9-register line.
			if (campos[1].endsWith("990")) {
				assertEquals(porBloco.get(campos[1].substring(0, 1)), Long.valueOf(campos[2]), linha);
			} else if (campos[1].equals("9900")) {
				// In each 9900 line, field 2 names a register and field 3 must equal how many
				// lines that register has in the file.
				assertEquals(porRegistro.get(campos[2]), Long.valueOf(campos[3]), linha);
			}
		}
		// One 9900 line per distinct register, 9900 included, so the number of 9900 lines equals
		// the number of keys in porRegistro.
		assertEquals(Long.valueOf(porRegistro.size()), porRegistro.get("9900"));
		// The final 9999 line counts every line of the file, itself included.
		assertEquals("|9999|" + linhas.size() + "|", linhas.get(linhas.size() - 1));
	}

	@Nested
	class BlocosBGEKPelaDataEPelaConfiguracao {

		@Test
		void blocoBSoParaPeriodosQueTerminamDepoisDe2018EGDepoisDe2010() throws Exception {
			// Company 3 across period boundaries: December 2010 has no G, January 2011 adds G,
			// December 2018 adds K, and January 2019 adds B.
			assertEquals(blocos("0", "C", "D", "E", "H", "1", "9"), blocos(gerar(3L, "01/12/2010", "31/12/2010", null)));
			assertEquals(blocos("0", "C", "D", "E", "G", "H", "1", "9"), blocos(gerar(3L, "01/01/2011", "31/01/2011", null)));
			assertEquals(blocos("0", "C", "D", "E", "G", "H", "K", "1", "9"), blocos(gerar(3L, "01/12/2018", "31/12/2018", null)));
			assertEquals(blocos("0", "B", "C", "D", "E", "G", "H", "K", "1", "9"), blocos(gerar(3L, "01/01/2019", "31/01/2019", null)));
		}

		@Test
		void blocoKDesde2016OuAntesQuandoAConfiguracaoPedeSoComEstaOsSeusRegistros() throws Exception {
			// Company 3 does not ask for block K, so in December 2015 there is no K block and from
			// January 2016 only the opening and closing records appear, with K001 flag 1 and K990
			// counting 2. Company 1, whose configuration asks for block K, gets K010 and K100 with
			// the period even in December 2015.
			assertFalse(blocos(gerar(3L, "01/12/2015", "31/12/2015", null)).contains("K"));
			assertEquals(Arrays.asList("|K001|1|", "|K990|2|"), registrosDoBloco(gerar(3L, "01/01/2016", "31/01/2016", null), "K"));
			assertEquals(Arrays.asList("|K001|0|", "|K010|0|", "|K100|01122015|31122015|", "|K990|4|"),
					registrosDoBloco(gerar(1L, "01/12/2015", "31/12/2015", null), "K"));
		}
	}

	@Nested
	class RegistrosDispensadosPelaUFDesdeASuaData {

		@Test
		void spDesde2020PrDesdeNovembroDe2019ScDesde2021EAsOutrasUFsNunca() throws Exception {
			assertDispensa("SP", "01/12/2019", "01/01/2020", "H030");
			assertDispensa("PR", "01/10/2019", "01/11/2019", "C180");
			assertDispensa("SC", "01/12/2020", "01/01/2021", "C116");
			// The last generation left company 3 in SC from 2021; C180 is still produced because
			// only the PR dispensation covers it.
			assertTrue(geracao.gerarRegistroEspecPorUF("C180"));
			uf("MG");
			// A one-day period is enough: what matters is the company's UF at the generated date,
			// here MG, which never dispenses C180.
			gerar(3L, "01/01/2021", "01/01/2021", null);
			assertTrue(geracao.gerarRegistroEspecPorUF("C180"));
		}

		/**
		 * For each UF this generates one day before the date and one day from it, and reads
		 * gerarRegistroEspecPorUF right after each run, because the answer depends on the last
		 * gerar.
		 */
		private void assertDispensa(String uf, String antes, String desde, String registro) throws Exception {
			uf(uf);
			gerar(3L, antes, antes, null);
			assertTrue(geracao.gerarRegistroEspecPorUF(registro), uf + " antes de " + desde);
			gerar(3L, desde, desde, null);
			assertFalse(geracao.gerarRegistroEspecPorUF(registro), uf + " desde " + desde);
		}

		private void uf(String sigla) {
			// Only address 3 is changed, and the new UF stays in the database for later cases
			// until uf is called again.
			jdbc.update("UPDATE ger_empresa_endereco SET id_ger_cep_uf = (SELECT id FROM ger_cep_uf WHERE sigla = ? AND id < 1000) WHERE id = 3", sigla);
		}
	}

	@Nested
	class EmpresaSemConfiguracao {

		@Test
		void gerarFalhaComASuaMensagemESemArquivo() {
			// Company 2 has no EFD ICMS/IPI configuration row, so generation dereferences a null
			// configuration.
			SelecaoSPEDFiscal selecao = selecao(2L, "01/02/2023", "28/02/2023", null);
			Exception erro = assertThrows(Exception.class, () -> {
				geracao.init(pasta.toString(), "sem-configuracao.txt");
				geracao.gerar(selecao);
			});
			assertEquals("Ocorreu o seguinte erro na geração do SPED: Cannot invoke \"br.com.jalvalio.calima.mlf.model.entity.ConfigEFDIcmsIpi.isGerarBlocoK()\""
					+ " because \"configEFDIcmsIpi\" is null", erro.getMessage());
			// The failure happens before the output file is created, so no partial file is left in
			// the folder.
			assertFalse(Files.exists(pasta.resolve("sem-configuracao.txt")));
		}
	}

	@Nested
	class BlocoCNotasFiscaisEItens {

		@Test
		void c100DaEntradaComItemDeCst02SemBaseNemIcms() throws Exception {
			assertTrue(gerarMarco2023().contains("|C100|0|1|4001|55|00|1|5001|31230323456789000276550010000050011105001011|02032023|03032023"
					+ "|1600,00|0|0,00|0,00|1600,00|9|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|"));
		}

		@Test
		void c170DoServicoDaEntradaComAContaDeDebitoDaDivisao() throws Exception {
			assertTrue(gerarMarco2023().contains("|C170|3|S001|INSTALACAO E MONTAGEM|1,0000|SER|100,00|0,00|0|090|1933|1933|0,00|0,00|0,00|0,00|0,00|0,00|0|||"
					+ "0,00|0,00|0,00|98|0,00|0,0000||0,00|0,00|98|0,00|0,0000||0,00|0,00|3.1.1.01|0,00|"));
		}

		@Test
		void c181ComONumeroDoItemNaNotaDeSaida() throws Exception {
			assertTrue(gerarMarco2023().contains("|C181|MG000|10,000|UN|55||||31230212345678000438550010000070011207001013|10022023|2|||||||||||"));
		}

		@Test
		void c186ComONumeroDoItemNaNotaDeEntrada() throws Exception {
			assertTrue(gerarMarco2023().contains("|C186|1|0001|000|5102|MG000|10,000|UN|55|||31230223456789000276550010000050021105002012|02022023|2||||||"));
		}

		@Test
		void c190DoBiodieselComOIcmsMonofasicoProprio() throws Exception {
			assertTrue(gerarMarco2023().contains("|C190|053|2102|0,00|500,00|0,00|45,50|0,00|0,00|0,00|0,00||"));
		}

		@Test
		void c815ComOIcmsDaOperacaoQuandoOTerceiroCaractereDoCodigoE2() throws Exception {
			assertTrue(gerarMarco2023().contains("|C815|MG200|5,000||10,00||9,00|0,00|1,80|0,00|1,80|0,00|||"));
		}

		private static List<String> linhas;

		/**
		 * Empresa 4 (tributação 4000) em março de 2023, com as linhas de sql/bloco-c-notas-fiscais-e-itens.sql, que as
		 * apaga e insere de novo uma vez por execução; o arquivo é gerado uma vez e serve a todos os casos.
		 */
		private List<String> gerarMarco2023() throws Exception {
			// The static cache makes the script run and the file generation happen only once per
			// test run; every case reads the same lines.
			if (linhas == null) {
				new ResourceDatabasePopulator(new ClassPathResource("sql/bloco-c-notas-fiscais-e-itens.sql")).execute(jdbc.getDataSource());
				SelecaoSPEDFiscal selecao = selecao(4L, "01/03/2023", "31/03/2023", null);
				// selecao sets the tax regime id to the company id, so company 4, whose regime is
				// 4000, overrides it afterwards.
				selecao.setIdTributacaoEmpresa(4000L);
				geracao.init(pasta.toString(), "sped-4-032023.txt");
				assertTrue(geracao.gerar(selecao));
				linhas = Files.readAllLines(pasta.resolve("sped-4-032023.txt"), StandardCharsets.ISO_8859_1);
			}
			return linhas;
		}
	}

	/**
	 * A empresa 6 de sql/blocos-zero-um-bdeg.sql, no Distrito Federal: cada caso gera o seu período.
	 */
	@Nested
	class BlocosZeroUmBDEG {

		@Test
		void unidadesEstatisticasDasEntradasRecebidasNoPeriodoEDasNFeDeTerceirosEstaoNo0190() throws Exception {
			// July 2022: units FD and DZ must appear both as 0220 conversions and as 0190 unit
			// records.
			List<String> linhas = gerar6("01/07/2022", "31/07/2022");
			assertTrue(linhas.containsAll(Arrays.asList("|0220|FD|10,00||", "|0220|DZ|12,00||")));
			assertTrue(registros(linhas, "0190").containsAll(Arrays.asList("|0190|FD|FARDO|", "|0190|DZ|DUZIA|")));
		}

		@Test
		void b440SomaCadaDocumentoUmaVezAindaQueTenhaDuasDivisoesDeServico() throws Exception {
			// May 2022: each document is summed once in B440, even when it has two service
			// divisions, for example 1000,00 and 2000,00.
			assertEquals(Arrays.asList("|B440|0|6000|1000,00|1000,00|50,00|", "|B440|1|6000|2000,00|2000,00|100,00|"),
					registros(gerar6("01/05/2022", "31/05/2022"), "B440"));
		}

		@Test
		void ctePrestadoLevaAContaDoCTeDeSaidaENaoADoCTeDeEntradaDeMesmoId() throws Exception {
			assertTrue(gerar6("01/06/2022", "30/06/2022").contains("|D100|1|0|6000|57|00|||6020|53220612345678000608570010000060201060200017"
					+ "|10062022|10062022|0||500,00|0,00|2|0,00|500,00|60,00|0,00||3.1.1.02|5300108|5300108|"));
		}

		@Test
		void d190DaNotaDeEntradaSemOsItensDaSaidaDeMesmoId() throws Exception {
			assertEquals(Arrays.asList("|D190|000|1102|12,00|300,00|300,00|36,00|0,00||", "|D190|000|5353|12,00|500,00|500,00|60,00|0,00||"),
					registros(gerar6("01/06/2022", "30/06/2022"), "D190"));
		}

		@Test
		void e116DoIcmsProprioEDoDifalQuandoOsValoresSaoIguais() throws Exception {
			assertEquals(Arrays.asList("|E116|000|100,00|10102022|1111|||||092022|", "|E116|000|100,00|10102022|2222|||||092022|"),
					registros(gerar6("01/09/2022", "30/09/2022"), "E116"));
		}

		@Test
		void e316Antes2017ComOFcpSoUmaVez() throws Exception {
			assertEquals(Arrays.asList("|E316|090|120,00|09072016|10001|||||062016|"), registros(gerar6("01/06/2016", "30/06/2016"), "E316"));
		}

		@Test
		void g110SomaAsParcelasSoDosBensComCreditoAtivo() throws Exception {
			assertEquals(Arrays.asList("|G110|01082022|31082022|0,00|10,0000|0,00|0,00|0,00|0,0000|0,00|"),
					registros(gerar6("01/08/2022", "31/08/2022"), "G110"));
		}

		@Test
		void encerranteDoInicioDoPeriodoSemAsVendasDoPrimeiroDia() throws Exception {
			// get(0) and get(1) depend on the order in which the generator writes the 1320 records
			// for the two-day March 2023 period.
			assertEquals("|1320|1|0|||||1130,00|1100,00|0,00|30,00|", registros(gerar6("01/03/2023", "02/03/2023"), "1320").get(0));
		}

		@Test
		void contadorRegistradoNoPeriodoValeDesdeASuaData() throws Exception {
			assertEquals("|1320|1|0|||||5040,00|5000,00|0,00|40,00|", registros(gerar6("01/03/2023", "02/03/2023"), "1320").get(1));
		}

		private List<String> gerar6(String inicio, String fim) throws Exception {
			// Loads the script only if company 6 is missing, then generates the requested period;
			// the database rows are shared by every case in this class.
			carregar(6L, "sql/blocos-zero-um-bdeg.sql");
			return gerar(6L, inicio, fim, null);
		}
	}

	@Nested
	class BlocoCCuponsEContas {

		/**
		 * Empresa 5 (MG, perfil A com saídas): em 01/2019 a redução Z do ECF sem número, em 02/2019 a do
		 * ECF 1 com a venda 5000 (produto CST 090 e serviço, CFOP 5102), em 03/2019 a conta de energia de
		 * entrada 5000 e em 04/2019 a de saída 5001. Empresa 5000 (MG, perfil B com saídas, também com o
		 * produto cadastrado): em 05/2019 dois CF-e SAT e uma NFC-e do mesmo dia e equipamento, em 06/2019
		 * um CF-e de cada um de dois SAT no mesmo dia.
		 */
		private void inserir() {
			// Company 5 is inserted together with branch 5000, so checking 5 alone is enough to
			// skip the whole batch on a database that already has it.
			if (jdbc.queryForObject("SELECT count(*) FROM ger_empresa WHERE id = 5", Integer.class) > 0) {
				return;
			}
			// Equipment 5000 has no equipment number and 5001 has number 1. Outputs 5002 to 5006
			// use model 59 or 65 under company 5000, which the C860 cases rely on.
			jdbc.batchUpdate(
					"INSERT INTO ger_empresa (id, razao_social, cnpj, tipo_empresa_industria) VALUES (5, 'CUPONS E CONTAS LTDA', '12345678000508', false),"
							+ " (5000, 'CUPONS E CONTAS LTDA FILIAL', '12345678000680', false)",
					"INSERT INTO ger_empresa_endereco (id, id_ger_empresa, id_ger_cep_uf, id_ger_cep_localidade, tipo_endereco_principal) VALUES"
							+ " (5000, 5, 2, 3, true), (5001, 5000, 2, 3, true)",
					"INSERT INTO mlf_empresa (id, id_ger_empresa) VALUES (5000, 5), (5001, 5000)",
					"INSERT INTO ger_tributacao_empresa (id, id_ger_empresa, tipo_tributacao, ref_inicio_vigencia) VALUES (5, 5, 3, '200001'),"
							+ " (5000, 5000, 3, '200001')",
					"INSERT INTO mlf_config_efd_icms_ipi (id, id_mlf_empresa, perfil_apresentacao_arquivo, gerar_saidas, gerar_bloco_k,"
							+ " gerar_bloco_k_produto_zerado) VALUES (5000, 5000, 'A', true, false, false), (5001, 5001, 'B', true, false, false)",
					"INSERT INTO ger_especie (id, modelo) VALUES (5000, '2D'), (5001, '06'), (5002, '59'), (5003, '65')",
					"INSERT INTO ger_situacao_tributaria (id, codigo) VALUES (5000, '90')",
					"INSERT INTO ger_forcli (id, codigo, razao_social, cnpj) VALUES (5000, 'P5000', 'CONSUMIDOR DE ENERGIA LTDA', '11222333000181')",
					"INSERT INTO ger_produto (id, codigo, descricao, id_ger_unidade_medida) VALUES (5000, 'I5000', 'ENERGIA ELETRICA', 1)",
					"INSERT INTO ger_produto_emp (id, id_ger_produto, id_ger_empresa) VALUES (5000, 5000, 5), (5001, 5000, 5000)",
					"INSERT INTO ger_equipamento_fiscal (id, nroserie, nroequipamento) VALUES (5000, 'SERIE5000', NULL), (5001, 'SERIE5001', 1),"
							+ " (5002, 'SAT000002', NULL)",
					"INSERT INTO mlf_reducaoz (id, id_ger_especie, id_ger_equipamento_fiscal, id_ger_empresa, data_movimento, contador_reinicio_operacao,"
							+ " nro_coo, nro_primeiro_documento_dia, nro_ultimo_documento_dia, vr_totalizador_geral, vr_venda_bruta,"
							+ " vr_cancelamento_icms, vr_cancelamento_issqn, vr_cancelamento_opnf, vr_desconto_icms, vr_desconto_issqn, vr_desconto_opnf,"
							+ " vr_acrescimo_icms, vr_acrescimo_issqn, vr_acrescimo_opnf, vr_substituicao_tributaria_icms, vr_substituicao_tributaria_issqn,"
							+ " vr_isento_icms, vr_isento_issqn, vr_nao_tributado_icms, vr_nao_tributado_issqn, vr_total_opnf) VALUES"
							+ " (5000, 5000, 5000, 5, '2019-01-15', 1, 10, 1, 1, 100.00, 0.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),"
							+ " (5001, 5000, 5001, 5, '2019-02-15', 1, 20, 1, 1, 250.00, 150.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)",
					"INSERT INTO ger_saida (id, id_ger_empresa, id_ger_forcli, id_ger_especie, id_ger_equipamento_fiscal, situacao, numero, dt_emissao, dt_saida) VALUES"
							+ " (5000, 5, NULL, 5000, 5001, 0, '1', '2019-02-15', '2019-02-15'),"
							+ " (5001, 5, 5000, 5001, NULL, 0, '5001', '2019-04-10', '2019-04-10'),"
							+ " (5002, 5000, NULL, 5002, 5001, 0, '000000500', '2019-05-10', '2019-05-10'),"
							+ " (5003, 5000, NULL, 5002, 5001, 0, '000000501', '2019-05-10', '2019-05-10'),"
							+ " (5004, 5000, NULL, 5003, 5001, 0, '000000001', '2019-05-10', '2019-05-10'),"
							+ " (5005, 5000, NULL, 5002, 5001, 0, '000000600', '2019-06-12', '2019-06-12'),"
							+ " (5006, 5000, NULL, 5002, 5002, 0, '000000010', '2019-06-12', '2019-06-12')",
					"INSERT INTO ger_saida_total (id_ger_saida, vr_total) VALUES (5001, 200.00)",
					"INSERT INTO ger_saida_produto (id, id_ger_saida, id_ger_produto, id_ger_cfop, id_ger_origem_mercadoria, id_ger_situacao_tributaria,"
							+ " cancelado, codigo_classificacao_item_fornecimento_continuo, quantidade, vr_total, vr_desconto, vr_acrescimo, vr_icms_base,"
							+ " vr_icms_aliquota, vr_icms) VALUES (5000, 5000, 5000, 6, 1, 5000, false, NULL, 1, 100.00, 0, 0, 0, 0.00, 0),"
							+ " (5001, 5001, 5000, 6, 1, 1, false, '0101', 1, 200.00, 0, 0, 200.00, 18.00, 36.00)",
					"INSERT INTO ger_saida_servico (id, id_ger_saida, id_ger_servico, id_ger_cfop, quantidade, vr_total, vr_desconto, vr_acrescimo)"
							+ " VALUES (5000, 5000, 1, 6, 1, 50.00, 0, 0)",
					"INSERT INTO ger_entrada (id, id_ger_empresa, id_ger_especie, tipo_emitente, situacao, numero, dt_emissao, dt_entrada)"
							+ " VALUES (5000, 5, 5001, 1, 0, '5000', '2019-03-10', '2019-03-10')",
					"INSERT INTO ger_entrada_total (id_ger_entrada, vr_total) VALUES (5000, 80.00)");
		}

		private List<String> registros(Long empresa, String inicio, String fim, String registro) throws Exception {
			// Inserts the rows first so that any case can run on its own, in any order.
			inserir();
			return GeracaoSPEDFiscalTest.registros(gerar(empresa, inicio, fim, null), registro);
		}

		@Test
		void c405DoEquipamentoSemNumero() throws Exception {
			assertEquals(Arrays.asList("|C405|15012019|1|10|1|100,00|0,00|"), registros(5L, "01/01/2019", "31/01/2019", "C405"));
		}

		@Test
		void c490JuntaOServicoAoProdutoCst090ComAliquotaZeroDeEscala2() throws Exception {
			assertEquals(Arrays.asList("|C490|090|5102|0,00|150,00|0,00|0,00||"), registros(5L, "01/02/2019", "28/02/2019", "C490"));
		}

		@Test
		void c510NaoLeOsItensDaSaidaComOIdDaContaDeEntrada() throws Exception {
			// March 2019 has only the incoming energy bill 5000, whose id matches output 5000; no
			// C510 must come from that output's items.
			assertEquals(Arrays.asList(), registros(5L, "01/03/2019", "31/03/2019", "C510"));
		}

		@Test
		void c510DaContaDeSaidaComOCodigoDoItemOCfopEOParticipanteUmaVezSo() throws Exception {
			assertEquals(Arrays.asList("|C510|1|I5000|0101|1,000|UN|200,00|0,00|000|5102|200,00|18,00|36,00||||0|P5000||||"),
					registros(5L, "01/04/2019", "30/04/2019", "C510"));
		}

		@Test
		void c860ComOsNumerosDosCfeSatSemOsDosOutrosModelos() throws Exception {
			// Only the two model 59 outputs, 500 and 501, give the number range; the model 65
			// output 000000001 on the same day and equipment is left out.
			assertEquals(Arrays.asList("|C860|59|SERIE5001|10052019|000500|000501|"), registros(5000L, "01/05/2019", "31/05/2019", "C860"));
		}

		@Test
		void c860UmPorEquipamentoSatNoMesmoDia() throws Exception {
			// Two SAT units on the same day give two C860 lines, one per serial number, each with
			// a single-number range.
			assertEquals(Arrays.asList("|C860|59|SERIE5001|12062019|000600|000600|", "|C860|59|SAT000002|12062019|000010|000010|"),
					registros(5000L, "01/06/2019", "30/06/2019", "C860"));
		}
	}

	/**
	 * A empresa 8 de sql/bloco-c-importacoes-e-servicos.sql (MG, perfil B com saídas) em março de 2023; o arquivo é
	 * gerado uma vez e serve a todos os casos.
	 */
	@Nested
	class BlocoCImportacoesEServicos {

		@Test
		void c120SoDaEntradaDeImportacaoENaoDaSaidaDeMesmoId() throws Exception {
			assertEquals(Arrays.asList("|C120|0|DI8000|10,00|46,00||"), registros(gerarMarco2023(), "C120"));
		}

		@Test
		void c425DoServicoComAUnidadeSer() throws Exception {
			assertEquals(Arrays.asList("|C425|S001|1,0000|SER|50,00|0,00|0,00|"), registros(gerarMarco2023(), "C425"));
		}

		@Test
		void c595UmaVezPorContaDeEnergiaComDoisC590() throws Exception {
			List<String> linhas = gerarMarco2023();
			// The energy bill produces two C590 lines but only one C595.
			assertEquals(2, registros(linhas, "C590").size());
			assertEquals(Arrays.asList("|C595|001|ENERGIA DE FEVEREIRO|"), registros(linhas, "C595"));
		}

		private static List<String> linhas;

		private List<String> gerarMarco2023() throws Exception {
			if (linhas == null) {
				new ResourceDatabasePopulator(new ClassPathResource("sql/bloco-c-importacoes-e-servicos.sql")).execute(jdbc.getDataSource());
				// Company 8's tax regime id equals its id, so the plain gerar helper is enough
				// here.
				linhas = gerar(8L, "01/03/2023", "31/03/2023", null);
			}
			return linhas;
		}
	}

	/**
	 * A empresa 9 de sql/bloco-d-servicos-de-transporte-e-comunicacao.sql, perfil B com saídas: cada caso gera o seu
	 * período.
	 */
	@Nested
	class BlocoDServicosDeTransporteEComunicacao {

		@Test
		void d300ComAObservacaoDaSuaDivisao() throws Exception {
			assertTrue(gerar9("01/01/2023", "31/01/2023").contains("|D300|13|1||901|950|000|5357|12,00|20012023|500,00|0,00|500,00|0,00|0,00"
					+ "|500,00|60,00|0,00|D9001|9.1.1.01|"));
		}

		@Test
		void d300ComAContaDaSuaDivisaoAindaQueSemObservacao() throws Exception {
			assertTrue(gerar9("01/01/2023", "31/01/2023").contains("|D300|13|1||901|950|000|5357|12,00|20012023|40,00|0,00|40,00|0,00|0,00"
					+ "|40,00|4,80|0,00||9.1.1.02|"));
		}

		@Test
		void d696SoComAsNotasDoIntervaloDoD695PelaOrdemDosNumeros() throws Exception {
			List<String> linhas = gerar9("01/02/2023", "28/02/2023");
			// The D695 ranges are 10-11 and 100-101, and each D696 total must come only from the
			// notes inside the preceding range.
			assertEquals(Arrays.asList("|D695|21|1|10|11|10022023|10022023|||", "|D695|21|1|100|101|10022023|10022023|||"),
					registros(linhas, "D695"));
			assertEquals(Arrays.asList("|D696|000|5307|25,00|110,00|110,00|27,50|0,00|0,00|0,00||",
					"|D696|000|5307|25,00|1001,00|1001,00|250,25|0,00|0,00|0,00||"), registros(linhas, "D696"));
		}

		@Test
		void d696ComOTotalDoItemSemAcrescimo() throws Exception {
			assertEquals(Arrays.asList("|D696|000|5307|25,00|52,00|50,00|12,50|0,00|0,00|0,00||"),
					registros(gerar9("01/03/2023", "31/03/2023"), "D696"));
		}

		private List<String> gerar9(String inicio, String fim) throws Exception {
			carregar(9L, "sql/bloco-d-servicos-de-transporte-e-comunicacao.sql");
			return gerar(9L, inicio, fim, null);
		}
	}

	/**
	 * A empresa 7 de sql/blocos-um-b-h.sql, em São Paulo: o arquivo de 02/2023 é gerado uma vez e serve a todos os
	 * casos.
	 */
	@Nested
	class BlocosUmBH {

		@Test
		void r1100DaDueSemNumeroDeRegistroDeExportacao() throws Exception {
			// The export record has no registration number, so the fields after the date are
			// empty.
			assertEquals(Arrays.asList("|1100|2|23BR0000007000|10022023|0|||BL7000|12022023|15022023|10|249|"), registros(gerar7(), "1100"));
		}

		@Test
		void r1105DaNotaSemSerieComASerieVazia() throws Exception {
			assertEquals(Arrays.asList("|1105|55||7000|35230212345678000700550000000070001700000105|10022023|7000|"), registros(gerar7(), "1105"));
		}

		@Test
		void r1920SomaCadaItemUmaVezComObrigacoesDeOutrosMeses() throws Exception {
			assertEquals(Arrays.asList("|1920|100,00|0,00|0,00|0,00|0,00|0,00|0,00|100,00|0,00|100,00|0,00|50,00|"), registros(gerar7(), "1920"));
		}

		@Test
		void r1926DeCadaLinhaDaSubApuracao() throws Exception {
			// Sorted because the test does not fix the order of the 1926 lines.
			assertEquals(Arrays.asList("|1926|000|100,00|||||||022023|", "|1926|000|50,00|||||||022023|"),
					registros(gerar7(), "1926").stream().sorted().collect(Collectors.toList()));
		}

		private static List<String> linhas;

		private List<String> gerar7() throws Exception {
			// Cached like the March 2023 files above: the script loads and the file is generated
			// once, then every case reads the same lines.
			if (linhas == null) {
				carregar(7L, "sql/blocos-um-b-h.sql");
				linhas = gerar(7L, "01/02/2023", "28/02/2023", null);
			}
			return linhas;
		}
	}

	/**
	 * A empresa 200 de sql/bloco-e-apuracao-do-icms.sql, transportadora em Minas Gerais sob lucro presumido: cada caso
	 * gera o seu mês de 2023.
	 */
	@Nested
	class BlocoEApuracaoDoIcms {

		@Test
		void e110EE116ComOIcmsARecolherDoSaldoMenosAsDeducoes() throws Exception {
			List<String> linhas = gerar200("01/01/2023", "31/01/2023");
			assertEquals(Arrays.asList("|E110|500,00|0,00|0,00|0,00|200,00|0,00|0,00|0,00|0,00|300,00|50,00|250,00|0,00|0,00|"),
					registros(linhas, "E110"));
			// Only the first E116 is checked, for 250,00, which is the balance 300,00 minus the
			// deduction 50,00 shown in E110.
			assertEquals("|E116|000|250,00|09022023|0121|||||012023|", registros(linhas, "E116").get(0));
		}

		@Test
		void e110DaTransportadoraComOSaldoDoCreditoPresumidoDosCTeQueEleInforma() throws Exception {
			List<String> linhas = gerar200("01/02/2023", "28/02/2023");
			assertEquals(Arrays.asList("|E110|100,00|0,00|0,00|0,00|0,00|20,00|0,00|0,00|0,00|80,00|0,00|80,00|0,00|0,00|"),
					registros(linhas, "E110"));
			// The credit field of E110 (20,00) equals the value that the transport document's D197
			// reports.
			assertEquals(Arrays.asList("|D197|MG00000001|||100,00|20,00|20,00|0,00|"), registros(linhas, "D197"));
		}

		@Test
		void e115DaInformacaoAdicionalSemAjusteComOCodigoPadraoDaUF() throws Exception {
			assertEquals(Arrays.asList("|E115|MG000001|12,00|NUMERO DE EMPREGADOS|"), registros(gerar200("01/03/2023", "31/03/2023"), "E115"));
		}

		@Test
		void e210ComOIcmsDaObservacaoOuODaDivisaoEmCadaLinhaDoAjusteDaNota() throws Exception {
			assertEquals(Arrays.asList("|E210|1|0,00|0,00|0,00|10,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|10,00|80,00|"),
					registros(gerar200("01/04/2023", "30/04/2023"), "E210"));
		}

		private List<String> gerar200(String inicio, String fim) throws Exception {
			carregar(200L, "sql/bloco-e-apuracao-do-icms.sql");
			return gerar(200L, inicio, fim, null);
		}
	}

	/**
	 * Fills the selection shared by every generation: the tax regime id is set to the company id,
	 * the finality is always the original submission, and the inventory may be null.
	 */
	private static SelecaoSPEDFiscal selecao(Long empresa, String inicio, String fim, Long inventario) {
		SelecaoSPEDFiscal selecao = new SelecaoSPEDFiscal();
		selecao.setIdGerEmpresa(empresa);
		selecao.setIdTributacaoEmpresa(empresa);
		selecao.setDtInicial(DateTimeUtil.parse(inicio));
		selecao.setDtFinal(DateTimeUtil.parse(fim));
		selecao.setCodigoFinalidade(CodigoFinalidadeSpedFiscalEnum.REMESSA_ORIGINAL);
		selecao.setIdGerInventario(inventario);
		return selecao;
	}

	/** Carrega uma vez por banco as linhas de um arquivo de sql/ destes testes, se a empresa que ele cria falta. */
	private static void carregar(Long empresa, String arquivo) {
		// The check only asks whether the company exists, so a script that was changed after it
		// was loaded is not applied again to that database.
		if (jdbc.queryForObject("SELECT count(*) FROM ger_empresa WHERE id = ?", Integer.class, empresa) == 0) {
			new ResourceDatabasePopulator(new ClassPathResource(arquivo)).execute(jdbc.getDataSource());
		}
	}

	/** A tributação das empresas de exemplo tem o mesmo id da empresa. */
	private static List<String> gerar(Long empresa, String inicio, String fim, Long inventario) throws Exception {
		// The file name comes from the company and the start date; for example company 3 with
		// "01/12/2010" gives "sped-3-01122010.txt". A later run with the same pair overwrites it.
		String nome = "sped-" + empresa + "-" + inicio.replace("/", "") + ".txt";
		geracao.init(pasta.toString(), nome);
		// gerar must report success; any exception it throws fails the calling test.
		assertTrue(geracao.gerar(selecao(empresa, inicio, fim, inventario)));
		return Files.readAllLines(pasta.resolve(nome), StandardCharsets.ISO_8859_1);
	}

	private static Map<String, Long> contar(List<String> linhas, Function<String, String> chave) {
		// Each line is reduced to its register code before the key function is applied;
		// LinkedHashMap keeps registers in the order they first appear.
		return linhas.stream().map(linha -> linha.split("\\|")[1])
				.collect(Collectors.groupingBy(chave, LinkedHashMap::new, Collectors.counting()));
	}

	private static Set<String> blocos(List<String> linhas) {
		// A TreeSet orders the block letters, so comparisons with blocos(String...) ignore the
		// order of the file.
		return new TreeSet<>(contar(linhas, registro -> registro.substring(0, 1)).keySet());
	}

	private static Set<String> blocos(String... blocos) {
		return new TreeSet<>(Arrays.asList(blocos));
	}

	private static List<String> registros(List<String> linhas, String registro) {
		// The closing "|" makes the match exact: "C190" matches "|C190|" but not "|C1900|".
		return linhas.stream().filter(linha -> linha.startsWith("|" + registro + "|")).collect(Collectors.toList());
	}

	private static List<String> registrosDoBloco(List<String> linhas, String bloco) {
		// Only a prefix is checked, so "K" matches every register of block K, from K001 through
		// K990.
		return linhas.stream().filter(linha -> linha.startsWith("|" + bloco)).collect(Collectors.toList());
	}
}
