/*
 * Writes the D block of a SPED fiscal file. Each step runs a SQL query over entry, exit, transport
 * or daily-summary tables, turns each result row into a register object and appends it to the
 * shared generator. A row is a Map keyed by the column aliases that the ATRIBUTO_ constants name.
 * init must run first to set the generator, configuration, period and company ids;
 * gerarRegistroD001 then drives the block in a fixed order. Each parent register is added before
 * its children are queried, so children follow their parent. getRegistrosD100 stores the company
 * tax type in tipoTributacao, and getRegistrosD197 later reads it.
 */
package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.ger.model.entity.TributacaoEmpresa;
import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.mfp.model.enumerated.UFEnum;
import br.com.jalvalio.calima.mlf.model.entity.ConfigEFDIcmsIpi;
import br.com.jalvalio.calima.mlf.model.enumerated.EnumTipoTributacao;
import br.com.jalvalio.calima.mlf.model.enumerated.PerfilApresentacaoSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;
import br.com.jalvalio.spedfiscal.GeracaoSPEDFiscal;
import br.com.jalvalio.spedfiscal.model.enumerated.CodigoRedespachoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.EnumSituacaoDocumento;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoAssinanteSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoOperacaoServicoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoReceitaServicoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD001SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD1002017SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD100SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD101SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD110SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD120SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD130SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD190SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD195SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD197SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD300SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD310SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD400SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD410SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD420SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD500SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD510SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD590SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD695SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD696SpedFiscal;
import br.com.jalvalio.spedfiscal.util.SPEDFiscalFunc;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import novelty.function.JDBCFunc;
import novelty.function.UtilFunc;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * SPED do Bloco D.
 * @description: Apuração do SPED para tratar o bloco D.
 */

@Repository
public class SPEDFiscalBlocoDDAO extends SPEDFiscalBlocoBasicDAO {

    /**
     * Column aliases used as keys into the result Maps. Each query must alias its columns with
     * exactly these strings; otherwise get returns null and the register receives null for that
     * field.
     */
    private static final String ATRIBUTO_NUMERO = "numero";
    private static final String ATRIBUTO_SERIE = "serie";
    private static final String ATRIBUTO_CODIGO_MUNICIPIO = "codigo_municipio";
    private static final String ATRIBUTO_MODELO = "modelo";
    private static final String ATRIBUTO_SUB_SERIE = "sub_serie";
    private static final String ATRIBUTO_CODIGO = "codigo";
    private static final String ATRIBUTO_DT_EMISSAO = "dt_emissao";
    private static final String ATRIBUTO_VR_TOTAL = "vr_total";
    private static final String ATRIBUTO_VR_TOTAL_DESCONTO = "vr_total_desconto";
    private static final String ATRIBUTO_VR_TOTAL_SERVICO = "vr_total_servico";
    private static final String ATRIBUTO_VR_ICMS_BASE = "vr_icms_base";
    private static final String ATRIBUTO_VR_ICMS = "vr_icms";
    private static final String ATRIBUTO_CONTA = "conta";
    private static final String ATRIBUTO_VR_ICMS_ALIQUOTA = "vr_icms_aliquota";
    private static final String ATRIBUTO_VR_ICMS_PARC_BASE_CALC_REDUZIDA = "vr_icms_parc_base_calc_reduzida";
    private static final String ATRIBUTO_VR_PIS = "vr_pis";
    private static final String ATRIBUTO_VR_COFINS = "vr_cofins";
    private static final String ATRIBUTO_VR_DESCONTO = "vr_desconto";
    private static final String ATRIBUTO_VR_SERVICO = "vr_servico";
    private static final String ATRIBUTO_COD_MUNICIPIO_ORIGEM = "cod_municipio_origem";
    private static final String ATRIBUTO_COD_MUNICIPIO_DESTINO = "cod_municipio_destino";
    private static final String ATRIBUTO_TIPO_FRETE = "tipo_frete";
    private static final String ATRIBUTO_VR_ICMS_NAO_TRIBUTADO = "vr_icms_nao_tributado";
    private static final String ATRIBUTO_TIPO_EMITENTE = "tipo_emitente";
    private static final String ATRIBUTO_SITUACAO = "situacao";
    private static final String ATRIBUTO_CST = "cst";
    private static final String ATRIBUTO_CFOP = "cfop";
    private static final String ATRIBUTO_VR_OPERACAO = "vr_operacao";
    /**
     * Key for the DIFAL base sum in the D696 query, which aliases that sum with the full column
     * name.
     */
    private static final String ATRIBUTO_BC_DIFAL = "vr_icms_base_calculo_diferenca_aliquota";
    private static final String ATRIBUTO_ICMS_DIFAL_ORIGEM = "vr_icms_interestadual_uf_origem";
    /**
     * Keys shared by the D695 query and gerarRegistroD695, which compares them between
     * neighbouring rows to decide where a run of numbers ends.
     */
    private static final String ATRIBUTO_NOME_ARQUIVO_IMPORTACAO_CONV = "nome_arquivo_importacao_conv";
    private static final String ATRIBUTO_CHAVE_ARQUIVO_IMPORTACAO_CONV = "chave_arquivo_importacao_conv";

    /**
     * Join fragment appended after a subquery's FROM ger_forcli f. It needs the alias f and
     * exposes the principal-address locality as cepLogDest. Callers trim it before appending, so
     * the text around it must supply the spaces.
     */
    private static final String JOIN_FORCLI_ENDERECO_PRINCIPAL = "   INNER JOIN ger_forcli_endereco AS fe ON fe.id_ger_forcli = f.id and fe.tipo_endereco_principal = true " +
            "    INNER JOIN ger_cep_localidade AS cepLogDest ON cepLogDest.id = fe.id_ger_cep_localidade  ";

    /**
     * Prefix for the D190 and D590 entry queries. It only fits queries where ger_entrada is
     * aliased e and the id is appended right after it.
     */
    private static final String WHERE_ID_ENTRADA = " WHERE e.id = ";
    /**
     * Cut-off for the situation filters of getClausulaSituacaoCTEByLayout and
     * getClausulaSituacaoByLayout: a period that starts on or after this date uses the later
     * filter. The date is parsed once, when the class loads.
     */
    private static final Date JANEIRO_2023 = DateTimeUtil.parse("01/01/2023");

    /**
     * Company tax type for the current generation. getRegistrosD100 resets and fills it, and
     * getRegistrosD197 reads it both in its SQL text and in the lucroPresumido test. D197 output
     * therefore depends on D100 having run earlier in the same gerarRegistroD001 call.
     */
    private Integer tipoTributacao;

    /**
     * Sets the state that every generator method reads (generator, configuration, period bounds
     * and company ids) and returns this so the call can be chained. Call it before
     * gerarRegistroD001.
     */
    public SPEDFiscalBlocoDDAO init(GeracaoSPEDFiscal geracaoSPEDFiscal, List<Long> idsMatrizFiliais, Date dtInicial, Date dtFinal,
            ConfigEFDIcmsIpi configEFDIcmsIpi) {
        // gerador is the base-class field that every method in this class appends registers to.
        this.gerador = geracaoSPEDFiscal;
        this.setConfigEFDIcmsIpi(configEFDIcmsIpi);
        this.setDtInicial(dtInicial);
        this.setDtFinal(dtFinal);
        // The first id names the company whose address gives the reference UF and municipality in
        // getRegistrosD100. The whole list feeds every IN clause through getMatrizFilialSQL.
        this.idsMatrizFiliais = idsMatrizFiliais;
        return this;
    }

    /**
     * Entry point for the block. D001 is written first and carries the caller's flag unchanged.
     * The D100, D300, D400, D500 and D695 families then follow in that order, and each family
     * writes its own children as it goes.
     */
    public void gerarRegistroD001(String existeDadosRegD001) throws Exception {
        // When the base-class check returns true, nothing is written for the block, not even D001.
        if (validarEmpresaData())
            return;
        gerador.addRegister(new RegistroD001SpedFiscal(existeDadosRegD001));
        // D100 runs first among the families; it also sets tipoTributacao, which the D197
        // registers written inside it need.
        this.getRegistrosD100();
        // D300 reads only exit documents, so it is skipped when the configuration does not
        // generate exits.
        if (getConfigEFDIcmsIpi().getGerarSaidas()) {
            this.getRegistrosD300();
        }
        this.getRegistrosD400();
        this.getRegistrosD500();

        // D695 also reads exits only, and it is written only for the PERFIL_B profile.
        // getRegistrosD500 tests the same profile the other way round and leaves out its exit part
        // for PERFIL_B.
        if (getConfigEFDIcmsIpi().getGerarSaidas()
                && getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_B) {
            getRegistrosD695();
        }
    }

    /**
     * Runs up to four passes through gerarRegistrosD100. The first two cover entry documents and
     * incoming transport documents; when exits are generated, exit documents and outgoing
     * transport documents follow. Every query aliases its columns to the same keys, so one row
     * handler serves all four passes, and every pass orders rows by emission date and number.
     */
    private void getRegistrosD100() throws Exception {

        // Reads the company tax record that is valid in the period. The result is dereferenced
        // without a null check, so a company with no matching record makes this method throw.
        TributacaoEmpresa tributacaoEmpresa = this.getTributacaoEmpresa(idsMatrizFiliais);
        // tipoTributacao is null when the tax record has no type, not the value of a previous
        // generation.
        this.tipoTributacao = null;
        // The enum's value() is kept as an Integer so it can be put straight into the D197 SQL and
        // compared with EnumTipoTributacao.lucroPresumido.value().
        if (Objects.nonNull(tributacaoEmpresa.getTipoTributacao())) {
            this.tipoTributacao = tributacaoEmpresa.getTipoTributacao().value();
        }

        // The reference UF and municipality come only from the principal address of the first id
        // in idsMatrizFiliais. get(0) throws on an empty list, so at least one id is required.
        String sql = new StringBuilder("SELECT uf.sigla, cepLog.codigo_municipio FROM ger_empresa AS p ")
                .append(" INNER JOIN ger_empresa_endereco AS en ON en.id_ger_empresa = p.id AND en.tipo_endereco_principal = 'T' ")
                .append("  INNER JOIN ger_cep_localidade AS cepLog ON cepLog.id = en.id_ger_cep_localidade ")
                .append("\tINNER JOIN ger_cep_uf AS uf ON uf.id = en.id_ger_cep_uf ")
                .append(" WHERE p.id = ").append(idsMatrizFiliais.get(0))
                .toString();

        List<Map> lista = this.openSQL(sql);

        // If no address row is found, both values stay empty strings. Later UF comparisons then
        // treat every Brazilian UF on a document as different from the company's. With several
        // rows, the last row wins.
        String ufEmpresa = "";
        String municipioEmpresa = "";
        for (Map item : lista) {
            ufEmpresa = (String) item.get("sigla");
            municipioEmpresa = (String) item.get("codigo_municipio");
        }

        // Entry documents. tipo_cte and chave_cte are selected as empty text so the Map has the
        // same keys as the transport queries. conta is one credit account taken from any division
        // of the document (LIMIT 1 with no order). cod_municipio_destino comes from the supplier's
        // principal address. Rows are limited to an entry date inside the period, situations other
        // than 2, 3, 4 and 5, and the models listed for the D100 register.
        String sqle = new StringBuilder(" SELECT '' as tipo_cte, '' as chave_cte, e.id, e.tipo_emitente, forcli.codigo, esp.modelo, e.situacao, ser.abreviacao AS serie, e.sub_serie, ")
                .append("\te.numero, e.dt_emissao, e.dt_entrada AS data, e.tipo_frete, tot.vr_total, tot.vr_desconto_geral_produto + tot.vr_desconto_geral_servico AS vr_total_desconto, ")
                .append("  \ttot.vr_total_servico, tot.vr_icms_base, tot.vr_icms, tot.vr_icms_nao_tributado, ")
                .append(" uf.sigla as uf,").append(" (select pc.conta from ger_entrada_divisao_produto_contas as ")
                .append("  edc  ").append("  inner join ger_plano_conta as pc on pc.id = edc.id_conta_credito  ")
                .append("  inner join ger_entrada_divisao_produto as ed on ed.id = edc.id_ger_entrada_divisao_produto  ")
                .append("  inner join ger_entrada as e1 on e1.id = ed.id_ger_entrada and e1.id = e.id  ")
                .append("  limit 1)AS conta, ").append(" (SELECT cepLogDest.codigo_municipio FROM ger_forcli f ")
                .append(JOIN_FORCLI_ENDERECO_PRINCIPAL.trim())
                .append("  WHERE f.id = forcli.id) AS cod_municipio_destino FROM ger_entrada AS e ")
                .append(" \tINNER JOIN ger_especie AS esp ON esp.id = e.id_ger_especie ")
                .append(" \tINNER JOIN ger_entrada_total AS tot ON tot.id_ger_entrada = e.id  ")
                .append(" \tINNER JOIN ger_cep_uf AS uf ON uf.id = e.id_ger_cep_uf ")
                .append(" \tLEFT JOIN ger_forcli AS forcli ON forcli.id = e.id_ger_forcli  ")
                .append(" \tLEFT JOIN ger_serie AS ser ON ser.id = e.id_ger_serie  ")
                .append(" WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
                .append(" \tAND e.dt_entrada >= ").append(this.getDtInicialSQL())
                .append("\tAND e.dt_entrada <= ").append(this.getDtFinalSQL())
                .append("   AND not e.situacao in (2, 3, 4, 5) ")
                .append(this.getAndModeloEspecieIn(SPEDFiscalFunc.getModelos(RegistroD1002017SpedFiscal.getModelosRegistro())))
                .append(" ORDER BY e.dt_emissao, e.numero ")
                .toString();

        // The company UF and municipality travel with each pass: sub-registers compare the
        // document UF with them, and the origin municipality falls back to the company's.
        this.gerarRegistrosD100(sqle, TipoOperacaoSpedFiscalEnum.entrada, ufEmpresa, municipioEmpresa);

        // Incoming transport documents. Columns are renamed to the entry query's keys, for example
        // vr_base_icms as vr_icms_base. Discount and reduced-base values are fixed zero, and the
        // service total equals the document total. cst joins the origin code and the tax-situation
        // code through LEFT joins; by the SQL rule that concatenating null gives null, a missing
        // side makes cst null. uf_fim is selected for the interstate test in
        // gerarSubRegistrosD100.
        String sqlCtrE = new StringBuilder(" SELECT ctr.id, ctr.tipo_cte, ctr.chave_cte, cfop.codigo AS cfop, forcli.codigo, esp.modelo, ctr.situacao, ser.abreviacao AS serie, ctr.sub_serie, ")
                .append("\tctr.numero, ctr.dt_emissao, ctr.dt_entrada AS data, ctr.tipo_frete, ")
                .append("\tctr.vr_total, ctr.vr_base_icms AS vr_icms_base, ctr.vr_icms, ")
                .append(" (SELECT pc.conta from ger_plano_conta as pc ")
                .append("  INNER JOIN ger_conhecimento_transporte_entrada_conta AS contas ON pc.id = contas.id_conta_credito AND contas.id_ger_conhecimento_transporte_entrada = ctr.id ")
                .append(" LIMIT 1) AS conta,  ")
                .append("  ctr.aliq_icms AS vr_icms_aliquota, om.codigo || st.codigo AS cst, ")
                .append("    cast(0 as numeric(15,2)) AS vr_total_desconto, ctr.vr_total AS vr_total_servico, ")
                .append("  cast(0 as numeric(15,2)) AS vr_icms_parc_base_calc_reduzida, ")
                .append("  ctr.vr_isento_icms AS vr_icms_nao_tributado, ")
                .append("  municipioInicio.codigo_municipio AS cod_municipio_origem, ")
                .append("  municipioFim.codigo_municipio AS cod_municipio_destino, ")
                .append("  uf.sigla AS uf, ")
                .append("  ufFim.sigla AS uf_fim ")
                .append(" FROM ger_conhecimento_transporte_entrada AS ctr ")
                .append("  \tINNER JOIN ger_especie AS esp ON esp.id = ctr.id_ger_especie \tINNER JOIN ger_cfop AS cfop ON cfop.id = ctr.id_ger_cfop ")
                .append("  \tINNER JOIN ger_cep_uf AS uf ON uf.id = ctr.id_ger_cep_uf ")
                .append("  \tINNER JOIN ger_cep_uf AS ufFim ON ufFim.id = ctr.id_ger_cep_uf_fim ")
                .append("  \tLEFT JOIN ger_forcli AS forcli ON forcli.id = ctr.id_ger_forcli  ")
                .append("  \tLEFT JOIN ger_serie AS ser ON ser.id = ctr.id_ger_serie ")
                .append("  \tLEFT JOIN ger_origem_mercadoria AS om ON om.id = ctr.id_ger_origem_mercadoria ")
                .append("\tLEFT JOIN ger_situacao_tributaria AS st ON st.id = ctr.id_ger_situacao_tributaria ")
                .append("\tLEFT JOIN ger_cep_localidade AS municipioInicio ON municipioInicio.id = ctr.id_ger_cep_localidade_inicio ")
                .append("\tLEFT JOIN ger_cep_localidade AS municipioFim ON municipioFim.id = ctr.id_ger_cep_localidade_fim ")
                .append(" WHERE ctr.id_ger_empresa in ").append(this.getMatrizFilialSQL())
                .append(" \tAND ctr.dt_entrada >= ").append(this.getDtInicialSQL())
                .append("\tAND ctr.dt_entrada <= ").append(this.getDtFinalSQL())
                .append("   AND not ctr.situacao in (2, 3, 4, 5) ")
                .append(this.getAndModeloEspecieIn(SPEDFiscalFunc.getModelos(RegistroD1002017SpedFiscal.getModelosRegistro())))
                .append(" ORDER BY ctr.dt_emissao, ctr.numero ")
                .toString();

        // Transport rows carry their own cfop, cst and aliquot, which is what lets
        // gerarSubRegistrosD100 build their D190 directly from the row.
        this.gerarRegistrosD100(sqlCtrE, TipoOperacaoSpedFiscalEnum.ctrEntrada, ufEmpresa, municipioEmpresa);

        if (getConfigEFDIcmsIpi().getGerarSaidas()) {
            // Exit documents are filtered by emission date, while the value passed on as data is
            // the exit date. The WHERE clause comes from getWhereEmpresaIn, which is tied to the
            // alias s used here.
            String sqls = new StringBuilder(" SELECT  s.id, '' as tipo_cte, '' as chave_cte,  s.id, forcli.codigo, esp.modelo, s.situacao, ser.abreviacao AS serie, s.sub_serie, ")
                    .append("\ts.numero, s.dt_emissao, s.dt_saida AS data, s.tipo_frete, tot.vr_total, tot.vr_desconto_geral_produto + tot.vr_desconto_geral_servico AS vr_total_desconto, ")
                    .append("  \ttot.vr_total_servico, tot.vr_icms_base, tot.vr_icms, tot.vr_icms_nao_tributado, ")
                    .append(" uf.sigla as uf,")
                    .append(" (SELECT pc.conta from ger_saida_divisao_produto_contas as ")
                    .append("  sdc  ")
                    .append("  inner join ger_plano_conta as pc on pc.id = sdc.id_conta_credito  ")
                    .append("  inner join ger_saida_divisao_produto as sd on sd.id = sdc.id_ger_saida_divisao_produto  ")
                    .append("  inner join ger_saida as s1 on s1.id = sd.id_ger_saida and s1.id = s.id  ")
                    .append("  limit 1)AS conta, ")
                    .append(" (SELECT cepLogDest.codigo_municipio FROM ger_forcli f ")
                    .append(JOIN_FORCLI_ENDERECO_PRINCIPAL.trim())
                    .append("  WHERE f.id = forcli.id) AS cod_municipio_destino FROM ger_saida AS s ")
                    .append(" \tINNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie ")
                    .append(" \tINNER JOIN ger_saida_total AS tot ON tot.id_ger_saida = s.id  ")
                    .append(" \tINNER JOIN ger_cep_uf AS uf ON uf.id = s.id_ger_cep_uf ")
                    .append(" \tLEFT JOIN ger_forcli AS forcli ON forcli.id = s.id_ger_forcli  ")
                    .append(" \tLEFT JOIN ger_serie AS ser ON ser.id = s.id_ger_serie ")
                    .append(getWhereEmpresaIn(this.getMatrizFilialSQL()))
                    .append(" \tAND s.dt_emissao >= ").append(this.getDtInicialSQL())
                    .append("\tAND s.dt_emissao <= ").append(this.getDtFinalSQL())
                    .append("   AND not s.situacao in (2, 3, 4, 5) ")
                    .append(this.getAndModeloEspecieIn(SPEDFiscalFunc.getModelos(RegistroD1002017SpedFiscal.getModelosRegistro())))
                    .append(" order by s.dt_emissao, s.numero ")
                    .toString();

            // Rows from this pass are written with operation PRESTACAO and emitter proprio,
            // whatever the stored data says.
            this.gerarRegistrosD100(sqls, TipoOperacaoSpedFiscalEnum.saida, ufEmpresa, municipioEmpresa);

            // Outgoing transport documents. The participant is the customer
            // (id_ger_forcli_cliente), the service total and non-taxed value are fixed zero, and
            // the date filter uses emission date. The excluded situations depend on the period
            // start and come from getClausulaSituacaoCTEByLayout; the other three passes use a
            // fixed list instead.
            String sqlCtrS = new StringBuilder(" SELECT ctr.id, ctr.tipo_cte, ctr.chave_cte, ctr.id, cfop.codigo AS cfop, forcli.codigo, esp.modelo, ctr.situacao, ser.abreviacao AS serie, ctr.sub_serie, ")
                    .append("\tctr.numero, ctr.dt_emissao, ctr.dt_saida AS data, ctr.tipo_frete, ")
                    .append("\tctr.vr_total, ctr.vr_base_icms AS vr_icms_base, ctr.vr_icms, ")
                    .append(" (SELECT pc.conta from ger_plano_conta as pc ")
                    .append("  INNER JOIN ger_conhecimento_transporte_saida_conta AS contas ON pc.id = contas.id_conta_credito AND contas.id_ger_conhecimento_transporte_saida = ctr.id ")
                    .append(" LIMIT 1) AS conta,  ")
                    .append("  ctr.aliq_icms AS vr_icms_aliquota, om.codigo || st.codigo AS cst, ")
                    .append("    cast(0 as numeric(15,2)) AS vr_total_desconto, cast(0 as numeric(15,2)) AS vr_total_servico, ")
                    .append("  cast(0 as numeric(15,2)) AS vr_icms_parc_base_calc_reduzida, ")
                    .append("  cast(0 as numeric(15,2)) AS vr_icms_nao_tributado, ")
                    .append("  municipioInicio.codigo_municipio AS cod_municipio_origem , ")
                    .append("  municipioFim.codigo_municipio AS cod_municipio_destino, ")
                    .append("  uf.sigla AS uf, ")
                    .append("  ufFim.sigla AS uf_fim ")
                    .append(" FROM ger_conhecimento_transporte_saida AS ctr ")
                    .append("  \tINNER JOIN ger_especie AS esp ON esp.id = ctr.id_ger_especie \tINNER JOIN ger_cfop AS cfop ON cfop.id = ctr.id_ger_cfop ")
                    .append("  \tINNER JOIN ger_cep_uf AS uf ON uf.id = ctr.id_ger_cep_uf ")
                    .append("  \tINNER JOIN ger_cep_uf AS ufFim ON ufFim.id = ctr.id_ger_cep_uf_fim ")
                    .append("  \tLEFT JOIN ger_forcli AS forcli ON forcli.id = ctr.id_ger_forcli_cliente  ")
                    .append("  \tLEFT JOIN ger_serie AS ser ON ser.id = ctr.id_ger_serie ")
                    .append("  \tLEFT JOIN ger_origem_mercadoria AS om ON om.id = ctr.id_ger_origem_mercadoria ")
                    .append("\tLEFT JOIN ger_situacao_tributaria AS st ON st.id = ctr.id_ger_situacao_tributaria ")
                    .append("\tLEFT JOIN ger_cep_localidade AS municipioInicio ON municipioInicio.id = ctr.id_ger_cep_localidade_inicio ")
                    .append("\tLEFT JOIN ger_cep_localidade AS municipioFim ON municipioFim.id = ctr.id_ger_cep_localidade_fim ")
                    .append(" WHERE ctr.id_ger_empresa in ").append(this.getMatrizFilialSQL())
                    .append(" \tAND ctr.dt_emissao >= ").append(this.getDtInicialSQL())
                    .append("\tAND ctr.dt_emissao <= ").append(this.getDtFinalSQL())
                    .append(this.getClausulaSituacaoCTEByLayout())
                    .append(this.getAndModeloEspecieIn(SPEDFiscalFunc.getModelos(RegistroD1002017SpedFiscal.getModelosRegistro())))
                    .append(" order by ctr.dt_emissao, ctr.numero ")
                    .toString();

            this.gerarRegistrosD100(sqlCtrS, TipoOperacaoSpedFiscalEnum.ctrSaida, ufEmpresa, municipioEmpresa);
        }

    }

    /**
     * Filters on esp.modelo, so the query must alias ger_especie as esp. Whatever
     * SPEDFiscalFunc.getModelos returns is inserted between the parentheses unchanged.
     */
    private String getAndModeloEspecieIn(String modelos) {
        return new StringBuilder(" \tAND esp.modelo in (").append(modelos).append(") ")
                .toString();
    }

    /**
     * Opening WHERE clause for exit queries. It names alias s, so it fits only queries over
     * ger_saida aliased s. idsEmpresas is the list text from getMatrizFilialSQL, inserted
     * unchanged.
     */
    private String getWhereEmpresaIn(String idsEmpresas) {
        return new StringBuilder(" WHERE s.id_ger_empresa IN ").append(idsEmpresas).toString();
    }

    /**
     * Emitter rule for D100. Entry documents use their stored tipo_emitente, incoming transport
     * documents are always terceiro, and exits and outgoing transport documents are proprio. Only
     * the entry branch reads the column, which is why the transport queries need not select it;
     * for their rows the Integer is null and unused.
     */
    private TipoEmitenteSpedFiscalEnum getTipoEmitenteSpedFiscal(TipoOperacaoSpedFiscalEnum tipoOperacao, Integer atributoTipoEmitente) {
        TipoEmitenteSpedFiscalEnum tipoEmitente;
        if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {
            tipoEmitente = TipoEmitenteSpedFiscalEnum.fromInt(atributoTipoEmitente);
        } else if (tipoOperacao == TipoOperacaoSpedFiscalEnum.ctrEntrada) {
            tipoEmitente = TipoEmitenteSpedFiscalEnum.terceiro;
        } else {
            tipoEmitente = TipoEmitenteSpedFiscalEnum.proprio;
        }
        return tipoEmitente;
    }

    /**
     * Origin municipality for D100. For modelo67 it is always the company's municipality. For
     * other models the row's cod_municipio_origem is used, and an empty value falls back to the
     * company's: a row value of 1234567 stays, an empty one becomes the company code. The entry
     * and exit queries do not select this column, so for their rows the result is the company's
     * municipality.
     */
    private String getMunicipioOrigem(String municipioEmpresa, Map item, String modelo) {
        String atributoCodMunicipio = (String) item.get(ATRIBUTO_COD_MUNICIPIO_ORIGEM);
        String municipioOrigem;
        if (EnumModeloDocumento.modelo67.toStr().equals(modelo)) {
            municipioOrigem = municipioEmpresa;
        } else {
            municipioOrigem = TextUtil.isEmpty(atributoCodMunicipio)
                    ? municipioEmpresa
                    : atributoCodMunicipio;
        }
        return municipioOrigem;
    }

    /**
     * AQUISICAO by default; only exits and outgoing transport documents become PRESTACAO. For
     * example, ctrEntrada gives AQUISICAO and ctrSaida gives PRESTACAO.
     */
    private TipoOperacaoServicoSpedFiscalEnum getTipoOperacaoServico(TipoOperacaoSpedFiscalEnum tipoOperacao) {
        TipoOperacaoServicoSpedFiscalEnum operacao = TipoOperacaoServicoSpedFiscalEnum.AQUISICAO;
        if (tipoOperacao == TipoOperacaoSpedFiscalEnum.ctrSaida
                || tipoOperacao == TipoOperacaoSpedFiscalEnum.saida) {
            operacao = TipoOperacaoServicoSpedFiscalEnum.PRESTACAO;
        }
        return operacao;
    }

    /**
     * Writes one D100 per row and, for rows that are not cancelled, its children. The period start
     * picks the layout: before 01/01/2018 the RegistroD1002017SpedFiscal form, otherwise
     * RegistroD100SpedFiscal, which also carries origin and destination municipality.
     */
    private void gerarRegistrosD100(String sql, TipoOperacaoSpedFiscalEnum tipoOperacao, String ufEmpresa,
            String municipioEmpresa) throws Exception {
        List<Map> lista = this.openSQL(sql);
        // Rows are handled in query order (emission date, then number), so the registers come out
        // in that order.
        for (Map item : lista) {

            TipoEmitenteSpedFiscalEnum tipoEmitente = getTipoEmitenteSpedFiscal(tipoOperacao,
                    (Integer) item.get(ATRIBUTO_TIPO_EMITENTE));

            TipoOperacaoServicoSpedFiscalEnum operacao = getTipoOperacaoServico(tipoOperacao);

            String modelo = (String) item.get(ATRIBUTO_MODELO);
            String chaveCTe = "";
            String tipoCTe = "";
            // The key and CT-e type are filled only for modelo57, modelo63 and modelo67; other
            // models keep empty strings. getCodigo turns a null tipo_cte into an empty string.
            if (Arrays.asList(EnumModeloDocumento.modelo57.toStr(), EnumModeloDocumento.modelo63.toStr(), EnumModeloDocumento.modelo67.toStr()).contains(modelo)) {
                chaveCTe = (String) item.get("chave_cte");
                tipoCTe = getCodigo(item, "tipo_cte");
            }

            // Depends only on the period start, so every row of a run gets the same layout, even
            // though the cut-off date is parsed again for each row.
            boolean antes2018 = DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse("01/01/2018")) < 0;

            String municipioOrigem = "";
            String municipioDestino = "";
            // Like the key, municipalities are sent only for those three models; every other model
            // sends empty strings.
            if (Arrays.asList(EnumModeloDocumento.modelo57.toStr(), EnumModeloDocumento.modelo63.toStr(),
                    EnumModeloDocumento.modelo67.toStr()).contains(modelo)) {
                municipioOrigem = getMunicipioOrigem(municipioEmpresa, item, modelo);
                municipioDestino = (String) item.get(ATRIBUTO_COD_MUNICIPIO_DESTINO);
            }
            // When the enum is null, getSituacaoFmt writes an empty situation, so an unmapped code
            // does not stop the row from being written.
            EnumSituacaoDocumento situacaoDoc = EnumSituacaoDocumento.fromInt((Integer) item.get(ATRIBUTO_SITUACAO));
            String serie = (String) item.get(ATRIBUTO_SERIE);
            String numeroDoc = (String) item.get(ATRIBUTO_NUMERO);

            // A cancelled document gets a reduced D100 with identification only: no dates, values
            // or participant. The continue then skips every child register, so no D101, D110, D190
            // or D195 follows it.
            if (EnumSituacaoDocumento.isCancelado(situacaoDoc)) {
                if (antes2018) {
                    // The pre-2018 reduced form also carries the sub-series; the form built with
                    // setters below does not.
                    RegistroD1002017SpedFiscal registro = new RegistroD1002017SpedFiscal(operacao, tipoEmitente, modelo,
                            getSituacaoFmt(situacaoDoc), serie, (String) item.get("sub_serie"),
                            numeroDoc);
                    registro.setChvCte(chaveCTe);
                    gerador.addRegister(registro);
                } else {
                    RegistroD100SpedFiscal registro = new RegistroD100SpedFiscal();
                    registro.setIndOper(operacao);
                    registro.setIndEmit(tipoEmitente);
                    registro.setSer((String) item.get(ATRIBUTO_SERIE));
                    registro.setCodSit(getSituacaoFmt(situacaoDoc));
                    registro.setCodMod(modelo);
                    registro.setNumDoc(numeroDoc);
                    registro.setChvCte(chaveCTe);
                    gerador.addRegister(registro);
                }
                continue;
            }

            // Full pre-2018 register. The arguments are positional, so a new field must go into
            // the constructor's matching slot.
            if (antes2018) {
                gerador.addRegister(new RegistroD1002017SpedFiscal(operacao, tipoEmitente, getCodigo(item, "codigo"),
                        modelo, getSituacaoFmt(situacaoDoc), serie, (String) item.get(ATRIBUTO_SUB_SERIE),
                        numeroDoc, chaveCTe, (Date) item.get(ATRIBUTO_DT_EMISSAO), (Date) item.get("data"),
                        tipoCTe, "", (BigDecimal) item.get(ATRIBUTO_VR_TOTAL),
                        (BigDecimal) item.get(ATRIBUTO_VR_TOTAL_DESCONTO), SPEDFiscalFunc
                                .getTipoFrete((Integer) item.get(ATRIBUTO_TIPO_FRETE), modelo),
                        (BigDecimal) item.get(ATRIBUTO_VR_TOTAL_SERVICO), (BigDecimal) item.get(ATRIBUTO_VR_ICMS_BASE),
                        (BigDecimal) item.get(ATRIBUTO_VR_ICMS),
                        (BigDecimal) item.get(ATRIBUTO_VR_ICMS_NAO_TRIBUTADO), "", (String) item.get(ATRIBUTO_CONTA)));
            } else {
                // Same values as the pre-2018 register, plus origin and destination municipality
                // at the end.
                gerador.addRegister(new RegistroD100SpedFiscal(operacao, tipoEmitente, getCodigo(item, ATRIBUTO_CODIGO),
                        modelo, getSituacaoFmt(situacaoDoc), serie, (String) item.get(ATRIBUTO_SUB_SERIE), numeroDoc,
                        chaveCTe, (Date) item.get(ATRIBUTO_DT_EMISSAO), (Date) item.get("data"), tipoCTe,
                        "", (BigDecimal) item.get(ATRIBUTO_VR_TOTAL),
                        (BigDecimal) item.get(ATRIBUTO_VR_TOTAL_DESCONTO), SPEDFiscalFunc
                                .getTipoFrete((Integer) item.get(ATRIBUTO_TIPO_FRETE), modelo),
                        (BigDecimal) item.get(ATRIBUTO_VR_TOTAL_SERVICO), (BigDecimal) item.get(ATRIBUTO_VR_ICMS_BASE),
                        (BigDecimal) item.get(ATRIBUTO_VR_ICMS),
                        (BigDecimal) item.get(ATRIBUTO_VR_ICMS_NAO_TRIBUTADO), "",
                        (String) item.get(ATRIBUTO_CONTA), municipioOrigem, municipioDestino));
            }

            // Children are written only after their parent has been added, which keeps them
            // directly beneath it in the output.
            this.gerarSubRegistrosD100(tipoOperacao, ufEmpresa, item, modelo);

        }
    }

    /**
     * Null-safe text of the situation: a null enum gives an empty string.
     */
    private String getSituacaoFmt(EnumSituacaoDocumento situacaoDoc) {
        return situacaoDoc == null ? "" : situacaoDoc.toStr();
    }

    /**
     * Adds the children of one non-cancelled D100 in a fixed order. D101 comes first, then D110
     * with its D120. Transport documents then get the interstate D101 and D130; other documents
     * get their grouped D190s. D195, with its D197s, comes last.
     */
    private void gerarSubRegistrosD100(TipoOperacaoSpedFiscalEnum tipoOperacao, String ufEmpresa, Map item,
            String modelo) throws Exception {
        if (this.isCTeEntradaOuSaida(tipoOperacao, modelo)) {
            String ufNota = (String) item.get("uf");
            // Objects.equals tolerates a null UF. For example, with document UF RJ, company UF SP
            // and RJ accepted by isUFBrasil, D101 is queried; a document from the company's own UF
            // gets none.
            if (!Objects.equals(ufNota, ufEmpresa) && SPEDFiscalFunc.isUFBrasil(ufNota)) {
                this.getRegistrosD101((Long) item.get("id"), tipoOperacao);
            }
        }

        // D110 is read only for exit documents of modelo07.
        if (tipoOperacao == TipoOperacaoSpedFiscalEnum.saida && EnumModeloDocumento.modelo07.toStr().equals(modelo)) {
            this.getRegistrosD110((Long) item.get("id"));
        }

        if (tipoOperacao == TipoOperacaoSpedFiscalEnum.ctrEntrada
                || tipoOperacao == TipoOperacaoSpedFiscalEnum.ctrSaida) {
            String uf = (String) item.get("uf");
            String ufFim = (String) item.get("uf_fim");
            // A modelo63 transport document whose start UF differs from its end UF, with both
            // accepted by isUFBrasil, gets the D101 built from the transport row itself.
            if (EnumModeloDocumento.modelo63.toStr().equals(modelo) && !Objects.equals(uf, ufFim)
                    && SPEDFiscalFunc.isUFBrasil(uf) && SPEDFiscalFunc.isUFBrasil(ufFim)) {
                this.getRegistrosD101Cte((Long) item.get("id"), tipoOperacao);
            }
            if (tipoOperacao == TipoOperacaoSpedFiscalEnum.ctrSaida && EnumModeloDocumento.modelo08.toStr().equals(modelo)
                    || (EnumModeloDocumento.modelo8B.toStr().equals(modelo))) {
                this.getRegistrosD130((Long) item.get("id"));
            }
            // CT-e documents take their single D190 from the D100 row itself. Other documents are
            // grouped from their items by getRegistrosD190(long, TipoOperacaoSpedFiscalEnum).
            this.getRegistrosD190(item);
        } else {
            this.getRegistrosD190(((Long) item.get("id")).longValue(), tipoOperacao);
        }

        // Called for every document type, but getRegistrosD195 builds a query only for the two
        // transport operations and writes nothing for the others.
        this.getRegistrosD195((Long) item.get("id"), tipoOperacao);
    }

    /**
     * True only when the model is modelo57 or modelo67 and the operation is entrada or saida. It
     * returns false for ctrEntrada and ctrSaida, so transport operations reach a D101 only through
     * the modelo63 test.
     */
    private boolean isCTeEntradaOuSaida(TipoOperacaoSpedFiscalEnum tipoOperacao, String modelo) {
        if (!(EnumModeloDocumento.modelo57.toStr().equals(modelo) || EnumModeloDocumento.modelo67.toStr().equals(modelo))
                || tipoOperacao != TipoOperacaoSpedFiscalEnum.entrada
                && tipoOperacao != TipoOperacaoSpedFiscalEnum.saida) {
            return false;
        }
        return true;
    }

    /**
     * Writes at most one D101, holding the sums of FCP and interstate ICMS over the document's
     * division rows. A clear id or operation, or a period that starts before 01/01/2016, writes
     * nothing. Any operation other than entrada reads the exit tables.
     */
    private void getRegistrosD101(Long idEntradaSaida, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {
        if (UtilFunc.isClear(idEntradaSaida))
            return;
        if (UtilFunc.isClear(tipoOperacao))
            return;

        if (this.getDtInicial().compareTo(DateTimeUtil.parseFirstTime("01/01/2016")) < 0)
            return;
        String sql = "";
        if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {
            // The aggregate has no GROUP BY, so it yields at most one row, and HAVING drops that
            // row when the three sums add up to zero. Example: 0.00 + 12.50 + 0.00 gives 12.50, so
            // one D101 is written. With no division rows the sums are null, and the row is dropped
            // as well.
            sql = new StringBuilder(" SELECT SUM(COALESCE(dp.vr_icms_fpc,0.00)) AS vr_icms_fpc, ")
                    .append(" SUM(COALESCE(dp.vr_icms_interestadual_uf_destino,0.00)) AS vr_icms_interestadual_uf_destino, ")
                    .append(" SUM(COALESCE(dp.vr_icms_interestadual_uf_origem,0.00)) AS vr_icms_interestadual_uf_origem ")
                    .append(" FROM ger_entrada_divisao_produto AS dp ")
                    .append(" WHERE dp.id_ger_entrada = ").append(idEntradaSaida).append(" ")
                    .append(" HAVING (SUM(COALESCE(dp.vr_icms_fpc,0.00)) + ")
                    .append("SUM(COALESCE(dp.vr_icms_interestadual_uf_destino,0.00)) + ")
                    .append("SUM(COALESCE(dp.vr_icms_interestadual_uf_origem,0.00))) > 0 ").toString();
        } else {
            sql = new StringBuilder(" SELECT SUM(COALESCE(dp.vr_icms_fpc,0.00)) AS vr_icms_fpc, ")
                    .append(" SUM(COALESCE(dp.vr_icms_interestadual_uf_destino,0.00)) AS vr_icms_interestadual_uf_destino, ")
                    .append(" SUM(COALESCE(dp.vr_icms_interestadual_uf_origem,0.00)) AS vr_icms_interestadual_uf_origem ")
                    .append(" FROM ger_saida_divisao_produto AS dp ")
                    .append(" WHERE dp.id_ger_saida = ").append(idEntradaSaida).append(" ")
                    .append(" HAVING (SUM(COALESCE(dp.vr_icms_fpc,0.00)) + ")
                    .append("SUM(COALESCE(dp.vr_icms_interestadual_uf_destino,0.00)) + ")
                    .append("SUM(COALESCE(dp.vr_icms_interestadual_uf_origem,0.00))) > 0 ").toString();
        }

        List<Map> lista = this.openSQL(sql);

        for (Map item : lista) {
            gerador.addRegister(new RegistroD101SpedFiscal(
                    BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_icms_fpc")),
                    BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_icms_interestadual_uf_destino")),
                    BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_icms_interestadual_uf_origem"))));
        }
    }

    /**
     * Lists the goods and services of an exit document: one row per product or service code with
     * its summed total, ordered by code. Items are numbered from 1 in that order, and the last
     * value of each D110 is fixed zero.
     */
    private void getRegistrosD110(Long idSaida) throws Exception {
        String sql = new StringBuilder("SELECT codigo, vr_total ")
                .append(" FROM (SELECT p.codigo, SUM(sp.vr_total) as vr_total FROM ger_saida_produto AS sp ")
                .append("  " + " INNER JOIN ger_saida as s on s.id = sp.id_ger_saida ")
                .append(" \tINNER JOIN ger_produto AS p ON p.id = sp.id_ger_produto  ")
                .append(" WHERE sp.id_ger_saida = ").append(idSaida)
                .append(" GROUP BY 1 ")
                .append(" UNION ")
                .append(" SELECT ser.codigo, SUM(ss.vr_total) as vr_total FROM ger_saida_servico AS ss ")
                .append("  " + " INNER JOIN ger_saida as s on s.id = ss.id_ger_saida ")
                .append("\tINNER JOIN ger_servico AS ser ON ser.id = ss.id_ger_servico  ")
                .append(" WHERE ss.id_ger_saida = ").append(idSaida)
                .append(" GROUP BY 1) as prodServ")
                .append(" ORDER BY 1")
                .toString();

        List<Map> lista = this.openSQL(sql);
        // Numbering restarts at 1 for each exit document.
        Integer nroItem = 1;
        for (Map item : lista) {
            gerador.addRegister(new RegistroD110SpedFiscal(nroItem, (String) item.get("codigo"),
                    (BigDecimal) item.get(ATRIBUTO_VR_TOTAL), BigDecimal.ZERO));
            nroItem++;
        }

        // nroItem starts at 1 and grows once per row, so a value above 1 means at least one D110
        // was written, and only then does D120 follow. Example: two rows leave nroItem at 3.
        if (nroItem > 1) {
            this.getRegistrosD120(idSaida);
        }
    }

    /**
     * The origin is the company's principal-address municipality and the destination is the
     * participant's. Every join is INNER, so a missing address on either side writes no D120. The
     * double underscore in the aliases must match the keys read below, and the last two fields are
     * always empty.
     */
    private void getRegistrosD120(Long idSaida) throws Exception {

        String sql = new StringBuilder(" SELECT cepLog.codigo_municipio as codigo__municipio_origem, ").append("cepLogDest.codigo_municipio as codigo__municipio_destino ")
                .append(" FROM ger_saida as s ")
                .append("   INNER JOIN ger_empresa AS e ON e.id = s.id_ger_empresa ")
                .append("    INNER JOIN ger_empresa_endereco AS ee ON ee.id_ger_empresa = e.id and ee.tipo_endereco_principal = true ")
                .append("    INNER JOIN ger_cep_localidade AS cepLog ON cepLog.id = ee.id_ger_cep_localidade ")
                .append("    INNER JOIN ger_forcli AS f ON f.id = s.id_ger_forcli ")
                .append("    INNER JOIN ger_forcli_endereco AS fe ON fe.id_ger_forcli = f.id and fe.tipo_endereco_principal = true ")
                .append("    INNER JOIN ger_cep_localidade AS cepLogDest ON cepLogDest.id = fe.id_ger_cep_localidade ")
                .append("  WHERE s.id = ").append(idSaida).append(" ")
                .append("ORDER BY s.dt_emissao, s.numero ")
                .toString();

        List<Map> lista = this.openSQL(sql);
        for (Map item : lista) {
            gerador.addRegister(new RegistroD120SpedFiscal((String) item.get("codigo__municipio_origem"),
                    (String) item.get("codigo__municipio_destino"), "", ""));
        }
    }

    /**
     * Writes the D130 of an outgoing transport document. It carries consignee and redispatch codes
     * (empty text when that participant is missing) and the origin from the customer's principal
     * address. It also carries the destination from the recipient's, the freight parts, the total
     * and the vehicle UF. Every join is LEFT, so one row comes back whenever the id exists.
     */
    public void getRegistrosD130(long idGerConhecimentoTransporteSaida) throws Exception {
        String sql = new StringBuilder(" SELECT cons.codigo AS codcons, redes.codigo AS codreds, ctr.tipo_frete_redespacho, ")
                .append("  loccli.codigo_municipio AS codmunorig, locdes.codigo_municipio AS codmundest, ctr.placa_veiculo, ")
                .append("   ctr.vr_liquido, ctr.vr_seccat, ctr.vr_despacho, ctr.vr_pedagio, ")
                .append("  ctr.vr_outros_frete, ctr.vr_total, ufveic.sigla AS ufveic ")
                .append(" FROM ger_conhecimento_transporte_saida AS ctr ")
                .append("   LEFT JOIN ger_forcli AS cons on cons.id = ctr.id_ger_forcli_consignatario ")
                .append("   LEFT JOIN ger_forcli AS redes on redes.id = ctr.id_ger_forcli_redespacho ")
                .append("   LEFT JOIN ger_forcli_endereco AS endcli ON ")
                .append(" endcli.id_ger_forcli = ctr.id_ger_forcli_cliente AND endcli.tipo_endereco_principal = 'T' ")
                .append("   LEFT JOIN ger_cep_localidade AS loccli ON loccli.id = endcli.id_ger_cep_localidade ")
                .append("   LEFT JOIN ger_forcli_endereco AS enddest ON ")
                .append(" enddest.id_ger_forcli = ctr.id_ger_forcli_destinatario ")
                .append(" AND enddest.tipo_endereco_principal = 'T' ")
                .append("   LEFT JOIN ger_cep_localidade AS locdes ON locdes.id = enddest.id_ger_cep_localidade ")
                .append("  LEFT JOIN ger_cep_uf AS ufveic on ufveic.id = ctr.id_ger_cep_uf_veiculo ")
                .append(" WHERE ctr.id = ").append(idGerConhecimentoTransporteSaida).append(" ")
                .append("order by ctr.dt_emissao, ctr.numero ")
                .toString();

        List<Map> lista = this.openSQL(sql);
        for (Map item : lista) {
            // Maps the stored redispatch code to its enum through fromInt.
            CodigoRedespachoSpedFiscalEnum codigoRedespacho = CodigoRedespachoSpedFiscalEnum
                    .fromInt((Integer) item.get("tipo_frete_redespacho"));
            gerador.addRegister(new RegistroD130SpedFiscal(String.valueOf(
                    item.get("codcons") == null ? "" : item.get("codcons")), String.valueOf(
                    item.get("codreds") == null ? "" : item.get("codreds")), codigoRedespacho,
                    (String) item.get("codmunorig"), (String) item.get("codmundest"), (String) item.get("placa_veiculo"),
                    (BigDecimal) item.get("vr_liquido"),
                    (BigDecimal) item.get("vr_seccat"),
                    (BigDecimal) item.get("vr_despacho"),
                    (BigDecimal) item.get("vr_pedagio"),
                    (BigDecimal) item.get("vr_outros_frete"),
                    (BigDecimal) item.get(ATRIBUTO_VR_TOTAL),
                    (String) item.get("ufveic")));
        }
    }

    /**
     * Grouped D190s for one document. Entries group their product items by cst, aliquot and cfop
     * and sum the values. Other operations run only when exits are generated: first the product
     * items that are not cancelled. If that yields no row, a service query writes one D190 per
     * cfop with cst 090 and zero aliquot, base and ICMS. Example: an exit with only two services
     * of 100.00 and 200.00 under one cfop gives one D190 of 300.00.
     */
    public void getRegistrosD190(long idGerEntradaSaida, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {

        String sqle = new StringBuilder(" SELECT om.codigo || st.codigo AS cst, cfop.codigo AS cfop, ep.vr_icms_aliquota, ")
                .append(" \tSUM(ep.vr_total) AS vr_total, SUM(ep.vr_icms_base) AS vr_icms_base,")
                .append(" SUM(ep.vr_icms) AS vr_icms, ")
                .append("   SUM(ep.vr_icms_parc_base_calc_reduzida) AS vr_icms_parc_base_calc_reduzida ")
                .append(" FROM ger_entrada_produto AS ep ")
                .append(" \tINNER JOIN ger_entrada AS e ON e.id = ep.id_ger_entrada ")
                .append(" \tINNER JOIN ger_especie AS esp ON esp.id = e.id_ger_especie ")
                .append(" \tINNER JOIN ger_produto AS p ON p.id = ep.id_ger_produto ")
                .append(" \tINNER JOIN ger_cfop AS cfop on cfop.id = ep.id_ger_cfop ")
                .append(" \tLEFT JOIN ger_origem_mercadoria AS om on om.id = ep.id_ger_origem_mercadoria ")
                .append(" \tLEFT JOIN ger_situacao_tributaria AS st on st.id = ep.id_ger_situacao_tributaria ")
                .append(WHERE_ID_ENTRADA).append(idGerEntradaSaida).append(" ")
                .append(" GROUP BY OM.codigo, st.codigo, ep.vr_icms_aliquota, cfop.codigo")
                .toString();

        // Entries ignore the exits flag; only the exit branch checks it.
        if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {
            this.gerarRegistroD190(sqle);
        } else if (getConfigEFDIcmsIpi().getGerarSaidas()) {
            String sqls = new StringBuilder(" SELECT om.codigo || st.codigo AS cst, cfop.codigo AS cfop, sp.vr_icms_aliquota, ")
                    .append(" \tSUM(sp.vr_total) AS vr_total, SUM(sp.vr_icms_base) AS vr_icms_base,")
                    .append(" SUM(sp.vr_icms) AS vr_icms, ")
                    .append("   SUM(sp.vr_icms_parc_base_calc_reduzida) AS vr_icms_parc_base_calc_reduzida ")
                    .append(" FROM ger_saida_produto AS sp ")
                    .append(" \tINNER JOIN ger_saida AS s ON s.id = sp.id_ger_saida ")
                    .append(" \tINNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie ")
                    .append(" \tINNER JOIN ger_produto AS p ON p.id = sp.id_ger_produto ")
                    .append(" \tINNER JOIN ger_cfop AS cfop on cfop.id = sp.id_ger_cfop ")
                    .append(" \tLEFT JOIN ger_origem_mercadoria AS om on om.id = sp.id_ger_origem_mercadoria ")
                    .append(" \tLEFT JOIN ger_situacao_tributaria AS st on st.id = sp.id_ger_situacao_tributaria ")
                    .append(" WHERE s.id = ").append(idGerEntradaSaida)
                    .append("   AND sp.cancelado = false ")
                    .append(" GROUP BY OM.codigo, st.codigo, sp.vr_icms_aliquota, cfop.codigo")
                    .toString();
            // gerou tells whether the product query wrote anything, which decides whether the
            // service query runs.
            boolean gerou = this.gerarRegistroD190(sqls);
            if (!gerou) {
                String sqlsServicos = new StringBuilder(" SELECT  '090' AS cst, cfop.codigo AS cfop, 0.0 as vr_icms_aliquota, ")
                        .append(" \tSUM(ss.vr_total) AS vr_total, 0.0 AS vr_icms_base,")
                        .append(" 0.0 AS vr_icms, ")
                        .append("   0.0 AS vr_icms_parc_base_calc_reduzida ")
                        .append(" FROM ger_saida_servico AS ss ")
                        .append(" \tINNER JOIN ger_saida AS s ON s.id = ss.id_ger_saida ")
                        .append(" \tINNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie ")
                        .append(" \tINNER JOIN ger_servico AS serv ON serv.id = ss.id_ger_servico ")
                        .append(" \tINNER JOIN ger_cfop AS cfop on cfop.id = ss.id_ger_cfop ")
                        .append(" WHERE s.id = ").append(idGerEntradaSaida)
                        .append(" GROUP BY cfop.codigo")
                        .toString();
                this.gerarRegistroD190(sqlsServicos);
            }
        }
    }

    /**
     * Runs the query and writes one D190 per row through getRegistrosD190(Map). Returns true when
     * at least one row was written and false for an empty result.
     */
    private boolean gerarRegistroD190(String sql) throws Exception {
        List<Map> lista = this.openSQL(sql);

        boolean gerou = false;
        for (Map item : lista) {
            this.getRegistrosD190(item);
            gerou = true;
        }
        return gerou;
    }

    /**
     * Builds a D190 from any row that carries the keys cst, cfop, vr_icms_aliquota, vr_total,
     * vr_icms_base, vr_icms and vr_icms_parc_base_calc_reduzida. Transport rows and grouped rows
     * both pass through here, and the last field is always empty.
     */
    public void getRegistrosD190(Map item) throws Exception {

        gerador.addRegister(
                new RegistroD190SpedFiscal((String) item.get(ATRIBUTO_CST), (String) item.get(ATRIBUTO_CFOP),
                        (BigDecimal) item.get(ATRIBUTO_VR_ICMS_ALIQUOTA),
                        (BigDecimal) item.get(ATRIBUTO_VR_TOTAL),
                        (BigDecimal) item.get(ATRIBUTO_VR_ICMS_BASE),
                        (BigDecimal) item.get(ATRIBUTO_VR_ICMS),
                        (BigDecimal) item.get(ATRIBUTO_VR_ICMS_PARC_BASE_CALC_REDUZIDA), ""));
    }

    /**
     * Writes the observation registers of a transport document, each followed by its D197
     * adjustments. A clear id or operation writes nothing. For operations other than ctrEntrada
     * and ctrSaida the query text stays empty and is never run.
     */
    public void getRegistrosD195(long idCTR, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {
        if (UtilFunc.isClear(idCTR))
            return;
        if (UtilFunc.isClear(tipoOperacao))
            return;

        String sql = "";
        if (tipoOperacao == TipoOperacaoSpedFiscalEnum.ctrEntrada) {
            // The INNER JOIN means a document without a standard observation gets neither D195 nor
            // D197.
            sql = new StringBuilder(" SELECT obs.codigo, e.obs_sistema AS complemento, obs.descricao ")
                    .append(" FROM ger_conhecimento_transporte_entrada AS e ")
                    .append(" ").append(" INNER JOIN  ")
                    .append("  ger_obs_padrao AS obs ON obs.id = e.id_ger_obs_padrao ")
                    .append(" WHERE e.id = ").append(idCTR).append(" order by obs.codigo ")
                    .toString();
        } else if (tipoOperacao == TipoOperacaoSpedFiscalEnum.ctrSaida) {
            sql = new StringBuilder(" SELECT obs.codigo, s.obs_sistema  AS complemento, obs.descricao ")
                    .append("FROM ger_conhecimento_transporte_saida AS s ")
                    .append(" ").append(" INNER JOIN  ")
                    .append("  ger_obs_padrao AS obs ON obs.id = s.id_ger_obs_padrao ")
                    .append(" WHERE\ts.id = ")
                    .append(idCTR).append(" order by obs.codigo ")
                    .toString();
        }

        if (tipoOperacao == TipoOperacaoSpedFiscalEnum.ctrEntrada
                || tipoOperacao == TipoOperacaoSpedFiscalEnum.ctrSaida) {
            List<Map> lista = this.openSQL(sql);
            for (Map item : lista) {
                // The text is the document's obs_sistema. Only when that is null is the
                // observation's description used, so an empty obs_sistema is written as empty.
                gerador.addRegister(new RegistroD195SpedFiscal(String.valueOf(item.get("codigo")),
                        Optional.ofNullable((String) item.get("complemento")).orElse((String) item.get("descricao"))));
                // D197 runs once per D195 row, right after it, so the adjustments follow their
                // observation.
                this.getRegistrosD197(idCTR, tipoOperacao);
            }
        }

    }

    /**
     * Writes the ICMS adjustments tied to a transport document's standard observation. The query
     * reaches the adjustment code through the observation and the company's tax configuration,
     * limited to the type in tipoTributacao. It keeps only codes whose third character is 0, 1, 2
     * or 5 and whose fourth is 0, 3, 4, 5, 6 or 7; SQL substring counts from 1.
     */
    public void getRegistrosD197(long idCTR, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {
        if (UtilFunc.isClear(idCTR))
            return;
        if (UtilFunc.isClear(tipoOperacao))
            return;

        String sql;
        if (tipoOperacao == TipoOperacaoSpedFiscalEnum.ctrEntrada) {
            // credito_presumido_aliquota comes from the tax configuration of the company's
            // taxation record, not from the transport document.
            sql = new StringBuilder("  SELECT af.codigo AS codigo_ajuste, ct.aliq_icms, ct.vr_base_icms, ct.vr_icms, ct.vr_outros_icms, ct.vr_base_st, ct.vr_st, ")
                    .append("   impConfig.credito_presumido_aliquota ")
                    .append("   FROM ger_conhecimento_transporte_entrada As ct ")
                    .append("   INNER JOIN ger_empresa AS emp ON emp.id = ct.id_ger_empresa ")
                    .append("   INNER JOIN ger_tributacao_empresa AS trib ON emp.id = trib.id_ger_empresa ")
                    .append("   INNER JOIN mlf_imposto_configuracao AS impConfig ON impConfig.id_ger_tributacao_empresa = trib.id ")
                    .append("   INNER JOIN ger_obs_padrao AS op ON op.id = ct.id_ger_obs_padrao ")
                    .append("   INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ")
                    .append("  WHERE ")
                    .append("   substring(af.codigo, 3, 1) IN ('0', '1', '2', '5') ")
                    .append("   AND substring(af.codigo, 4, 1) IN ('0', '3', '4', '5', '6', '7') ")
                    .append("   AND ct.id = ").append(idCTR).append(" ")
                    .append("   AND trib.tipo_tributacao = ").append(tipoTributacao).append(" ")
                    .append("ORDER BY ct.dt_emissao, ct.numero ")
                    .toString();

        } else {
            sql = new StringBuilder("  SELECT af.codigo AS codigo_ajuste, ct.aliq_icms, ct.vr_base_icms, ct.vr_icms, ct.vr_outros_icms, ct.vr_base_st, ct.vr_st, ")
                    .append("   impConfig.credito_presumido_aliquota ")
                    .append("   FROM ger_conhecimento_transporte_saida As ct ")
                    .append("   INNER JOIN ger_empresa AS emp ON emp.id = ct.id_ger_empresa ")
                    .append("   INNER JOIN ger_tributacao_empresa AS trib ON emp.id = trib.id_ger_empresa ")
                    .append("   INNER JOIN mlf_imposto_configuracao AS impConfig ON impConfig.id_ger_tributacao_empresa = trib.id ")
                    .append("   INNER JOIN ger_obs_padrao AS op ON op.id = ct.id_ger_obs_padrao ")
                    .append("   INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ")
                    .append("  WHERE ")
                    .append("   substring(af.codigo, 3, 1) IN ('0', '1', '2', '5') ")
                    .append("   AND substring(af.codigo, 4, 1) IN ('0', '3', '4', '5', '6', '7') ")
                    .append("   AND ct.id = ").append(idCTR).append(" ")
                    .append("   AND trib.tipo_tributacao = ").append(tipoTributacao).append(" ")
                    .append("ORDER BY ct.dt_emissao, ct.numero ")
                    .toString();
        }

        List<Map> lista = this.openSQL(sql);
        for (Map item : lista) {

            // The SQL filter on the fourth character guarantees codes of at least four characters,
            // so these substrings stay in range. Java counts from 0: substring(3, 4) is the fourth
            // character, the one the SQL filters, and substring(0, 2) is the first two characters.
            String codigoAjuste = (String) item.get("codigo_ajuste");
            String tipoApuracao = codigoAjuste.substring(3, 4);
            String uf = codigoAjuste.substring(0, 2);

            // This branch is taken when the code starts with the SP value and the tax type is
            // lucroPresumido, or when the fourth character is 0, 3, 4, 5, 6 or 7; && binds before
            // ||.
            if (UFEnum.SP.value().equals(uf) && EnumTipoTributacao.lucroPresumido.value().equals(tipoTributacao)
                    || ("0" .equals(tipoApuracao)) || ("3" .equals(tipoApuracao))
                    || ("4" .equals(tipoApuracao)) || ("5" .equals(tipoApuracao))
                    || ("6" .equals(tipoApuracao)) || ("7" .equals(tipoApuracao))) {

                // The presumed credit rate is divided by 100 before multiplying, and the credit is
                // rounded to 2 decimals. Example: vr_icms 120.00 and a rate of 20 give 120.00 × 0.20
                // = 24.00. vr_icms must not be null here, because multiply is called on it.
                BigDecimal vrIcms = BigDecimalUtil.round(((BigDecimal) item.get(ATRIBUTO_VR_ICMS))
                        .multiply(BigDecimalUtil.divide(
                                (BigDecimal) item.get("credito_presumido_aliquota"), BigDecimal.valueOf(100), 4, 2)));
                // The register gets the stored ICMS as base, the presumed rate as stored (20, not
                // 0.20), the computed credit and the other-ICMS value.
                gerador.addRegister(new RegistroD197SpedFiscal(codigoAjuste, "", null,
                        (BigDecimal) item.get(ATRIBUTO_VR_ICMS),
                        (BigDecimal) item.get("credito_presumido_aliquota"),
                        vrIcms, (BigDecimal) item.get("vr_outros_icms")));

            } else if (!("0" .equals(tipoApuracao) || ("3" .equals(tipoApuracao))
                    || ("4" .equals(tipoApuracao)) || ("5" .equals(tipoApuracao))
                    || ("6" .equals(tipoApuracao)) || ("7" .equals(tipoApuracao)))) {
                if ("1" .equals(codigoAjuste)) {
                    gerador.addRegister(new RegistroD197SpedFiscal(codigoAjuste, "", null,
                            (BigDecimal) item.get("vr_base_st"), BigDecimal.ZERO,
                            (BigDecimal) item.get("vr_st"), BigDecimal.ZERO));
                }
            } else {
                gerador.addRegister(new RegistroD197SpedFiscal(codigoAjuste, "", null,
                        (BigDecimal) item.get("vr_base_icms"),
                        (BigDecimal) item.get("aliq_icms"),
                        (BigDecimal) item.get(ATRIBUTO_VR_ICMS),
                        (BigDecimal) item.get("vr_outros_icms")));
            }
        }
    }

    /**
     * Writes one D300 per division row of the exit documents in the period whose model is in the
     * D300 list; no situation filter applies here. obs is the code of one standard observation of
     * the division, and conta is one credit account; each is picked with LIMIT 1 and no order. cst
     * is built from the document's origin and tax situation, not the item's.
     */
    public void getRegistrosD300() throws Exception {
        String sqls = new StringBuilder("SELECT s.id, esp.modelo, ser.abreviacao AS serie, s.sub_serie, ")
                .append("   s.numero, s.numero_final, om.codigo || st.codigo AS cst, cfop.codigo AS cfop, sd.vr_icms_aliquota, s.dt_emissao, ")
                .append("   sd.vr_total, sd.vr_desconto_geral_produto, sd.vr_seguro, sd.vr_outras_despesas, sd.vr_icms_base, sd.vr_icms, ")
                .append("   sd.vr_icms_parc_base_calc_reduzida,   (SELECT obs.codigo from ger_obs_padrao as ")
                .append(" ").append(" obs  ")
                .append("  INNER JOIN ger_saida_divisao_produto_obs_padrao as sdc on obs.id = sdc.id_ger_obs_padrao and sd.id = sdc.id_ger_saida_divisao_produto LIMIT 1)AS obs, ")
                .append("  (SELECT pc.conta from ger_saida_divisao_produto_contas as ")
                .append(" ").append(" sdc ").append(" INNER JOIN ger_plano_conta as pc on pc.id = sdc.id_conta_credito ")
                .append("   WHERE sdc.id_ger_saida_divisao_produto = sd.id LIMIT 1)AS conta ")
                .append(" FROM ger_saida_divisao_produto AS sd ")
                .append("   INNER JOIN ger_saida AS s ON s.id = sd.id_ger_saida ")
                .append("   INNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie ")
                .append("   LEFT JOIN ger_origem_mercadoria AS om ON om.id = s.id_ger_origem_mercadoria ")
                .append("   LEFT JOIN ger_situacao_tributaria AS st ON st.id = s.id_ger_situacao_tributaria ")
                .append("   LEFT JOIN ger_cfop AS cfop ON cfop.id = sd.id_ger_cfop ")
                .append("   LEFT JOIN ger_serie AS ser ON ser.id = s.id_ger_serie ")
                .append(this.getWhereEmpresaIn(this.getMatrizFilialSQL()))
                .append(" " + " \tAND s.dt_emissao >= ").append(this.getDtInicialSQL())
                .append("\tAND s.dt_emissao <= ").append(this.getDtFinalSQL())
                .append(this.getAndModeloEspecieIn(SPEDFiscalFunc.getModelos(RegistroD300SpedFiscal.getModelosRegistro())))
                .toString();

        // The query has no ORDER BY, so D300 registers come out in whatever order the database
        // returns the rows.
        List<Map> lista = this.openSQL(sqls);

        for (Map item : lista) {
            gerador.addRegister(new RegistroD300SpedFiscal((String) item.get(ATRIBUTO_MODELO),
                    (String) item.get(ATRIBUTO_SERIE), (String) item.get("sub_serie"),
                    (String) item.get("numero"), (String) item.get("numero_final"), (String) item.get("cst"),
                    (String) item.get("cfop"), (Date) item.get(ATRIBUTO_DT_EMISSAO), (BigDecimal) item.get("vr_total"),
                    (BigDecimal) item.get("vr_desconto_geral_produto"), (BigDecimal) item.get(ATRIBUTO_VR_TOTAL),
                    (BigDecimal) item.get("vr_seguro"), (BigDecimal) item.get("vr_outras_despesas"),
                    (BigDecimal) item.get("vr_icms_base"), (BigDecimal) item.get(ATRIBUTO_VR_ICMS_ALIQUOTA),
                    (BigDecimal) item.get(ATRIBUTO_VR_ICMS), (BigDecimal) item.get("vr_icms_parc_base_calc_reduzida"),
                    String.valueOf(Optional.ofNullable(item.get("obs")).orElse("")), (String) item.get(ATRIBUTO_CONTA)));

            this.gerarRegistroD310((Long) item.get("id"));
        }
    }

    /**
     * Sums the exit document's division values per municipality of its ticket locality. The INNER
     * JOIN writes nothing when the document has no such locality. The locality is a column of the
     * exit itself, so the group yields at most one D310.
     */
    public void gerarRegistroD310(Long idEntradaSaida) throws Exception {

        String sqls = new StringBuilder("SELECT cl.codigo_municipio, sum(sd.vr_total) AS vr_total, sum(sd.vr_icms_base) AS vr_icms_base, sum(sd.vr_icms) AS vr_icms ")
                .append(" FROM ger_saida_divisao_produto AS sd ")
                .append("   INNER JOIN ger_saida AS s ON s.id = sd.id_ger_saida ")
                .append("   INNER JOIN ger_cep_localidade AS cl ON cl.id = s.id_ger_cep_localidade_bilhete_passagem ")
                .append(" WHERE s.id = ").append(idEntradaSaida)
                .append(" GROUP BY  cl.codigo_municipio ")
                .toString();

        List<Map> lista = this.openSQL(sqls);

        for (Map item : lista) {
            gerador.addRegister(new RegistroD310SpedFiscal((String) item.get(ATRIBUTO_CODIGO_MUNICIPIO),
                    (BigDecimal) item.get(ATRIBUTO_VR_TOTAL),
                    (BigDecimal) item.get(ATRIBUTO_VR_ICMS_BASE),
                    (BigDecimal) item.get(ATRIBUTO_VR_ICMS)));
        }
    }

    /**
     * Writes D500 for entry documents in the period. Exit documents follow only when exits are
     * generated and the profile is not PERFIL_B. Entries filter on entry date and exits on exit
     * date; both use the D500 model list and the period's situation clause, and both return the
     * operation date as dt_operacao.
     */
    public void getRegistrosD500() throws Exception {

        // The situation filter comes from getClausulaSituacaoByLayout, which adds nothing for
        // periods before 2023, so those periods read entries of every situation.
        String sqle = new StringBuilder(" SELECT e.id, e.tipo_emitente, forcli.codigo, esp.modelo, e.situacao, ser.abreviacao AS serie, e.sub_serie, ")
                .append("\te.numero, e.dt_emissao, e.dt_entrada as dt_operacao, tot.vr_total, tot.vr_desconto_geral_produto + tot.vr_desconto_geral_servico AS vr_total_desconto, ")
                .append("  \ttot.vr_total_servico, tot.vr_outras_despesas, tot.vr_icms_base, tot.vr_icms, tot.vr_pis, tot.vr_cofins, ")
                .append(" (SELECT pc.conta FROM ger_entrada_divisao_produto_contas as ")
                .append(" ").append(" edc  ")
                .append("  INNER JOIN ger_plano_conta as pc on pc.id = edc.id_conta_credito  ")
                .append("  INNER JOIN ger_entrada_divisao_produto as ed on ed.id = edc.id_ger_entrada_divisao_produto  ")
                .append("  INNER JOIN ger_entrada as e1 on e1.id = ed.id_ger_entrada and e1.id = e.id  ")
                .append("  LIMIT 1)AS conta ")
                .append(" FROM ger_entrada AS e ")
                .append(" \tINNER JOIN ger_especie AS esp ON esp.id = e.id_ger_especie ")
                .append(" \tINNER JOIN ger_entrada_total AS tot ON tot.id_ger_entrada = e.id  ")
                .append(" \tLEFT JOIN ger_forcli AS forcli ON forcli.id = e.id_ger_forcli  ")
                .append(" \tLEFT JOIN ger_serie AS ser ON ser.id = e.id_ger_serie  ")
                .append(" WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
                .append(" \tAND e.dt_entrada >= ").append(this.getDtInicialSQL())
                .append("\tAND e.dt_entrada <= ").append(this.getDtFinalSQL())
                .append(this.getClausulaSituacaoByLayout(false))
                .append(this.getAndModeloEspecieIn(SPEDFiscalFunc.getModelos(RegistroD500SpedFiscal.getModelosRegistro())))
                .append(" ORDER BY e.dt_emissao, e.numero ")
                .toString();
        // AQUISICAO makes getTipoEmitenteD500 read tipo_emitente, which only this entry query
        // selects.
        this.gerarRegistrosD500(sqle, TipoOperacaoServicoSpedFiscalEnum.AQUISICAO);

        if (getConfigEFDIcmsIpi().getGerarSaidas()
                && (PerfilApresentacaoSpedFiscalEnum.PERFIL_B != getConfigEFDIcmsIpi()
                .getPerfilApresentacaoArquivo())) {
            String sqls = new StringBuilder(" SELECT s.id, forcli.codigo, esp.modelo, s.situacao, ser.abreviacao AS serie, s.sub_serie, ")
                    .append("\ts.numero, s.dt_emissao, s.dt_saida as dt_operacao, tot.vr_total, tot.vr_desconto_geral_produto + tot.vr_desconto_geral_servico AS vr_total_desconto, ")
                    .append("  \ttot.vr_total_servico, tot.vr_outras_despesas, tot.vr_icms_base, tot.vr_icms, tot.vr_pis, tot.vr_cofins, ")
                    .append(" (select pc.conta from ger_saida_divisao_produto_contas as ")
                    .append(" ").append(" sdc  ")
                    .append("  inner join ger_plano_conta as pc on pc.id = sdc.id_conta_credito  ")
                    .append("  inner join ger_saida_divisao_produto as sd on sd.id = sdc.id_ger_saida_divisao_produto  ")
                    .append("  inner join ger_saida as s1 on s1.id = sd.id_ger_saida and s1.id = s.id  ")
                    .append("  limit 1)AS conta ").append(" FROM ger_saida AS s ")
                    .append(" \tINNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie ")
                    .append(" \tINNER JOIN ger_saida_total AS tot ON tot.id_ger_saida = s.id  ")
                    .append(" \tLEFT JOIN ger_forcli AS forcli ON forcli.id = s.id_ger_forcli  ")
                    .append(" \tLEFT JOIN ger_serie AS ser ON ser.id = s.id_ger_serie ")
                    .append(this.getWhereEmpresaIn(this.getMatrizFilialSQL()))
                    .append(" \tAND s.dt_saida >= ").append(this.getDtInicialSQL())
                    .append("\tAND s.dt_saida <= ").append(this.getDtFinalSQL())
                    .append(this.getClausulaSituacaoByLayout(true))
                    .append(this.getAndModeloEspecieIn(SPEDFiscalFunc.getModelos(RegistroD500SpedFiscal.getModelosRegistro())))
                    .append(" ORDER BY s.dt_emissao, s.numero ")
                    .toString();
            // PRESTACAO makes the emitter proprio and adds D510 item lines after each D500.
            this.gerarRegistrosD500(sqls, TipoOperacaoServicoSpedFiscalEnum.PRESTACAO);
        }

    }

    /**
     * Writes one D500 per row. Documents in situation CANCELADO or EXTEMPORANEO_CANCELADO get a
     * short register with identification and emission date only, and no children. All others get
     * the full register, whose service total falls back to the document total. D510 follows for
     * services rendered, and D590 follows in every case.
     */
    private void gerarRegistrosD500(String sql, TipoOperacaoServicoSpedFiscalEnum tipoOperacao) throws Exception {
        List<Map> lista = this.openSQL(sql);
        for (Map item : lista) {
            TipoEmitenteSpedFiscalEnum tipoEmitente = getTipoEmitenteD500(tipoOperacao, item);

            EnumSituacaoDocumento situacaoDoc = EnumSituacaoDocumento.fromInt((Integer) item.get(ATRIBUTO_SITUACAO));
            String numeroDoc = (String) item.get(ATRIBUTO_NUMERO);

            // Only these two situations shorten the register here, whereas D100 decides through
            // EnumSituacaoDocumento.isCancelado.
            if (situacaoDoc == EnumSituacaoDocumento.CANCELADO
                    || situacaoDoc == EnumSituacaoDocumento.EXTEMPORANEO_CANCELADO) {
                gerador.addRegister(new RegistroD500SpedFiscal(tipoOperacao, tipoEmitente,
                        getCodigo(item, ATRIBUTO_CODIGO), (String) item.get(ATRIBUTO_MODELO),
                        getSituacaoFmt(situacaoDoc), (String) item.get("serie"), numeroDoc,
                        (Date) item.get("dt_emissao")));
                continue;
            }

            // Two values are fixed zero, the subscriber type is always COMERCIAL_INDUSTRIAL, and
            // an empty string sits between ICMS and PIS in the constructor order.
            gerador.addRegister(
                    new RegistroD500SpedFiscal(tipoOperacao, tipoEmitente, getCodigo(item, ATRIBUTO_CODIGO),
                            (String) item.get(ATRIBUTO_MODELO), getSituacaoFmt(situacaoDoc),
                            (String) item.get(ATRIBUTO_SERIE), (String) item.get(ATRIBUTO_SUB_SERIE), numeroDoc,
                            (Date) item.get(ATRIBUTO_DT_EMISSAO),
                            (Date) item.get("dt_operacao"), (BigDecimal) item.get(ATRIBUTO_VR_TOTAL),
                            (BigDecimal) item.get(ATRIBUTO_VR_TOTAL_DESCONTO),
                            getValorTotalServico(item, ATRIBUTO_VR_TOTAL_SERVICO),
                            BigDecimal.ZERO, BigDecimal.ZERO, (BigDecimal) item.get("vr_outras_despesas"),
                            (BigDecimal) item.get(ATRIBUTO_VR_ICMS_BASE), (BigDecimal) item.get(ATRIBUTO_VR_ICMS), "",
                            (BigDecimal) item.get(ATRIBUTO_VR_PIS), (BigDecimal) item.get(ATRIBUTO_VR_COFINS),
                            (String) item.get(ATRIBUTO_CONTA), TipoAssinanteSpedFiscalEnum.COMERCIAL_INDUSTRIAL));

            if (tipoOperacao == TipoOperacaoServicoSpedFiscalEnum.PRESTACAO) {
                this.getRegistrosD510((Long) item.get("id"));
            }

            // The id is unboxed with longValue(), so the row must carry a non-null id.
            this.getRegistrosD590(((Long) item.get("id")).longValue(), tipoOperacao);
        }
    }

    /**
     * Text of a column that may be null. Null becomes an empty string, and any other value goes
     * through String.valueOf, so the number 123 becomes the text 123.
     */
    private String getCodigo(Map item, String atributoCodigo) {
        return String.valueOf(item.get(atributoCodigo) == null ? "" : item.get(atributoCodigo));
    }

    /**
     * Returns the service total when it is positive, otherwise the row's vr_total. Example:
     * service 0.00 and total 150.00 give 150.00, while service 80.00 gives 80.00. The fallback
     * always reads vr_total, so every caller's query must select a column with that alias.
     */
    private BigDecimal getValorTotalServico(Map item, String atributoVrTotalServico) {
        BigDecimal valorTotalServico = (BigDecimal) item.get(atributoVrTotalServico);
        return BigDecimalUtil.compare(valorTotalServico, BigDecimal.ZERO) > 0
                ? valorTotalServico
                : (BigDecimal) item.get(ATRIBUTO_VR_TOTAL);
    }

    /**
     * A service rendered (PRESTACAO) is always proprio; an acquisition (AQUISICAO) uses the stored
     * tipo_emitente of the entry row.
     */
    private TipoEmitenteSpedFiscalEnum getTipoEmitenteD500(TipoOperacaoServicoSpedFiscalEnum tipoOperacao, Map item) {
        TipoEmitenteSpedFiscalEnum tipoEmitente = TipoEmitenteSpedFiscalEnum.proprio;
        if (tipoOperacao == TipoOperacaoServicoSpedFiscalEnum.AQUISICAO) {
            tipoEmitente = TipoEmitenteSpedFiscalEnum
                    .fromInt((Integer) item.get(ATRIBUTO_TIPO_EMITENTE));
        }
        return tipoEmitente;
    }

    /**
     * Item lines of an exit document for D510: one per item that is not cancelled, numbered from 1
     * in result order. The receipt type is always RECEITA_PROPRIA_SERVICO_PRESTADO, and two text
     * fields are empty.
     */
    public void getRegistrosD510(Long idSaida) throws Exception {
        String sql = new StringBuilder(" SELECT p.codigo, sp.codigo_classificacao_item_fornecimento_continuo, ")
                .append("\tsp.quantidade, und.abreviacao, sp.vr_unitario, sp.vr_desconto, ")
                .append(" om.codigo || st.codigo AS cst, cfop.codigo AS CFOP, ")
                .append("\tsp.vr_icms_base, sp.vr_icms_aliquota, sp.vr_icms, sp.vr_icms_st_base, ")
                .append("\tsp.vr_icms_st, forcli.codigo, sp.vr_pis, sp.vr_cofins ")
                .append(" FROM ger_saida_produto as sp ")
                .append(" \tINNER JOIN ger_saida AS s ON s.id = sp.id_ger_saida ")
                .append(" \tLEFT JOIN ger_forcli AS forcli ON forcli.id = s.id_ger_forcli ")
                .append(" \tLEFT JOIN ger_produto AS p ON p.id = sp.id_ger_produto ")
                .append(" \tLEFT JOIN ger_produto_emp AS pemp ON pemp.id_ger_produto = sp.id_ger_produto ")
                .append(" \tLEFT JOIN ger_origem_mercadoria AS om ON om.id = sp.id_ger_origem_mercadoria ")
                .append(" \tLEFT JOIN ger_situacao_tributaria AS st ON st.id = sp.id_ger_situacao_tributaria ")
                .append(" \tLEFT JOIN ger_unidade_medida AS und ON und.id = p.id_ger_unidade_medida ")
                .append(" \tINNER JOIN ger_cfop  AS cfop ON cfop.id = sp.id_ger_cfop ")
                .append(" WHERE sp.cancelado = false AND sp.id_ger_saida = ").append(idSaida)
                .toString();

        List<Map> lista = this.openSQL(sql);
        // Numbering restarts at 1 for each document.
        Integer nroItem = 1;
        for (Map item : lista) {
            String cst;
            BigDecimal vrIcmsBase = (BigDecimal) item.get("vr_icms_base");
            BigDecimal vrIcmsAliquota = (BigDecimal) item.get(ATRIBUTO_VR_ICMS_ALIQUOTA);
            BigDecimal vrIcms = (BigDecimal) item.get("vr_icms");
            cst = (String) item.get("cst");

            // CSTs sem destaque de ICMS zeram base, alíquota e valor
            if (cst != null) {
                if (cst.endsWith("30") || cst.endsWith("40") || cst.endsWith("41")
                        || cst.endsWith("50") || cst.endsWith("60")) {
                    vrIcms = BigDecimal.ZERO;
                    vrIcmsAliquota = BigDecimal.ZERO;
                    vrIcmsBase = BigDecimal.ZERO;
                }
            }

            gerador.addRegister(new RegistroD510SpedFiscal(nroItem, (String) item.get(ATRIBUTO_CODIGO),
                    (String) item.get("codigo_classificacao_item_fornecimento_continuo"),
                    (BigDecimal) item.get("quantidade"), (String) item.get("abreviacao"),
                    (BigDecimal) item.get("vr_unitario"), (BigDecimal) item.get("vr_desconto"), cst,
                    (String) item.get("CFOP"), vrIcmsBase, vrIcmsAliquota, vrIcms,
                    (BigDecimal) item.get("vr_icms_st_base"),
                    (BigDecimal) item.get("vr_icms_st"),
                    TipoReceitaServicoSpedFiscalEnum.RECEITA_PROPRIA_SERVICO_PRESTADO, "",
                    (BigDecimal) item.get(ATRIBUTO_VR_PIS), (BigDecimal) item.get(ATRIBUTO_VR_COFINS), ""));

            nroItem++;
        }

    }

    /**
     * D590 summaries of one D500 document. Each branch runs two queries. The first groups product
     * items by cst, aliquot and cfop. The second groups division rows by aliquot and cfop with a
     * fixed cst 000, but its count condition returns rows only when the document has no product
     * items. The first needs product items to return anything, so the two never both write for one
     * document.
     */
    public void getRegistrosD590(long idGerEntradaSaida, TipoOperacaoServicoSpedFiscalEnum tipoOperacao)
            throws Exception {
        if (tipoOperacao == TipoOperacaoServicoSpedFiscalEnum.AQUISICAO) {
            String sql = new StringBuilder(" SELECT om.codigo || st.codigo AS cst, cfop.codigo AS cfop, ep.vr_icms_aliquota, ")
                    .append(" \tSUM(ep.vr_total) AS vr_total, SUM(ep.vr_icms_base) AS vr_icms_base,")
                    .append(" SUM(ep.vr_icms) AS vr_icms, ")
                    .append(" SUM(ep.vr_icms_st_base) AS vr_icms_st_base, ")
                    .append(" SUM(ep.vr_icms_st) AS vr_icms_st, ")
                    .append(" SUM(ep.vr_icms_parc_base_calc_reduzida) AS vr_icms_parc_base_calc_reduzida ")
                    .append(" FROM ger_entrada_produto AS ep ")
                    .append(" \tINNER JOIN ger_entrada AS e ON e.id = ep.id_ger_entrada ")
                    .append(" \tINNER JOIN ger_especie AS esp ON esp.id = e.id_ger_especie ")
                    .append(" \tINNER JOIN ger_produto AS p ON p.id = ep.id_ger_produto ")
                    .append(" \tINNER JOIN ger_cfop AS cfop on cfop.id = ep.id_ger_cfop ")
                    .append(" \tLEFT JOIN ger_origem_mercadoria AS om on om.id = ep.id_ger_origem_mercadoria ")
                    .append(" \tLEFT JOIN ger_situacao_tributaria AS st on st.id = ep.id_ger_situacao_tributaria ")
                    .append(WHERE_ID_ENTRADA).append(idGerEntradaSaida).append(" ")
                    .append(" GROUP BY OM.codigo, st.codigo, ep.vr_icms_aliquota, cfop.codigo")
                    .toString();
            this.getRegistrosD590(sql);

            sql = new StringBuilder(" SELECT '000' AS cst, cfop.codigo AS cfop, ep.vr_icms_aliquota, ")
                    .append(" \tSUM(ep.vr_total) AS vr_total, SUM(ep.vr_icms_base) AS vr_icms_base,")
                    .append(" SUM(ep.vr_icms) AS vr_icms, ")
                    .append(" SUM(ep.vr_icms_st_base) AS vr_icms_st_base, ")
                    .append(" SUM(ep.vr_icms_st) AS vr_icms_st, ")
                    .append(" SUM(ep.vr_icms_parc_base_calc_reduzida) AS vr_icms_parc_base_calc_reduzida ")
                    .append(" FROM ger_entrada_divisao_produto AS ep ")
                    .append(" \tINNER JOIN ger_cfop AS cfop on cfop.id = ep.id_ger_cfop ")
                    .append(" WHERE ep.id_ger_entrada = ").append(idGerEntradaSaida)
                    .append("    and (select count(*) from ger_entrada_produto as p where p.id_ger_entrada = ")
                    .append(idGerEntradaSaida).append(") = 0 ") // não possuir produtos na NFE de entrada
                    .append(" GROUP BY ep.vr_icms_aliquota, cfop.codigo")
                    .toString();
            this.getRegistrosD590(sql);
        } else {
            String sql = new StringBuilder(" SELECT om.codigo || st.codigo AS cst, cfop.codigo AS cfop, sp.vr_icms_aliquota, ")
                    .append(" \tSUM(sp.vr_total) AS vr_total, SUM(sp.vr_icms_base) AS vr_icms_base,")
                    .append(" SUM(sp.vr_icms) AS vr_icms, ")
                    .append(" SUM(sp.vr_icms_st_base) AS vr_icms_st_base, ")
                    .append(" SUM(sp.vr_icms_st) AS vr_icms_st, ")
                    .append(" SUM(sp.vr_icms_parc_base_calc_reduzida) AS vr_icms_parc_base_calc_reduzida ")
                    .append(" FROM ger_saida_produto AS sp ")
                    .append(" \tINNER JOIN ger_saida AS s ON s.id = sp.id_ger_saida ")
                    .append(" \tINNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie ")
                    .append(" \tINNER JOIN ger_produto AS p ON p.id = sp.id_ger_produto ")
                    .append(" \tINNER JOIN ger_cfop AS cfop on cfop.id = sp.id_ger_cfop ")
                    .append(" \tLEFT JOIN ger_origem_mercadoria AS om on om.id = sp.id_ger_origem_mercadoria ")
                    .append(" \tLEFT JOIN ger_situacao_tributaria AS st on st.id = sp.id_ger_situacao_tributaria ")
                    .append(" WHERE s.id = ").append(idGerEntradaSaida)
                    .append(" GROUP BY OM.codigo, st.codigo, sp.vr_icms_aliquota, cfop.codigo")
                    .toString();
            this.getRegistrosD590(sql);

            sql = new StringBuilder(" SELECT '000' AS cst, cfop.codigo AS cfop, sp.vr_icms_aliquota, ")
                    .append(" \tSUM(sp.vr_total) AS vr_total, SUM(sp.vr_icms_base) AS vr_icms_base,")
                    .append(" SUM(sp.vr_icms) AS vr_icms, ")
                    .append(" SUM(sp.vr_icms_st_base) AS vr_icms_st_base, ")
                    .append(" SUM(sp.vr_icms_st) AS vr_icms_st, ")
                    .append(" SUM(sp.vr_icms_parc_base_calc_reduzida) AS vr_icms_parc_base_calc_reduzida ")
                    .append(" FROM ger_saida_divisao_produto AS sp ")
                    .append(" \tINNER JOIN ger_cfop AS cfop on cfop.id = sp.id_ger_cfop ")
                    .append(" WHERE sp.id_ger_saida = ").append(idGerEntradaSaida)
                    .append("    and (select count(*) from ger_saida_produto as p where p.id_ger_saida = ")
                    .append(idGerEntradaSaida).append(") = 0 ") // não possuir produtos na NFE de saída
                    .append(" GROUP BY sp.vr_icms_aliquota, cfop.codigo")
                    .toString();
            this.getRegistrosD590(sql);
        }
    }

    /**
     * Writes one D590 per row, zeroing base, aliquot and ICMS when cst ends in 30, 40, 41, 50 or
     * 60. The fixed cst 000 of the division queries never matches, so those rows keep their
     * values. The last field is always empty.
     */
    private void getRegistrosD590(String sql) throws Exception {
        List<Map> lista = this.openSQL(sql);
        for (Map item : lista) {
            String cst;
            BigDecimal vrIcmsBase = (BigDecimal) item.get("vr_icms_base");
            BigDecimal vrIcmsAliquota = (BigDecimal) item.get(ATRIBUTO_VR_ICMS_ALIQUOTA);
            BigDecimal vrIcms = (BigDecimal) item.get("vr_icms");
            cst = (String) item.get("cst");

            if (cst != null) {
                if (cst.endsWith("30") || cst.endsWith("40") || cst.endsWith("41")
                        || cst.endsWith("50") || cst.endsWith("60")) {
                    vrIcms = BigDecimal.ZERO;
                    vrIcmsAliquota = BigDecimal.ZERO;
                    vrIcmsBase = BigDecimal.ZERO;
                }
            }
            gerador.addRegister(new RegistroD590SpedFiscal(cst, (String) item.get("cfop"), vrIcmsAliquota,
                    (BigDecimal) item.get("vr_total"),
                    vrIcmsBase, vrIcms,
                    (BigDecimal) item.get("vr_icms_st_base"),
                    (BigDecimal) item.get("vr_icms_st"),
                    (BigDecimal) item.get(ATRIBUTO_VR_ICMS_PARC_BASE_CALC_REDUZIDA), ""));
        }
    }

    /**
     * Writes one D400 per daily movement summary in the period, followed by its D410 lines and
     * D420 municipality totals. The situation is always NORMAL. The participant join is INNER, so
     * a summary without a participant is left out. The document join is LEFT, so a summary with no
     * documents is still written, with zero values.
     */
    public void getRegistrosD400() throws Exception {

        // Every value is summed inside coalesce(..., 0), so an empty group gives 0 rather than
        // null. The stored column vr_confins is renamed to vr_cofins to match ATRIBUTO_VR_COFINS.
        String sql = new StringBuilder(" SELECT  rmd.id, ap.codigo, esp.modelo, ser.abreviacao AS serie, ")
                .append(" rmd.sub_serie, rmd.numero, rmd.data, pc.conta, ")
                .append("   coalesce(sum(rmdd.vr_total), 0) AS vr_total, coalesce(sum(rmdd.vr_desconto), 0) AS vr_desconto, coalesce(sum(rmdd.vr_servico), 0) AS vr_servico, ")
                .append("   coalesce(sum(rmdd.vr_icms_base), 0) AS vr_icms_base, coalesce(sum(rmdd.vr_icms), 0) AS vr_icms, coalesce(sum(rmdd.vr_confins), 0) AS vr_cofins, ")
                .append("   coalesce(sum(rmdd.vr_pis), 0) AS vr_pis ")
                .append(" FROM ger_resumo_movimento_diario AS rmd ")
                .append("   INNER JOIN ger_forcli AS ap ON ap.id = rmd.id_ger_forcli ")
                .append("   LEFT JOIN ger_especie AS esp ON esp.id = rmd.id_ger_especie ")
                .append("   LEFT JOIN ger_serie AS ser ON ser.id = rmd.id_ger_serie ")
                .append("   LEFT JOIN ger_resumo_movimento_diario_docs AS rmdd ON rmdd.id_ger_resumo_movimento_diario = rmd.id ")
                .append("   LEFT JOIN ger_plano_conta AS pc ON pc.id = rmd.id_plano_conta ")
                .append("WHERE rmd.id_empresa in ").append(this.getMatrizFilialSQL())
                .append("   AND rmd.data >= ").append(this.getDtInicialSQL())
                .append("\tAND rmd.data <= ").append(this.getDtFinalSQL())
                .append(" GROUP BY rmd.id, ap.codigo,esp.modelo, ser.abreviacao, rmd.sub_serie, rmd.numero, rmd.data, pc.conta")
                .toString();

        List<Map> lista = this.openSQL(sql);
        for (Map item : lista) {
            gerador.addRegister(new RegistroD400SpedFiscal(getCodigo(item, ATRIBUTO_CODIGO),
                    (String) item.get(ATRIBUTO_MODELO), EnumSituacaoDocumento.NORMAL.toStr(),
                    (String) item.get(ATRIBUTO_SERIE), (String) item.get(ATRIBUTO_SUB_SERIE),
                    (String) item.get(ATRIBUTO_NUMERO), (Date) item.get("data"), (BigDecimal) item.get(ATRIBUTO_VR_TOTAL),
                    (BigDecimal) item.get(ATRIBUTO_VR_DESCONTO), getValorTotalServico(item, ATRIBUTO_VR_SERVICO),
                    (BigDecimal) item.get(ATRIBUTO_VR_ICMS_BASE), (BigDecimal) item.get(ATRIBUTO_VR_ICMS),
                    (BigDecimal) item.get(ATRIBUTO_VR_PIS), (BigDecimal) item.get(ATRIBUTO_VR_COFINS),
                    (String) item.get(ATRIBUTO_CONTA)));
            // Both children use the summary id, and the D410 lines are written before the D420
            // totals.
            this.getRegistrosD410((Long) item.get("id"));
            this.getRegistrosD420((Long) item.get("id"));
        }
    }

    /**
     * One D410 per document row of the summary, with no grouping. Service values fall back to the
     * row total through getValorTotalServico.
     */
    public void getRegistrosD410(Long idResumoDiario) throws Exception {

        String sql = new StringBuilder(" SELECT esp.modelo, ser.abreviacao AS serie, rmdd.sub_serie, rmdd.numero_inicial, rmdd.numero_final, rmdd.dt_emissao, ")
                .append("     om.codigo || st.codigo AS cst, cfop.codigo AS cfop, rmdd.icms_aliquota, rmdd.vr_total, rmdd.vr_desconto, rmdd.vr_servico, rmdd.vr_icms_base, rmdd.vr_icms ")
                .append(" FROM  ger_resumo_movimento_diario_docs AS rmdd ")
                .append("   LEFT JOIN ger_especie AS esp ON esp.id = rmdd.id_ger_especie ")
                .append("   LEFT JOIN ger_serie AS ser ON ser.id = rmdd.id_ger_serie ")
                .append("   LEFT JOIN ger_origem_mercadoria AS om ON om.id = rmdd.id_ger_origem_mercadoria ")
                .append("   LEFT JOIN ger_situacao_tributaria AS st ON st.id = rmdd.id_ger_situacao_tributaria ")
                .append("   LEFT JOIN ger_cfop AS cfop ON cfop.id = rmdd.id_ger_cfop ")
                .append("WHERE rmdd.id_ger_resumo_movimento_diario = ").append(idResumoDiario)
                .toString();
        List<Map> lista = this.openSQL(sql);
        for (Map item : lista) {
            gerador.addRegister(new RegistroD410SpedFiscal(((String) item.get(ATRIBUTO_MODELO)),
                    (String) item.get(ATRIBUTO_SERIE), (String) item.get(ATRIBUTO_SUB_SERIE),
                    (String) item.get("numero_inicial"), (String) item.get("numero_final"),
                    (Date) item.get(ATRIBUTO_DT_EMISSAO), (String) item.get(ATRIBUTO_CST),
                    (String) item.get(ATRIBUTO_CFOP), (BigDecimal) item.get("icms_aliquota"),
                    (BigDecimal) item.get(ATRIBUTO_VR_TOTAL), (BigDecimal) item.get(ATRIBUTO_VR_DESCONTO),
                    getValorTotalServico(item, ATRIBUTO_VR_SERVICO),
                    (BigDecimal) item.get(ATRIBUTO_VR_ICMS_BASE), (BigDecimal) item.get(ATRIBUTO_VR_ICMS)));

        }

    }

    /**
     * D420 totals per municipality of the summary's documents. The locality join is LEFT, so
     * documents without a locality are grouped under a null municipality code.
     */
    public void getRegistrosD420(Long idResumoDiario) throws Exception {

        String sql = new StringBuilder("SELECT l.codigo_municipio, SUM(rmdd.vr_servico) AS vr_servico, SUM(vr_icms_base) AS vr_icms_base, ")
                .append(" SUM(vr_icms) AS vr_icms, SUM(rmdd.vr_total) AS vr_total ")
                .append(" FROM  ger_resumo_movimento_diario_docs AS rmdd ")
                .append("   LEFT JOIN ger_cep_localidade AS l ON l.id = rmdd.id_ger_cep_localidade ")
                .append("WHERE rmdd.id_ger_resumo_movimento_diario = ").append(idResumoDiario).append(" ")
                .append("GROUP BY l.codigo_municipio ")
                .toString();
        List<Map> lista = this.openSQL(sql);
        for (Map item : lista) {
            gerador.addRegister(new RegistroD420SpedFiscal((String) item.get(ATRIBUTO_CODIGO_MUNICIPIO),
                    getValorTotalServico(item, ATRIBUTO_VR_SERVICO),
                    (BigDecimal) item.get(ATRIBUTO_VR_ICMS_BASE), (BigDecimal) item.get(ATRIBUTO_VR_ICMS)));
        }

    }

    /**
     * Situation filter for outgoing transport documents. A period that starts on or after
     * 01/01/2023 excludes situations 3, 4 and 5; an earlier period excludes only 3 and 5. Example:
     * a start of 01/02/2023 compares as later than JANEIRO_2023 and gets the three-value filter.
     */
    private String getClausulaSituacaoCTEByLayout() {
        return DateTimeUtil.compareDate(this.getDtInicial(), JANEIRO_2023) >= 0 ? "   AND not ctr.situacao in (3, 4, 5) "
                : "   AND not ctr.situacao in (3, 5) ";

    }

    /**
     * Situation filter for D500. From JANEIRO_2023 on it excludes situations 4 and 5, using alias
     * s for exits and e for entries. For earlier periods it returns an empty string, so no
     * situation is filtered.
     */
    private String getClausulaSituacaoByLayout(boolean isSaida) {
        String retorno = "";
        boolean isLayout017 = DateTimeUtil.compareDate(this.getDtInicial(), JANEIRO_2023) >= 0;
        if (isLayout017) {
            retorno = isSaida ? "\tAND s.situacao NOT IN (4, 5) " : "\tAND e.situacao NOT IN (4, 5) ";
        }
        return retorno;
    }

    /**
     * Exit documents of the D695 models in the period, excluding situations 2, 3, 4 and 5.
     * Ordering by the number left-padded to nine zeros sorts numerically up to nine digits: 12
     * becomes 000000012 and sorts before 000000100, whereas plain text order would put 100 first.
     * gerarRegistroD695 relies on this order to find consecutive numbers.
     */
    private void getRegistrosD695() throws Exception {
        String sql = new StringBuilder("SELECT s.numero, s.dt_emissao, esp.modelo, serie.abreviacao as serie, ")
                .append(" s.nome_arquivo_importacao_conv, s.chave_arquivo_importacao_conv ")
                .append(" FROM ger_saida as s ")
                .append(" INNER JOIN ger_especie as esp ON esp.id = s.id_ger_especie ")
                .append(" LEFT JOIN ger_serie as serie ON serie.id = s.id_ger_serie ")
                .append(" WHERE s.id_ger_empresa IN ").append(this.getMatrizFilialSQL())
                .append(" AND s.dt_emissao >= ").append(this.getDtInicialSQL())
                .append(" AND s.dt_emissao <= ").append(this.getDtFinalSQL())
                .append(" AND s.situacao NOT IN (2, 3, 4, 5) ")
                .append(this.getAndModeloEspecieIn(SPEDFiscalFunc.getModelos(RegistroD695SpedFiscal.getModelosRegistro())))
                .append(" ORDER BY lpad(s.numero, 9, '0'), s.dt_emissao ")
                .toString();

        this.gerarRegistroD695(sql);
    }

    /**
     * Collapses the ordered rows into runs and writes one D695 per run, followed by that run's
     * D696 totals. podeDefinirItemInicial is true at the start of each run, when the first row's
     * number, date, model, series and import file name and key are captured. A run closes at the
     * last row, or when the next row differs from the run in model, series or file name or key, or
     * when the next number exceeds the current one by more than 1.
     */
    private void gerarRegistroD695(String sql) throws Exception {
        List<Map> lista = this.openSQL(sql);
        // index tracks the current row's position for the look-ahead and for the last-row test.
        int index = 0;

        boolean podeDefinirItemInicial = true;
        String numeroInicial = null;
        Date dtInicial = null;
        String modelo = null;
        String serie = null;
        String nomeArquivoImportacaoConv = null;
        String chaveArquivoImportacaoConv = null;

        for (Map item : lista) {

            if (podeDefinirItemInicial) {
                numeroInicial = (String) item.get(ATRIBUTO_NUMERO); // primeira nota
                dtInicial = (Date) item.get(ATRIBUTO_DT_EMISSAO);
                modelo = (String) item.get(ATRIBUTO_MODELO);
                serie = (String) item.get(ATRIBUTO_SERIE);
                nomeArquivoImportacaoConv = (String) item.get(ATRIBUTO_NOME_ARQUIVO_IMPORTACAO_CONV);
                chaveArquivoImportacaoConv = (String) item.get(ATRIBUTO_CHAVE_ARQUIVO_IMPORTACAO_CONV);
            }

            // Looks ahead to the next row; the value is null on the last row, which always closes
            // the current run.
            Map proximoItem = index < lista.size() - 1 ? lista.get(index + 1) : null;
            // Example: numbers 1, 2, 3 and 5 with the same model and series. At 3 the next number
            // is 5, and 5 − 3 = 2 > 1, so the run 1–3 is written; 5 then starts a new run that
            // closes as the last row. A repeated number gives a difference of 0 and stays in the
            // run. Integer.parseInt throws NumberFormatException for numbers that are not plain
            // integers.
            if (Objects.isNull(proximoItem) || !StringUtils.equals(modelo, (CharSequence) proximoItem.get(ATRIBUTO_MODELO))
                    || !StringUtils.equals(serie, (CharSequence) proximoItem.get(ATRIBUTO_SERIE))
                    || !StringUtils.equals(nomeArquivoImportacaoConv, (CharSequence) proximoItem.get(ATRIBUTO_NOME_ARQUIVO_IMPORTACAO_CONV))
                    || !StringUtils.equals(chaveArquivoImportacaoConv, (CharSequence) proximoItem.get(ATRIBUTO_CHAVE_ARQUIVO_IMPORTACAO_CONV))
                    || index == lista.size() - 1
                    || Integer.parseInt((String) proximoItem.get(ATRIBUTO_NUMERO)) - Integer.parseInt((String) item.get(ATRIBUTO_NUMERO)) > 1) {
                // The run's end values come from the current row, so dtFinal is the emission date
                // of the highest number, not necessarily the latest date in the run.
                String numeroFinal = (String) item.get(ATRIBUTO_NUMERO); // ultima nota
                Date dtFinal = (Date) item.get(ATRIBUTO_DT_EMISSAO);
                gerador.addRegister(new RegistroD695SpedFiscal(modelo, serie, numeroInicial, numeroFinal, dtInicial,
                        dtFinal, nomeArquivoImportacaoConv, chaveArquivoImportacaoConv));
                // D696 is queried right after its D695, so the run's totals follow it directly.
                this.getRegistroD696(modelo, serie, numeroInicial, numeroFinal, dtInicial, dtFinal);
                // Resetting the flag makes the next row capture the opening values of a new run.
                podeDefinirItemInicial = true;
            } else {
                podeDefinirItemInicial = false;
            }
            index++;
        }
    }

    /**
     * Sums the items of the exits in one D695 run, grouped by cst, cfop and aliquot. The run is
     * matched by company, emission date between its first and last dates, padded number between
     * its bounds, model and series. Single quotes in text values are doubled before they go into
     * the literals. An empty or null series tests serie IS NULL on the joined series instead of
     * comparing its abbreviation.
     */
    private void getRegistroD696(String modelo, String serie, String numeroInicial, String numeroFinal, Date dtInicial,
            Date dtFinal) throws Exception {
        String andSerie = StringUtils.isEmpty(serie) ? " AND serie IS NULL "
                : new StringBuilder(" AND serie.abreviacao = '").append(StringUtils.replace(serie, "'", "''")).append("' ").toString();
        // vr_operacao sums total, surcharge and other expenses per item. Example: 100.00 + 5.00 +
        // 2.00 = 107.00. A null surcharge or other-expenses value counts as zero; an item whose
        // total is null adds nothing, because the row sum is null and SUM skips nulls.
        String sql = new StringBuilder(" SELECT om.codigo || st.codigo AS cst,  cfop.codigo as cfop, sp.vr_icms_aliquota, ")
                .append(" COALESCE(SUM(sp.vr_total + COALESCE(sp.vr_acrescimo, 0) + COALESCE(sp.vr_outras_despesas, 0)), 0) as vr_operacao, ")
                .append(" COALESCE(SUM(sp.vr_icms_base), 0) as vr_icms_base, ")
                .append(" COALESCE(SUM(sp.vr_icms), 0) as vr_icms, ")
                .append(" COALESCE(SUM(sp.vr_icms_base_calculo_diferenca_aliquota), 0) as vr_icms_base_calculo_diferenca_aliquota, ")
                .append(" COALESCE(SUM(sp.vr_icms_interestadual_uf_origem), 0) as vr_icms_interestadual_uf_origem ")
                .append(" FROM ger_saida_produto as sp ")
                .append(" INNER JOIN ger_saida as s on s.id = sp.id_ger_saida ")
                .append(" INNER JOIN ger_especie as esp on esp.id = s.id_ger_especie ")
                .append(" INNER JOIN ger_cfop as cfop on cfop.id = sp.id_ger_cfop ")
                .append(" LEFT JOIN ger_serie as serie on serie.id = s.id_ger_serie ")
                .append(" LEFT JOIN ger_origem_mercadoria as om on om.id = sp.id_ger_origem_mercadoria ")
                .append(" LEFT JOIN ger_situacao_tributaria as st on st.id = sp.id_ger_situacao_tributaria ")
                .append(" WHERE s.id_ger_empresa IN ").append(this.getMatrizFilialSQL())
                .append(" AND s.dt_emissao >= ").append(JDBCFunc.parseJavaDateToSqlStr(dtInicial))
                .append(" AND s.dt_emissao <= ").append(JDBCFunc.parseJavaDateToSqlStr(dtFinal))
                .append(" AND lpad(s.numero, 9, '0') >= lpad('").append(StringUtils.replace(numeroInicial, "'", "''")).append("', 9, '0') ")
                .append(" AND lpad(s.numero, 9, '0') <= lpad('").append(StringUtils.replace(numeroFinal, "'", "''")).append("', 9, '0') ")
                .append(" AND esp.modelo = '").append(StringUtils.replace(modelo, "'", "''")).append("' ")
                .append(andSerie)
                .append(" AND s.situacao NOT IN (2, 3, 4, 5) ")
                .append(" GROUP BY cst, cfop, sp.vr_icms_aliquota ")
                .toString();

        this.gerarRegistroD696(sql);
    }

    /**
     * Writes one D696 per group. Base, aliquot and ICMS are zeroed when cst ends in 30, 40, 41, 50
     * or 60. StringUtils.endsWith returns false for a null cst, so a null cst keeps its values.
     * The DIFAL base and origin-state ICMS come from the query, and one value is always zero.
     */
    private void gerarRegistroD696(String sql) throws Exception {
        List<Map> lista = this.openSQL(sql);

        for (Map item : lista) {
            // These values are read before the zeroing rule, so rows whose cst is not excluded
            // keep the query values.
            BigDecimal vrAliqIcms = (BigDecimal) item.get("vr_icms_aliquota");
            BigDecimal vrBcIcms = (BigDecimal) item.get(ATRIBUTO_VR_ICMS_BASE);
            BigDecimal vrIcms = (BigDecimal) item.get(ATRIBUTO_VR_ICMS);
            List<String> cstExcluidos = Arrays.asList("30", "40", "41", "50", "60");
            String cst = (String) item.get(ATRIBUTO_CST);
            if (cstExcluidos.stream().anyMatch(cstExcluido -> StringUtils.endsWith(cst, cstExcluido))) {
                vrAliqIcms = BigDecimal.ZERO;
                vrBcIcms = BigDecimal.ZERO;
                vrIcms = BigDecimal.ZERO;
            }

            gerador.addRegister(new RegistroD696SpedFiscal(cst,
                    (String) item.get(ATRIBUTO_CFOP),
                    vrAliqIcms,
                    (BigDecimal) item.get(ATRIBUTO_VR_OPERACAO),
                    vrBcIcms,
                    vrIcms,
                    (BigDecimal) item.get(ATRIBUTO_BC_DIFAL),
                    (BigDecimal) item.get(ATRIBUTO_ICMS_DIFAL_ORIGEM),
                    BigDecimal.ZERO,
                    ""));
        }
    }

    /**
     * D101 for a modelo63 transport document whose start and end UF differ, read from the
     * transport row itself. Unlike getRegistrosD101 there is no HAVING, and an aggregate without
     * GROUP BY always returns one row. A D101 is therefore written on every call: with zeros when
     * the document holds no values, and also when the id matches nothing, since the null sums pass
     * through convertNullToZero.
     */
    private void getRegistrosD101Cte(Long idCteEntradaSaida, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {
        String sql;
        if (tipoOperacao == TipoOperacaoSpedFiscalEnum.ctrEntrada) {
            sql = new StringBuilder(" SELECT SUM(COALESCE(ctEntrada.vr_icms_fcp, 0.00)) AS vr_icms_fcp, ")
                    .append(" SUM(COALESCE(ctEntrada.vr_icms_interestadual_uf_destino, 0.00)) AS vr_icms_interestadual_uf_destino, ")
                    .append(" SUM(COALESCE(ctEntrada.vr_icms_interestadual_uf_origem, 0.00)) AS vr_icms_interestadual_uf_origem ")
                    .append(" FROM ger_conhecimento_transporte_entrada AS ctEntrada ")
                    .append(" WHERE ctEntrada.id = ").append(idCteEntradaSaida).toString();
        } else {
            sql = new StringBuilder(" SELECT SUM(COALESCE(ctSaida.vr_icms_fcp, 0.00)) AS vr_icms_fcp, ")
                    .append(" SUM(COALESCE(ctSaida.vr_icms_interestadual_uf_destino, 0.00)) AS vr_icms_interestadual_uf_destino, ")
                    .append(" SUM(COALESCE(ctSaida.vr_icms_interestadual_uf_origem, 0.00)) AS vr_icms_interestadual_uf_origem ")
                    .append(" FROM ger_conhecimento_transporte_saida AS ctSaida ")
                    .append(" WHERE ctSaida.id = ").append(idCteEntradaSaida).toString();
        }

        List<Map> lista = this.openSQL(sql);

        for (Map item : lista) {
            gerador.addRegister(new RegistroD101SpedFiscal(
                    BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_icms_fcp")),
                    BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_icms_interestadual_uf_destino")),
                    BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_icms_interestadual_uf_origem"))));
        }
    }

    /**
     * Finds the tax record of the given companies whose validity overlaps the period; both bounds
     * are turned into reference strings by DateTimeUtil.formatRef. A record matches when it starts
     * on or before the period start and is open or ends on or after it. It also matches when it
     * lies inside the period, or when it covers the period end. findSingleResult decides what
     * happens with zero or several matches.
     */
    public TributacaoEmpresa getTributacaoEmpresa(List<Long> idsEmpresas) {

        String dtInicial = DateTimeUtil.formatRef(getDtInicial());
        String dtFinal = DateTimeUtil.formatRef(getDtFinal());

        return (TributacaoEmpresa) findSingleResult(
                entityManager
                        .createQuery(" SELECT trib FROM TributacaoEmpresa AS trib " +
                                " INNER JOIN trib.empresa AS emp " +
                                "WHERE emp.id IN :idEmpresa " +
                                " AND (:dtInicial >= trib.refInicioVigencia AND (:dtInicial <= trib.refFimVigencia OR trib.refFimVigencia is null) "
                                +
                                " OR ( :dtInicial <= trib.refInicioVigencia AND :dtFinal >= trib.refFimVigencia)  " +
                                "OR (:dtFinal >= trib.refInicioVigencia AND (:dtFinal <= trib.refFimVigencia OR trib.refFimVigencia is null)))")

                        .setParameter("idEmpresa", idsEmpresas)
                        .setParameter("dtInicial", dtInicial)
                        .setParameter("dtFinal", dtFinal)

        );

    }
}
