/*
 * Base class for the SPED DAOs: subclasses name their main table and pojo map and implement their
 * own search. openSQL turns a raw SQL query into a list of column-label maps through a
 * JdbcTemplate on the injected DataSource.
 */
package br.com.jalvalio.spedfiscal.model.dao;

import java.sql.ResultSetMetaData;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;

import novelty.datacontrol.dao.BasicPojoMap;
import novelty.datacontrol.search.SearchMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Base dos DAOs que leem o banco do ERP com SQL escrito a mao (openSQL) e com JPA (entityManager),
 * ambos sobre o DataSource e a unidade de persistencia "sped" do contexto Spring.
 */
public abstract class BasicDAOJDBC {

	/**
	 * EntityManager compartilhado do Spring: dentro de uma transacao usa o dela, fora dela cada
	 * operacao usa um proprio, e as entidades lidas voltam desanexadas.
	 */
	@PersistenceContext(unitName = "sped")
	protected EntityManager entityManager;

	@Autowired
	private DataSource dataSource;

	protected abstract BasicPojoMap getInstanceMainPojoMap();

	protected abstract String getMainTableName();

	public abstract List findCon(Object crit);

	public abstract SearchMap getSearchMap();

	/**
	 * Executa a consulta e devolve uma lista (que aceita novos itens; vazia quando nao ha linhas)
	 * com um mapa por linha. A chave e o rotulo da coluna em minusculas ("t0.ID" le-se "id"); o
	 * valor e o do driver, sem conversao: bigint e count(*) Long, integer Integer, numeric e sum
	 * BigDecimal, date java.sql.Date, boolean Boolean, texto String; nulos ficam no mapa. Dentro de
	 * uma transacao do Spring, usa a conexao dela. Os parametros, se houver, preenchem os "?" do SQL.
	 */
	protected List openSQL(String sql, Object... parametros) throws Exception {
		// A new JdbcTemplate on each call, always wrapping the same injected DataSource; the
		// lambda maps one row at a time.
		return new JdbcTemplate(dataSource).query(sql, (resultSet, numeroLinha) -> {
			ResultSetMetaData metaData = resultSet.getMetaData();
			// LinkedHashMap keeps the select-list order when the row is iterated.
			Map<String, Object> linha = new LinkedHashMap<>();
			for (int coluna = 1; coluna <= metaData.getColumnCount(); coluna++) {
				// Locale.ROOT keeps lowercasing the same on any default locale; under Turkish,
				// "ID" would otherwise get a dotless i. Two columns with the same label, such as
				// t0.ID and t1.ID, share one key, and the later column wins.
				linha.put(metaData.getColumnLabel(coluna).toLowerCase(Locale.ROOT), resultSet.getObject(coluna));
			}
			return linha;
		}, parametros);
	}

}
