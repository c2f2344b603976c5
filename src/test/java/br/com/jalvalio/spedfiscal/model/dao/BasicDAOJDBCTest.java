/*
 * Runs openSQL of a minimal BasicDAOJDBC subclass against the database of the Spring context and
 * checks the shape of each row. Each row must be a map with lower-case keys in select order,
 * values in the driver's types, and null columns kept as keys. The context is opened once before
 * all tests, wires the DAO, and is closed after them.
 */
package br.com.jalvalio.spedfiscal.model.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import novelty.datacontrol.dao.BasicPojoMap;
import novelty.datacontrol.search.SearchMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * openSQL no banco que scripts/postgresql-setup.sh cria, pelo contexto de META-INF/spedContext.xml.
 */
class BasicDAOJDBCTest {

	/** DAO minimo: so o que a base exige. */
	static class DAO extends BasicDAOJDBC {

		/**
		 * Only openSQL is exercised, so these abstract members return null just to make the class
		 * instantiable.
		 */
		@Override
		protected BasicPojoMap getInstanceMainPojoMap() {
			return null;
		}

		@Override
		protected String getMainTableName() {
			return null;
		}

		@Override
		public List findCon(Object crit) {
			return null;
		}

		@Override
		public SearchMap getSearchMap() {
			return null;
		}
	}

	private static ClassPathXmlApplicationContext contexto;

	private static DAO dao;

	@BeforeAll
	static void iniciar() {
		contexto = new ClassPathXmlApplicationContext("META-INF/spedContext.xml");
		dao = new DAO();
		// autowireBean fills the injection points of an object that Spring did not create, so the
		// DAO gets its dependencies from the context before openSQL runs.
		contexto.getAutowireCapableBeanFactory().autowireBean(dao);
	}

	@AfterAll
	static void fechar() {
		contexto.close();
	}

	@Test
	void linhasComChavesMinusculasTiposDoDriverENulos() throws Exception {
		// The quoted "ID" and the alias Qtd are mixed case; they must come back as id and qtd.
		List<Map<String, Object>> linhas = dao.openSQL(
				"SELECT t0.\"ID\", t0.quantidade AS Qtd, t0.valor, t0.data, t0.nome, t0.ativo, t0.vazio"
						+ " FROM (VALUES (CAST(7 AS bigint), 3, CAST(10.50 AS numeric(15,2)), DATE '2022-03-01', CAST('abc' AS varchar), true, CAST(NULL AS varchar)),"
						+ " (CAST(8 AS bigint), 4, CAST(0 AS numeric(15,2)), DATE '2022-03-31', CAST('d' AS varchar), false, CAST(NULL AS varchar)))"
						+ " AS t0(\"ID\", quantidade, valor, data, nome, ativo, vazio) ORDER BY 1");

		assertEquals(2, linhas.size());
		Map<String, Object> linha = linhas.get(0);
		// Comparing lists checks the key order as well, so the map must keep the select's column
		// order.
		assertEquals(Arrays.asList("id", "qtd", "valor", "data", "nome", "ativo", "vazio"), Arrays.asList(linha.keySet().toArray()));
		assertEquals(Long.valueOf(7), linha.get("id"));
		assertEquals(Integer.valueOf(3), linha.get("qtd"));
		assertEquals(new BigDecimal("10.50"), linha.get("valor"));
		assertEquals(Date.valueOf("2022-03-01"), linha.get("data"));
		assertEquals("abc", linha.get("nome"));
		assertEquals(Boolean.TRUE, linha.get("ativo"));
		// containsKey tells a null column from a missing key, which get alone cannot.
		assertTrue(linha.containsKey("vazio"));
		assertNull(linha.get("vazio"));
		assertEquals(Boolean.FALSE, linhas.get(1).get("ativo"));

		// count(*) e sum(numeric) chegam como Long e BigDecimal.
		Map<String, Object> total = (Map<String, Object>) dao.openSQL(
				"SELECT count(*), sum(v) AS soma FROM (VALUES (CAST(1.25 AS numeric)), (CAST(2 AS numeric))) AS t(v)").get(0);
		// With no alias, PostgreSQL names the count(*) column count.
		assertEquals(Long.valueOf(2), total.get("count"));
		assertEquals(new BigDecimal("3.25"), total.get("soma"));
	}

}
