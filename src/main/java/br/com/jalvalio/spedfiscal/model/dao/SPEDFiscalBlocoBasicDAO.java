/*
 * Holds the state shared by the block DAOs (generator, company ids, period dates, EFD
 * configuration and tax ids) and turns it into SQL fragments that subclasses splice into raw query
 * text. Subclasses set these fields in their own init methods, and that must happen before any
 * fragment or validation helper runs, because each helper reads the fields directly.
 */
package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.mlf.model.entity.ConfigEFDIcmsIpi;
import br.com.jalvalio.spedfiscal.GeracaoSPEDFiscal;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.NoResultException;
import javax.persistence.Query;

import novelty.datacontrol.dao.BasicPojoMap;
import novelty.datacontrol.search.SearchMap;
import novelty.function.JDBCFunc;
import novelty.function.UtilFunc;

public abstract class SPEDFiscalBlocoBasicDAO extends BasicDAOJDBC {
	protected GeracaoSPEDFiscal gerador;
	protected List<Long> idsMatrizFiliais;
	protected List<Long> idsTributacoes;
	private Date dtInicial;
	private Date dtFinal;
	private ConfigEFDIcmsIpi configEFDIcmsIpi;
	private Long idEstoqueEscriturado;

	public SPEDFiscalBlocoBasicDAO() {
		super();
	}

	protected String getMatrizFilialSQL() {
		return getMatrizFilialSQL(true);
	}

	protected String getTributacaoEmpresaSQL() {
		return getTributacaoEmpresaSQL(true);
	}

	/**
	 * Joins the ids with bare commas, so [1, 5] gives "(1,5)", or "1,5" without parentheses. A
	 * null or empty list returns an empty string early, so the trailing-comma cut never runs on an
	 * empty builder.
	 */
	protected String getMatrizFilialSQL(boolean incluirParenteses) {
		if (UtilFunc.isClear(idsMatrizFiliais) || idsMatrizFiliais.isEmpty()) {
			return "";
		}
		StringBuilder retorno = new StringBuilder();
		for (Long codigo : idsMatrizFiliais) {
			retorno.append(codigo).append(",");
		}

		retorno = new StringBuilder(retorno.substring(0, retorno.length() - 1));
		if (incluirParenteses) {
			retorno = new StringBuilder("(").append(retorno).append(")");
		}
		return retorno.toString();
	}

	/**
	 * Separates ids with ", " and pads the parentheses with spaces, so [3, 7] gives " (3, 7) ".
	 * With no ids and parentheses requested, the result is " () ".
	 */
	protected String getTributacaoEmpresaSQL(boolean incluirParenteses) {
		String retorno = "";
		if (!UtilFunc.isClear(idsTributacoes) && !idsTributacoes.isEmpty()) {
			retorno = idsTributacoes.stream().map(it -> Long.toString(it)).collect(Collectors.joining(", "));
		}

		if (incluirParenteses) {
			retorno = new StringBuilder(" (").append(retorno).append(") ").toString();
		}

		return retorno;
	}

	protected String getDtInicialSQL() {
		return JDBCFunc.parseJavaDateToSqlStr(getDtInicial());
	}

	protected String getDtFinalSQL() {
		return JDBCFunc.parseJavaDateToSqlStr(getDtFinal());
	}

	/**
	 * No main table, pojo map or search map is mapped here: these overrides return null, and
	 * findCon returns an empty list.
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
		return Collections.emptyList();
	}

	@Override
	public SearchMap getSearchMap() {
		return null;
	}


	/**
	 * Returns true when there is nothing to generate, meaning no company ids or a missing start or
	 * end date. Callers return early on true.
	 */
	protected boolean validarEmpresaData() {
		if ((UtilFunc.isClear(idsMatrizFiliais) || idsMatrizFiliais.isEmpty())
				|| (UtilFunc.isClear(getDtInicial()) || UtilFunc.isClear(getDtFinal()))) {
			return true;
		} else {
			return false;
		}
	}

	public Date getDtInicial() {
		return dtInicial;
	}

	public void setDtInicial(Date dtInicial) {
		this.dtInicial = dtInicial;
	}

	public Date getDtFinal() {
		return dtFinal;
	}

	public void setDtFinal(Date dtFinal) {
		this.dtFinal = dtFinal;
	}

	public ConfigEFDIcmsIpi getConfigEFDIcmsIpi() {
		return configEFDIcmsIpi;
	}


	public Long getIdEstoqueEscriturado() {
		return idEstoqueEscriturado;
	}

	public void setIdEstoqueEscriturado(Long idEstoqueEscriturado) {
		this.idEstoqueEscriturado = idEstoqueEscriturado;
	}

	public void setConfigEFDIcmsIpi(ConfigEFDIcmsIpi configEFDIcmsIpi) {
		this.configEFDIcmsIpi = configEFDIcmsIpi;
	}

	/**
	 * Limiting the query to one row keeps several matches from raising an error, and the no-row
	 * case becomes null.
	 */
	public Object findSingleResult(Query query){
		try{
			return query.setMaxResults(1).getSingleResult();
		}catch (NoResultException e){
			return null;
		}
	}

}
