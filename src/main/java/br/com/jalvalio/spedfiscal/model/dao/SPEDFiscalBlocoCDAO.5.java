package br.com.jalvalio.spedfiscal.model.dao;
import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.novelty2.commons.utility.CollectionUtil;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.novelty2.commons.utility.TextUtil;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC190SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC191SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC195SpedFiscal;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import novelty.function.UtilFunc;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * Builds the Bloco C registers of a single entry or exit and adds them to the inherited generator.
 */
@Repository
public class SPEDFiscalBlocoCDAO extends SPEDFiscalBlocoBasicDAO {

    // CSTs de ICMS monofásico (sem o dígito de origem)
    private static final List<String> cstMonofasico = Arrays.asList(new String[]{"02", "15", "53", "61"});
    private boolean simplesNacional;

    // Bloco C - Documentos Fiscais I – Mercadorias (ICMS/IPI)
    /**
     * Gerar os registros no bloco C referentes ao ICMS
     *
     * @param idEntradaSaida   id_da_entrada_ou_saida
     * @param tipoOperacao     entrada_ou_saida
     * @param modelo           modelo_documento
     * @throws Exception
     */
    public void getRegistrosC190(long idEntradaSaida, TipoOperacaoSpedFiscalEnum tipoOperacao, String modelo)
            throws Exception {
        // Nothing is generated when the id or the operation is clear.
        if (!UtilFunc.isClear(idEntradaSaida) && !UtilFunc.isClear(tipoOperacao)) {
            List<Map<?, ?>> lista = new LinkedList<>();

            // Any operation other than entrada is handled as an exit.
            if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {
                // Produtos
                String sql = new StringBuilder()
                        .append(" SELECT om.codigo AS codigo_origem_mercadoria, st.codigo AS codigo_situacao_tributaria, cstsn.codigo AS cstsn, cfop.codigo AS cfop, EP.vr_icms_aliquota, pc.perc_mistura_biodiesel_b100 AS perc_mistura_biodiesel_b100, ")
                        .append(" \tSUM(ep.vr_total + ep.vr_frete + ep.vr_seguro + ep.vr_outras_despesas + ep.vr_icms_st + ep.vr_icms_st_recolher + COALESCE(ep.vr_icms_fcp_st,0) + ep.vr_ipi - ep.vr_desconto + ep.vr_acrescimo) AS vr_total, ")
                        .append(" SUM(ep.vr_icms_base) AS vr_icms_base, SUM(ep.vr_cred_icms_aproveitado) AS vr_icms, ")
                        .append(" \tSUM(ep.vr_icms_st_base) AS vr_icms_st_base, SUM(ep.vr_icms_st) AS vr_icms_st, ")
                        .append(" \tSUM(ep.vr_icms_parc_base_calc_reduzida) AS vr_icms_parc_base_calc_reduzida, SUM(ep.vr_ipi) AS vr_ipi, ")
                        .append(" \tSUM(ep.vr_icms_proprio_monofasico) AS vr_icms_proprio_monofasico, ")
                        .append(" COALESCE(SUM(ep.vr_icms_fpc), 0) AS vl_fcp_op, COALESCE(SUM(ep.vr_icms_fcp_st), 0) as vl_fcp_st, ")
                        .append(" COALESCE(SUM(ep.vr_icms_fcp_st_ret), 0) AS vl_fcp_ret ")
                        .append(" FROM ger_entrada_produto AS ep ")
                        .append(" \tINNER JOIN ger_produto AS p ON p.id = ep.id_ger_produto ")
                        .append(" \tINNER JOIN ger_cfop AS cfop ON cfop.id = ep.id_ger_cfop ")
                        .append(" \tLEFT JOIN ger_origem_mercadoria AS om ON om.id = ep.id_ger_origem_mercadoria ")
                        .append(" \tLEFT JOIN ger_situacao_tributaria AS st ON st.id = ep.id_ger_situacao_tributaria ")
                        .append(" \tLEFT JOIN ger_cst_simples_nacional as cstsn on cstsn.id = ep.id_ger_cst_simples_nacional ")
                        .append(" \tLEFT JOIN ger_entrada_produto_combustivel as pc on ep.id = pc.id_ger_entrada_produto ")
                        .append(" WHERE \tep.id_ger_entrada = ").append(idEntradaSaida)
                        .append(" GROUP BY 1, cstsn.codigo, EP.vr_icms_aliquota, cfop.codigo, codigo_origem_mercadoria, codigo_situacao_tributaria, pc.perc_mistura_biodiesel_b100 ").toString();
                lista.addAll(openSQL(sql));

                // Serviços
                sql = new StringBuilder()
                        .append(" SELECT '0' AS codigo_origem_mercadoria, '90' AS codigo_situacao_tributaria, '' AS cstsn,  cfop.codigo AS cfop, cast(0 as numeric(15,2)) as vr_icms_aliquota, ")
                        .append("     SUM(es.vr_total - es.vr_desconto + es.vr_acrescimo) AS vr_total, ")
                        .append("     cast (0 as numeric(15,2)) AS vr_icms_base, ")
                        .append("  cast (0 as numeric(15,2)) AS vr_icms, ")
                        .append("  cast (0 as numeric(15,2)) AS vr_icms_st_base, ")
                        .append("  cast (0 as numeric(15,2)) AS vr_icms_st, ")
                        .append("  cast (0 as numeric(15,2)) AS vr_icms_parc_base_calc_reduzida, ")
                        .append("  cast (0 as numeric(15,2)) AS vr_ipi ")
                        .append(" FROM ger_entrada_servico AS es ")
                        .append("  INNER JOIN ger_servico AS p ON p.id = es.id_ger_servico ")
                        .append("  INNER JOIN ger_cfop AS cfop ON cfop.id = es.id_ger_cfop")
                        .append(" WHERE   ")
                        .append("  es.id_ger_entrada = ").append(idEntradaSaida)
                        .append(" GROUP BY cfop.codigo, codigo_origem_mercadoria, codigo_situacao_tributaria ").toString();
                lista.addAll(openSQL(sql));
                // Divisões
                sql = new StringBuilder()
                        .append(" SELECT '0' AS codigo_origem_mercadoria, '00' AS codigo_situacao_tributaria, '' cstsn, cfop.codigo AS cfop, EP.vr_icms_aliquota, ")
                        .append("  SUM(ep.vr_total + ep.vr_frete + ep.vr_seguro + ep.vr_outras_despesas + ep.vr_icms_st + ep.vr_icms_st_recolher + COALESCE(ep.vr_icms_fcp_st,0) + ep.vr_ipi - ep.vr_desconto_geral_produto + ep.vr_acrescimo_geral_produto) AS vr_total, ")
                        .append("  SUM(ep.vr_icms_base) AS vr_icms_base, SUM(ep.vr_icms) AS vr_icms,  ")
                        .append("  SUM(ep.vr_icms_st_base) AS vr_icms_st_base, SUM(ep.vr_icms_st) AS vr_icms_st,  ")
                        .append("  SUM(ep.vr_icms_parc_base_calc_reduzida) AS vr_icms_parc_base_calc_reduzida, SUM(ep.vr_ipi) AS vr_ipi, ")
                        .append("  COALESCE(SUM(ep.vr_icms_fpc), 0) AS vl_fcp_op, COALESCE(SUM(ep.vr_icms_fcp_st), 0) as vl_fcp_st, ")
                        .append("  COALESCE(SUM(ep.vr_icms_fcp_st_ret), 0) AS vl_fcp_ret ")
                        .append(" FROM ger_entrada_divisao_produto AS ep \t ")
                        .append("  INNER JOIN ger_cfop AS cfop ON cfop.id = ep.id_ger_cfop ")
                        .append(" WHERE  ")
                        .append(" \tep.id_ger_entrada =  ").append(idEntradaSaida)
                        .append("     and (select count(*) from ger_entrada_produto as p where p.id_ger_entrada = ").append(idEntradaSaida).append(") = 0 ")
                        .append(" GROUP BY EP.vr_icms_aliquota, cfop.codigo, codigo_origem_mercadoria, codigo_situacao_tributaria ").toString();
                lista.addAll(openSQL(sql));
            } else {
                // Produtos
                String sql = new StringBuilder()
                        .append(" SELECT om.codigo AS codigo_origem_mercadoria, st.codigo AS codigo_situacao_tributaria, cstsn.codigo AS cstsn, cfop.codigo AS cfop, sp.vr_icms_aliquota, pc.perc_mistura_biodiesel_b100 AS perc_mistura_biodiesel_b100, ")
                        .append(" \tSUM(sp.vr_total + sp.vr_frete + sp.vr_seguro + sp.vr_outras_despesas + sp.vr_icms_st + COALESCE(sp.vr_icms_fcp_st,0) + sp.vr_ipi - sp.vr_desconto + sp.vr_acrescimo) AS vr_total, ")
                        .append(" \tSUM(sp.vr_icms_base) AS vr_icms_base, SUM(sp.vr_icms) AS vr_icms, ")
                        .append(" \tSUM(sp.vr_icms_st_base) AS vr_icms_st_base, SUM(sp.vr_icms_st) AS vr_icms_st, ")
                        .append(" \tSUM(sp.vr_icms_parc_base_calc_reduzida) AS vr_icms_parc_base_calc_reduzida, SUM(sp.vr_ipi) AS vr_ipi, ")
                        .append("   SUM(sp.vr_icms_fpc) AS vl_fcp_op, SUM(sp.vr_icms_fcp_st) as vl_fcp_st, ")
                        .append("   SUM(sp.vr_icms_fcp_st_ret) AS vl_fcp_ret, ")
                        .append("   SUM(sp.vr_icms_proprio_monofasico) AS vr_icms_proprio_monofasico ")
                        .append(" FROM ger_saida_produto AS sp ")
                        .append(" \tINNER JOIN ger_produto AS p ON p.id = sp.id_ger_produto ")
                        .append(" \tINNER JOIN ger_cfop AS cfop ON cfop.id = sp.id_ger_cfop ")
                        .append(" \tLEFT JOIN ger_origem_mercadoria AS om ON om.id = sp.id_ger_origem_mercadoria ")
                        .append(" \tLEFT JOIN ger_situacao_tributaria AS st ON st.id = sp.id_ger_situacao_tributaria ")
                        .append(" \tLEFT JOIN ger_cst_simples_nacional as cstsn on cstsn.id = sp.id_ger_cst_simples_nacional ")
                        .append(" \tLEFT JOIN ger_saida_produto_combustivel as pc on sp.id = pc.id_ger_saida_produto ")
                        .append(" WHERE \tsp.cancelado = false AND sp.id_ger_saida = ").append(idEntradaSaida)
                        .append(" GROUP BY 1, cstsn.codigo, sp.vr_icms_aliquota, cfop.codigo, codigo_origem_mercadoria, codigo_situacao_tributaria, pc.perc_mistura_biodiesel_b100 ").toString();
                lista.addAll(openSQL(sql));

                // Serviços
                sql = new StringBuilder()
                        .append(" SELECT '0' AS codigo_origem_mercadoria, '90' AS codigo_situacao_tributaria, '' AS cstsn,  cfop.codigo AS cfop, ss.vr_icms_aliquota, ")
                        .append("   SUM(ss.vr_total  - ss.vr_desconto  + ss.vr_acrescimo) AS vr_total, ")
                        .append("   SUM(ss.vr_icms_base) AS vr_icms_base, SUM(ss.vr_icms_base * ss.vr_icms_aliquota / 100) AS vr_icms, ")
                        .append("   cast(0 as numeric(15,2)) AS vr_icms_st_base, ")
                        .append("   cast(0 as numeric(15,2)) AS vr_icms_st, ")
                        .append("   cast(0 as numeric(15,2)) AS vr_icms_parc_base_calc_reduzida, ")
                        .append("   cast(0 as numeric(15,2)) AS vr_ipi, ")
                        .append("   cast(0 as numeric(15,2)) AS vl_fcp_op, ")
                        .append("   cast(0 as numeric(15,2)) AS vl_fcp_st, ")
                        .append("   cast(0 as numeric(15,2)) AS vl_fcp_ret ")
                        .append(" FROM ger_saida_servico AS ss ")
                        .append("   INNER JOIN ger_servico AS p ON p.id = ss.id_ger_servico ")
                        .append("   INNER JOIN ger_cfop AS cfop ON cfop.id = ss.id_ger_cfop")
                        .append(" WHERE ")
                        .append("   ss.id_ger_saida = ").append(idEntradaSaida)
                        .append(" GROUP BY ss.vr_icms_aliquota, cfop.codigo, codigo_origem_mercadoria, codigo_situacao_tributaria ").toString();
                lista.addAll(openSQL(sql));
                // Divisões
                sql = new StringBuilder()
                        .append(" SELECT '0' AS codigo_origem_mercadoria, '00' AS codigo_situacao_tributaria, '' cstsn, cfop.codigo AS cfop, EP.vr_icms_aliquota, ")
                        .append("  SUM(ep.vr_total_produto + ep.vr_frete + ep.vr_seguro + ep.vr_outras_despesas + ep.vr_icms_st + COALESCE(ep.vr_icms_fcp_st,0) + ep.vr_ipi - ep.vr_desconto_geral_produto + ep.vr_acrescimo_geral_produto) AS vr_total, ")
                        .append("  SUM(ep.vr_icms_base) AS vr_icms_base, SUM(ep.vr_icms) AS vr_icms,  ")
                        .append("  SUM(ep.vr_icms_st_base) AS vr_icms_st_base, SUM(ep.vr_icms_st) AS vr_icms_st,  ")
                        .append("  SUM(ep.vr_icms_parc_base_calc_reduzida) AS vr_icms_parc_base_calc_reduzida, SUM(ep.vr_ipi) AS vr_ipi, ")
                        .append("  COALESCE(SUM(ep.vr_icms_fpc), 0) AS vl_fcp_op, COALESCE(SUM(ep.vr_icms_fcp_st), 0) as vl_fcp_st, ")
                        .append("  COALESCE(SUM(ep.vr_icms_fcp_st_ret), 0) AS vl_fcp_ret ")
                        .append(" FROM ger_saida_divisao_produto AS ep \t ")
                        .append("  INNER JOIN ger_cfop AS cfop ON cfop.id = ep.id_ger_cfop ")
                        .append(" WHERE  ")
                        .append(" \tep.id_ger_saida =  ").append(idEntradaSaida)
                        .append("     and (select count(*) from ger_saida_produto as p where p.id_ger_saida = ").append(idEntradaSaida).append(" AND p.cancelado = false) = 0 ")
                        .append(" GROUP BY EP.vr_icms_aliquota, cfop.codigo, codigo_origem_mercadoria, codigo_situacao_tributaria ").toString();
                lista.addAll(openSQL(sql));
            }
            // Rows from all queries are handed over together so that matching groups merge across
            // sources.
            gerarRegistrosC190(lista, modelo);
        }
    }

    /**
     * Turns the query rows into C190 registers, one per grouping key, and adds them to the
     * generator. A C191 child is added where the rules allow.
     */
    private void gerarRegistrosC190(List<Map<?, ?>> lista, String modelo) throws Exception {
        List<RegistroC190SpedFiscal> registrosC190Agrupados = lista.stream()
                .map(item -> {
                    String cst = getCstCsosn(item);
                    BigDecimal vrBcIcms, vrBcIcmsSt, vrIcms, vrIcmsSt, aliqIcms;
                    // Only one leading "0" is stripped before the lookup, so "053" matches "53",
                    // but "153" is kept whole and does not match. Monofasic groups report zero
                    // bases, rates and ICMS.
                    if (cstMonofasico.contains(StringUtils.removeStart(cst, "0"))) {
                        vrBcIcms = BigDecimal.ZERO;
                        vrBcIcmsSt = BigDecimal.ZERO;
                        vrIcms = BigDecimal.ZERO;
                        vrIcmsSt = BigDecimal.ZERO;
                        aliqIcms = BigDecimal.ZERO;
                        // The biodiesel override applies only when the code is exactly "53" and
                        // the group's B100 percentage is non-null and non-zero. The entry service
                        // query has no vr_icms_proprio_monofasico column, but its CST is fixed at
                        // "90", so it never reaches this branch.
                        if (StringUtils.compare(cst, "53") == 0 && !BigDecimalUtil.isNullOrZero((BigDecimal) item.get("perc_mistura_biodiesel_b100"))) {
                            vrIcms = (BigDecimal) item.get("vr_icms_proprio_monofasico");
                        }
                    } else {
                        vrBcIcms = (BigDecimal) item.get("vr_icms_base");
                        vrBcIcmsSt = (BigDecimal) item.get("vr_icms_st_base");
                        vrIcms = (BigDecimal) item.get("vr_icms");
                        vrIcmsSt = (BigDecimal) item.get("vr_icms_st");
                        aliqIcms = (BigDecimal) item.get("vr_icms_aliquota");
                    }
                    // Simples Nacional zeroes the ST base and ST value for every group, including
                    // the monofasic ones.
                    vrBcIcmsSt = simplesNacional ? BigDecimal.ZERO : vrBcIcmsSt;
                    vrIcmsSt = simplesNacional ? BigDecimal.ZERO : vrIcmsSt;
                    // A negative reduced-base amount is reported as zero.
                    RegistroC190SpedFiscal registroC190 = new RegistroC190SpedFiscal(cst, (String) item.get("cfop"), aliqIcms, (BigDecimal) item.get("vr_total"), vrBcIcms, vrIcms, vrBcIcmsSt, vrIcmsSt, BigDecimalUtil.zeroIfNegative((BigDecimal) item.get("vr_icms_parc_base_calc_reduzida")), (BigDecimal) item.get("vr_ipi"), "");
                    // Setar os valores do FCP
                    registroC190.setVlFcpOP(BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vl_fcp_op")));
                    registroC190.setVlFcpSt(BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vl_fcp_st")));
                    registroC190.setVlFcpRet(BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vl_fcp_ret")));
                    return registroC190;
                })
                .collect(Collectors.groupingBy(RegistroC190SpedFiscal::getAgrupadorRegistro))
                .values()
                .stream()
                .map(registrosAgrupados -> {
                    // Sums start from the values initializeDefaultValues sets. CFOP, rate and CST
                    // are overwritten by each item, so the last item in the group wins.
                    RegistroC190SpedFiscal registroC190 = new RegistroC190SpedFiscal();
                    registroC190.initializeDefaultValues();
                    registrosAgrupados.forEach(item -> {
                        registroC190.setCfop(item.getCfop());
                        registroC190.setAliqIcms(item.getAliqIcms());
                        registroC190.setCstIcms(item.getCstIcms());
                        registroC190.setVlOper(registroC190.getVlOper().add(item.getVlOper()));
                        registroC190.setVlBcIcms(registroC190.getVlBcIcms().add(item.getVlBcIcms()));
                        registroC190.setVlIcms(registroC190.getVlIcms().add(item.getVlIcms()));
                        registroC190.setVlBcIcmsSt(registroC190.getVlBcIcmsSt().add(item.getVlBcIcmsSt()));
                        registroC190.setVlIcmsSt(registroC190.getVlIcmsSt().add(item.getVlIcmsSt()));
                        registroC190.setVlRedBc(registroC190.getVlRedBc().add(item.getVlRedBc()));
                        registroC190.setVlIpi(registroC190.getVlIpi().add(item.getVlIpi()));
                        // Only the FCP amounts are null-guarded here. The other amounts are added
                        // as they are, so a null from a query would throw.
                        registroC190.setVlFcpOP(registroC190.getVlFcpOP().add(BigDecimalUtil.convertNullToZero(item.getVlFcpOP())));
                        registroC190.setVlFcpSt(registroC190.getVlFcpSt().add(BigDecimalUtil.convertNullToZero(item.getVlFcpSt())));
                        registroC190.setVlFcpRet(registroC190.getVlFcpRet().add(BigDecimalUtil.convertNullToZero(item.getVlFcpRet())));
                    });
                    return registroC190;
                })
                .collect(Collectors.toList());
        for (RegistroC190SpedFiscal item : CollectionUtil.optionalList(registrosC190Agrupados)) {
            gerador.addRegister(item);
            // C191 follows its parent C190 only when the UF rule asks for it and FCP ST does not
            // exceed ICMS ST. For example, FCP ST 10.00 against ICMS ST 8.00 skips it. Under
            // Simples Nacional, ICMS ST is already zero here.
            if (gerador.gerarRegistroEspecPorUF("C191") && BigDecimalUtil.compare(item.getVlFcpSt(), item.getVlIcmsSt()) <= 0) {
                gerarRegistroC191(item, modelo);
            }
        }
    }

    /**
     * Gerar o registro C191 (pai C190)
     * Informações complementares do registro C190 discriminado em outros campos
     *
     * @param registroC190 registro C190 de origem
     * @param modelo       modelo_documento
     * @throws Exception
     */
    private void gerarRegistroC191(RegistroC190SpedFiscal registroC190, String modelo) throws Exception {
        // C191 is produced only when the period start is not before this cutoff.
        if (DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse("01/01/2019")) >= 0) {
            // A null model yields no C191.
            EnumModeloDocumento modeloDocumento = Optional.ofNullable(modelo).map(it -> EnumModeloDocumento.fromStr(modelo)).orElse(null);
            if (!TextUtil.isEmpty(modeloDocumento)) {
                RegistroC191SpedFiscal c191 = new RegistroC191SpedFiscal();
                // Each FCP amount is copied only when the CST is in that field's list. The
                // register is added only if at least one field received a value.
                if (RegistroC191SpedFiscal.COD_CST_FCPOP.contains(registroC190.getCstIcms())) {
                    c191.vlFcpOP(registroC190.getVlFcpOP());
                }
                if (RegistroC191SpedFiscal.COD_CST_FCPST.contains(registroC190.getCstIcms())) {
                    c191.vlFcpSt(registroC190.getVlFcpSt());
                }
                if (RegistroC191SpedFiscal.COD_CST_FCPRET.contains(registroC190.getCstIcms())) {
                    c191.vlFcpRet(registroC190.getVlFcpRet());
                }
                if (c191.hasAnyValue()) {
                    gerador.addRegister(c191);
                }
            }
        }
    }

    /**
     * Gerar os registros C195, observação de orientação
     *
     * @param idEntradaSaida
     * @param tipoOperacao
     * @param ufEmpresa
     * @throws Exception
     */
    public void getRegistrosC195(Long idEntradaSaida, TipoOperacaoSpedFiscalEnum tipoOperacao, String ufEmpresa) throws Exception {
        if (!UtilFunc.isClear(idEntradaSaida) && !UtilFunc.isClear(tipoOperacao)) {
            Map<String, String> mapObs = getMapObservacaoDasDivisoesLancamento(idEntradaSaida, tipoOperacao);

            Map<String, String> obsSistema = getMapObservacaoGeralDoSistema(idEntradaSaida, tipoOperacao);
            // A system observation replaces a division observation that has the same key.
            mapObs.putAll(obsSistema);

            // Gerar os registros C195
            for (Map.Entry<String, String> stringStringEntry : mapObs.entrySet()) {
                // The observation is cut to its first 254 characters. Its C197 registers are
                // written right after it, so they follow their parent C195.
                gerador.addRegister(new RegistroC195SpedFiscal(stringStringEntry.getKey(), StringUtils.substring(stringStringEntry.getValue(), 0, 254)));
                getRegistrosC197(idEntradaSaida, stringStringEntry.getKey(), tipoOperacao, ufEmpresa);
            }
        }
    }

    /**
     * Returns the document's own observation under code "001". The map is empty when the
     * observation is null or blank.
     */
    private Map<String, String> getMapObservacaoGeralDoSistema(Long idEntradaSaida, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {
        String sql;
        if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {
            sql = new StringBuilder(" SELECT e.observacao FROM ger_entrada AS e ")
                    .append(" WHERE e.observacao IS NOT NULL AND e.observacao <> '' ")
                    .append(" \tAND  e.id = ").append(idEntradaSaida)
                    .append(" ORDER BY e.dt_emissao, e.numero ").toString();
        } else {
            sql = new StringBuilder(" SELECT s.observacao FROM ger_saida AS s ")
                    .append(" WHERE s.observacao IS NOT NULL ")
                    .append(" AND s.observacao <> '' ")
                    .append(" AND  s.id = ").append(idEntradaSaida)
                    .append(" ORDER BY s.dt_emissao, s.numero ").toString();
        }
        Map<String, String> mapObs = new HashMap<>();
        List<Map> lista = openSQL(sql);
        for (Map item : lista) {
            // Every row lands under key "001". Because the id filter yields at most one row, there
            // is at most one system observation.
            mapObs.put("001", (String) item.get("observacao"));
        }
        return mapObs;
    }
}
