/*
 * Builds SPED PIS/COFINS files through the SpedPisCofinsExportacao bean for several companies on
 * one database and checks their blocks and control counts. iniciar clears the rows this test owns,
 * reloads the sample script for company 10 and inserts companies 11 to 14. Only then does it open
 * the EntityManager that configurar's find uses. configurar sets a March 2024 period and points
 * the export at the per-test temp folder. gerar runs it, reads efd.txt back as ISO-8859-1 and
 * checks every X001, X990 and 9900 line, and the final 9999, against counts taken from the file
 * itself.
 */
package br.com.jalvalio.spedpiscofins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.jalvalio.calima.ger.model.entity.Empresa;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.spedpiscofins.model.dto.SpedPisCofinsExportacaoParam;
import br.com.jalvalio.spedpiscofins.model.enumerated.ApuracaoContribCreditoSpedPisCofinsEnum;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * A exportação como o contexto de META-INF/spedContext.xml a monta, sobre o banco que
 * scripts/postgresql-setup.sh cria: a empresa 10 de dados-exemplo-piscofins.sql e as empresas 11 a 14
 * que o teste grava.
 */
class SpedPisCofinsExportacaoTest {

	private static ClassPathXmlApplicationContext contexto;
	private static EntityManager em;

	@TempDir
	Path pasta;

	@BeforeAll
	static void iniciar() {
		contexto = new ClassPathXmlApplicationContext("META-INF/spedContext.xml");
		final DataSource dataSource = contexto.getBean(DataSource.class);
		final JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// These deletes run first, so a rerun can insert the same ids again. They cover the 1000
		// to 1999 range that empresa() writes (1000 + id).
		for (String tabela : new String[] { "ger_tributacao_empresa", "mlf_imposto_configuracao", "mlf_empresa", "ger_responsavel", "ger_empresa_endereco", "ger_cep_localidade", "ger_cep_uf" }) {
			jdbc.update("DELETE FROM " + tabela + " WHERE id BETWEEN ? AND ?", 1000L, 1999L);
		}
		// Companies go only after the rows keyed 1000 to 1999 are gone.
		jdbc.update("DELETE FROM ger_empresa WHERE id BETWEEN ? AND ?", 10L, 99L);
		// The script recreates company 10 on every run.
		new ResourceDatabasePopulator(new ClassPathResource("sql/postgresql/dados-exemplo-piscofins.sql")).execute(dataSource);

		// Each company varies responsavel, tipo_tributacao, regime_caixa, prestacao de servico or
		// tipo de instituicao financeira, and the block tests below rely on these settings.
		empresa(jdbc, 11, "Empresa Sem Responsavel", null, 3, false, false, null);
		empresa(jdbc, 12, "Empresa Regime de Caixa", 1000L, 2, true, false, null);
		empresa(jdbc, 13, "Empresa Lucro Presumido", 1000L, 2, false, false, null);
		empresa(jdbc, 14, "Instituicao Financeira", 1000L, 3, false, true, 1);
		// Created after the inserts, so em.find sees companies 11 to 14.
		em = contexto.getBean(EntityManagerFactory.class).createEntityManager();
	}

	/** Empresa com contador, incidência, contribuição e apropriação, tributada desde 01/2024; linhas 1000 + id. */
	private static void empresa(JdbcTemplate jdbc, long id, String razaoSocial, Long responsavel, int tipoTributacao,
			boolean regimeCaixa, boolean prestacaoServico, Integer tipoInstituicaoFinanceira) {
		// All companies share one CNPJ and contador 1001. Rows in the other tables are keyed 1000
		// + id, e.g. company 12 gets 1012 in mlf_empresa, mlf_imposto_configuracao and
		// ger_tributacao_empresa. Vigencia "202401" starts before the March 2024 period.
		jdbc.update("INSERT INTO ger_empresa (id, razao_social, cnpj, tipo_empresa_prestacao_servico, id_ger_responsavel,"
				+ " id_ger_responsavel_contador, incidencia_tributaria, tipo_contribuicao, apropriacao_credito)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", id, razaoSocial, "11222333000181", prestacaoServico, responsavel, 1001L, 1, 1, 1);
		jdbc.update("INSERT INTO mlf_empresa (id, id_ger_empresa, tipo_instituicao_financeira, natureza_pessoa_juridica_sped)"
				+ " VALUES (?, ?, ?, ?)", 1000 + id, id, tipoInstituicaoFinanceira, "00");
		jdbc.update("INSERT INTO mlf_imposto_configuracao (id, regime_caixa, id_ger_tributacao_empresa) VALUES (?, ?, ?)",
				1000 + id, regimeCaixa, 1000 + id);
		jdbc.update("INSERT INTO ger_tributacao_empresa (id, id_ger_empresa, tipo_tributacao, ref_inicio_vigencia, id_mlf_imposto_configuracao)"
				+ " VALUES (?, ?, ?, ?, ?)", 1000 + id, id, tipoTributacao, "202401", 1000 + id);
	}

	@AfterAll
	static void fechar() {
		em.close();
		contexto.close();
	}

	private SpedPisCofinsExportacao configurar(long idEmpresa, ApuracaoContribCreditoSpedPisCofinsEnum tipoApuracao,
			boolean gerarBlocoP) throws Exception {
		final SpedPisCofinsExportacaoParam param = new SpedPisCofinsExportacaoParam();
		param.setEmpresa(em.find(Empresa.class, idEmpresa));
		param.setDtInicial(DateTimeUtil.parse("01/03/2024"));
		param.setDtFinal(DateTimeUtil.parse("31/03/2024"));
		param.setCodigoFinalidade(0);
		param.setTipoApuracao(tipoApuracao);
		param.setGerarBlocoP(gerarBlocoP);
		final SpedPisCofinsExportacao exportacao = contexto.getBean(SpedPisCofinsExportacao.class);
		exportacao.setConfig(param, pasta.toString(), "efd.txt");
		return exportacao;
	}

	/**
	 * Gera o arquivo e confere, linha a linha, o indicador de cada X001 e as contagens dos X990, 9900
	 * e 9999 contra as linhas do arquivo.
	 */
	private List<String> gerar(long idEmpresa, ApuracaoContribCreditoSpedPisCofinsEnum tipoApuracao, boolean gerarBlocoP) throws Exception {
		configurar(idEmpresa, tipoApuracao, gerarBlocoP).gerar();
		final List<String> linhas = Files.readAllLines(pasta.resolve("efd.txt"), StandardCharsets.ISO_8859_1);
		// Every line starts with "|", so character 1 is the block letter and characters 1 to 4 the
		// register. For example, "|A990|2|" counts under "A" and "A990".
		final Map<String, Long> porBloco = linhas.stream().collect(Collectors.groupingBy(l -> l.substring(1, 2), Collectors.counting()));
		final Map<String, Long> porRegistro = linhas.stream().collect(Collectors.groupingBy(l -> l.substring(1, 5), Collectors.counting()));
		for (String linha : linhas) {
			final String[] campos = linha.split("\\|");
			final String bloco = campos[1].substring(0, 1);
			if (campos[1].endsWith("001")) {
				// A block with only its X001 and X990 lines has 2 lines and must carry indicator 1
				// (no data); any larger block must carry 0.
				assertEquals(porBloco.get(bloco) > 2 ? "0" : "1", campos[2], linha);
			} else if (campos[1].equals("9900")) {
				// A 9900 line is |9900|REG|N|, and N must equal the number of lines of register
				// REG.
				assertEquals(String.valueOf(porRegistro.get(campos[2])), campos[3], linha);
			} else if (campos[1].endsWith("990")) {
				// The X990 total counts every line of its block. For block 9 that includes 9999
				// itself.
				assertEquals(String.valueOf(porBloco.get(bloco)), campos[2], linha);
			}
		}
		// 9999 counts all lines of the file, itself included.
		assertEquals("|9999|" + linhas.size() + "|", linhas.get(linhas.size() - 1));
		return linhas;
	}

	/** Os blocos na ordem do arquivo, ex.: "0ACDFM19". */
	private static String blocos(List<String> linhas) {
		// distinct keeps the first-seen order, so the string follows the file's block order.
		return linhas.stream().map(l -> l.substring(1, 2)).distinct().collect(Collectors.joining());
	}

	@Test
	void empresaDoExemploSobLucroReal() throws Exception {
		final List<String> linhas = gerar(10, null, false);

		assertEquals("0ACDFM19", blocos(linhas));
		assertEquals("|0000|006|0|||01032024|31032024|Empresa Lucro Real Exemplo Ltda|11222333000181|SP|3550308||00|9|", linhas.get(0));
		// Totals check out: 3 in block 0 plus 2 in each of the six blocks A, C, D, F, M and 1,
		// plus 22 in block 9, gives 37.
		assertEquals(List.of("|0990|3|", "|A990|2|", "|C990|2|", "|D990|2|", "|F990|2|", "|M990|2|", "|1990|2|", "|9990|22|", "|9999|37|"),
				linhas.stream().filter(l -> l.substring(2, 5).equals("990") || l.startsWith("|9999|")).collect(Collectors.toList()));
		// 19 register types appear: 0000, 0001 and 0990, an X001 and X990 pair for A, C, D, F, M
		// and 1, then 9001, 9900, 9990 and 9999.
		assertEquals("|9900|9900|19|", linhas.stream().filter(l -> l.startsWith("|9900|9900|")).findFirst().orElse(null));
	}

	@Test
	void empresaListadaComoSuaUnicaFilialEntraUmaVez() throws Exception {
		final SpedPisCofinsExportacaoParam param = new SpedPisCofinsExportacaoParam();
		param.setEmpresa(em.find(Empresa.class, 10L));
		// The matrix is added again as its own filial, and getIdsMatrizFiliais must still list id
		// 10 only once.
		param.getFiliais().add(param.getEmpresa());
		final SpedPisCofinsExportacao exportacao = contexto.getBean(SpedPisCofinsExportacao.class);
		exportacao.setConfig(param, pasta.toString(), "efd.txt");
		assertEquals(List.of(10L), exportacao.getIdsMatrizFiliais());
	}

	@Test
	void empresaSemResponsavelRecusada() throws Exception {
		// Company 11 was inserted with a null responsavel.
		final Exception erro = assertThrows(Exception.class, () -> configurar(11, null, false).validarEmpresas());
		assertEquals("O campo \"Respons\u00e1vel\" n\u00e3o foi informado no cadastro da empresa \"Empresa Sem Responsavel\".", erro.getMessage());
	}

	/**
	 * Regime de caixa ou lucro presumido consolidado tiram A, C e D; o I só vem para instituição
	 * financeira; o P só sob lucro presumido e quando pedido.
	 */
	@ParameterizedTest
	@CsvSource({
			"10, registro_consolidacao,    true,  0ACDFM19",
			"12, registro_individualizado, false, 0FM19",
			"13, registro_individualizado, false, 0ACDFM19",
			"13, registro_consolidacao,    true,  0FMP19",
			"14, ,                         false, 0ACDFIM19" })
	void blocosPorEmpresa(long idEmpresa, ApuracaoContribCreditoSpedPisCofinsEnum tipoApuracao, boolean gerarBlocoP, String blocos) throws Exception {
		// JUnit turns the empty CSV cell into null and converts the other values with
		// Enum.valueOf, so the constant names must match the lower-case text exactly.
		assertEquals(blocos, blocos(gerar(idEmpresa, tipoApuracao, gerarBlocoP)));
	}

}
