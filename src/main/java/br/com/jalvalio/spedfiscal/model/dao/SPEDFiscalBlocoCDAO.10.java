package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.ger.model.entity.EntradaSaidaProduto;
import br.com.jalvalio.calima.ger.model.entity.SaidaProduto;
import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.ger.model.enumerated.EnumSituacaoDocumento;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.novelty2.commons.utility.CollectionUtil;
import br.com.jalvalio.novelty2.commons.utility.TextUtil;
import br.com.jalvalio.spedfiscal.model.dto.RegistroC180DTO;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC180SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC185SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC800SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC850SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC860SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC890SpedFiscal;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import novelty.function.JDBCFunc;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class SPEDFiscalBlocoCDAO extends SPEDFiscalBlocoBasicDAO {

	// CÓDIGOS DOS REGISTROS
	private static final String C810 = "C810";
	private static final String C850 = "C850";

	/**
	 * Gera o registro C800 - Cupom Fiscal Eletrônico – SAT.
	 */
	public void getRegistroC800() throws Exception {
		String sql = new StringBuilder().append(" SELECT s.id, esp.modelo, s.situacao, s.numero, s.dt_emissao, ")
				.append(" tot.vr_total, tot.vr_pis, tot.vr_cofins, ").append("  forcli.cnpj, forcli.cpf, ")
				.append("  s.chave_nfe || s.chave_nfe_cod_sequencia || s.chave_nfe_digito_verificador as chavenfe, ")
				.append("  ef.nroserie, ")
				.append("  tot.vr_desconto_geral_produto + tot.vr_desconto_geral_servico AS vr_total_desconto, ")
				.append("  tot.vr_total_produto + tot.vr_total_servico AS vr_total_produto_servico, ")
				.append("  tot.vr_frete + tot.vr_outras_despesas AS vr_despesas_acessorias, tot.vr_icms, tot.vr_pis_st, tot.vr_cofins_st ")
				.append(" FROM ger_saida AS s ").append("	INNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie ")
				.append("	INNER JOIN ger_saida_total AS tot ON tot.id_ger_saida = s.id ")
				.append("  LEFT JOIN ger_equipamento_fiscal as ef ON ef.id = s.id_ger_equipamento_fiscal ")
				.append("	LEFT JOIN ger_forcli AS forcli ON forcli.id = s.id_ger_forcli ")
				.append("	LEFT JOIN ger_serie AS ser ON ser.id = s.id_ger_serie ").append(" WHERE s.id_ger_empresa in ")
				.append(getMatrizFilialSQL()).append(" AND s.dt_emissao >= ").append(getDtInicialSQL())
				.append("	AND s.dt_emissao <= ").append(getDtFinalSQL()).append(" AND esp.modelo = '")
				.append(EnumModeloDocumento.modelo59.toStr()).append("' ").append(" AND not s.situacao IN (2, 3, 4, 5)")
				.append(" ORDER BY s.numero, s.dt_emissao")
				.toString();
		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			// situacao is unboxed through equals below, so a null situation would throw.
			Integer situacao = (Integer) item.get("situacao");
			String cpfCliente = item.get("cpf") != null ? String.valueOf(item.get("cpf")) : null;

			// A cancelled document is written with identification fields only: model, situation,
			// number, series and key. It has no date and no values.
			if (situacao.equals(EnumSituacaoDocumento.cancelado.toInt())) {
				// The number loses its first three characters, so it must have at least three.
				gerador.addRegister(new RegistroC800SpedFiscal((String) item.get("modelo"),
						EnumSituacaoDocumento.fromInt(situacao).toStr(), ((String) item.get("numero")).substring(3),
						(String) item.get("nroserie"), (String) item.get("chavenfe")));
			} else {
				gerador.addRegister(new RegistroC800SpedFiscal((String) item.get("modelo"),
						EnumSituacaoDocumento.fromInt(situacao).toStr(), ((String) item.get("numero")).substring(3),
						(Date) item.get("dt_emissao"), (BigDecimal) item.get("vr_total"),
						(BigDecimal) item.get("vr_pis"), (BigDecimal) item.get("vr_cofins"), null,
						(String) item.get("nroserie"), (String) item.get("chavenfe"),
						(BigDecimal) item.get("vr_total_desconto"), (BigDecimal) item.get("vr_total_produto_servico"),
						(BigDecimal) item.get("vr_despesas_acessorias"), (BigDecimal) item.get("vr_icms"),
						(BigDecimal) item.get("vr_pis_st"), (BigDecimal) item.get("vr_cofins_st")));

			}
			Long id = (Long) item.get("id");

			// C810 depends only on the UF rule, whatever the document situation.
			if (gerador.gerarRegistroEspecPorUF(C810)) {
				getRegistrosC810(id);
			}

			// C850 is generated only for normal or extemporaneous documents, and only when the UF
			// requires it.
			if (gerador.gerarRegistroEspecPorUF(C850) && (situacao.equals(EnumSituacaoDocumento.normal.toInt())
					|| situacao.equals(EnumSituacaoDocumento.extemporaneo.toInt()))) {
				getRegistroC850(id);
			}
		}
	}

	/**
	 * C850 - INFORMAÇÕES CONSOLIDADAS POR CST, CFOP E ALÍQUOTA
	 *
	 * @param idGerSaida id da saída
	 */
	public void getRegistroC850(Long idGerSaida) throws Exception {
		RegistroC850SpedFiscal r;
		// FORMANDO CAMPO CST SEM O MODALIDADE DE BASE CALCULO
		String sql = new StringBuilder()
				.append(" SELECT om.codigo || st.codigo AS cst, cfop.codigo AS CFOP, sp.vr_icms_aliquota, ")
				.append(" SUM(sp.vr_total + sp.vr_acrescimo + sp.vr_outras_despesas - sp.vr_desconto) AS vr_total, ")
				.append(" SUM(sp.vr_icms_base) AS vr_icms_base, SUM(sp.vr_icms) AS vr_icms ")
				.append(" FROM ger_saida_produto AS sp ").append("  INNER JOIN ger_saida AS s ON s.id = sp.id_ger_saida ")
				.append("  LEFT JOIN ger_origem_mercadoria AS om ON om.id = sp.id_ger_origem_mercadoria ")
				.append("  LEFT JOIN ger_situacao_tributaria AS st ON st.id = sp.id_ger_situacao_tributaria ")
				.append("  INNER JOIN ger_cfop AS cfop ON cfop.id = sp.id_ger_cfop ")
				.append(" WHERE sp.id_ger_saida = ").append(idGerSaida)
				.append(" GROUP BY om.codigo, st.codigo, cfop.codigo, sp.vr_icms_aliquota").toString();
		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			r = new RegistroC850SpedFiscal((String) item.get("cst"), (String) item.get("cfop"),
					(BigDecimal) item.get("vr_icms_aliquota"), (BigDecimal) item.get("vr_total"),
					(BigDecimal) item.get("vr_icms_base"), (BigDecimal) item.get("vr_icms"), "");
			gerador.addRegister(r);
		}

		sql = new StringBuilder()
				.append(" SELECT cfop.codigo AS CFOP, SUM(ss.vr_total + ss.vr_acrescimo - ss.vr_desconto) AS vr_total ")
				.append(" FROM ger_saida_servico AS ss ").append("  INNER JOIN ger_saida AS s ON s.id = ss.id_ger_saida ")
				.append("  INNER JOIN ger_cfop AS cfop ON cfop.id = ss.id_ger_cfop ").append(" WHERE ss.id_ger_saida = ")
				.append(idGerSaida).append(" GROUP BY cfop.codigo").toString();
		lista = openSQL(sql);

		for (Map item : lista) {
			// QUANDO CONSOLIDADO POR
			// SERVIÇO NÃO TEMOS CST, ALIQUOTA OU VALORES DE ICMS
			r = new RegistroC850SpedFiscal("041", (String) item.get("cfop"), BigDecimal.ZERO,
					(BigDecimal) item.get("vr_total"), BigDecimal.ZERO, BigDecimal.ZERO, "");

			gerador.addRegister(r);
		}
	}

	/**
	 * C860 - Gera um registro por dia de emissão de CF-e SAT no período
	 */
	public void getRegistroC860() throws Exception {
		// Intervalo de datas
		String sql1 = new StringBuilder()
				.append("SELECT s.dt_emissao ")
				.append(" FROM ger_saida s ")
				.append(" INNER JOIN ger_empresa emp on s.id_ger_empresa = emp.id ")
				.append(" INNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie ")
				.append(" WHERE s.id_ger_empresa IN ")
				.append(getMatrizFilialSQL())
				.append(" AND s.dt_emissao BETWEEN ")
				.append(getDtInicialSQL())
				.append(" AND  ")
				.append(getDtFinalSQL())
				.append(" AND esp.modelo = ")
				.append("'")
				.append(EnumModeloDocumento.modelo59.toStr())
				.append("'")
				.append(" GROUP BY s.dt_emissao ")
				.append(" ORDER BY s.dt_emissao ")
				.toString();

		List<Map> lista1 = openSQL(sql1);

		if (!TextUtil.isEmpty(lista1)) {

			for (Map data : lista1) {
				// The date is formatted as an SQL literal, so the subselects below compare on the
				// exact emission date.
				String dataFmt = JDBCFunc.parseJavaDateToSqlStr((Date) data.get("dt_emissao"));

				String sql2 = new StringBuilder().append("SELECT saida.id, esp.modelo, ef.nroserie, saida.dt_emissao, ")
						// Subselect num inicial
						.append("     (SELECT min(s1.numero) FROM ger_saida as s1 ")
						.append("        LEFT JOIN ger_serie as ser1 ON ser1.id = s1.id_ger_serie ")
						.append("       INNER JOIN ger_empresa as emp ON emp.id = s1.id_ger_empresa ")
						.append("       WHERE emp.id in ").append(getMatrizFilialSQL())
						.append("         AND s1.dt_emissao = ").append(dataFmt)
						.append("         AND not s1.situacao IN (2, 3, 4, 5) ) as num_inicial, ")
						// Subselect num final
						.append("     (SELECT max(s2.numero) FROM ger_saida as s2 ")
						.append("        LEFT JOIN ger_serie as ser1 ON ser1.id = s2.id_ger_serie ")
						.append("       INNER JOIN ger_empresa as emp ON emp.id = s2.id_ger_empresa ")
						.append("       WHERE emp.id in ").append(getMatrizFilialSQL())
						.append("         AND s2.dt_emissao = ").append(dataFmt)
						.append("         AND not s2.situacao IN (2, 3, 4, 5) ) as num_final ")
						.append(" FROM ger_saida as saida ")
						.append(" LEFT JOIN ger_serie as ser ON ser.id = saida.id_ger_serie ")
						.append(" LEFT JOIN ger_equipamento_fiscal as ef ON ef.id = saida.id_ger_equipamento_fiscal ")
						.append(" INNER JOIN ger_especie AS esp ON esp.id = saida.id_ger_especie ")
						.append(" INNER JOIN ger_empresa as emp ON emp.id = saida.id_ger_empresa ")
						.append(" WHERE emp.id in ").append(getMatrizFilialSQL())
						.append("         AND saida.dt_emissao = ").append(dataFmt)
						.append(" AND not saida.situacao IN (2, 3, 4, 5) ")
						.append(" AND esp.modelo = '").append(EnumModeloDocumento.modelo59.toStr()).append("'")
						.append(" GROUP BY saida.id, esp.modelo, ef.nroserie, saida.dt_emissao ")
						.append(" ORDER BY saida.dt_emissao ")
						.toString();

				List<Map> lista = openSQL(sql2);

				if (!TextUtil.isEmpty(lista)) {
					// Only the first row supplies modelo, nroserie and the number range.
					// num_inicial and num_final come from subselects that depend only on the date
					// and the companies, so every row carries the same values.
					Map item = lista.get(0);

					gerador.addRegister(new RegistroC860SpedFiscal((String) item.get("modelo"),
							StringUtils.truncate((String) item.get("nroserie"), 9), (Date) data.get("dt_emissao"),
							((String) item.get("num_inicial")).substring(3),
							((String) item.get("num_final")).substring(3)));

					// Obtém os registros C890 a partir das saídas da consulta principal
					List<Long> idsSaidas = lista.stream().map(it -> (Long) it.get("id")).collect(Collectors.toList());
					// The ID list is never empty here, because lista was checked first.
					// getRegistroC890 turns the list into an IN clause through List.toString, e.g.
					// [7, 9] gives "(7, 9)". An empty list would produce "()".
					getRegistroC890(idsSaidas);
				}
			}

		}

	}

	/**
	 * C890 - Consolida por CST, CFOP e alíquota as saídas informadas
	 *
	 * @param idsSaidas ids das saídas
	 */
	public void getRegistroC890(List<Long> idsSaidas) throws Exception {
		RegistroC890SpedFiscal r;

		// FORMANDO CAMPO CST SEM O MODALIDADE DE BASE CALCULO
		String sql = new StringBuilder()
				.append(" SELECT COALESCE(om.codigo, '0') AS origem_mercadoria, COALESCE(st.codigo, '0') AS codigo_cst, cfop.codigo AS CFOP, sp.vr_icms_aliquota, ")
				.append(" SUM(sp.vr_total + sp.vr_acrescimo - sp.vr_desconto) AS vr_total, ")
				.append(" SUM(sp.vr_icms_base) AS vr_icms_base, SUM(sp.vr_icms) AS vr_icms ")
				.append(" FROM ger_saida_produto AS sp ").append("  INNER JOIN ger_saida AS s ON s.id = sp.id_ger_saida ")
				.append("  LEFT JOIN ger_origem_mercadoria AS om ON om.id = sp.id_ger_origem_mercadoria ")
				.append("  LEFT JOIN ger_situacao_tributaria AS st ON st.id = sp.id_ger_situacao_tributaria ")
				.append("  INNER JOIN ger_cfop AS cfop ON cfop.id = sp.id_ger_cfop ")
				.append(" WHERE sp.id_ger_saida IN ").append(idsSaidas.toString().replace("[", "(").replace("]", ")"))
				.append(" AND cfop.codigo LIKE '5%' ").append(" AND not s.situacao IN (2, 3, 4, 5)")
				.append(" GROUP BY origem_mercadoria, codigo_cst, cfop.codigo, sp.vr_icms_aliquota").toString();

		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			String origemMercadoria = (String) item.get("origem_mercadoria");
			String codCST = (String) item.get("codigo_cst");
			// Missing origin or CST arrives as "0" through COALESCE. The pair is then padded on
			// the right to three characters, e.g. "0" + "0" gives "000" and "0" + "60" gives
			// "060". A combination already three or more characters long is left unchanged.
			String cst = StringUtils.rightPad(origemMercadoria + codCST, 3, "0");

			r = new RegistroC890SpedFiscal(cst, (String) item.get("cfop"), (BigDecimal) item.get("vr_icms_aliquota"),
					(BigDecimal) item.get("vr_total"), (BigDecimal) item.get("vr_icms_base"),
					(BigDecimal) item.get("vr_icms"), "");
			gerador.addRegister(r);
		}

		sql = new StringBuilder()
				.append(" SELECT cfop.codigo AS CFOP, SUM(ss.vr_total + ss.vr_acrescimo - ss.vr_desconto) AS vr_total ")
				.append(" FROM ger_saida_servico AS ss ").append("  INNER JOIN ger_saida AS s ON s.id = ss.id_ger_saida ")
				.append("  INNER JOIN ger_cfop AS cfop ON cfop.id = ss.id_ger_cfop ")
				.append(" WHERE ss.id_ger_saida IN ").append(idsSaidas.toString().replace("[", "(").replace("]", ")"))
				.append(" AND cfop.codigo LIKE '5%' ").append(" AND not s.situacao IN (2, 3, 4, 5)")
				.append(" GROUP BY cfop.codigo").toString();
		lista = openSQL(sql);

		for (Map item : lista) {
			// QUANDO CONSOLIDADO POR
			// SERVIÇO NÃO TEMOS CST, ALIQUOTA OU VALORES DE ICMS
			r = new RegistroC890SpedFiscal("041", (String) item.get("cfop"), BigDecimal.ZERO,
					(BigDecimal) item.get("vr_total"), BigDecimal.ZERO, BigDecimal.ZERO, "");

			gerador.addRegister(r);
		}
	}

	/**
	 * Método responsável por obter os registros C180
	 *
	 * @param idItemNota entrada-produto
	 * @return true caso seja criado algum registroC180
	 */
	public boolean getRegistrosC180(Long idItemNota) throws Exception {
		boolean registroGerado = false;

		RegistroC180DTO dto = findItensEntradaSt(idItemNota);
		// The query aggregates without GROUP BY and uses COALESCE, so it always returns exactly
		// one row. When the item has no ST base above zero, every value is zero, and this zero
		// check is what decides whether a C180 is written.
		if (Objects.nonNull(dto) && !BigDecimalUtil.isZero(dto.getVlUnitBcIcmsSt())) {
			// The ST-entry flag and the item ID are recorded on the generator before the register
			// is added. This happens only when a C180 is actually produced.
			gerador.setExistemRegistrosStEntrada(Boolean.TRUE);
			gerador.getIdsItensPossuemSt().add(idItemNota);

			RegistroC180SpedFiscal registroC180 = new RegistroC180SpedFiscal();
			registroC180.codRespRet("3").unid(getUnidadeMedidaPadrao(idItemNota)).quantConv(dto.getQuantConv())
					.vlUnitConv(dto.getVlUnitConv())
					.vlUnitIcmsOpConv(dto.getVlUnitIcmsOpConv())
					.vlUnitBcIcmsSt(dto.getVlUnitBcIcmsSt())
					.vlUnitIcmsStConv(dto.getVlUnitIcmsStConv())
					.vlUnitFcpStConv(dto.getVlUnitFcpStConv());

			gerador.addRegister(registroC180);
			registroGerado = true;
		}

		return registroGerado;
	}

	/**
	 * Método responsável por obter a unidadeMedida principal do produto
	 * @param idItemNota entrada-produto
	 * @return a abreviação da unidadeMedida
	 */
	private String getUnidadeMedidaPadrao(Long idItemNota) {
		// At most one unit is read, and only when the item has an ST base above zero. Otherwise
		// the result is an empty string.
		List<String> unidades = CollectionUtil.optionalList(entityManager.createQuery(
				new StringBuilder()
						.append(" SELECT DISTINCT uniMedida.abreviacao ")
						.append(" FROM EntradaProduto item ")
						.append(" INNER JOIN item.produto produto ")
						.append(" INNER JOIN produto.unidadeMedida uniMedida ")
						.append(" WHERE item.id =:idItemNota ")
						.append(" AND item.vrICMSSTBase > 0 ")
						.append(" GROUP BY uniMedida.abreviacao ")
						.toString(), String.class)
				.setParameter("idItemNota", idItemNota).setMaxResults(1).getResultList());

		String unidadeMedida = "";
		if (CollectionUtils.isNotEmpty(unidades)) {
			unidadeMedida = unidades.get(0);
		}
		return unidadeMedida;
	}

	/**
	 * Método responsbavel por obter os valores de ICMS ST do item de entrada da nota
	 * @param idItemNota entrada-produto
	 * @return valores somados do item, zerados caso não tenha ICMS ST
	 */
	private RegistroC180DTO findItensEntradaSt(Long idItemNota) {
		String className = RegistroC180DTO.class.getName();
		String jpql = new StringBuilder()
				.append(" SELECT NEW ").append(className).append("(COALESCE(SUM(item.quantidade), 0), COALESCE(SUM(item.vrUnitario), 0), ")
				.append(" COALESCE(SUM(item.vrICMS), 0), COALESCE(SUM(item.vrICMSSTBase), 0), COALESCE(SUM(item.vrICMSST), 0), ")
				.append(" COALESCE(SUM(item.vrICMSFCPST), 0)) ")
				.append(" FROM EntradaProduto item ")
				.append(" WHERE item.id =:idItemNota ")
				.append(" AND item.vrICMSSTBase > 0 ")
				.toString();

		return entityManager.createQuery(jpql, RegistroC180DTO.class)
				.setParameter("idItemNota", idItemNota).getSingleResult();
	}

	/**
	 * Método que popula um ou mais  {@link RegistroC185SpedFiscal}
	 * @param idItemNota de saida-produto
	 * @return true caso o registro tenha sido gerado
	 */
	public boolean getRegistrosC185(Long idItemNota) throws Exception {
		boolean registroGerado = false;
		List<SaidaProduto> itens = findItensSaidaByIdItem(idItemNota);
		// Item numbering restarts at 1 on every call, so numbers are unique only within one item's
		// C185 list.
		AtomicInteger numItem = new AtomicInteger();
		
		if (CollectionUtils.isNotEmpty(itens)) {
			gerador.setExistemRegistrosStSaida(Boolean.TRUE);
			gerador.getIdsItensPossuemSt().add(idItemNota);
			for (SaidaProduto item : itens) {
				// Every conditional value starts as null. preencherValoresCondicionaisC185 then
				// fills in only the fields allowed for the code's third character.
				RegistroC185SpedFiscal registroC185 = new RegistroC185SpedFiscal()
						.numItem(String.valueOf(numItem.incrementAndGet())).codItem(item.getProduto().getCodigo())
						.cstIcms(item.getCst()).cfop(item.getCfop().getCodigo()).quantConv(item.getQuantidade())
						.unid(item.getProduto().getUnidadeMedida().getAbreviacao())
						.codMotRestCompl(getCodigoRestComplFmt(item)).vlUnitConv(item.getVrUnitario())
						.vlUnitIcmsOperacaoConv(null).vlUnitIcmsOpCon(null).vlUnitIcmsOpEst(null)
						.vlUnitIcmsStEstoqueConv(null).vlUnitFcpIcmsStEstoqueConv(null).vlUnitIcmsStConvRest(null)
						.vlUnitFcpStConvRest(null).vlUnitIcmsStConvCompl(null).vlUnitFcpStConvCompl(null);
				// This must run after codMotRestCompl is set on the register, because it reads
				// that field to choose the case.
				preencherValoresCondicionaisC185(item, registroC185);
				gerador.addRegister(registroC185);
				registroGerado = true;
			}
		}

		return registroGerado;
	}

	/**
	 * Retorna o código do ajuste fiscal do item ou, na falta dele, a UF da empresa
	 * completada com zeros à direita até 5 caracteres
	 * @param item dados da nf
	 * @return string com o código formatado
	 */
	private String getCodigoRestComplFmt(EntradaSaidaProduto item) {
		String codRestCompl = "";
		if (Objects.nonNull(item.getAjusteInfoFiscal())) {
			codRestCompl = item.getAjusteInfoFiscal().getCodigo();

		} else if (StringUtils.isNotEmpty(gerador.getUfEmpresa())) {
			// Used only when the item has no fiscal adjustment. The UF is padded on the right with
			// '0' to five characters, e.g. "MG" gives "MG000", which keeps the third-character
			// switch in preencherValoresCondicionaisC185 within range.
			codRestCompl = TextUtil.completeRight(gerador.getUfEmpresa(), '0', 5);
		}
		return codRestCompl;
	}

	private void preencherValoresCondicionaisC185(SaidaProduto item, RegistroC185SpedFiscal registroC185) {
		// Nothing is filled in when there is neither a fiscal adjustment nor a company UF.
		if (StringUtils.isNotEmpty(registroC185.getCodMotRestCompl())) {
			// The code must be at least three characters long, or substring throws. With the UF
			// fallback "SP" becomes "SP000", so its third character is "0" and the first case
			// applies. Any other third character hits the default branch, which leaves every
			// conditional value null.
			String terceiroCaractere = registroC185.getCodMotRestCompl().substring(2, 3);
			switch (terceiroCaractere) {
			case "0":
				// Case "0" keeps only the stock ST and FCP values, and sets the own-state
				// operation ICMS to zero.
				registroC185.vlUnitIcmsOperacaoConv(null).vlUnitIcmsOpCon(null).vlUnitIcmsOpEst(BigDecimal.ZERO)
						.vlUnitIcmsStEstoqueConv(item.getVrICMSST()).vlUnitFcpIcmsStEstoqueConv(item.getVrICMSFCPST())
						.vlUnitIcmsStConvRest(null).vlUnitFcpStConvRest(null).vlUnitIcmsStConvCompl(null)
						.vlUnitFcpStConvCompl(null);
				break;
			case "1":
				// Case "1" uses the item ICMS as the operation value and adds the passed-on ST
				// together with the FCP for the restitution fields.
				registroC185.vlUnitIcmsOperacaoConv(item.getVrICMS()).vlUnitIcmsOpCon(null)
						.vlUnitIcmsOpEst(BigDecimal.ZERO).vlUnitIcmsStEstoqueConv(item.getVrICMSST())
						.vlUnitFcpIcmsStEstoqueConv(item.getVrICMSFCPST())
						.vlUnitIcmsStConvRest(item.getVrICMSSTRepasse()).vlUnitFcpStConvRest(item.getVrICMSFCPST())
						.vlUnitIcmsStConvCompl(null).vlUnitFcpStConvCompl(null);
				break;
			case "2":
				// Case "2" is the same as case "1", except the item ICMS goes to the second
				// operation field instead.
				registroC185.vlUnitIcmsOperacaoConv(null).vlUnitIcmsOpCon(item.getVrICMS())
						.vlUnitIcmsOpEst(BigDecimal.ZERO).vlUnitIcmsStEstoqueConv(item.getVrICMSST())
						.vlUnitFcpIcmsStEstoqueConv(item.getVrICMSFCPST())
						.vlUnitIcmsStConvRest(item.getVrICMSSTRepasse()).vlUnitFcpStConvRest(item.getVrICMSFCPST())
						.vlUnitIcmsStConvCompl(null).vlUnitFcpStConvCompl(null);
				break;
			case "3":
				// Case "3" behaves like case "1" for the operation value, but zeroes the
				// complement values instead of filling restitution.
				registroC185.vlUnitIcmsOperacaoConv(item.getVrICMS()).vlUnitIcmsOpCon(null)
						.vlUnitIcmsOpEst(BigDecimal.ZERO).vlUnitIcmsStEstoqueConv(item.getVrICMSST())
						.vlUnitFcpIcmsStEstoqueConv(item.getVrICMSFCPST()).vlUnitIcmsStConvRest(null)
						.vlUnitFcpStConvRest(null).vlUnitIcmsStConvCompl(BigDecimal.ZERO)
						.vlUnitFcpStConvCompl(BigDecimal.ZERO);
				break;
			default:
			}
		}
	}
}
