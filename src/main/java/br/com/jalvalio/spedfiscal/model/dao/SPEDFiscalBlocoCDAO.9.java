package br.com.jalvalio.spedfiscal.model.dao;
import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.ger.model.enumerated.EnumSituacaoDocumento;
import br.com.jalvalio.calima.mlf.model.enumerated.PerfilApresentacaoSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoReceitaSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC500SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC500SpedFiscal2020;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC500SpedFiscal2022;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC510SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC590SpedFiscal;
import br.com.jalvalio.spedfiscal.util.SPEDFiscalFunc;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import novelty.function.UtilFunc;
import org.springframework.stereotype.Repository;

/**
 * Builds the Bloco C utility-document records (C500 with its C510 and C590 children) and adds them
 * to the inherited generator in output order.
 */
@Repository
public class SPEDFiscalBlocoCDAO extends SPEDFiscalBlocoBasicDAO {

	// Layout do registro C500 com os campos da DCe, a partir de Janeiro/2020
	private static final Date DEZEMBRO_2019 = DateTimeUtil.parse("31/12/2019");
	
	// Layout do registro C500 a partir de Janeiro/2022
	private static final Date DEZEMBRO_2021 = DateTimeUtil.parse("31/12/2021");
    
	
	/**
	 * Bloco C - Documentos Fiscais I - Mercadorias (ICMS/IPI)
	 */
    
	/**
    C500 - Nota Fiscal/Conta de Energia Elétrica (Código 06), Nota Fiscal/Conta de 
    Fornecimento d'água Canalizada (Código 29) e Nota Fiscal/Conta Fornecimento de Gás 
    Canalizado (Código 28)
	*/
	public void getRegistroC500() throws Exception {
		// Entries are filtered by entry date (dt_entrada), while outgoing documents are filtered
		// by issue date. Discounts are product plus service, e.g. 10.00 + 5.00 = 15.00. Accessory
		// expenses are freight plus other expenses. In SQL, a NULL in either part of these sums
		// gives NULL.
		String sqle = new StringBuilder(" SELECT e.id, e.tipo_emitente, forcli.codigo, esp.modelo, e.situacao,")
				.append("	ser.abreviacao AS serie, e.sub_serie, e.codigo_consumo_energia_eletrica_gas, ")
				.append("	e.numero, e.dt_emissao, e.dt_entrada,  tot.vr_total, e.codigo_consumo_agua,  ")
				.append("	tot.vr_desconto_geral_produto + tot.vr_desconto_geral_servico AS vr_total_desconto, ")
				.append("	e.vr_total_consumido, tot.vr_icms_nao_tributado, e.vr_total_cobrado_terceiro, ")
				.append("	tot.vr_frete + tot.vr_outras_despesas AS vr_despesas_acessorias, tot.vr_icms_base, ")
				.append("	tot.vr_icms, tot.vr_icms_st_base, tot.vr_icms_st, tot.vr_pis, tot.vr_cofins,    ")
				.append("e.tipo_ligacao_energia_eletrica, e.grupo_tensao_energia_eletrica,    ")
				.append("e.chave_nfe || e.chave_nfe_cod_sequencia || e.chave_nfe_digito_verificador as chavenfe  ")
				.append("FROM ger_entrada AS e ")
				.append("	INNER JOIN   ger_especie AS esp ON esp.id = e.id_ger_especie ")
				.append("	INNER JOIN   ger_entrada_total AS tot ON tot.id_ger_entrada = e.id ")
				.append("	LEFT JOIN ger_forcli AS forcli ON forcli.id = e.id_ger_forcli ")
				.append("	LEFT JOIN ger_serie AS ser ON ser.id = e.id_ger_serie  ")
				.append("WHERE e.id_ger_empresa in ").append(getMatrizFilialSQL()).append(" ")
				.append("	AND e.dt_entrada >= ").append(getDtInicialSQL())
				.append("	AND e.dt_entrada <= ").append(getDtFinalSQL())
				.append(getClausulaSituacaoByLayout(false))
				.append(" 	AND esp.modelo in (")
				.append(SPEDFiscalFunc.getModelos(RegistroC500SpedFiscal.getModelosRegistro())).append(")")
				.append(" ORDER BY e.dt_emissao, e.numero ").toString();
        List<Map> lista = openSQL(sqle);
        for (Map item : lista) {
        	String modelo = (String) item.get("modelo");
        	String consumo;
        	// Models 06 (energy) and 28 (gas) share the energy/gas consumption code column, and
        	// every other model reads the water code. modelo cannot be null here, because the
        	// inner join and the IN filter drop rows without a model.
        	if (modelo.equals(EnumModeloDocumento.modelo06.toStr()) || modelo.equals(EnumModeloDocumento.modelo28.toStr())) {
        		consumo = (String) item.get("codigo_consumo_energia_eletrica_gas");
			} else {
				consumo = (String) item.get("codigo_consumo_agua");				
			}

			// The layout depends on the start date of the reported period, not on each document's
			// date, so every C500 in one file uses the same layout. A period starting 01/01/2022
			// or later gets the 2022 layout. A start from 31/12/2019 through 31/12/2021 gets the
			// 2020 layout. Earlier starts get the base layout.
			RegistroC500SpedFiscal registroC500;
			// Layout a partir de Janeiro/2022
			if ((DateTimeUtil.compareDate(getDtInicial(), DEZEMBRO_2021)) > 0) {
				// DCe fields are filled only for model 66. For models 06, 28 and 29 they stay
				// null. The key joins three columns with ||, and in SQL one NULL part makes the
				// whole key NULL.
				registroC500 = new RegistroC500SpedFiscal2022()
		    			.chvDOCe(("66".equals(modelo)) ? ((String) item.get("chavenfe")) : null) //Chave DcE
		    			.finDOCe(("66".equals(modelo)) ? "1" : null) //Código da Finalidade da DcE: “1” – DCe Normal
		    			.finDOCeRef(("66".equals(modelo) && "2".equals("1")) ? "" : null)
		    			.indDest("")
		    			.codMunDest("")
		    			.codCta("");
			} else if ((DateTimeUtil.compareDate(getDtInicial(), DEZEMBRO_2019)) >= 0) {
				registroC500 = new RegistroC500SpedFiscal2020()
		    			.chvDOCe(("66".equals(modelo)) ? ((String) item.get("chavenfe")) : null) //Chave DcE
		    			.finDOCe(("66".equals(modelo)) ? "1" : null) //Código da Finalidade da DcE: “1” – DCe Normal
		    			.finDOCeRef(("66".equals(modelo) && "2".equals("1")) ? "" : null)
		    			.indDest("")
		    			.codMunDest("")
		    			.codCta("");
			} else {
				// The base layout has no DCe fields, so no chvDOCe, finDOCe or related setters are
				// called.
				registroC500 = new RegistroC500SpedFiscal();
			}
			// A missing participant from the left join becomes an empty codPart rather than
			// "null". tipo_emitente and situacao must be non-null integers, or the enum lookups
			// fail.
			gerador.addRegister(registroC500
                    .indOper(TipoOperacaoSpedFiscalEnum.entrada)
                    .indEmit(TipoEmitenteSpedFiscalEnum.fromInt((Integer)item.get("tipo_emitente")))
                    .codPart(String.valueOf((item.get("codigo") == null) ? "" :item.get("codigo")))
                    .codMod(modelo)
                    .codSit(EnumSituacaoDocumento.fromInt((Integer)item.get("situacao")).toStr())
                    .ser((String) item.get("serie"))
                    .sub((String) item.get("sub_serie"))
                    .codCons(consumo)
                    .numDoc((String) item.get("numero"))
                    .dtDoc((Date) item.get("dt_emissao"))
					.dtES((Date) item.get("dt_entrada"))
					.vlDoc((BigDecimal) item.get("vr_total"))
                    .vlDesc((BigDecimal) item.get("vr_total_desconto"))
					.vlForn((BigDecimal) item.get("vr_total_consumido"))  
					.vlServNt((BigDecimal) item.get("vr_icms_nao_tributado"))
					.vlTerc((BigDecimal) item.get("vr_total_cobrado_terceiro"))
					.vlDa((BigDecimal) item.get("vr_despesas_acessorias"))
                    .vlBcIcms((BigDecimal) item.get("vr_icms_base"))
                    .vlIcms((BigDecimal) item.get("vr_icms"))
                    .vlBcIcmsSt((BigDecimal) item.get("vr_icms_st_base"))
                    .vlIcmsSt((BigDecimal) item.get("vr_icms_st"))
                    .codInf("")
                    .vlPis((BigDecimal) item.get("vr_pis"))
                    .vlCofins((BigDecimal) item.get("vr_cofins"))
                    .tpLigacao(String.valueOf((item.get("tipo_ligacao_energia_eletrica") == null) ? "" :item.get("tipo_ligacao_energia_eletrica")))
                    .codGrupoTensao((String) item.get("grupo_tensao_energia_eletrica")));
            // The child records are added right after their C500, so C510 and C590 follow their
            // own parent in output order. Moving these calls after the loop would detach them from
            // the document.
            Long id = (Long)item.get("id");
            // C510 is skipped unless the file uses profile A.
            getRegistrosC510(id, TipoOperacaoSpedFiscalEnum.entrada);
            // For entries, C590 is still skipped under profile C.
            getRegistrosC590(id, TipoOperacaoSpedFiscalEnum.entrada, modelo);
        }
        // Outgoing documents are reported only when the configuration enables them.
        if (getConfigEFDIcmsIpi().getGerarSaidas()) { 
			// Same structure as the entry query, but it reads vr_total_fornecido and dt_saida, and
			// it has no emitter, connection type or voltage group columns.
			String sqls = new StringBuilder(" SELECT s.id, forcli.codigo, esp.modelo, s.situacao,")
					.append("	ser.abreviacao AS serie, s.sub_serie, s.codigo_consumo_energia_eletrica_gas, s.codigo_consumo_agua,  ")
					.append("	s.numero, s.dt_emissao, s.dt_saida,  tot.vr_total, ")					
					.append("	tot.vr_desconto_geral_produto + tot.vr_desconto_geral_servico AS vr_total_desconto, ")
					.append("	s.vr_total_fornecido, tot.vr_icms_nao_tributado, s.vr_total_cobrado_terceiro, ")
					.append("	tot.vr_frete + tot.vr_outras_despesas AS vr_despesas_acessorias, tot.vr_icms_base, ")
					.append("	tot.vr_icms, tot.vr_icms_st_base, tot.vr_icms_st, tot.vr_pis, tot.vr_cofins,    ")
					.append("s.chave_nfe || s.chave_nfe_cod_sequencia || s.chave_nfe_digito_verificador as chavenfe  ")
					.append("FROM ger_saida AS s ")
					.append("	INNER JOIN   ger_especie AS esp ON esp.id = s.id_ger_especie ")
					.append("	INNER JOIN   ger_saida_total AS tot ON tot.id_ger_saida = s.id ")
					.append("	LEFT JOIN ger_forcli AS forcli ON forcli.id = s.id_ger_forcli ")
					.append("	LEFT JOIN ger_serie AS ser ON ser.id = s.id_ger_serie  ")
					.append("WHERE s.id_ger_empresa in ").append(getMatrizFilialSQL()).append(" ")
					.append("	AND s.dt_emissao >= ").append(getDtInicialSQL())
					.append("	AND s.dt_emissao <= ").append(getDtFinalSQL())
					.append(getClausulaSituacaoByLayout(true))
					.append(" 	AND esp.modelo in (")
					.append(SPEDFiscalFunc.getModelos(RegistroC500SpedFiscal.getModelosRegistro())).append(")")
					.append(" ORDER BY s.dt_emissao, s.numero ").toString();
	        // The same list variable is reused, because the entry results are no longer needed at
	        // this point.
	        lista = openSQL(sqls);
	        for (Map item : lista) {
	        	String modelo = (String) item.get("modelo");
	        	String consumo;
	        	if (modelo.equals(EnumModeloDocumento.modelo06.toStr()) || modelo.equals(EnumModeloDocumento.modelo28.toStr())) {
	        		consumo = (String) item.get("codigo_consumo_energia_eletrica_gas");
				} else {
					consumo = (String) item.get("codigo_consumo_agua");				
				}

				RegistroC500SpedFiscal registroC500;
				// Layout a partir de Janeiro/2022
				if ((DateTimeUtil.compareDate(getDtInicial(), DEZEMBRO_2021)) > 0) {
					registroC500 = new RegistroC500SpedFiscal2022()
			    			.chvDOCe(("66".equals(modelo)) ? ((String) item.get("chavenfe")) : null) //Chave DcE
			    			.finDOCe(("66".equals(modelo)) ? "1" : null) //Código da Finalidade da DcE: “1” – DCe Normal
			    			.finDOCeRef(("66".equals(modelo) && "2".equals("1")) ? "" : null)
			    			.indDest("") 
			    			.codMunDest("") 
			    			.codCta("");
				} else if ((DateTimeUtil.compareDate(getDtInicial(), DEZEMBRO_2019)) >= 0) {
					registroC500 = new RegistroC500SpedFiscal2020()
			    			.chvDOCe(("66".equals(modelo)) ? ((String) item.get("chavenfe")) : null) //Chave DcE
			    			.finDOCe(("66".equals(modelo)) ? "1" : null) //Código da Finalidade da DcE: “1” – DCe Normal
			    			.finDOCeRef(("66".equals(modelo) && "2".equals("1")) ? "" : null)
			    			.indDest("") 
			    			.codMunDest("") 
			    			.codCta("");
				} else {
					registroC500 = new RegistroC500SpedFiscal();
				}
				// Outgoing documents are always issued by the company itself, so indEmit is fixed
				// and the connection type and voltage group stay blank.
				gerador.addRegister(registroC500
                    .indOper(TipoOperacaoSpedFiscalEnum.saida)
                    .indEmit(TipoEmitenteSpedFiscalEnum.proprio)
                    .codPart(String.valueOf((item.get("codigo") == null) ? "" :item.get("codigo")))
                    .codMod(modelo)
                    .codSit(EnumSituacaoDocumento.fromInt((Integer)item.get("situacao")).toStr())
                    .ser((String) item.get("serie"))
                    .sub((String) item.get("sub_serie"))
                    .codCons(consumo)
                    .numDoc((String) item.get("numero"))
                    .dtDoc((Date) item.get("dt_emissao"))
					.dtES((Date) item.get("dt_saida"))
					.vlDoc((BigDecimal) item.get("vr_total"))
                    .vlDesc((BigDecimal) item.get("vr_total_desconto"))
					.vlForn((BigDecimal) item.get("vr_total_fornecido"))
					.vlServNt((BigDecimal) item.get("vr_icms_nao_tributado"))
					.vlTerc((BigDecimal) item.get("vr_total_cobrado_terceiro"))
					.vlDa((BigDecimal) item.get("vr_despesas_acessorias"))
                    .vlBcIcms((BigDecimal) item.get("vr_icms_base"))
                    .vlIcms((BigDecimal) item.get("vr_icms"))
                    .vlBcIcmsSt((BigDecimal) item.get("vr_icms_st_base"))
                    .vlIcmsSt((BigDecimal) item.get("vr_icms_st"))
                    .codInf("")
                    .vlPis((BigDecimal) item.get("vr_pis"))
                    .vlCofins((BigDecimal) item.get("vr_cofins"))
                    .tpLigacao("")
                    .codGrupoTensao(""));
	            Long id = (Long)item.get("id");
	            // The type is passed as saida, so getRegistrosC590 returns at once and outgoing
	            // C500s get no C590.
	            getRegistrosC510(id, TipoOperacaoSpedFiscalEnum.saida);
	            getRegistrosC590(id, TipoOperacaoSpedFiscalEnum.saida, modelo);
	        }
		 }
    }

	
	/**
	C510 - Itens do Documento (Códigos 06, 28, 29 e 66)
	 */
	
	public void getRegistrosC510(Long idGerEntradaSaida, TipoOperacaoSpedFiscalEnum tipo) throws Exception {
		// Returns without adding records when either argument is empty.
		if (UtilFunc.isClear(tipo) || UtilFunc.isClear(idGerEntradaSaida)) {
			return;
		}

		// C510 items are produced only for profile A. Other profiles get no item records.
		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_A) {
			// Cancelled items are excluded. CST joins the origin code and the tax situation code,
			// e.g. "0" + "00" = "000". The ST rate comes from the product's rate for the UF of the
			// participant's main address (tipo_endereco_principal = 'T'). When no such address or
			// rate exists, that value is null.
			String sqls = new StringBuilder(" SELECT p.codigo, sp.codigo_classificacao_item_fornecimento_continuo, ")
					.append("	sp.quantidade, und.abreviacao, sp.vr_total, sp.vr_desconto,  om.codigo || st.codigo AS cst, cfop.codigo AS CFOP, ")
					.append("	sp.vr_icms_base, sp.vr_icms_aliquota, sp.vr_icms, sp.vr_icms_st_base, aliq.aliquota_icms_st_uf_destino, ")
					.append("	sp.vr_icms_st, forcli.codigo, sp.vr_pis, sp.vr_cofins  ")
					.append("FROM ger_saida_produto as sp ")
					.append("	INNER JOIN ger_saida AS s ON s.id = sp.id_ger_saida ")
					.append("	LEFT JOIN ger_forcli AS forcli ON forcli.id = s.id_ger_forcli ")
					.append("	LEFT JOIN ger_produto AS p ON p.id = sp.id_ger_produto ")
					.append("	LEFT JOIN ger_produto_emp AS pemp ON pemp.id_ger_produto = sp.id_ger_produto ")
					.append("	LEFT JOIN ger_origem_mercadoria AS om ON om.id = sp.id_ger_origem_mercadoria ")
					.append("	LEFT JOIN ger_situacao_tributaria AS st ON st.id = sp.id_ger_situacao_tributaria ")
					.append("	LEFT JOIN ger_unidade_medida AS und ON und.id = p.id_ger_unidade_medida ")
					.append("	INNER JOIN ger_cfop  AS cfop ON cfop.id = sp.id_ger_cfop ")
					.append("	LEFT JOIN ger_forcli_endereco  enderForCli ON enderForCli.id_ger_forcli = forcli.id AND enderForCli.tipo_endereco_principal = 'T' ")
					.append("	LEFT JOIN  ger_produto_emp_aliquota_uf aliq ON  aliq.id_ger_produto_emp = pemp.id AND aliq.id_ger_cep_uf_destino = enderForCli.id_ger_cep_uf  ")
					.append("WHERE ")
					.append("	sp.cancelado = false AND sp.id_ger_saida = ").append(idGerEntradaSaida).toString();					

			List<Map> lista = openSQL(sqls);

			// Item numbers restart at 1 for each document and rise by one per returned row, in
			// query order.
			int i=1;
			for (Map item : lista) {
				// The revenue type is always built from 0.
				gerador.addRegister(new RegistroC510SpedFiscal(i,
					// Código do item
					(String) item.get("codigo"),
					(String) item.get("codigo_classificacao_item_fornecimento_continuo"), 
					(BigDecimal) item.get("quantidade"), (String) item.get("abreviacao"), 
					(BigDecimal) item.get("vr_total"), (BigDecimal) item.get("vr_desconto"),
					(String) item.get("cst"), (String) item.get("CFOP"),
					(BigDecimal) item.get("vr_icms_base"), (BigDecimal) item.get("vr_icms_aliquota"), 
					(BigDecimal) item.get("vr_icms"), (BigDecimal) item.get("vr_icms_st_base"),
					(BigDecimal) item.get("aliquota_icms_st_uf_destino"), (BigDecimal) item.get("vr_icms_st"), TipoReceitaSpedFiscalEnum.fromInt(0), 
					(String) item.get("codigoForCli"), (BigDecimal) item.get("vr_pis"), (BigDecimal) item.get("vr_cofins"), ""
		        ));
				i++;
			}
		}
	}

	
	/**
  	C590 - Registro Analítico do Documento (Códigos 06, 28 e 29)
*/	
	public void getRegistrosC590(Long idEntradaSaida, TipoOperacaoSpedFiscalEnum tipo, String modelo) throws Exception {					
		// Gerado apenas para entradas e fora do perfil C
		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C 
				|| tipo != TipoOperacaoSpedFiscalEnum.entrada){
			// Analytic C590 records are built only for entries, and never under profile C.
			return;
		}

		// One row is produced per combination of CST, CFOP and ICMS rate. For example, two items
		// with CST 000, CFOP 1253 and 18% merge into one row with summed values. FCP sums treat
		// NULL as zero. The other SUMs skip NULLs and give NULL when every value in the group is
		// NULL. The company, date and model filters repeat the C500 selection, so a document
		// outside it yields no rows.
		String sql = new StringBuilder(" SELECT om.codigo || st.codigo AS cst, cfop.codigo AS cfop, ep.vr_icms_aliquota,  ")
				.append("	SUM(ep.vr_total) AS vr_total, SUM(ep.vr_icms_base) AS vr_icms_base, SUM(ep.vr_icms) AS vr_icms,    ")
				.append("SUM(ep.vr_icms_st_base) AS vr_icms_st_base,  SUM(ep.vr_icms_st) AS vr_icms_st,     ")
				.append("SUM(vr_icms_parc_base_calc_reduzida) AS vr_icms_parc_base_calc_reduzida,  ")
				.append("SUM(COALESCE(ep.vr_icms_fpc, 0)) AS vr_icms_fpc, SUM(COALESCE(ep.vr_icms_fcp_st, 0)) AS vr_icms_fcp_st ")
				.append("FROM ger_entrada_produto AS ep ")
				.append("	INNER JOIN ger_entrada AS e ON e.id = ep.id_ger_entrada ")
				.append("	INNER JOIN ger_especie AS esp ON esp.id = e.id_ger_especie ")
				.append("	INNER JOIN ger_produto AS p ON p.id = ep.id_ger_produto ")
				.append("	INNER JOIN ger_cfop AS cfop ON cfop.id = ep.id_ger_cfop ")
				.append("	LEFT JOIN ger_origem_mercadoria AS om ON om.id = ep.id_ger_origem_mercadoria ")
				.append("	LEFT JOIN ger_situacao_tributaria AS st ON st.id = ep.id_ger_situacao_tributaria  ")
				.append("WHERE e.id_ger_empresa in ").append(getMatrizFilialSQL())
				.append("   AND e.id = ").append(idEntradaSaida)
				.append(" 	AND e.dt_entrada >= ").append(getDtInicialSQL())
				.append("	AND e.dt_entrada <= ").append(getDtFinalSQL())
				.append(" 	AND esp.modelo in (")
				.append(SPEDFiscalFunc.getModelos(RegistroC500SpedFiscal.getModelosRegistro()))
				.append(")")
				.append(" GROUP BY OM.codigo, st.codigo, ep.vr_icms_aliquota, cfop.codigo").toString();

        List<Map> lista = openSQL(sql);

        for (Map item : lista) {
        	// Each grouped row becomes one C590, written after the C510 items of the same
        	// document.
        	gerador.addRegister(new RegistroC590SpedFiscal((String) item.get("cst"), 
        			(String) item.get("cfop"), (BigDecimal) item.get("vr_icms_aliquota"), (BigDecimal) item.get("vr_total"),
        			(BigDecimal) item.get("vr_icms_base"), (BigDecimal) item.get("vr_icms"),
        			(BigDecimal) item.get("vr_icms_st_base"), (BigDecimal) item.get("vr_icms_st"),
        			(BigDecimal) item.get("vr_icms_parc_base_calc_reduzida"), ""));

			// Gera C591 se estiver habilitado para a UF.
			if(gerador.gerarRegistroEspecPorUF("C591")) {
				// C591 is written only when the generator enables it for the company's UF, and it
				// receives the grouped row and the document model.
				getRegistrosC591(item, modelo);
			}

			// Gera C595 se estiver habilitado para a UF.
			if(gerador.gerarRegistroEspecPorUF("C595")) {
				getRegistrosC595(idEntradaSaida, tipo);
			}
        }		
	}	
	
}
