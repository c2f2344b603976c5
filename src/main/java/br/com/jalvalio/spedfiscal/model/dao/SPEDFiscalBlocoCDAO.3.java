package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.mlf.model.enumerated.PerfilApresentacaoSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoTituloSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC130SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC140SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC141SpedFiscal;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import novelty.function.UtilFunc;
import org.springframework.stereotype.Repository;

/**
 * Adds the Bloco C records C130, C140, C141 and C170 to gerador, reading them with plain SQL.
 * Profile C files get none of them.
 */
@Repository
public class SPEDFiscalBlocoCDAO extends SPEDFiscalBlocoBasicDAO {

	/**
	 * Adds the C130 for one saída. It does nothing under profile C or when UtilFunc.isClear
	 * accepts idSaida.
	 */
	public void getRegistrosC130(long idSaida) throws Exception {
		// BLOCO C
		if (this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C || UtilFunc.isClear(idSaida))
			return;

		// The service total serves as the base for both IRRF and previdência retention, so those
		// two bases always equal vr_total_servico. Aliases must match the keys read below.
		String sql = new StringBuilder(" SELECT s.vr_iss_isento, s.vr_iss_base, s.vr_iss, s.vr_total_servico AS vr_iss_base_irrf,  ")
				.append("	s.vr_iss_irrf, s.vr_total_servico AS vr_iss_base_previdencia_rf, s.vr_iss_previdencia_rf  FROM ger_saida_total AS s  WHERE ")
				.append("	s.id_ger_saida = ").append(idSaida).toString();

		List<Map> lista = openSQL(sql);

		// One C130 is added per ger_saida_total row of the saída; when there is no row, nothing is
		// added.
		for (Map item : lista) {
			// Each column must come back as BigDecimal or null; any other type makes the cast
			// throw.
			gerador.addRegister(new RegistroC130SpedFiscal(
					(BigDecimal)item.get("vr_iss_isento"),
					(BigDecimal)item.get("vr_iss_base"),
					(BigDecimal)item.get("vr_iss"),
					(BigDecimal)item.get("vr_iss_base_irrf"),
					(BigDecimal)item.get("vr_iss_irrf"),
					(BigDecimal)item.get("vr_iss_base_previdencia_rf"),
					(BigDecimal)item.get("vr_iss_previdencia_rf")));
		}
	}

	/*
	 * Gera os registros C140 dos títulos da nota (modelo 01): contas a pagar na entrada,
	 * contas a receber na saída. Para cada título são gerados os registros C141 das parcelas.
	 */
	public void getRegistrosC140(String modelo, long idEntradaSaida, TipoOperacaoSpedFiscalEnum tipo) throws Exception {
		// BLOCO C
		if (this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C || !"01".equals(modelo))
			return;

		String sqle;
		// Any tipo other than entrada is handled as a saída and reads contas a receber.
		if (tipo == TipoOperacaoSpedFiscalEnum.entrada) {
			sqle = new StringBuilder(" select cp.id, cp.numero_titulo, cp.tipo_titulo, cp.valor_total,  cp.descricao_complementar,  ")
					.append("  (select count(*) from ger_conta_pagar_parcela as cpp where cpp.id_ger_conta_pagar = cp.id) as nroparcelas  from ger_conta_pagar as cp ")
					.append("   inner join ger_conta_pagar_entrada as cpe on cpe.id_ger_conta_pagar = cp.id  ")
					.append("where  cpe.id_ger_entrada = ").append(idEntradaSaida)
					.toString();
			// Passing entrada here keeps the emitter as terceiro and makes the C141 query read
			// contas a pagar.
			this.gerarRegistroC140(sqle, TipoOperacaoSpedFiscalEnum.entrada);
		} else {
			String sqls = new StringBuilder(" select cr.id, cr.numero_titulo, cr.tipo_titulo, cr.valor_total,  cr.descricao_complementar,  ")
					.append("  (select count(*) from ger_conta_receber_parcela as crp where crp.id_ger_conta_receber = cr.id) as nroparcelas  from ger_conta_receber as cr ")
					.append("   inner join ger_conta_receber_saida as crs on crs.id_ger_conta_receber = cr.id ")
					.append(" where  crs.id_ger_saida = ").append(idEntradaSaida)
					.toString();

			this.gerarRegistroC140(sqls, tipo);
		}
	}
	
	/*
	 * Executa a consulta dos títulos e gera um registro C140 para cada um; em seguida
	 * gera os registros C141 com os dados de cada parcela do título.
	 */
	private void gerarRegistroC140(String sql, TipoOperacaoSpedFiscalEnum tipo) throws Exception {
		// BLOCO C
		if (this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C)
			return;

		List<Map> lista = openSQL(sql);

		for (Map item : lista) {
			// A title on an entrada was issued by a third party; on a saída it is the company's
			// own.
			TipoEmitenteSpedFiscalEnum emitente = TipoEmitenteSpedFiscalEnum.proprio;
			if (tipo == TipoOperacaoSpedFiscalEnum.entrada)
				emitente = TipoEmitenteSpedFiscalEnum.terceiro;

			// tipo_titulo must arrive as a String holding an integer, or parseInt throws.
			// String.valueOf accepts whatever numeric type the driver returns for the count. The
			// C141 rows are added right after their C140, so each title's parcels follow it in the
			// file.
			gerador.addRegister(new RegistroC140SpedFiscal(
					emitente,
					TipoTituloSpedFiscalEnum.fromInt(Integer.parseInt((String)item.get("tipo_titulo"))), 
					(String)item.get("descricao_complementar"),
					(String)item.get("numero_titulo"),
					Integer.parseInt(String.valueOf(item.get("nroparcelas") == null ? "" : item.get("nroparcelas") ) ),
					(BigDecimal)item.get("valor_total")));
			// Gerar o registro C141
			getRegistroC141((Long)item.get("id"), tipo);
		}
	}

	/*
	 * Monta a consulta das parcelas do título (conta a pagar na entrada, conta a receber
	 * na saída) e gera o C141 com os dados das parcelas.
	 */
	public void getRegistroC141(long idCPagarCReceber, TipoOperacaoSpedFiscalEnum tipo) throws Exception{
		// BLOCO C
		if (tipo == TipoOperacaoSpedFiscalEnum.entrada){

			// This method checks no profile or model itself; callers reach it only after those
			// checks in gerarRegistroC140.
			String sqle = new StringBuilder(" select cpp.data_vencimento, cpp.valor_parcela, cpp.numero_parcela  ")
					.append("  from ger_conta_pagar_parcela as cpp ")
					.append(" where ")
					.append("   cpp.id_ger_conta_pagar = ").append(idCPagarCReceber)
					.toString();
			this.gerarRegistroC141(sqle);
		}else {
			String sqls = new StringBuilder(" select crp.data_vencimento, crp.valor_parcela, crp.numero_parcela  ")
					.append("  from ger_conta_receber_parcela as crp ")
					.append(" where ")
					.append("   crp.id_ger_conta_receber = ").append(idCPagarCReceber)
					.toString();
			this.gerarRegistroC141(sqls);
		}

	}

	/*
	 * Essa função procura os dados dos detalhes da parcela e gera um registro c141
	 */
	private void gerarRegistroC141(String sql) throws Exception {

		// The parcel query has no ORDER BY, so C141 rows follow the order the database returns.
		// numero_parcela must come back as Integer and data_vencimento as Date, or the cast
		// throws.
		List<Map> lista = openSQL(sql);

		for (Map item : lista) {
			gerador.addRegister(new RegistroC141SpedFiscal(
					(Integer)item.get("numero_parcela"),
					(Date)item.get("data_vencimento"),
					(BigDecimal)item.get("valor_parcela")));
		}
	}
	
	
	/*
	 * Essa função procura os itens (produtos e serviços) da entrada ou da saída e cria os
	 * registros C170. As consultas de produtos e de serviços são montadas separadamente,
	 * pois os campos são distintos dependendo da tabela que estiver
	 */
	public void getRegistrosC170(long idEntradaSaida, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {
		// BLOCO C
		if (this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C || 
				UtilFunc.isClear(idEntradaSaida) || UtilFunc.isClear(tipoOperacao))
			return;

		// Item numbers start at 1 and run on across both queries: the product query returns the
		// next free number, and the service query continues from it, so services are numbered
		// after the products.
		int nroItem = 1;

		String sql;
		if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {

			// On an entrada, vr_icms holds the ICMS credit taken (vr_cred_icms_aproveitado), not
			// the tax on the note. The conta subquery picks one account for the whole entrada, the
			// same for every item, and undsaida is always empty here.
			sql = new StringBuilder(" SELECT DISTINCT ep.id, p.codigo, p.descricao, ep.quantidade, und.abreviacao, ep.vr_total, ep.vr_desconto, ep.movimentacao_fisica,  ")
					.append("	om.codigo AS codigo_origem_mercadoria, st.codigo AS codigo_situacao_tributaria, cfop.codigo AS cfop, ep.vr_icms_base, ep.vr_icms_aliquota,  ")
					.append("	ep.vr_cred_icms_aproveitado as vr_icms, ep.vr_icms_st_base,  pempuf.aliquota_icms_st_uf_destino, ep.vr_icms_st,  ")
					.append("	cfgIPI.periodo_apuracao, ep.vr_ipi_base, ep.vr_ipi_aliquota, cstIPI.codigo AS cstipi,  ")
					.append("	ep.vr_ipi, ep.vr_pis_base, ep.vr_pis_aliquota, ep.vr_pis_qtde,  ")
					.append("	cstPIS.codigo AS cstpis, ep.vr_pis_aliquota, ep.vr_pis, ep.vr_cofins_base,  ")
					.append("	cstCOFINS.codigo AS cstcofins, ep.vr_cofins_aliquota,  ")
					.append("	ep.vr_cofins_qtde, ep.vr_cofins_aliquota, ep.vr_cofins, cstSIMPLES.codigo AS cstsn,    ")
					.append("ep.ordem_item,")
					.append("  (select pc.conta from ger_entrada_divisao_produto_contas as  ")
					.append("edc   INNER JOIN ger_plano_conta as pc ON pc.id = edc.id_conta_debito   INNER JOIN ger_entrada_divisao_produto as ed ")
					.append("ON ed.id = edc.id_ger_entrada_divisao_produto   INNER JOIN ger_entrada as e ON e.id = ed.id_ger_entrada ")
					.append("and e.id = ").append(idEntradaSaida)
					.append("  limit 1)AS conta, '' AS undsaida ")
					.append(" FROM ger_entrada_produto AS ep ")
					.append("   INNER JOIN ger_entrada as e on e.id = ep.id_ger_entrada ")
					.append("	INNER JOIN ger_produto AS p ON p.id = ep.id_ger_produto ")
					.append("	INNER JOIN ger_cfop  AS cfop ON cfop.id = ep.id_ger_cfop ")
					.append("	LEFT JOIN ger_produto_emp AS pemp ON pemp.id_ger_produto = ep.id_ger_produto and pemp.id_ger_empresa = e.id_ger_empresa  ")
					.append("	INNER JOIN ger_tributacao_empresa AS trib ON trib.id_ger_empresa = e.id_ger_empresa ")
					.append("	INNER JOIN mlf_imposto_configuracao AS impostoConfig ON trib.id = impostoConfig.id_ger_tributacao_empresa ")
					.append("	LEFT JOIN mlf_empresa AS empmlf ON empmlf.id_ger_empresa = pemp.id_ger_empresa ")
					.append("	LEFT JOIN ger_origem_mercadoria AS om ON om.id = ep.id_ger_origem_mercadoria ")
					.append("	LEFT JOIN ger_situacao_tributaria AS st ON st.id = ep.id_ger_situacao_tributaria ")
					.append("	LEFT JOIN ger_unidade_medida AS und ON und.id = p.id_ger_unidade_medida ")
					.append("	LEFT JOIN ger_produto_emp_aliquota_uf AS pempuf ON pempuf.id_ger_produto_emp = pemp.id ")
					.append("	LEFT JOIN mlf_config_ipi AS cfgIPI ON cfgIPI.id = impostoConfig.id_mlf_config_ipi ")
					.append("	LEFT JOIN ger_cst_pis AS cstPIS ON cstPIS.id = ep.id_ger_cst_pis ")
					.append("	LEFT JOIN ger_cst_ipi AS cstIPI ON cstIPI.id = ep.id_ger_cst_ipi ")
					.append("	LEFT JOIN ger_cst_cofins AS cstCOFINS ON cstCOFINS.id = ep.id_ger_cst_cofins ")
					.append("	LEFT JOIN ger_cst_simples_nacional AS cstSIMPLES ON cstSIMPLES.id = ep.id_ger_cst_simples_nacional ")
					.append(" WHERE ")
					.append("	ep.id_ger_entrada = ").append(idEntradaSaida)
					.append("	AND trib.id IN ").append(this.getTributacaoEmpresaSQL()).append(" ORDER BY ep.ordem_item")
					.toString();

			// This return value must be passed on to the service query; reusing the starting value
			// would give services numbers already taken by products.
			nroItem = this.gerarRegistroC170(TipoOperacaoSpedFiscalEnum.entrada, sql, nroItem);

			// Services on an entrada carry no ICMS or IPI: every such value is a zero literal,
			// origin is '0', CST is '90' and the unit is 'SER'. The aliases match the product
			// query's, because gerarRegistroC170 reads both result sets by the same keys.
			sql = new StringBuilder(" SELECT ss.id, serv.codigo, serv.descricao, ss.quantidade, 'SER' AS abreviacao, ss.vr_total, ss.vr_desconto, cfop.codigo AS cfop,  ")
					.append("true As movimentacao_fisica,  '0' AS codigo_origem_mercadoria, '90' AS codigo_situacao_tributaria,   '' AS cstsn,  ")
					.append("cast (0 as numeric(15,2)) AS vr_icms_base,  cast (0 as numeric(15,2)) AS vr_icms_aliquota,  ")
					.append("cast (0 as numeric(15,2)) AS vr_icms,  cast (0 as numeric(15,2)) as vr_icms_st_base,  ")
					.append("cast (0 as numeric(15,2)) as aliquota_icms_st_uf_destino,  ")
					.append("cast (0 as numeric(15,2)) as  vr_icms_st,  '' AS cstipi,  0 AS periodo_apuracao,  ")
					.append("cast (0 as numeric(15,2)) as  vr_ipi_base,  cast (0 as numeric(15,2)) as  vr_ipi_aliquota, '000', ")
					.append("cast (0 as numeric(15,2)) as  vr_ipi,  ss.vr_pis_base, ss.vr_pis_aliquota, ss.vr_pis_qtde,  cstPIS.codigo AS cstpis, ")
					.append("ss.vr_pis_aliquota, ss.vr_pis, ss.vr_cofins_base,  cstCOFINS.codigo AS cstcofins, ss.vr_cofins_aliquota, ss.vr_cofins_qtde, ")
					.append("ss.vr_cofins_aliquota, ss.vr_cofins,  ss.ordem_item,  (select pc.conta from ger_entrada_divisao_servico_contas as  ")
					.append("edc \t\t      INNER JOIN   ger_plano_conta as pc ON pc.id = edc.id_conta_credito ")
					.append("    INNER JOIN   ger_entrada_divisao_servico as ed ON ed.id = edc.id_ger_entrada_divisao_servico ")
					.append("    INNER JOIN   ger_entrada as e1 ON e1.id = ed.id_ger_entrada and e1.id = ").append(idEntradaSaida)
					.append("  limit 1)AS conta, '' AS undsaida ")
					.append(" FROM ger_entrada_servico AS ss ")
					.append(" INNER JOIN ger_entrada AS e ON e.id = ss.id_ger_entrada ")
					.append(" INNER JOIN ger_servico AS serv ON serv.id = ss.id_ger_servico ")
					.append(" LEFT JOIN ger_cfop  AS cfop ON cfop.id = ss.id_ger_cfop ")
					.append(" LEFT JOIN ger_cst_pis AS cstPIS ON cstPIS.id = ss.id_ger_cst_pis ")
					.append(" LEFT JOIN ger_cst_cofins AS cstCOFINS ON cstCOFINS.id = ss.id_ger_cst_cofins ")
					.append(" WHERE ss.id_ger_entrada = ").append(idEntradaSaida).append(" ORDER BY ss.ordem_item")
					.toString();
			this.gerarRegistroC170(tipoOperacao, sql, nroItem);
		} else {
			// Cancelled items are left out. The statistical unit of the product's MLF record
			// becomes undsaida; it is null when the product has no such record.
			sql = new StringBuilder(" SELECT sp.id, p.codigo, p.descricao, sp.quantidade, und.abreviacao, sp.vr_total, sp.vr_desconto, sp.movimentacao_fisica,  ")
					.append("	om.codigo AS codigo_origem_mercadoria, st.codigo AS codigo_situacao_tributaria, cfop.codigo AS cfop, sp.vr_icms_base, sp.vr_icms_aliquota,   ")
					.append("	sp.vr_icms, sp.vr_icms_st_base,  pempuf.aliquota_icms_st_uf_destino, sp.vr_icms_st,   ")
					.append("	cfgIPI.periodo_apuracao, sp.vr_ipi_base, sp.vr_ipi_aliquota, cstIPI.codigo AS cstipi,   ")
					.append("	sp.vr_ipi, sp.vr_pis_base, sp.vr_pis_aliquota, sp.vr_pis_qtde,   ")
					.append("	cstPIS.codigo AS cstpis, sp.vr_pis_aliquota, sp.vr_pis, sp.vr_cofins_base,   ")
					.append("	cstCOFINS.codigo AS cstcofins, sp.vr_cofins_aliquota,   ")
					.append("	sp.vr_cofins_qtde, sp.vr_cofins_aliquota, sp.vr_cofins, cstSIMPLES.codigo AS cstsn,    ")
					.append("sp.ordem_item,")
					.append("  (select pc.conta from ger_saida_divisao_produto_contas as  sdc ")
					.append("  INNER JOIN   ger_plano_conta as pc ON pc.id = sdc.id_conta_debito ")
					.append("  INNER JOIN   ger_saida_divisao_produto as sd ON sd.id = sdc.id_ger_saida_divisao_produto ")
					.append("  INNER JOIN   ger_saida as s ON s.id = sd.id_ger_saida ")
					.append("and s.id = ").append(idEntradaSaida).append("  limit 1)AS conta, undsaida.abreviacao AS undsaida  FROM ger_saida_produto AS sp  ")
					.append("   INNER JOIN ger_saida as s on s.id = sp.id_ger_saida ")
					.append("	INNER JOIN ger_produto AS p ON p.id = sp.id_ger_produto  ")
					.append("	LEFT JOIN ger_produto_emp AS pemp ON pemp.id_ger_produto = sp.id_ger_produto and pemp.id_ger_empresa = s.id_ger_empresa  ")
					.append("	INNER JOIN ger_tributacao_empresa AS trib ON trib.id_ger_empresa = s.id_ger_empresa ")
					.append("	INNER JOIN mlf_imposto_configuracao AS impostoConfig ON trib.id = impostoConfig.id_ger_tributacao_empresa ")
					.append("	INNER JOIN ger_cfop  AS cfop ON cfop.id = sp.id_ger_cfop  ")
					.append("	LEFT JOIN mlf_empresa AS empmlf ON empmlf.id_ger_empresa = pemp.id_ger_empresa  ")
					.append("	LEFT JOIN ger_unidade_medida AS und ON und.id = p.id_ger_unidade_medida ")
					.append("	LEFT JOIN ger_origem_mercadoria AS om ON om.id = sp.id_ger_origem_mercadoria  ")
					.append("	LEFT JOIN ger_situacao_tributaria AS st ON st.id = sp.id_ger_situacao_tributaria  ")
					.append("	LEFT JOIN ger_produto_emp_aliquota_uf AS pempuf ON pempuf.id_ger_produto_emp = pemp.id  ")
					.append("	LEFT JOIN mlf_config_ipi AS cfgIPI ON cfgIPI.id = impostoConfig.id_mlf_config_ipi  ")
					.append("	LEFT JOIN ger_cst_pis AS cstPIS ON cstPIS.id = sp.id_ger_cst_pis ")
					.append("	LEFT JOIN ger_cst_ipi AS cstIPI ON cstIPI.id = sp.id_ger_cst_ipi  ")
					.append("	LEFT JOIN ger_cst_cofins AS cstCOFINS ON cstCOFINS.id = sp.id_ger_cst_cofins  ")
					.append("	LEFT JOIN ger_cst_simples_nacional AS cstSIMPLES ON cstSIMPLES.id = sp.id_ger_cst_simples_nacional ")
					.append("	LEFT JOIN mlf_produto_emp AS pMLF ON pMLF.id_ger_produto_emp = pemp.id ")
					.append("	LEFT JOIN ger_unidade_medida AS undsaida ON undsaida.id = pMLF.id_ger_unidade_estatistica ")
					.append(" WHERE ")
					.append("	sp.cancelado = false AND sp.id_ger_saida = ").append(idEntradaSaida)
					.append("	AND trib.id IN ").append(this.getTributacaoEmpresaSQL()).append(" ORDER BY sp.ordem_item")
					.toString();

			nroItem = this.gerarRegistroC170(tipoOperacao, sql, nroItem);

			// ICMS for a service on a saída is derived here, not stored: base times rate over 100,
			// so a base of 1000.00 at 5 gives 50.00. ICMS-ST and IPI are fixed at zero, origin is
			// '0' and CST is '90'.
			sql = new StringBuilder(" SELECT ss.id, serv.codigo, serv.descricao, ss.quantidade, 'SER' AS abreviacao, ss.vr_total, ss.vr_desconto,  cfop.codigo AS cfop, ")
			.append("ss.vr_icms_base, ss.vr_icms_aliquota, (ss.vr_icms_base * ss.vr_icms_aliquota / 100) AS vr_icms,  '0' AS codigo_origem_mercadoria, '90' AS codigo_situacao_tributaria,  '' AS cstsn,  true As movimentacao_fisica,  ")
			.append("cast (0 as numeric(15,2)) as vr_icms_st_base,  cast (0 as numeric(15,2)) as aliquota_icms_st_uf_destino,  cast (0 as numeric(15,2)) as  vr_icms_st,  ")
			.append("'' AS cstipi,  0 AS periodo_apuracao,  cast (0 as numeric(15,2)) as  vr_ipi_base,  cast (0 as numeric(15,2)) as  vr_ipi_aliquota, '000', ")
			.append("cast (0 as numeric(15,2)) as  vr_ipi,  ss.vr_pis_base, ss.vr_pis_aliquota, ss.vr_pis_qtde,  cstPIS.codigo AS cstpis, ")
			.append("ss.vr_pis_aliquota, ss.vr_pis, ss.vr_cofins_base,  cstCOFINS.codigo AS cstcofins, ss.vr_cofins_aliquota, ss.vr_cofins_qtde, ")
			.append("ss.vr_cofins_aliquota, ss.vr_cofins,  ss.ordem_item,  (select pc.conta from ger_saida_divisao_servico_contas as  ")
			.append("sdc \t\t      INNER JOIN   ger_plano_conta as pc ON pc.id = sdc.id_conta_debito ")
			.append("    INNER JOIN   ger_saida_divisao_servico as sd ON sd.id = sdc.id_ger_saida_divisao_servico ")
			.append("    INNER JOIN   ger_saida as s1 ON s1.id = sd.id_ger_saida and s1.id = ").append(idEntradaSaida).append("  limit 1)AS conta, '' AS undsaida ")
			.append(" FROM ger_saida_servico AS ss ")
			.append(" INNER JOIN ger_saida AS s ON s.id = ss.id_ger_saida ")
			.append(" INNER JOIN ger_servico AS serv ON serv.id = ss.id_ger_servico ")
			.append(" LEFT JOIN ger_cfop  AS cfop ON cfop.id = ss.id_ger_cfop ")
			.append(" LEFT JOIN ger_cst_pis AS cstPIS ON cstPIS.id = ss.id_ger_cst_pis ")
			.append(" LEFT JOIN ger_cst_cofins AS cstCOFINS ON cstCOFINS.id = ss.id_ger_cst_cofins ")
			.append(" WHERE ss.id_ger_saida = ").append(idEntradaSaida).append(" ORDER BY ss.ordem_item")
			.toString();

			// The next item number from services is not needed afterwards, since nothing is
			// numbered after them.
			this.gerarRegistroC170(tipoOperacao, sql, nroItem);
		}
	}
}
