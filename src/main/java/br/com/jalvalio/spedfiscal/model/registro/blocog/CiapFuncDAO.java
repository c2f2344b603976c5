/*
 * Loads the asset-entry rows for the given companies and period and turns each result row into a
 * CiapDemonstrativoCon. Callers must first call init, which sets the dates and the company list
 * that getBens reads through the inherited helpers. After that, getBens runs one SQL query through
 * openSQL and maps the rows, in date order, to the holder class.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocog;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.dao.SPEDFiscalBlocoBasicDAO;
import br.com.jalvalio.spedfiscal.util.SPEDFiscalFunc;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import novelty.function.JDBCFunc;

import org.springframework.stereotype.Repository;

@Repository
public class CiapFuncDAO extends SPEDFiscalBlocoBasicDAO {

	public CiapFuncDAO() {
	}

	/**
	 * Stores the period and the company ids on this instance and returns it, so that init and
	 * getBens can be chained. Since the instance keeps this state, each call to init replaces the
	 * previous period and company list.
	 */
	public CiapFuncDAO init(List<Long> idsMatrizFiliais, Date dtInicial, Date dtFinal) {
		this.setDtInicial(dtInicial);
		this.setDtFinal(dtFinal);
		this.idsMatrizFiliais = idsMatrizFiliais;
		return this;
	}

	public List<CiapDemonstrativoCon> getBens() throws Exception {
		// The lower date bound is whatever getDataInicialBensValida returns for the period start,
		// not the raw start date. The upper bound stays the period end.
		Date dtInicial = SPEDFiscalFunc.getDataInicialBensValida(getDtInicial());
						
		// Inner joins keep only items that have an asset, a product matching the asset's product,
		// an issuer and a document species. Left joins keep rows that lack a series, cost center,
		// account or unit. Both date bounds are inclusive. The CFOP must be marked as a permanent
		// asset. DISTINCT removes duplicate rows that the joins could produce.
		String sql = new StringBuilder(" ")
				.append(" SELECT DISTINCT t0.ID, bem.codigo, bem.taxa_depreciacao, ")
				.append("                 t1.dt_entrada, t1.numero, bem.descricao, t0.vr_credito_imposto_ativo, ")
				.append("                 pc.conta, cc.codigo codigocc, cc.descricao descricaocc,  ")
				.append("                 t0.vr_icms, t0.vr_diferencia_aliquota, t0.vr_icms_st_pago + t0.vr_icms_st_recolher + t0.vr_icms_st vricmsst, ")
				.append("                 t1.tipo_emitente, f.codigo forcli, esp.modelo modelo, ser.abreviacao serie, ")
				.append("                 t1.chave_nfe || t1.chave_nfe_cod_sequencia || t1.chave_nfe_digito_verificador as chavenfe, ")
				.append("                 t1.dt_emissao, p.codigo codproduto, t0.quantidade, und.abreviacao, t2.ativo_permanente ")
				.append("    FROM ger_cfop t3, mlf_cfop t2, ger_entrada_produto t0   ")
				.append("   INNER JOIN  ger_entrada t1 ON t1.id = t0.id_ger_entrada   ")
				.append("   INNER JOIN  mcp_bem bem ON bem.id_ger_entrada = t1.id   ")
				.append("   INNER JOIN  ger_produto p ON p.id = t0.id_ger_produto AND bem.id_ger_produto = p.id  ")
				.append("  INNER JOIN  ger_forcli f ON  f.id = t1.id_ger_forcli ")
				.append("	INNER JOIN ger_especie AS esp ON esp.id = t1.id_ger_especie ")
				.append("	LEFT JOIN  ger_serie AS ser ON ser.id = t1.id_ger_serie ")
				.append("    LEFT JOIN  ger_centro_custo cc ON  cc.id = bem.id_ger_centro_custo   ")
				.append("    LEFT JOIN  mcp_plano_conta mcpPC ON mcpPC.id = bem.id_mcp_plano_conta   ")
				.append("    LEFT JOIN  ger_plano_conta pc ON  pc.id = mcpPC.id_ger_plano_conta_grupo ")
				.append("    LEFT JOIN ger_unidade_medida AS und ON und.id = p.id_ger_unidade_medida ")
				.append("    WHERE ")  
				.append("        t1.id_ger_empresa IN ").append(this.getMatrizFilialSQL())
				.append(" AND ")
				.append("       t1.dt_entrada >= ").append(JDBCFunc.parseJavaDateToSqlStr(dtInicial))
				.append("  AND ")
				.append("       t1.dt_entrada <= ").append(this.getDtFinalSQL())
				.append("  AND ")
				.append("       t1.situacao not in (2, 3, 4, 5)  AND ")
				.append("       t2.ativo_permanente = true  AND  t3.ID = t0.id_ger_cfop AND t2.id_ger_cfop = t3.ID ")
				.append("   ORDER BY t1.dt_entrada ")
				.toString();
		// Each row comes back as a map. The mapping below looks keys up in lowercase, so any alias
		// changed in the query must also be changed in the matching get call.
		List<Map> itens = this.openSQL(sql);
				
		// Each cast assumes the JDBC type of its column. A column returned as a different type
		// throws ClassCastException while the list is being built. Only forcli is turned into text
		// with String.valueOf, and null becomes an empty string. The list keeps the query's date
		// order.
		return itens.stream()
				.<CiapDemonstrativoCon>map(item -> new CiapDemonstrativoCon(
						(Long) item.get("id"),
						(String) item.get("codigo"),
						(Date) item.get("dt_entrada"),
						(String) item.get("numero"),
						(String) item.get("descricao"),
						(BigDecimal) item.get("vr_credito_imposto_ativo"),
						(String) item.get("conta"),
						(String) item.get("codigocc"),
						(String) item.get("descricaocc"),
						(BigDecimal) item.get("vr_icms"),
						(BigDecimal) item.get("vr_diferencia_aliquota"),
						(BigDecimal) item.get("vricmsst"),
						TipoEmitenteSpedFiscalEnum.fromInt((Integer) item.get("tipo_emitente")),
						(item.get("forcli") == null) ? "" : String.valueOf(item.get("forcli")),
						(String) item.get("modelo"),
						(String) item.get("serie"),
						(String) item.get("chavenfe"),
						(Date) item.get("dt_emissao"),
						(String) item.get("codproduto"),
						(BigDecimal) item.get("quantidade"),
						(String) item.get("abreviacao"),
						(BigDecimal) item.get("taxa_depreciacao")
						))
				.collect(Collectors.toList());
	}
}
