/*
 * Builds the ISS service block of the tax file for the companies and period given to init, turning
 * SQL result rows into register objects and appending them to the shared generator in output
 * order. gerarRegistroB001 is the entry point: it writes the opening register and, only for
 * companies in the permitted state, either a single empty summary or the full chain of
 * per-document records, per-rate totals, per-participant retention totals and the period summary.
 * Each per-document record is followed at once by its own per-rate detail rows, and the summary
 * may be followed by the professional-society register and its member rows. init must run first,
 * because every query reads the period, company ids and configuration it stores.
 */
package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.ger.model.enumerated.EnumSituacaoDocumento;
import br.com.jalvalio.calima.mlf.model.entity.ConfigEFDIcmsIpi;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;
import br.com.jalvalio.spedfiscal.GeracaoSPEDFiscal;
import br.com.jalvalio.spedfiscal.model.enumerated.IndicadorEscolaridadeProfSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.IndicadorHabilitacaoProfSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.IndicadorParticipacaoSocietariaSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoOperacaoServicoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.blocob.RegistroB001SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocob.RegistroB020SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocob.RegistroB025SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocob.RegistroB420SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocob.RegistroB440SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocob.RegistroB470SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocob.RegistroB500SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocob.RegistroB510SpedFiscal;
import br.com.jalvalio.spedfiscal.util.SPEDFiscalFunc;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class SPEDFiscalBlocoBDAO extends SPEDFiscalBlocoBasicDAO {

    /**
     * Column aliases used as keys when reading the result maps returned by openSQL; each must
     * match the alias spelled in the SQL text. CODIGO serves both as the participant code in the
     * document queries and as the service code in the per-rate queries.
     */
    private static final String CODIGO = "codigo";
    private static final String SERIE = "serie";
    private static final String NUMERO = "numero";
    private static final String TIPO_EMITENTE = "tipo_emitente";
    private static final String CHAVE_NFE = "chavenfe";
    private static final String DT_SAIDA_ENTRADA = "dt_saida_entrada";
    private static final String CODIGO_MUNICIPIO = "codigo_municipio";
    private static final String VR_TOTAL = "vr_total";
    private static final String VR_TOTAL_SERVICO = "vr_total_servico";
    private static final String VR_ISS_ISENTO = "vr_iss_isento";
    private static final String VR_ISS_RETIDO = "vr_iss_retido";
    private static final String VR_ISS_BASE = "vr_iss_base";
    private static final String VR_DED_PROPRIO = "vr_ded_proprio";
    private static final String VR_ISS_MATERIAL_EMPREGADO = "vr_iss_material_empregado";
    private static final String VR_ISS_MATERIAL_PROPRIO = "vr_iss_material_proprio";
    private static final String VR_TOT_SUBEMPREITADAS = "vr_tot_sub_empreitadas";
    private static final String VR_TOT_DED_BC = "vr_total_ded_bc";
    private static final String VR_ISS = "vr_iss";
    private static final String VR_ISS_REC = "vr_iss_rec";
    private static final String VR_ISS_SUBST = "vr_iss_subst";
    private static final String VR_RECEITA_MENSAL = "valor_receita_mensal";
    private static final String QTD_FUNCIONARIOS = "qtd_funcionarios";
    /**
     * Maps to the valor_iss column of the professional-society obligation query, not to the
     * per-document ISS amount held under VR_ISS.
     */
    private static final String VR_ISS_UNI_PROFISSIONAL = "valor_iss";
    private static final String VR_ISS_ALIQUOTA = "vr_iss_aliquota";
    private static final String SIGLA = "sigla";
    /**
     * Written as the service municipality when a participant from the "EX" state has no
     * municipality on file.
     */
    private static final String EXTERIOR = "9999999";
    /**
     * Prefix for the company filter of the per-rate output query; getMatrizFilialSQL is appended
     * right after it to supply the id list.
     */
    private static final String WHERE_SAIDA_ID_EMPRESA_IN = " WHERE s.id_ger_empresa in ";
    private static final String INDICADOR_HABILITACAO = "indicador_habilitacao";
    private static final String INDICADOR_ESCOLARIDADE = "indicador_escolaridade";
    private static final String INDICADOR_PARTICIPACAO = "indicador_participacao_societaria";
    private static final String CPF = "cpf";
    private static final String NOME = "nome";
    /**
     * Only companies in this state get any register beyond the opening one.
     */
    private static final String UF_PERMITIDA = "DF";
    /**
     * Both filters leave out documents whose situacao is 2, 3, 4 or 5; the two constants differ
     * only in the table alias they refer to.
     */
    private static final String AND_SITUACAO_SAIDA = " AND not s.situacao in (2, 3, 4, 5) ";
    private static final String AND_SITUACAO_ENTRADA = " AND not E.situacao in (2, 3, 4, 5) ";

    /**
     * Must be called before any generation method, since it sets the generator, the period, the
     * configuration and the company ids that every query and addRegister call relies on. Returns
     * this so the call can be chained onto the injected repository.
     */
    public SPEDFiscalBlocoBDAO init(GeracaoSPEDFiscal geracaoSPEDFiscal, List<Long> idsMatrizFiliais, Date dtInicial,
            Date dtFinal, ConfigEFDIcmsIpi configEFDIcmsIpi) {
        this.gerador = geracaoSPEDFiscal;
        setDtInicial(dtInicial);
        setDtFinal(dtFinal);
        setConfigEFDIcmsIpi(configEFDIcmsIpi);
        this.idsMatrizFiliais = idsMatrizFiliais;
        return this;
    }

    /**
     * Nothing at all is written when validarEmpresaData returns true. Otherwise the opening
     * register always goes first, carrying the flag passed in, and the rest depends on the state:
     * other states stop there, while the permitted state gets either one empty summary or the full
     * sequence.
     */
    public void gerarRegistroB001(String existeDadosRegB001, String ufEmpresa) throws Exception {
        if (!validarEmpresaData()) {
            gerador.addRegister(new RegistroB001SpedFiscal(existeDadosRegB001));
            // A partir de 01/01/2023 gera apenas um B470 vazio para empresas do DF
            if (ufEmpresa.equals(UF_PERMITIDA) && gerador.getDataGeracao().compareTo(
                    DateTimeUtil.parse("01/01/2023")) >= 0) {
                // An empty summary built with no setters called, so its fields keep whatever
                // defaults the register class gives them.
                RegistroB470SpedFiscal registroB470 = new RegistroB470SpedFiscal();
                gerador.addRegister(registroB470);
            } else if (ufEmpresa.equals(UF_PERMITIDA)) {
                // The order of these four calls is the order of the registers in the file:
                // documents with their details, then per-rate totals, then retention per
                // participant, then the summary.
                getRegistroB020();
                getRegistroB420();
                getRegistroB440();
                getRegistroB470();
            }

        }

    }

    /**
     * Runs two passes over documents with service items: purchases filtered on entry date and
     * outputs filtered on issue date. The purchase query also excludes model 65, so that model can
     * reach getB020 only through the output pass. Both queries use LEFT JOINs for participant,
     * address, state and locality, so documents without them are still listed with nulls in those
     * columns.
     */
    public void getRegistroB020() throws Exception {
        String sqlEntrada = new StringBuilder(" SELECT DISTINCT e.id, e.tipo_emitente, forcli.codigo, esp.modelo, "
                + "e.situacao, ser.abreviacao AS serie, e.numero, "
                + "   e.dt_emissao, e.dt_entrada as dt_saida_entrada, "
                + "cl.codigo_municipio, uf.sigla, "
                + " e.chave_nfe || e.chave_nfe_cod_sequencia || e.chave_nfe_digito_verificador as chavenfe, "
                + "tot.vr_total_servico,  "
                + "	(tot.vr_iss_isento + tot.vr_iss_nao_tributado) " + VR_ISS_ISENTO + ", "
                + "tot.vr_iss_base,  " + "tot.vr_iss_retido, " + "tot.vr_iss , "
                + "   tot.vr_iss_material_empregado "
                + "FROM ger_entrada AS e "
                + "   INNER JOIN ger_entrada_divisao_servico eds ON eds.id_ger_entrada = e.id "
                + "	INNER JOIN ger_especie AS esp ON esp.id = e.id_ger_especie "
                + "	INNER JOIN ger_entrada_total AS tot ON tot.id_ger_entrada = e.id  "
                + " 	LEFT JOIN ger_forcli AS forcli ON forcli.id = e.id_ger_forcli "
                + "    LEFT JOIN ger_forcli_endereco fe ON "
                + "fe.id_ger_forcli = forcli.id AND fe.tipo_endereco_principal = 'T' "
                + "    LEFT JOIN ger_cep_uf AS uf ON uf.id = fe.id_ger_cep_uf "
                + "   LEFT JOIN ger_cep_localidade cl ON cl.id  = fe.id_ger_cep_localidade "
                + "	LEFT JOIN ger_serie AS ser ON ser.id = e.id_ger_serie "
                + "  WHERE e.id_ger_empresa in ")
                .append(getMatrizFilialSQL())
                .append(" 	AND e.dt_entrada >= ").append(getDtInicialSQL())
                .append("	AND e.dt_entrada <= ").append(getDtFinalSQL())
                .append(AND_SITUACAO_ENTRADA)
                .append(" 	AND esp.modelo in (")
                .append(SPEDFiscalFunc.getModelos(RegistroB020SpedFiscal.getModelosRegistro()))
                .append(") ")
                .append("   AND esp.modelo <> \'65\' ")
                .append(" ORDER BY e.dt_entrada, e.numero ").toString();

        // Purchases are always written before outputs, and within each pass rows come ordered by
        // date and number.
        gerarRegistroB020(TipoOperacaoServicoSpedFiscalEnum.AQUISICAO, sqlEntrada);

        // Outputs are optional and follow the configuration flag; when it is off, only purchase
        // documents appear here.
        if (getConfigEFDIcmsIpi().getGerarSaidas()) {

            // Unlike the purchase query, this one selects no tipo_emitente column; getB020 never
            // reads it for outputs.
            String sqlSaida = new StringBuilder(" SELECT DISTINCT s.id, forcli.codigo, esp.modelo, "
                    + "s.situacao, ser.abreviacao AS serie, s.numero, "
                    + "   s.dt_emissao as dt_saida_entrada, cl.codigo_municipio, uf.sigla, "
                    + "   s.chave_nfe || s.chave_nfe_cod_sequencia || s.chave_nfe_digito_verificador as "
                    + "chavenfe, tot.vr_total_servico,  "
                    + "	(tot.vr_iss_isento + tot.vr_iss_nao_tributado) " + VR_ISS_ISENTO + ", "
                    + "tot.vr_iss_base, tot.vr_iss_retido, tot.vr_iss , "
                    + "   tot.vr_iss_material_empregado  "
                    + " FROM ger_saida AS s "
                    + "   INNER JOIN ger_saida_divisao_servico eds ON eds.id_ger_saida = s.id "
                    + "	INNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie "
                    + "	INNER JOIN ger_saida_total AS tot ON tot.id_ger_saida = s.id  "
                    + "  LEFT JOIN ger_forcli AS forcli ON forcli.id = s.id_ger_forcli "
                    + "    LEFT JOIN ger_forcli_endereco fe ON "
                    + "fe.id_ger_forcli = forcli.id AND fe.tipo_endereco_principal = 'T' "
                    + "    LEFT JOIN ger_cep_uf AS uf ON uf.id = fe.id_ger_cep_uf "
                    + "   LEFT JOIN ger_cep_localidade cl ON cl.id  = fe.id_ger_cep_localidade "
                    + "	LEFT JOIN ger_serie AS ser ON ser.id = s.id_ger_serie "
                    + "  WHERE s.id_ger_empresa in ")
                    .append(getMatrizFilialSQL())
                    .append(" 	AND s.dt_emissao >= ").append(getDtInicialSQL())
                    .append("	AND s.dt_emissao <= ").append(getDtFinalSQL())
                    .append(AND_SITUACAO_SAIDA)
                    .append(" 	AND esp.modelo in (")
                    .append(SPEDFiscalFunc.getModelos(RegistroB020SpedFiscal.getModelosRegistro()))
                    .append(") ").append(" ORDER BY s.dt_emissao, s.numero ").toString();

            // The same method serves both passes; only the operation type and the SQL differ.
            gerarRegistroB020(TipoOperacaoServicoSpedFiscalEnum.PRESTACAO, sqlSaida);
        }
    }

    /**
     * Each row yields one document register followed immediately by its detail rows, so a detail
     * always sits under its own parent. The "id" column is cast to Long, so it must come back from
     * the driver as that type.
     */
    public void gerarRegistroB020(TipoOperacaoServicoSpedFiscalEnum tipo, String sql) throws Exception {
        List<Map> lista = openSQL(sql);
        for (Map item : lista) {
            gerador.addRegister(getB020(tipo, item));
            // Runs one more query for each document, so the number of queries grows with the
            // number of documents in the period.
            getRegistroB025((Long) item.get("id"), tipo);
        }
    }

    /**
     * Maps one document row to a register. Purchases take the issuer type from the row, while
     * outputs are always marked as own issue. Model 65 documents get no participant code, a fixed
     * municipality and zero retention. Substitution and base deduction are always zero here.
     */
    private RegistroB020SpedFiscal getB020(TipoOperacaoServicoSpedFiscalEnum tipo, Map item) {
        RegistroB020SpedFiscal registroB020 = new RegistroB020SpedFiscal();

        // The default covers outputs, whose query has no tipo_emitente column; only purchases
        // replace it.
        TipoEmitenteSpedFiscalEnum emitente = TipoEmitenteSpedFiscalEnum.proprio;
        if (tipo == TipoOperacaoServicoSpedFiscalEnum.AQUISICAO) {
            emitente = TipoEmitenteSpedFiscalEnum.fromInt((Integer) item.get(TIPO_EMITENTE));
        }

        String modelo = (String) item.get("modelo");
        // Unboxed straight to int, so a null situacao in the row would fail here with a
        // NullPointerException.
        int situacao = (Integer) item.get("situacao");
        String sigla = (String) item.get(SIGLA);
        String codigoMunicipio;
        // Participante do exterior sem município cadastrado
        if (item.get(CODIGO_MUNICIPIO) == null && "EX".equals(sigla)) {
            // Only when both hold: a foreign participant that does have a municipality keeps its
            // own code, and a null municipality from any other state stays null.
            codigoMunicipio = EXTERIOR;
        } else {
            codigoMunicipio = (String) item.get(CODIGO_MUNICIPIO);
        }

        registroB020.setIndOper(tipo);
        registroB020.setIndEmit(emitente);
        // String.valueOf on a null code yields the text "null", so documents without a participant
        // still get a value in this field.
        if (!EnumModeloDocumento.modelo65.toStr().equals(modelo)) {
            registroB020.setCodPart(String.valueOf(item.get(CODIGO)));
        }
        registroB020.setCodMod(modelo);
        registroB020.setCodSit(EnumSituacaoDocumento.fromInt(situacao).toStr());
        registroB020.setSerie((String) item.get(SERIE));
        registroB020.setNumDoc((String) item.get(NUMERO));
        registroB020.setChvNfe((String) item.get(CHAVE_NFE));
        registroB020.setDtDoc((Date) item.get(DT_SAIDA_ENTRADA));
        if (EnumModeloDocumento.modelo65.toStr().equals(modelo)) {
            // Código IBGE de Brasília
            registroB020.setCodMunServ("5300108");
        } else {
            registroB020.setCodMunServ(codigoMunicipio);
        }
        registroB020.setVlCont((BigDecimal) item.get(VR_TOTAL_SERVICO));
        registroB020.setVlMatTerc((BigDecimal) item.get(VR_ISS_MATERIAL_EMPREGADO));
        // Sub-contract value and base deductions are not taken from the row; they are always zero
        // for each document.
        registroB020.setVlSub(BigDecimal.ZERO);
        registroB020.setVlIsntIss((BigDecimal) item.get(VR_ISS_ISENTO));
        registroB020.setVlDedBc(BigDecimal.ZERO);
        registroB020.setVlBcIss((BigDecimal) item.get(VR_ISS_BASE));
        BigDecimal vrIssRetido = (BigDecimal) item.get(VR_ISS_RETIDO);
        // For model 65 both retention fields are zero whatever the row holds, so vr_iss_retido is
        // ignored for that model.
        if (EnumModeloDocumento.modelo65.toStr().equals(modelo)) {
            registroB020.setVlIssRt(BigDecimal.ZERO);
            registroB020.setVlBcIssRt(BigDecimal.ZERO);
        } else {
            registroB020.setVlIssRt(vrIssRetido);
            // The retained base copies the whole ISS base only when something was retained.
            // Example: retained 15.00 on a base of 300.00 gives a retained base of 300.00;
            // retained 0.00 gives 0.00.
            if (BigDecimalUtil.compare(vrIssRetido, BigDecimal.ZERO) > 0) {
                registroB020.setVlBcIssRt((BigDecimal) item.get(VR_ISS_BASE));
            } else {
                registroB020.setVlBcIssRt(BigDecimal.ZERO);
            }
        }
        registroB020.setVlIss((BigDecimal) item.get(VR_ISS));
        registroB020.setCodInfObs(null);
        return registroB020;
    }

    /**
     * Writes one detail row per distinct pair of ISS rate and service code within a single
     * document, summing totals, base, ISS and exempt plus non-taxed amounts. The operation type
     * picks which service table and parent table are read. The LEFT JOIN keeps services with no
     * code, which then group under a null code.
     */
    public void getRegistroB025(Long idEntradaSaida, TipoOperacaoServicoSpedFiscalEnum tipo) throws Exception {
        String sql;
        // Purchases read the entry tables and every other type reads the output tables, so only
        // AQUISICAO is checked explicitly.
        if (tipo == TipoOperacaoServicoSpedFiscalEnum.AQUISICAO) {
            sql = new StringBuilder("SELECT es.vr_iss_aliquota, servcod.codigo, "
                    + "SUM(es.vr_total) vr_total, SUM(es.vr_iss_base) vr_iss_base, "
                    + "  SUM(es.vr_iss) vr_iss, SUM(es.vr_iss_isento + es.vr_iss_nao_tributado) vr_iss_isento "
                    + " FROM ger_servico AS serv "
                    + "  LEFT JOIN  ger_servico_codigo servcod "
                    + "ON servcod.id = serv.id_ger_servico_codigo "
                    + "  INNER JOIN ger_entrada_servico AS es ON es.id_ger_servico = serv.id "
                    + "  INNER JOIN ger_entrada AS e ON e.id = es.id_ger_entrada"
                    + " WHERE e.id =")
                    .append(idEntradaSaida)
                    .append(" GROUP BY es.vr_iss_aliquota, servcod.codigo ")
                    .toString();
        } else {
            sql = new StringBuilder("SELECT ss.vr_iss_aliquota, servcod.codigo, "
                    + "SUM(ss.vr_total) vr_total, SUM(ss.vr_iss_base) vr_iss_base, "
                    + "  SUM(ss.vr_iss) vr_iss, SUM(ss.vr_iss_isento + ss.vr_iss_nao_tributado) vr_iss_isento "
                    + " FROM ger_servico AS serv "
                    + "  LEFT JOIN  ger_servico_codigo servcod "
                    + "ON servcod.id = serv.id_ger_servico_codigo "
                    + "  INNER JOIN ger_saida_servico AS ss ON ss.id_ger_servico = serv.id "
                    + "  INNER JOIN ger_saida AS s ON s.id = ss.id_ger_saida"
                    + " WHERE s.id =")
                    .append(idEntradaSaida)
                    .append(" GROUP BY ss.vr_iss_aliquota, servcod.codigo ")
                    .toString();
        }
        // One register per group, added in the order the database returns them, since the query
        // has no ORDER BY.
        List<Map> lista = openSQL(sql);
        for (Map item : lista) {
            RegistroB025SpedFiscal registroB025 = new RegistroB025SpedFiscal();
            registroB025.setVlContp((BigDecimal) item.get(VR_TOTAL));
            registroB025.setVlBcIssp((BigDecimal) item.get(VR_ISS_BASE));
            registroB025.setAliqIss((BigDecimal) item.get(VR_ISS_ALIQUOTA));
            registroB025.setVlIssp((BigDecimal) item.get(VR_ISS));
            registroB025.setVlIsntIssp((BigDecimal) item.get(VR_ISS_ISENTO));
            // Left-pads the service code with zeros to four characters, e.g. "107" becomes "0107".
            registroB025.setCodServ(TextUtil.completeLeft((String) item.get(CODIGO), '0', 4));
            gerador.addRegister(registroB025);
        }
    }

    /**
     * Sums output service items over the whole period, grouped by ISS rate and service code,
     * giving one total register per group. It reads only outputs and does not check the output
     * configuration flag. Unlike getRegistroB020 it neither joins the division table nor excludes
     * model 65.
     */
    public void getRegistroB420() throws Exception {

        // Summing the item rows directly is correct here because no join multiplies them: each
        // item has a single service, document and model.
        String sql = new StringBuilder("SELECT ss.vr_iss_aliquota, servcod.codigo, "
                + "SUM(ss.vr_total) vr_total, SUM(ss.vr_iss_base) vr_iss_base,   "
                + "     SUM(ss.vr_iss) vr_iss, SUM(ss.vr_iss_isento + ss.vr_iss_nao_tributado) vr_iss_isento "
                + " FROM ger_servico AS serv   "
                + " LEFT JOIN  ger_servico_codigo servcod "
                + "ON servcod.id = serv.id_ger_servico_codigo   "
                + " INNER JOIN ger_saida_servico AS ss ON ss.id_ger_servico = serv.id   "
                + " INNER JOIN ger_saida AS s ON s.id = ss.id_ger_saida   "
                + " INNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie "
                + WHERE_SAIDA_ID_EMPRESA_IN)
                .append(getMatrizFilialSQL())
                .append("   AND s.dt_emissao >=").append(getDtInicialSQL())
                .append("   AND s.dt_emissao <=").append(getDtFinalSQL())
                .append(AND_SITUACAO_SAIDA)
                .append("   AND esp.modelo in (")
                .append(SPEDFiscalFunc.getModelos(RegistroB020SpedFiscal.getModelosRegistro()))
                .append(")").append(" GROUP BY ss.vr_iss_aliquota, servcod.codigo")
                .toString();
        // Padding and field mapping match getRegistroB025; only the scope differs, the whole
        // period instead of one document.
        List<Map> lista = openSQL(sql);
        for (Map item : lista) {
            RegistroB420SpedFiscal registroB420 = new RegistroB420SpedFiscal();
            registroB420.setVlCont((BigDecimal) item.get(VR_TOTAL));
            registroB420.setVlBcIss((BigDecimal) item.get(VR_ISS_BASE));
            registroB420.setAliqIss((BigDecimal) item.get(VR_ISS_ALIQUOTA));
            registroB420.setVlIss((BigDecimal) item.get(VR_ISS));
            registroB420.setVlIsntIss((BigDecimal) item.get(VR_ISS_ISENTO));
            registroB420.setCodServ(TextUtil.completeLeft((String) item.get(CODIGO), '0', 4));
            gerador.addRegister(registroB420);
        }
    }

    /**
     * Totals retention per participant code, with purchases first and outputs only when the
     * configuration allows. The inner SELECT DISTINCT keeps one row per document, so the division
     * join cannot count a document twice before the outer SUM. Its INNER JOINs on participant,
     * main address and locality drop documents that lack any of them, unlike the LEFT JOINs used
     * in getRegistroB020.
     */
    public void getRegistroB440() throws Exception {
        // The inner CASE puts the base only on documents with retention. Example: one participant
        // with a document of total 200, base 200, retained 10 and another of total 500, base 500,
        // retained 0 sums to base 200, total 700, retained 10.
        String sqlEntrada = new StringBuilder(" SELECT dados440.codigo,  SUM(dados440.vr_iss_base) vr_iss_base, "
                + " SUM(dados440.vr_total) vr_total, "
                + " SUM(dados440.vr_iss_retido)  "
                + "  vr_iss_retido "
                + " FROM (SELECT DISTINCT e.id, forcli.codigo, "
                + " CASE WHEN COALESCE(tot.vr_iss_retido, 0) > 0 "
                + "   THEN tot.vr_iss_base "
                + "   ELSE 0 "
                + " END vr_iss_base, tot.vr_total_servico vr_total , tot.vr_iss_retido vr_iss_retido "
                + " FROM ger_entrada AS e "
                + "   INNER JOIN ger_entrada_divisao_servico eds ON eds.id_ger_entrada = e.id "
                + "   INNER JOIN ger_especie AS esp ON esp.id = e.id_ger_especie "
                + "   INNER JOIN ger_entrada_total AS tot ON tot.id_ger_entrada = e.id "
                + "   INNER JOIN ger_forcli AS forcli ON forcli.id = e.id_ger_forcli "
                + "   INNER JOIN ger_forcli_endereco fe ON"
                + " fe.id_ger_forcli = forcli.id AND fe.tipo_endereco_principal = 'T' "
                + "   INNER JOIN ger_cep_localidade cl ON cl.id  = fe.id_ger_cep_localidade "
                + "   LEFT JOIN ger_serie AS ser ON ser.id = e.id_ger_serie "
                + " WHERE e.id_ger_empresa in ")
                .append(getMatrizFilialSQL())
                .append("   AND e.dt_entrada >= ")
                .append(getDtInicialSQL())
                .append("   AND e.dt_entrada <= ")
                .append(getDtFinalSQL())
                .append(AND_SITUACAO_ENTRADA)
                .append("   AND esp.modelo in ( ")
                .append(SPEDFiscalFunc.getModelos(RegistroB020SpedFiscal.getModelosRegistro()))
                .append(")")
                .append("   AND esp.modelo <> \'65\'")
                .append(") dados440 ")
                .append(" GROUP BY codigo ").toString();

        // Model 65 is excluded from both passes, just as it gets no participant code in getB020.
        gerarRegistroB440(TipoOperacaoServicoSpedFiscalEnum.AQUISICAO, sqlEntrada);

        if (getConfigEFDIcmsIpi().getGerarSaidas()) {

            String sqlSaida = new StringBuilder(" SELECT  dados440.codigo,  SUM(dados440.vr_iss_base) vr_iss_base, "
                    + " SUM(dados440.vr_total) vr_total, "
                    + " SUM(dados440.vr_iss_retido)  "
                    + "  vr_iss_retido "
                    + " FROM (SELECT DISTINCT s.id, forcli.codigo as codigo, "
                    + " CASE  WHEN COALESCE(tot.vr_iss_retido, 0) > 0 THEN tot.vr_iss_base "
                    + " ELSE 0 "
                    + " END AS vr_iss_base, "
                    + " tot.vr_total_servico vr_total, "
                    + " tot.vr_iss_retido  "
                    + "  vr_iss_retido "
                    + " FROM ger_saida AS s "
                    + " INNER JOIN ger_saida_divisao_servico sds ON sds.id_ger_saida = s.id "
                    + " INNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie "
                    + " INNER JOIN ger_saida_total AS tot ON tot.id_ger_saida = s.id "
                    + " INNER JOIN ger_forcli AS forcli ON forcli.id = s.id_ger_forcli "
                    + " INNER JOIN ger_forcli_endereco fe ON"
                    + " fe.id_ger_forcli = forcli.id AND fe.tipo_endereco_principal = 'T' "
                    + " INNER JOIN ger_cep_localidade cl ON cl.id = fe.id_ger_cep_localidade "
                    + " LEFT JOIN ger_serie AS ser ON ser.id = s.id_ger_serie "
                    + " WHERE s.id_ger_empresa in ")
                    .append(getMatrizFilialSQL())
                    .append(" AND s.dt_emissao >= ").append(getDtInicialSQL())
                    .append(" AND s.dt_emissao <= ").append(getDtFinalSQL())
                    .append(AND_SITUACAO_SAIDA)
                    .append(" AND esp.modelo in ( ")
                    .append(SPEDFiscalFunc.getModelos(RegistroB020SpedFiscal.getModelosRegistro()))
                    .append(")")
                    .append(" AND esp.modelo <> \'65\') dados440 ")
                    .append(" GROUP BY codigo ")
                    .toString();

            gerarRegistroB440(TipoOperacaoServicoSpedFiscalEnum.PRESTACAO, sqlSaida);
        }
    }

    /**
     * Writes one register per participant row. The summed base is kept only when the summed
     * retention is positive; otherwise it is zeroed even if the SQL produced a value.
     */
    public void gerarRegistroB440(TipoOperacaoServicoSpedFiscalEnum tipo, String sql) throws Exception {
        List<Map> lista = openSQL(sql);
        for (Map item : lista) {
            RegistroB440SpedFiscal registroB440 = new RegistroB440SpedFiscal();
            registroB440.setIndOper(tipo);
            // String.valueOf turns the participant code into text; the inner joins on participant
            // here keep it from being null.
            registroB440.setCodPart(String.valueOf(item.get(CODIGO)));
            registroB440.setVlContRt((BigDecimal) item.get(VR_TOTAL));
            BigDecimal vrIssRetido = (BigDecimal) item.get(VR_ISS_RETIDO);
            if (BigDecimalUtil.compare(vrIssRetido, BigDecimal.ZERO) > 0) {
                registroB440.setVlBcIssRt((BigDecimal) item.get(VR_ISS_BASE));
            } else {
                registroB440.setVlBcIssRt(BigDecimal.ZERO);
            }
            registroB440.setVlIssRt(vrIssRetido);
            gerador.addRegister(registroB440);
        }
    }

    /**
     * Aggregates every output document of the period into one summary and may follow it with the
     * professional-society register. The aggregate query has no GROUP BY, so it returns exactly
     * one row even when nothing matches, and the summary is always written once. Its SUMs are then
     * null, which is why every field passes through convertNullToZero.
     */
    public void getRegistroB470() throws Exception {
        // DISTINCT over id, number and document totals keeps the rows repeated by the service division
        // join from being counted twice. vr_total_ded_bc is material + exempt + non-taxed, and
        // vr_iss_rec is vr_iss minus vr_iss_retido, e.g. 50.00 − 20.00 = 30.00. The
        // vr_iss_uni_profissional column of this query is never read; that field comes from B500
        // instead.
        String sql = new StringBuilder(
                " SELECT SUM(vr_total) vr_total, SUM(vr_iss_material_empregado) "
                        + "vr_iss_material_empregado, SUM(vr_iss_material_proprio) vr_iss_material_proprio, "
                        + " SUM(vr_tot_sub_empreitadas) vr_tot_sub_empreitadas, SUM(vr_iss_isento) vr_iss_isento, "
                        + "SUM(vr_total_ded_bc) vr_total_ded_bc, "
                        + " SUM(vr_iss_base) vr_iss_base, SUM(vr_iss) vr_iss, SUM(vr_iss_retido) vr_iss_retido, "
                        + "SUM(vr_ded_proprio) vr_ded_proprio, "
                        + " SUM(vr_iss_rec) vr_iss_rec, SUM(vr_iss_subst) vr_iss_subst, SUM(vr_iss_uni_profissional) "
                        + "vr_iss_uni_profissional "
                        + " FROM( "
                        + " SELECT DISTINCT s.id, s.numero, tot.vr_total_servico as vr_total, "
                        + "tot.vr_iss_material_empregado as vr_iss_material_empregado, "
                        + " 0.0 as vr_iss_material_proprio, 0.0 as "
                        + "vr_tot_sub_empreitadas, (tot.vr_iss_isento + tot.vr_iss_nao_tributado) "
                        + "as vr_iss_isento, "
                        + " (tot.vr_iss_material_empregado + tot.vr_iss_isento + tot.vr_iss_nao_tributado) "
                        + "as vr_total_ded_bc, tot.vr_iss_base as vr_iss_base, "
                        + " tot.vr_iss as vr_iss, tot.vr_iss_retido as vr_iss_retido, 0.0 as vr_ded_proprio, "
                        + " (tot.vr_iss - tot.vr_iss_retido) as vr_iss_rec, 0.0 as vr_iss_subst, "
                        + "0.0 as vr_iss_uni_profissional "
                        + " FROM ger_saida AS s "
                        + " INNER JOIN ger_saida_divisao_servico eds ON eds.id_ger_saida = s.id "
                        + " INNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie "
                        + " INNER JOIN ger_saida_total AS tot ON tot.id_ger_saida = s.id "
                        + " LEFT JOIN ger_forcli AS forcli ON forcli.id = s.id_ger_forcli "
                        + " LEFT JOIN ger_forcli_endereco fe ON"
                        + " fe.id_ger_forcli = forcli.id AND fe.tipo_endereco_principal = 'T' "
                        + " LEFT JOIN ger_cep_uf AS uf ON uf.id = fe.id_ger_cep_uf "
                        + " LEFT JOIN ger_cep_localidade cl ON cl.id  = fe.id_ger_cep_localidade "
                        + " LEFT JOIN ger_serie AS ser ON ser.id = s.id_ger_serie "
                        + " WHERE s.id_ger_empresa in ")
                        .append(getMatrizFilialSQL())
                        .append(" AND s.dt_emissao >= ").append(getDtInicialSQL())
                        .append(" AND s.dt_emissao <= ").append(getDtFinalSQL())
                        .append(AND_SITUACAO_SAIDA)
                        .append(" AND esp.modelo in ( ")
                        .append(SPEDFiscalFunc.getModelos(RegistroB020SpedFiscal.getModelosRegistro()))
                        .append(") ").append(") AS t")
                        .toString();

        // The loop runs once, because of the single aggregate row, so getRegistroB500 and
        // getBaseIssRetido are each called at most once per summary.
        List<Map> lista = openSQL(sql);
        for (Map item : lista) {
            RegistroB470SpedFiscal registroB470 = new RegistroB470SpedFiscal();

            // Own materials, sub-contracts, own deductions and substitution are selected as
            // constant 0.0 in the inner query, so for them the sum is zero or null, and null is
            // turned into zero here.
            registroB470.setVlCont(BigDecimalUtil.convertNullToZero((BigDecimal) item.get(VR_TOTAL)));
            registroB470.setVlMatTerc(BigDecimalUtil.convertNullToZero(
                    (BigDecimal) item.get(VR_ISS_MATERIAL_EMPREGADO)));
            registroB470.setVlMatProp(BigDecimalUtil.convertNullToZero((BigDecimal) item.get(VR_ISS_MATERIAL_PROPRIO)));
            registroB470.setVlSub(BigDecimalUtil.convertNullToZero((BigDecimal) item.get(VR_TOT_SUBEMPREITADAS)));
            registroB470.setVlIsntIss(BigDecimalUtil.convertNullToZero((BigDecimal) item.get(VR_ISS_ISENTO)));
            registroB470.setVlDedBc(BigDecimalUtil.convertNullToZero((BigDecimal) item.get(VR_TOT_DED_BC)));
            registroB470.setVlBcIss(BigDecimalUtil.convertNullToZero((BigDecimal) item.get(VR_ISS_BASE)));

            BigDecimal vrIssRetido = BigDecimalUtil.convertNullToZero((BigDecimal) item.get(VR_ISS_RETIDO));
            if (BigDecimalUtil.compare(vrIssRetido, BigDecimal.ZERO) > 0) {
                // The retained base is the total base less the base of outputs with no retention.
                // Example: a total base of 1000.00 with 400.00 from documents without retention
                // gives 600.00.
                BigDecimal baseIssRetido = getBaseIssRetido((BigDecimal) item.get(VR_ISS_BASE));
                registroB470.setVlBcIssRt(BigDecimalUtil.convertNullToZero(baseIssRetido));
            } else {
                registroB470.setVlBcIssRt(BigDecimal.ZERO);
            }

            registroB470.setVlIss(BigDecimalUtil.convertNullToZero((BigDecimal) item.get(VR_ISS)));
            registroB470.setVlIssRt(vrIssRetido);
            registroB470.setVlDed(BigDecimalUtil.convertNullToZero((BigDecimal) item.get(VR_DED_PROPRIO)));
            registroB470.setVlIssRec(BigDecimalUtil.convertNullToZero((BigDecimal) item.get(VR_ISS_REC)));
            registroB470.setVlIssSt(BigDecimalUtil.convertNullToZero((BigDecimal) item.get(VR_ISS_SUBST)));

            // Also read when the society register is not written, because the summary carries its
            // ISS value whenever one exists.
            RegistroB500SpedFiscal registroB500 = getRegistroB500();
            if (registroB500 != null) {
                registroB470.setVlIssRecUni(BigDecimalUtil.convertNullToZero(registroB500.getVlOr()));
            } else {
                registroB470.setVlIssRecUni(BigDecimal.ZERO);
            }
            gerador.addRegister(registroB470);
            // The society register and its member rows are written after the summary, and only
            // when the ISS amount is positive; a zero obligation still feeds 0.00 into the summary
            // but adds no register.
            if (registroB500 != null && BigDecimalUtil.compare(registroB500.getVlOr(), BigDecimal.ZERO) > 0) {
                gerarRegistroB500(registroB500);
            }
        }
    }

    /**
     * Desconta da base informada a base de ISS das saídas sem ISS retido no período.
     */
    public BigDecimal getBaseIssRetido(BigDecimal baseISS) throws Exception {
        // Uses the same filters as the summary query, plus tot.vr_iss_retido = 0. An output whose
        // retention is null fails that equality in SQL, so its base is not subtracted.
        String sql = new StringBuilder(" SELECT  SUM(vr_iss_base) vr_iss_base FROM ( "
                + "       SELECT DISTINCT s.id, s.numero, tot.vr_iss_base as vr_iss_base "
                + "       FROM ger_saida AS s "
                + "       INNER JOIN ger_saida_divisao_servico eds ON eds.id_ger_saida = s.id "
                + "       INNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie "
                + "       INNER JOIN ger_saida_total AS tot ON tot.id_ger_saida = s.id "
                + "       LEFT JOIN ger_forcli AS forcli ON forcli.id = s.id_ger_forcli "
                + "       LEFT JOIN ger_forcli_endereco fe ON"
                + " fe.id_ger_forcli = forcli.id AND fe.tipo_endereco_principal = 'T' "
                + "       LEFT JOIN ger_cep_uf AS uf ON uf.id = fe.id_ger_cep_uf "
                + "       LEFT JOIN ger_cep_localidade cl ON cl.id  = fe.id_ger_cep_localidade "
                + "       LEFT JOIN ger_serie AS ser ON ser.id = s.id_ger_serie WHERE s.id_ger_empresa in ")
                .append(getMatrizFilialSQL())
                .append("       AND s.dt_emissao >= ").append(getDtInicialSQL())
                .append("       AND s.dt_emissao <= ").append(getDtFinalSQL())
                .append(AND_SITUACAO_SAIDA)
                .append("       AND esp.modelo in ( ").append(SPEDFiscalFunc.getModelos(RegistroB020SpedFiscal.getModelosRegistro())).append(") ")
                .append("       AND tot.vr_iss_retido = 0").append(" ) AS t ")
                .toString();

        // SUM without GROUP BY gives one row, so the loop assigns once; when no document matches,
        // that value is the SQL null, not zero.
        List<Map> lista = openSQL(sql);
        BigDecimal desconsiderarDaBase = BigDecimal.ZERO;
        for (Map item : lista) {
            desconsiderarDaBase = (BigDecimal) item.get(VR_ISS_BASE);
        }

        // The subtraction runs first and its result then goes through zeroIfNegative before being
        // returned.
        return BigDecimalUtil.zeroIfNegative(BigDecimalUtil.subtract(baseISS, desconsiderarDaBase));
    }

    /**
     * Reads the ISS obligation of the companies for the month of the period start. The join to the
     * item table repeats the obligation once per item, and the loop rebuilds the register on each
     * row, so the last row wins. Returns null when no obligation exists, which getRegistroB470
     * treats as zero.
     */
    public RegistroB500SpedFiscal getRegistroB500() throws Exception {
        RegistroB500SpedFiscal registroB500 = null;
        String sql = new StringBuilder(" SELECT ob.valor_receita_mensal, ob.qtd_funcionarios, ob.valor_iss "
                + " FROM mlf_obrigacao_iss_recolher AS ob "
                + " INNER JOIN mlf_item_obrigacao_iss as item on item.id_mlf_obrigacao_iss_recolher = ob.id "
                + " WHERE ob.id_ger_empresa IN ").append(getMatrizFilialSQL())
                .append(" AND ob.referencia = '").append(DateTimeUtil.formatRef(getDtInicial())).append("'").toString();

        // Matching is on the text made by formatRef from the period start, so it must use the same
        // format as the stored referencia column.
        List<Map> lista = openSQL(sql);
        for (Map item : lista) {
            // Employee count is cast without a null check, while both amounts are turned to zero
            // when null.
            registroB500 = new RegistroB500SpedFiscal();
            registroB500.setVlRec(BigDecimalUtil.convertNullToZero((BigDecimal) item.get(VR_RECEITA_MENSAL)));
            registroB500.setQtdProf((Integer) item.get(QTD_FUNCIONARIOS));
            registroB500.setVlOr(BigDecimalUtil.convertNullToZero((BigDecimal) item.get(VR_ISS_UNI_PROFISSIONAL)));
        }

        return registroB500;
    }

    /**
     * Keeps the society register and its members adjacent: the members are queried and added right
     * after it.
     */
    public void gerarRegistroB500(RegistroB500SpedFiscal registroB500) throws Exception {
        gerador.addRegister(registroB500);
        getRegistroB510();
    }

    /**
     * Lists every professional linked to any item of the companies' obligations for the same
     * reference month that getRegistroB500 uses. The subquery repeats that filter instead of
     * reusing an id, so the two must stay in step if either changes.
     */
    public void getRegistroB510() throws Exception {
        String sql = new StringBuilder("SELECT uni.indicador_habilitacao, uni.indicador_escolaridade, "
                + "uni.indicador_participacao_societaria, uni.cpf, uni.nome "
                + " FROM mlf_item_obrigacao_iss item "
                + " INNER JOIN mlf_sociedade_uni_profissional as uni on uni.id = item.id_mlf_sociedade_uni_profissional "
                + " WHERE item.id_mlf_obrigacao_iss_recolher IN ( SELECT issr.id"
                + " FROM mlf_obrigacao_iss_recolher AS issr "
                + "   WHERE issr.id_ger_empresa IN ").append(getMatrizFilialSQL())
                .append(" AND issr.referencia = '").append(DateTimeUtil.formatRef(getDtInicial())).append("')")
                .toString();

        // One member register per item row, in database order, since the query has no ORDER BY.
        List<Map> lista = openSQL(sql);
        for (Map item : lista) {
            RegistroB510SpedFiscal registroB510 = new RegistroB510SpedFiscal();
            // Each indicator column is unboxed through an Integer cast and turned into its enum by
            // fromInt; CPF and name are copied as they come.
            registroB510.setIndProf(IndicadorHabilitacaoProfSpedFiscalEnum.fromInt((Integer) item.get(
                    INDICADOR_HABILITACAO)));
            registroB510.setIndEsc(IndicadorEscolaridadeProfSpedFiscalEnum.fromInt((Integer) item.get(
                    INDICADOR_ESCOLARIDADE)));
            registroB510.setIndSoc(IndicadorParticipacaoSocietariaSpedFiscalEnum.fromInt(
                    (Integer) item.get(INDICADOR_PARTICIPACAO)));
            registroB510.setCpf((String) item.get(CPF));
            registroB510.setNome((String) item.get(NOME));
            gerador.addRegister(registroB510);
        }
    }

}
