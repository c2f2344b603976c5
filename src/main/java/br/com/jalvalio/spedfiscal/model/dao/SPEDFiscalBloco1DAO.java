/*
 * Builds the Block 1 records of a SPED Fiscal (EFD ICMS/IPI) file and appends them to the shared
 * generator in the order they must appear. init stores the generator, configuration, period and
 * company ids; the inherited entity manager and SQL helpers use this state, so init must run
 * before gerarRegistro1001. gerarRegistro1001 is the entry point. It writes 1001 and 1010, then
 * calls each group builder: exports (1100/1105), fuel (1300 to 1370), municipal values (1400),
 * card operations (1600 or 1601), fiscal documents (1700/1710) and sub-apurations (1900 to 1926).
 * Native SQL is built by concatenating fragments from the base class, and JPQL queries take bound
 * parameters.
 */
package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.mlf.model.entity.BombaCombustivel;
import br.com.jalvalio.calima.mlf.model.entity.ConfigEFDIcmsIpi;
import br.com.jalvalio.calima.mlf.model.entity.ContadorBicoBombaCombustivel;
import br.com.jalvalio.calima.mlf.model.entity.LancamentoDiarioCombustivel;
import br.com.jalvalio.calima.mlf.model.enumerated.OrigemProcessoSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.exception.InformationException;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;
import br.com.jalvalio.spedfiscal.GeracaoSPEDFiscal;
import br.com.jalvalio.spedfiscal.model.dto.BicoCombustivelMap;
import br.com.jalvalio.spedfiscal.model.dto.CombustivelMap;
import br.com.jalvalio.spedfiscal.model.enumerated.NaturezaExportacaoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoConhecimentoTransporteExportacaoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoDocumentoExportacaoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1001SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1010SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1010SpedFiscal012019;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1010SpedFiscal012020;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1100SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1105SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1300SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1310SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1320SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1350SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1360SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1370SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1400SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1600SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1601SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1700SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1710SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1900SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1910SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1920SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro19262010SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro19262023SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1926SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC100SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD1002017SpedFiscal;
import br.com.jalvalio.spedfiscal.util.SPEDFiscalFunc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.NoResultException;

import novelty.function.DateTimeUtil;
import novelty.function.JDBCFunc;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * Every generator method reads gerador, the period dates, idsMatrizFiliais and the configuration
 * set by init, so calling any of them before init works on whatever those fields held earlier.
 */
@Repository
public class SPEDFiscalBloco1DAO extends SPEDFiscalBlocoBasicDAO {

    /**
     * Compared as text against the YYYYMM reference of each 1920 query row. The digits are fixed
     * width, so text order matches date order: "202212" sorts below it and "202305" sorts above
     * it.
     */
    public static final String REF_JAN_2023 = "202301";
    /**
     * Column alias that carries the municipality code in the entry, exit and CT-e entry queries of
     * getRegistros1400; the CT-e exit query uses "codmunicipio" instead.
     */
    public static final String CODIGO_MUNICIPIO = "codigo_municipio";

    /**
     * Column names read from the rows of findSubApuracaoICMS to fill the process fields of each
     * 1926 record; a null value becomes an empty string there.
     */
    public static final String NUM_PROCESSO = "numero_processo";
    public static final String DESCRICAO_PROCESSO = "descricao_processo";
    public static final String DESCRICAO_COMPLEMENTAR = "descricao_complementar";
	/**
	 * Joins only the address flagged 'T' as principal, so a supplier or client without one drops
	 * out of the 1400 entry, exit and CT-e entry totals.
	 */
	public static final String INNER_JOIN_GER_FORCLI_ENDERECO_FE_ON_FE_ID_GER_FORCLI_F_ID_AND_FE_TIPO_ENDERECO_PRINCIPAL_T = "  INNER JOIN ger_forcli_endereco fe ON fe.id_ger_forcli = f.id AND fe.tipo_endereco_principal = 'T' ";
	public static final String INNER_JOIN_GER_CEP_LOCALIDADE_CL_ON_FE_ID_GER_CEP_LOCALIDADE_CL_ID = "  INNER JOIN ger_cep_localidade cl ON fe.id_ger_cep_localidade = cl.id ";
	public static final String INNER_JOIN_GER_CEP_UF_CUF_ON_FE_ID_GER_CEP_UF_CUF_ID = "  INNER JOIN ger_cep_uf cuf ON fe.id_ger_cep_uf = cuf.id ";
	public static final String WHERE = "  WHERE ";
	/**
	 * Keeps only rows whose principal-address UF equals the UF of the participation index, so an
	 * index from another state adds nothing.
	 */
	public static final String AND_FE_ID_GER_CEP_UF_IPM_ID_GER_CEP_UF = "  AND fe.id_ger_cep_uf = ipm.id_ger_cep_uf ";
	public static final String GROUP_BY_IPM_CODIGO_CL_CODIGO_MUNICIPIO = "  GROUP BY ipm.codigo, cl.codigo_municipio ";
	public static final String CODIGO = "codigo";
	public static final String AND = " AND ";
	/**
	 * The fourth character of the adjustment code is the apuração type; findSubApuracaoICMS
	 * filters the union on it with the requested type.
	 */
	public static final String SUBSTRING_AF_CODIGO_4_1_AS_TIPO_APURACAO = "   substring(af.codigo, 4, 1) as tipo_apuracao, ";
	public static final String OIR_CODIGO_RECEITA_OIR_VALOR_OBRIGACAO_OIR_NUMERO_PROCESSO_OIR_ORIGEM_PROCESSO_OIR_DESCRICAO_PROCESSO_OIR_DESCRICAO_COMPLEMENTAR = "   oir.codigo_receita, oir.valor_obrigacao, oir.numero_processo, oir.origem_processo, oir.descricao_processo, oir.descricao_complementar,";
	public static final String OIR_DATA_RECOLHIMENTO_OIR_DATA_VENCIMENTO = "   oir.data_recolhimento, oir.data_vencimento ";
	public static final String AND_ESP_MODELO_IN = " 	AND esp.modelo in (";
	/**
	 * Limits every branch of the sub-apuração union to adjustment codes whose apuração type is 0
	 * or 3 to 8.
	 */
	public static final String AND_SUBSTRING_AF_CODIGO_4_1_IN_0_3_4_5_6_7_8 = "   AND substring(af.codigo, 4, 1) IN ('0', '3', '4', '5', '6', '7', '8') ";
	/**
	 * Groups on the first four select columns plus the obligation id, so each obligation row
	 * joined for a month stays a separate group.
	 */
	public static final String GROUP_BY_1_2_3_4_OIR_ID = " GROUP BY 1,2,3,4, oir.id ";
	public static final String UNION = " UNION ";
	public static final String IDEMPRESA = "idempresa";
	public static final String IDBICO = "idbico";
	/**
	 * JPQL join fragment shared by the counter-count query in validarRegistrosExistentes.
	 */
	public static final String INNER_JOIN_BICO_ARMAZENAMENTO_COMBUSTIVEL_AS_ARMAZ = " INNER JOIN bico.armazenamentoCombustivel as armaz";
	public static final String DATAINICIAL = "datainicial";

    /**
     * Stores all the state the generators share and returns this so the call can be chained into
     * gerarRegistro1001.
     */
    public SPEDFiscalBloco1DAO init(GeracaoSPEDFiscal geracaoSPEDFiscal, List<Long> idsMatrizFiliais, Date dtInicial, Date dtFinal, ConfigEFDIcmsIpi configEFDIcmsIpi) {
        this.gerador = geracaoSPEDFiscal;
        setConfigEFDIcmsIpi(configEFDIcmsIpi);
        this.setDtInicial(dtInicial);
        this.setDtFinal(dtFinal);
        this.idsMatrizFiliais = idsMatrizFiliais;
        return this;
    }

    /**
     * Writes 1001 and then each Block 1 group in a fixed order: 1010, 1100, 1300, 1400, 1600/1601,
     * 1700 and 1900. The flag strings are passed unchanged into 1001 and the 1010 indicators. When
     * validarEmpresaData returns true, nothing is written.
     */
    public void gerarRegistro1001(String existeDadosReg1001, String existeDadosReg1100, String existeDadosReg1300,
            String existeDadosReg1400, String existeDadosReg1600, String existeDadosReg1601, String existeDadosReg1700) throws Exception {
    	if (validarEmpresaData()) {
			return;
		}
        gerador.addRegister(new Registro1001SpedFiscal(existeDadosReg1001));
        getRegistros1010(existeDadosReg1100, existeDadosReg1300, existeDadosReg1400, existeDadosReg1600, existeDadosReg1601, existeDadosReg1700);
        // Exports are only read when the configuration asks for exit movements; the 1010 export
        // flag still comes from the caller.
        if (getConfigEFDIcmsIpi().getGerarSaidas()) {
            getRegistros1100();
        }
        getRegistros1300();
        getRegistros1400();
        // Periods starting on or after the 01/01/2022 cutoff use the 1601 layout read through
        // JPQL; earlier periods use 1600 built from native SQL.
        if(getDtInicial().compareTo(DateTimeUtil.getInstance().parseDate("01/01/2022")) >= 0) {
            getRegistros1601();
        }else {
            getRegistros1600();
        }

        // The generator decides by state whether 1700 applies, so the same data can yield
        // 1700/1710 records in one state and none in another.
        if (gerador.gerarRegistroEspecPorUF("1700")) {
            getRegistros1700();
        }
        getRegistros1900();
    }

    /**
     * Chooses the 1010 layout by the period start. Before the 01/07/2012 cutoff no 1010 is
     * written. Up to the 30/12/2018 cutoff the base layout is used; up to 30/12/2019 the 012019
     * layout, which adds the three GIAF indicators; after that the 012020 layout, which also adds
     * indRestRessarcComplIcms. Example: a period starting in March 2021 gets the 012020 layout
     * with the 1600 flag as the card indicator. Indicators with no data source here are fixed at
     * "N".
     */
    public void getRegistros1010(String existeDadosReg1100, String existeDadosReg1300, String existeDadosReg1400,
            String existeDadosReg1600, String existeDadosReg1601, String existeDadosReg1700) throws Exception {
        if (getDtInicial().compareTo(DateTimeUtil.getInstance().parseDate("01/07/2012")) >= 0) {
            if (getDtInicial().compareTo(DateTimeUtil.getInstance().parseDate("30/12/2018")) >= 0) {
                if (getDtInicial().compareTo(DateTimeUtil.getInstance().parseDate("30/12/2019")) >= 0) {
                	// In the newest layout the card indicator follows whichever card register
                	// gerarRegistro1001 will actually write: the 1601 flag from the 2022 cutoff
                	// on, the 1600 flag before it.
                	String existeDados16XX = getDtInicial().compareTo(DateTimeUtil.getInstance().parseDate("01/01/2022")) >= 0 ? existeDadosReg1601 : existeDadosReg1600;
                    gerador.addRegister(new Registro1010SpedFiscal012020()
                            .indRestRessarcComplIcms("N")
                            .indGIAF1("N").indGIAF3("N").indGIAF4("N")
                            .indExp(existeDadosReg1100).indCcrf("N").indComb(existeDadosReg1300)
                            .indUsina("N").indVa(existeDadosReg1400).indEe("N")
                            .indCart(existeDados16XX).indForm(existeDadosReg1700)
                            .indAer("N"));
                } else {
                    gerador.addRegister(new Registro1010SpedFiscal012019().indGIAF1("N").indGIAF3("N").indGIAF4("N")
                            .indExp(existeDadosReg1100).indCcrf("N").indComb(existeDadosReg1300)
                            .indUsina("N").indVa(existeDadosReg1400).indEe("N")
                            .indCart(existeDadosReg1600).indForm(existeDadosReg1700)
                            .indAer("N"));
                }
            } else {
                gerador.addRegister(new Registro1010SpedFiscal()
                        .indExp(existeDadosReg1100).indCcrf("N").indComb(existeDadosReg1300)
                        .indUsina("N").indVa(existeDadosReg1400).indEe("N")
                        .indCart(existeDadosReg1600).indForm(existeDadosReg1700)
                        .indAer("N"));
            }
        }
    }

    /**
     * Runs only for periods starting on or after the 01/01/2015 cutoff. It sums the 1400
     * accounting value per participation index and municipality from four sources in turn:
     * entries, exits, CT-e entries and CT-e exits. Exits and CT-e exits are read only when exits
     * are enabled. Rows from different sources are not merged, so the same index and municipality
     * pair can produce more than one 1400 record.
     */
    public void getRegistros1400() throws Exception {
        if (getDtInicial().compareTo(DateTimeUtil.getInstance().parseDate("01/01/2015")) >= 0) {
            String sql = new StringBuilder()
                    .append(" SELECT ipm.codigo, cl.codigo_municipio, SUM(e.vr_contabil_operacao_registro_1400) as total ")
                    .append("  FROM ger_entrada e ")
                    .append("  INNER JOIN ger_forcli f ON e.id_ger_forcli = f.id ")
                    .append(INNER_JOIN_GER_FORCLI_ENDERECO_FE_ON_FE_ID_GER_FORCLI_F_ID_AND_FE_TIPO_ENDERECO_PRINCIPAL_T)
                    .append(INNER_JOIN_GER_CEP_LOCALIDADE_CL_ON_FE_ID_GER_CEP_LOCALIDADE_CL_ID)
	                .append(INNER_JOIN_GER_CEP_UF_CUF_ON_FE_ID_GER_CEP_UF_CUF_ID)
                    .append("  INNER JOIN mlf_indice_participacao_municipio ipm ON e.id_mlf_indice_participacao_municipio = ipm.id ")
                    .append(WHERE)
                    .append("  e.id_ger_empresa in ").append(getMatrizFilialSQL())
                    .append("  AND e.dt_entrada >= ").append(getDtInicialSQL())
                    .append("  AND e.dt_entrada <= ").append(getDtFinalSQL())
	                .append(AND_FE_ID_GER_CEP_UF_IPM_ID_GER_CEP_UF)
                    .append(GROUP_BY_IPM_CODIGO_CL_CODIGO_MUNICIPIO)
                    .toString();

            // Each query's rows are turned into records at once, so the 1400 output follows the
            // source order: entries, exits, CT-e entries, CT-e exits.
            List<Map> lista = openSQL(sql);
            getRegistro1400(lista, CODIGO_MUNICIPIO);

            if (getConfigEFDIcmsIpi().getGerarSaidas()) {
                sql = new StringBuilder()
                        .append(" SELECT ipm.codigo, cl.codigo_municipio, SUM(s.vr_contabil_operacao_registro_1400) as total ")
                        .append("  FROM ger_saida s ")
                        .append("  INNER JOIN ger_forcli f ON s.id_ger_forcli = f.id ")
                        .append(INNER_JOIN_GER_FORCLI_ENDERECO_FE_ON_FE_ID_GER_FORCLI_F_ID_AND_FE_TIPO_ENDERECO_PRINCIPAL_T)
                        .append(INNER_JOIN_GER_CEP_LOCALIDADE_CL_ON_FE_ID_GER_CEP_LOCALIDADE_CL_ID)
    	                .append(INNER_JOIN_GER_CEP_UF_CUF_ON_FE_ID_GER_CEP_UF_CUF_ID)
                        .append("  INNER JOIN mlf_indice_participacao_municipio ipm ON s.id_mlf_indice_participacao_municipio = ipm.id ")
                        .append(WHERE)
                        .append("  s.id_ger_empresa in ").append(getMatrizFilialSQL())
                        .append("  AND s.dt_saida >= ").append(getDtInicialSQL())
                        .append("  AND s.dt_saida <= ").append(getDtFinalSQL())
                        .append(AND_FE_ID_GER_CEP_UF_IPM_ID_GER_CEP_UF)
                        .append(GROUP_BY_IPM_CODIGO_CL_CODIGO_MUNICIPIO)
                        .toString();
                lista = openSQL(sql);
                getRegistro1400(lista, CODIGO_MUNICIPIO);
            }

            sql = new StringBuilder()
                    .append(" SELECT ipm.codigo, cl.codigo_municipio, SUM(e.vr_contabil_operacao_registro_1400) as total ")
                    .append("  FROM ger_conhecimento_transporte_entrada e ")
                    .append("  INNER JOIN ger_forcli f ON e.id_ger_forcli = f.id ")
                    .append(INNER_JOIN_GER_FORCLI_ENDERECO_FE_ON_FE_ID_GER_FORCLI_F_ID_AND_FE_TIPO_ENDERECO_PRINCIPAL_T)
                    .append(INNER_JOIN_GER_CEP_LOCALIDADE_CL_ON_FE_ID_GER_CEP_LOCALIDADE_CL_ID)
    	            .append(INNER_JOIN_GER_CEP_UF_CUF_ON_FE_ID_GER_CEP_UF_CUF_ID)
                    .append("  INNER JOIN mlf_indice_participacao_municipio ipm ON e.id_mlf_indice_participacao_municipio = ipm.id ")
                    .append(WHERE)
                    .append("  e.id_ger_empresa in ").append(getMatrizFilialSQL())
                    .append("  AND e.dt_entrada >= ").append(getDtInicialSQL())
                    .append("  AND e.dt_entrada <= ").append(getDtFinalSQL())
    	            .append(AND_FE_ID_GER_CEP_UF_IPM_ID_GER_CEP_UF)
                    .append(GROUP_BY_IPM_CODIGO_CL_CODIGO_MUNICIPIO)
                    .toString();
            lista = openSQL(sql);
            getRegistro1400(lista, CODIGO_MUNICIPIO);

            if (getConfigEFDIcmsIpi().getGerarSaidas()) {
                // For CT-e exits every location join is a LEFT JOIN. The municipality is taken
                // from the CT-e start locality and falls back to the client's principal address. A
                // row is kept when either of the two UFs matches the index UF. A CT-e with neither
                // location yields a null municipality, which getRegistro1400 skips.
                sql = new StringBuilder()
                		.append(" SELECT ipm.codigo, COALESCE(locCte.codigo_municipio,locForcli.codigo_municipio)as codmunicipio, ")
                		.append("SUM(s.vr_contabil_operacao_registro_1400) as total ")
                		.append("  FROM ger_conhecimento_transporte_saida s ")
                		.append("  LEFT JOIN ger_forcli f ON s.id_ger_forcli_cliente = f.id ")
                		.append("  LEFT JOIN ger_forcli_endereco fe ON fe.id_ger_forcli = f.id AND fe.tipo_endereco_principal = 'T' ")
                		.append("  LEFT JOIN ger_cep_uf cuf ON fe.id_ger_cep_uf = cuf.id ") // ADICIONAL FORCLI
                		.append("  LEFT JOIN ger_cep_localidade locForcli ON fe.id_ger_cep_localidade = locForcli.id ") // ADICIONAL FORCLI
                		.append("  LEFT JOIN ger_cep_localidade locCte ON s.id_ger_cep_localidade_inicio = locCte.id ") // ADICIONAL CTE SAIDA
                		.append("  INNER JOIN mlf_indice_participacao_municipio ipm ON s.id_mlf_indice_participacao_municipio = ipm.id ")
                		.append(WHERE)
                		.append("  s.id_ger_empresa in ").append(getMatrizFilialSQL())
                		.append("  AND s.dt_saida >= ").append(getDtInicialSQL())
                		.append("  AND s.dt_saida <= ").append(getDtFinalSQL())
                		.append("  AND (fe.id_ger_cep_uf = ipm.id_ger_cep_uf OR locCte.id_ger_cep_uf = ipm.id_ger_cep_uf) ")
                		.append("  GROUP BY ipm.codigo, codmunicipio ")
                		.toString();
                lista = openSQL(sql);
                // This query names the municipality column codmunicipio, so that alias must be
                // passed instead of CODIGO_MUNICIPIO.
                getRegistro1400(lista, "codmunicipio");
            }
        }
    }

    /**
     * Turns each grouped row into one 1400 record holding the index code, the municipality and the
     * summed total. The municipality column is chosen by the caller because the CT-e exit query
     * uses another alias.
     */
    private void getRegistro1400(List<Map> lista, String nomeAtributoMunicipio) throws Exception {
        for (Map item : lista) {
            // Objects.toString with a null default keeps a missing municipality as null rather
            // than the text "null", so the next check can reject it.
            String codMunicipio = Objects.toString(item.get(nomeAtributoMunicipio), null); // codigo municipio
            if (codMunicipio != null && !"".equalsIgnoreCase(codMunicipio)) {
                gerador.addRegister(new Registro1400SpedFiscal(String.valueOf(item.get(CODIGO)), codMunicipio, (BigDecimal) item.get("total")));
            }
        }
    }

    /**
     * Writes one 1600 record per card operation row in the period. Rows are not grouped, so two
     * operations for the same administrator yield two records with that forcli code.
     */
    public void getRegistros1600() throws Exception {
        String sql = new StringBuilder()
                .append(" SELECT ac.codigo, oc.vr_total_credito, oc.vr_total_debito FROM mlf_operacao_cartao AS oc ")
                .append("  INNER JOIN ger_forcli AS ac ON ac.id = oc.id_ger_forcli ")
                .append("  WHERE  ")
                .append("  oc.dt_operacao >= ").append(getDtInicialSQL()).append(AND)
                .append("   oc.dt_operacao <= ").append(getDtFinalSQL()).append(AND)
                .append("   oc.id_ger_empresa in ").append(getMatrizFilialSQL())
                .toString();

        List<Map> lista = openSQL(sql);
        for (Map item : lista) {
            gerador.addRegister(new Registro1600SpedFiscal(String.valueOf(item.get(CODIGO)),
                    (BigDecimal) item.get("vr_total_credito"), (BigDecimal) item.get("vr_total_debito")));
        }
    }
    
	/**
	 * Builds 1601 records directly through a JPQL constructor expression. The intermediary is a
	 * LEFT JOIN, so operations without one still appear with a null intermediary code. Service and
	 * other-operation amounts fall back to 0, while vendas is passed as stored.
	 */
	public void getRegistros1601() throws Exception {
		String jpql = new StringBuilder()
				.append(" SELECT NEW ")
				.append(Registro1601SpedFiscal.class.getName())
				.append(" (admin.codigo, intermediador.codigo, oc.vendas, COALESCE(oc.prestacaoServico, 0), COALESCE(oc.outrasOperacoes, 0)) ")
				.append("FROM OperacaoCartao AS oc ")
				.append("  INNER JOIN oc.administradora as admin ")
				.append("  LEFT JOIN oc.intermediador as intermediador ")
				.append("  INNER JOIN oc.empresa as emp ")
				.append(" WHERE oc.data >= :dtinicial")
				.append("  AND oc.data <= :dtfinal")
				.append("  AND emp.id in :idEmpresa ")
				.toString();

		// The period and the company id list are bound as parameters here, unlike the concatenated
		// native queries elsewhere in this class.
		List<Registro1601SpedFiscal> resultList = entityManager.createQuery(jpql, Registro1601SpedFiscal.class)
				.setParameter("dtinicial", getDtInicial())
				.setParameter("dtfinal", getDtFinal())
				.setParameter("idEmpresa", idsMatrizFiliais)
				.getResultList();
		// Records are added in the order the query returns them; the query has no ORDER BY.
		for (Registro1601SpedFiscal item : resultList) {
			gerador.addRegister(item);
		}
	}

    /**
     * Writes one 1700 record per document range authorised in the period. Series and species are
     * LEFT JOINs, so their fields may be null. Each range's 1710 children are written right after
     * it, which keeps every child under its own parent.
     */
    public void getRegistros1700() throws Exception {
        String sql = new StringBuilder()
                .append(" SELECT du.id, du.codigo_dispositivo, esp.modelo, ser.abreviacao AS serie, du.sub_serie, du.numero_documento_inicial, ")
                .append("  du.numero_documento_final, du.numero_autorizacao ")
                .append(" FROM mlf_documento_fiscal_utilizado AS du ")
                .append(" LEFT JOIN ger_serie AS ser ON ser.id = du.id_ger_serie ")
                .append(" LEFT JOIN ger_especie AS esp ON esp.id = du.id_ger_especie ")
                .append("  WHERE  ")
                .append("  du.data_autorizacao >= ").append(getDtInicialSQL()).append(AND)
                .append("   du.data_autorizacao <= ").append(getDtFinalSQL()).append(AND)
                .append("   du.id_ger_empresa in ").append(getMatrizFilialSQL())
                .toString();

        List<Map> lista = openSQL(sql);
        for (Map item : lista) {
            gerador.addRegister(new Registro1700SpedFiscal((String) item.get("codigo_dispositivo"),
                    (String) item.get("modelo"),
                    (String) item.get("serie"),
                    (String) item.get("sub_serie"),
                    (String) item.get("numero_documento_inicial"),
                    (String) item.get("numero_documento_final"),
                    (String) item.get("numero_autorizacao")));
            // Must follow the parent's addRegister so the 1710 record lands directly after this
            // 1700.
            getRegistros1710((Long) item.get("id"));
        }
    }

    /**
     * Collapses all cancelled or unused documents of a range into one 1710 holding the lowest and
     * highest numbers. The aggregate has no GROUP BY, so it always returns one row; when no
     * document exists, both values are null and no 1710 is written.
     */
    public void getRegistros1710(long idDocFiscalUtilizado) throws Exception {
        String sql = new StringBuilder()
                .append(" SELECT min(dci.numero) AS inicial, max(dci.numero) AS final  ")
                .append(" FROM mlf_documento_fiscal_cancelado_inutilizado AS dci ")
                .append(" WHERE  ")
                .append("  dci.id_mlf_documento_fiscal_utilizado = ").append(idDocFiscalUtilizado)
                .toString();

        List<Map> lista = openSQL(sql);
        for (Map item : lista) {
            if(StringUtils.isNotEmpty((CharSequence) item.get("inicial")) && StringUtils.isNotEmpty((CharSequence) item.get("final"))) {
                gerador.addRegister(new Registro1710SpedFiscal((String) item.get("inicial"), (String) item.get("final")));
            }
        }
    }
 
    /**
     * Writes one 1100 record per export declared in the period, each followed by its 1105 items.
     * Document type and conhecimento type are mapped from stored integers by the enums' fromInt;
     * the nature is derived locally.
     */
    public void getRegistros1100() throws Exception {
        String sql = new StringBuilder()
                .append(" SELECT ex.id, ex.tipo_documento_exportacao, ex.numero_declaracao, ex.data_declaracao, ex.natureza_exportacao, ")
                .append("    ex.numero_registro_exportacao, ex.data_registro_exportacao, ex.numero_conhecimento_embarque, ")
                .append("    ex.data_registro_embarque, ex.data_averbacao_declaracao, ex.tipo_conhecimento, pais.codigo AS codpais ")
                .append(" FROM ger_exportacao AS ex ")
                .append("  LEFT JOIN ger_cep_pais AS pais on pais.id = ex.id_ger_cep_pais ")
                .append(" WHERE  ")
                .append("  ex.data_declaracao >= ").append(getDtInicialSQL()).append(AND)
                .append("   ex.data_declaracao <= ").append(getDtFinalSQL()).append(AND)
                .append("   ex.id_ger_empresa in ").append(getMatrizFilialSQL())
                .toString();

        List<Map> lista = openSQL(sql);
        for (Map item : lista) {
            NaturezaExportacaoSpedFiscalEnum natureza = NaturezaExportacaoSpedFiscalEnum.EXPORTACAO_DIRETA;
            // A stored nature of 2 becomes indirect export; null or any other value stays direct.
            if (Optional.ofNullable((Integer) item.get("natureza_exportacao")).map(it -> it.compareTo(2) == 0).orElse(false)) {
                natureza = NaturezaExportacaoSpedFiscalEnum.EXPORTACAO_INDIRETA;
            }
            gerador.addRegister(new Registro1100SpedFiscal(
                    TipoDocumentoExportacaoSpedFiscalEnum.fromInt((Integer) item.get("tipo_documento_exportacao")),
                    String.valueOf(item.get("numero_declaracao")),
                    (Date) item.get("data_declaracao"),
                    natureza,
                    (String) item.get("numero_registro_exportacao"),
                    (Date) item.get("data_registro_exportacao"),
                    String.valueOf(item.get("numero_conhecimento_embarque")),
                    (Date) item.get("data_registro_embarque"),
                    (Date) item.get("data_averbacao_declaracao"),
                    TipoConhecimentoTransporteExportacaoSpedFiscalEnum.fromInt((Integer) item.get("tipo_conhecimento")),
                    String.valueOf(item.get("codpais"))));
            // Called after the parent is added so the 1105 lines follow this 1100.
            getRegistro1105((Long) item.get("id"));
        }
    }

    /**
     * Writes one 1105 per non-cancelled product line of each exit linked to the export, so an
     * invoice with three products gives three records that repeat its model, series, number, key
     * and date. The NF-e key is the concatenation of its three stored parts.
     */
    public void getRegistro1105(long idGerExportacao) throws Exception {
        String sql = new StringBuilder()
                .append(" SELECT esp.modelo, ser.abreviacao AS serie , ")
                .append(" s.numero, ")
                .append("   s.chave_nfe || s.chave_nfe_cod_sequencia || s.chave_nfe_digito_verificador as chavenfe, ")
                .append("   s.dt_emissao, p.codigo ")
                .append("FROM ger_exportacao_saida AS es ")
                .append("   INNER JOIN ger_saida AS s on s.id = es.id_ger_saida ")
                .append("   INNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie ")
                .append("   INNER JOIN ger_saida_produto AS sp on sp.id_ger_saida = es.id_ger_saida AND sp.cancelado = false ")
                .append("  INNER JOIN ger_produto AS p on p.id = sp.id_ger_produto ")
                .append("   LEFT JOIN ger_serie AS ser ON ser.id = s.id_ger_serie ")
                .append(" WHERE es.id_ger_exportacao = ").append(idGerExportacao)
                .toString();

        List<Map> lista = openSQL(sql);
        for (Map item : lista) {
            gerador.addRegister(new Registro1105SpedFiscal(String.valueOf(item.get("modelo")),
                    (String) item.get("serie"), String.valueOf(item.get("numero")),
                    String.valueOf(item.get("chavenfe")), (Date) item.get("dt_emissao"),
                    String.valueOf(item.get(CODIGO))));
        }
    }

    /**
     * Tries apuração types 3 to 8 in turn and writes a 1900/1910/1920 group only when the type has
     * movement. The movement is the sum of the absolute values of the special debits, transfer
     * debits, transfer credits and deductions. The 1900 description joins the type with its
     * position: type 3 becomes "3 - APURAÇÃO 1", and type 8 becomes "3 - APURAÇÃO 6" with the 8 in
     * front.
     */
    private void getRegistros1900() throws Exception {
        for (int index = 3; index <= 8; index++) {
            String tipoApuracao = String.valueOf(index);
            // The whole union query runs once per type, six times per file, each time filtered on
            // one type.
            Registro1920SpedFiscal registro1920 = findSubApuracaoICMS(tipoApuracao, getMatrizFilialSQL(), getDtInicialSQL(), getDtFinalSQL());
            BigDecimal valorApurado = registro1920.getDebEspOa().abs().add(registro1920.getVlTotTransfDebitosOa().abs()).add(registro1920.getVlTotTransfCreditosOa().abs()).add(registro1920.getVlTotDed().abs());

            if (BigDecimalUtil.compare(valorApurado, BigDecimal.ZERO) > 0) {

                gerador.addRegister(new Registro1900SpedFiscal(tipoApuracao, new StringBuilder(tipoApuracao).append(" - APURAÇÃO ").append(index - 2).toString()));
                gerador.addRegister(new Registro1910SpedFiscal(getDtInicial(), getDtFinal()));
                gerador.addRegister(registro1920);

                // The 1926 obligations are written only when the type has special debits or a
                // non-zero amount to pay; a type whose balance is all credit writes 1920 without
                // 1926.
                boolean possuiValor = (!BigDecimalUtil.isNullOrZero(registro1920.getDebEspOa())  || !BigDecimalUtil.isNullOrZero(registro1920.getVlIcmsRecolherOa()));
                if (!registro1920.getRegistros1926().isEmpty() && possuiValor) {
                    for (Registro19262010SpedFiscal reg : registro1920.getRegistros1926()) {
                    	// Only obligations with a positive value are written, so credit and
                    	// deduction rows, whose value was negated in findSubApuracaoICMS, are
                    	// dropped here.
                    	if (BigDecimalUtil.compare(reg.getVlOr(), BigDecimal.ZERO) > 0) {
                    		gerador.addRegister(reg);
						} 
                    }
                }
            }
        }
    }

    /**
     * Unions four sources carrying adjustment codes: entry items, exit items, CT-e entries and
     * CT-e exits. Each row holds the movement type (third code character), the apuração type, an
     * extra-apuração flag for situação 1 or 7, the YYYYMM month, the ICMS sum and the month's
     * obligation columns. Models are restricted to the C100 list for invoices and the D100 list
     * for CT-e; CT-e branches also restrict movement to 0, 1, 2 or 5. The outer query keeps one
     * type and regroups by every column except the ICMS sum. The rows fill the totals and 1926
     * list of the returned 1920.
     */
    public Registro1920SpedFiscal findSubApuracaoICMS(String tipoApuracao, String idMatrizFilial, String dtInicialSql, String dtFinalSql) throws Exception {
        String sql = new StringBuilder()
                .append("SELECT tipo_movimento, extra_apuracao, referencia, SUM(COALESCE(vr_icms,0)) as total_icms, valor_obrigacao, ")
                .append("       data_vencimento, codigo_receita, numero_processo, origem_processo, descricao_processo, ")
                .append("       descricao_complementar FROM ( SELECT substring(af.codigo, 3, 1) as tipo_movimento, ")
                .append(SUBSTRING_AF_CODIGO_4_1_AS_TIPO_APURACAO)
                .append("   CASE WHEN e.situacao in (1,7) THEN true ELSE false END as extra_apuracao, ")
                .append("  (EXTRACT(YEAR FROM e.dt_entrada)*100 + EXTRACT(MONTH FROM e.dt_entrada))as referencia, ")
                .append("   SUM(COALESCE(edpo.vr_icms, ed.vr_icms, 0)) as vr_icms, ")
                .append(OIR_CODIGO_RECEITA_OIR_VALOR_OBRIGACAO_OIR_NUMERO_PROCESSO_OIR_ORIGEM_PROCESSO_OIR_DESCRICAO_PROCESSO_OIR_DESCRICAO_COMPLEMENTAR)
                .append(OIR_DATA_RECOLHIMENTO_OIR_DATA_VENCIMENTO)
                .append("    FROM ger_entrada_divisao_produto_obs_padrao As edpo ")
                .append("    INNER JOIN ger_entrada_divisao_produto AS ed ON ed.id = edpo.id_ger_entrada_divisao_produto ")
                .append("    INNER JOIN ger_entrada AS e ON e.id = ed.id_ger_entrada ")
				.append(" 	 INNER JOIN ger_especie AS esp ON esp.id = e.id_ger_especie ")
                .append("    INNER JOIN ger_obs_padrao AS op ON op.id = edpo.id_ger_obs_padrao ")
                .append("    INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ")
                .append("   LEFT JOIN mlf_obrigacao_icms_recolher oir ON (oir.id_ger_empresa = e.id_ger_empresa AND to_char(e.dt_entrada, 'YYYYMM') = oir.referencia)")
                .append(" WHERE e.id_ger_empresa in ").append(idMatrizFilial)
                .append(" 	AND e.dt_entrada >= ").append(dtInicialSql).append("	AND e.dt_entrada <= ").append(dtFinalSql)
                .append("   AND e.situacao not in (2, 3, 4, 5) ")
                .append(AND_ESP_MODELO_IN).append(SPEDFiscalFunc.getModelos(RegistroC100SpedFiscal.getModelosRegistro())).append(")")
                .append(AND_SUBSTRING_AF_CODIGO_4_1_IN_0_3_4_5_6_7_8)
                .append(GROUP_BY_1_2_3_4_OIR_ID)
                .append(UNION)
                .append(" SELECT substring(af.codigo, 3, 1) as tipo_movimento, ")
                .append("   substring(af.codigo, 4, 1) as tipo_apuracao, ")
                .append("   CASE WHEN s.situacao in (1,7) THEN true ELSE false END as extra_apuracao,")
                .append("   (EXTRACT(YEAR FROM s.dt_emissao)*100 + EXTRACT(MONTH FROM s.dt_emissao))as referencia, ")
                .append("   SUM(COALESCE(sdpo.vr_icms, sd.vr_icms,0))  as vr_icms, ")
                .append("   oir.codigo_receita, oir.valor_obrigacao, oir.numero_processo, oir.origem_processo, oir.descricao_processo, oir.descricao_complementar,")
                .append("   oir.data_recolhimento, oir.data_vencimento ")
                .append("    FROM ger_saida_divisao_produto_obs_padrao As sdpo ")
                .append("    INNER JOIN ger_obs_padrao AS op ON op.id = sdpo.id_ger_obs_padrao ")
                .append("    INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ")
                .append("    INNER JOIN ger_saida_divisao_produto AS sd ON sd.id = sdpo.id_ger_saida_divisao_produto ")
                .append("    INNER JOIN ger_saida AS s ON s.id = sd.id_ger_saida ")
                .append(" 	INNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie ")
                .append("   LEFT JOIN mlf_obrigacao_icms_recolher oir ON (oir.id_ger_empresa = s.id_ger_empresa AND to_char(s.dt_emissao, 'YYYYMM') = oir.referencia)")
                .append(" WHERE s.id_ger_empresa in ").append(idMatrizFilial)
                .append(" 	AND s.dt_emissao >= ").append(dtInicialSql)
                .append("	AND s.dt_emissao <= ").append(dtFinalSql)
                .append("   AND s.situacao not in (2, 3, 4, 5) ")
                .append(" 	AND esp.modelo in (").append(SPEDFiscalFunc.getModelos(RegistroC100SpedFiscal.getModelosRegistro())).append(")")
                .append("   AND substring(af.codigo, 4, 1) IN ('0', '3', '4', '5', '6', '7', '8') ")
                .append(GROUP_BY_1_2_3_4_OIR_ID)
                .append(UNION)
                .append("  SELECT substring(af.codigo, 3, 1) as tipo_movimento, ")
                .append("   substring(af.codigo, 4, 1) as tipo_apuracao, ")
                .append("   CASE WHEN ct.situacao in (1,7) THEN true ELSE false END as extra_apuracao, ")
                .append("   (EXTRACT(YEAR FROM ct.dt_entrada)*100 + EXTRACT(MONTH FROM ct.dt_entrada))as referencia, ")
                .append("   SUM(COALESCE(ct.vr_icms,0)) as vr_icms, ")
                .append("   oir.codigo_receita, oir.valor_obrigacao, oir.numero_processo, oir.origem_processo, oir.descricao_processo, oir.descricao_complementar,")
                .append("   oir.data_recolhimento, oir.data_vencimento ")
                .append("   FROM ger_conhecimento_transporte_entrada As ct ")
                .append("   INNER JOIN ger_obs_padrao AS op ON op.id = ct.id_ger_obs_padrao ")
                .append("   INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ")
                .append(" 	INNER JOIN ger_especie AS esp ON esp.id = ct.id_ger_especie ")
                .append("   LEFT JOIN mlf_obrigacao_icms_recolher oir ON (oir.id_ger_empresa = ct.id_ger_empresa AND to_char(ct.dt_entrada, 'YYYYMM') = oir.referencia)")
                .append("  WHERE ")
                .append("   substring(af.codigo, 3, 1) IN ('0', '1', '2', '5') ")
                .append("   AND substring(af.codigo, 4, 1) IN ('0', '3', '4', '5', '6', '7', '8') ")
                .append("   AND ct.id_ger_empresa in ").append(idMatrizFilial)
                .append(" 	AND ct.dt_entrada >= ").append(dtInicialSql)
                .append("	AND ct.dt_entrada <= ").append(dtFinalSql)
                .append("   AND ct.situacao not in (2, 3, 4, 5) ")
                .append(AND_ESP_MODELO_IN).append(SPEDFiscalFunc.getModelos(RegistroD1002017SpedFiscal.getModelosRegistro())).append(")")
                .append(GROUP_BY_1_2_3_4_OIR_ID)
                .append(UNION)
                .append("  SELECT substring(af.codigo, 3, 1) as tipo_movimento, ")
                .append("   substring(af.codigo, 4, 1) as tipo_apuracao, ")
                .append("   CASE WHEN ct.situacao in (1,7) THEN true ELSE false END as extra_apuracao, ")
                .append("   (EXTRACT(YEAR FROM ct.dt_emissao)*100 + EXTRACT(MONTH FROM ct.dt_emissao)) as referencia, ")
                .append("   SUM(COALESCE(ct.vr_icms,0)) as vr_icms, ")
                .append("   oir.codigo_receita, oir.valor_obrigacao, oir.numero_processo, oir.origem_processo, oir.descricao_processo, oir.descricao_complementar,")
                .append("   oir.data_recolhimento, oir.data_vencimento ")
                .append("   FROM ger_conhecimento_transporte_saida As ct ")
                .append("   INNER JOIN ger_obs_padrao AS op ON op.id = ct.id_ger_obs_padrao ")
                .append("   INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ")
                .append(" 	INNER JOIN ger_especie AS esp ON esp.id = ct.id_ger_especie ")
                .append("   LEFT JOIN mlf_obrigacao_icms_recolher oir ON (oir.id_ger_empresa = ct.id_ger_empresa AND to_char(ct.dt_emissao, 'YYYYMM') = oir.referencia)")
                .append("  WHERE ")
                .append("   substring(af.codigo, 3, 1) IN ('0', '1', '2', '5') ")
                .append("   AND substring(af.codigo, 4, 1) IN ('0', '3', '4', '5', '6', '7', '8') ")
                .append("   AND ct.id_ger_empresa in ").append(idMatrizFilial)
                .append(" 	AND ct.dt_emissao >= ").append(dtInicialSql)
                .append("	AND ct.dt_emissao <= ").append(dtFinalSql)
                .append("   AND ct.situacao not in (2, 3, 4, 5) ")
                .append(AND_ESP_MODELO_IN).append(SPEDFiscalFunc.getModelos(RegistroD1002017SpedFiscal.getModelosRegistro())).append(")")
                .append(GROUP_BY_1_2_3_4_OIR_ID)
                .append(") as t WHERE t.tipo_apuracao = '").append(tipoApuracao).append("' ")
                .append(" GROUP BY 1,2,3,5,6,7,8,9,10,11")
                .toString();

        // All twelve amounts start at zero so the later additions, subtractions and getters never
        // meet null.
        Registro1920SpedFiscal result = new Registro1920SpedFiscal(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);

        List<Map> lista = openSQL(sql);

		Registro19262010SpedFiscal registro1926SpedFiscal = null;
		for (Map item : lista) {
            // The numeric month reference is split into year and month, then reordered as month
            // plus year for the 1926 layouts. Example: 202305 gives ano "2023", mes "05", mesRef
            // "052023".
            String tipoMovimento = String.valueOf(item.get("tipo_movimento"));
            Boolean extraApuracao = (Boolean)item.get("extra_apuracao");
            String referencia = String.valueOf(item.get("referencia"));
            String ano = referencia.substring(0,4);
            String mes = referencia.substring(4,6);
            String mesRef = new StringBuilder(mes).append(ano).toString();

            BigDecimal icms = BigDecimalUtil.convertNullToZero((BigDecimal) item.get("total_icms"));

            // Sorts each row into one total. Extra-apuração rows go to special debits. Otherwise
            // movement 2 goes to transfer debits, 0 or 5 to transfer credits, and 6 to deductions;
            // the last two also negate the amount. Other movement codes add to no total but keep a
            // positive amount.
            if (extraApuracao) {
                result.setDebEspOa(result.getDebEspOa().add(icms));
            }else if (Objects.equals(tipoMovimento, "2")) {
                result.setVlTotTransfDebitosOa(result.getVlTotTransfDebitosOa().add(icms));
            }else if (Objects.equals(tipoMovimento, "5") || Objects.equals(tipoMovimento, "0")) {
                result.setVlTotTransfCreditosOa(result.getVlTotTransfCreditosOa().add(icms));
                icms = icms.negate();
            } else if (Objects.equals(tipoMovimento, "6")) {
                result.setVlTotDed(result.getVlTotDed().add(icms));
                icms = icms.negate();
            }
            
            // A stored obligation value wins; when it is null or zero, the row's own signed ICMS
            // is used, so a credit row of 100 without an obligation carries -100.
            BigDecimal valor = (BigDecimal) item.get("valor_obrigacao");
            if (BigDecimalUtil.isNullOrZero(valor)) {
            	valor = icms;
			}

            // Picks the 1926 layout by the row's month. From REF_JAN_2023 on, the newest layout is
            // used. From 201101 on, the base 1926 layout is used, both with mesRef. Anything older
            // uses the 2010 layout, which has no reference month. Example: "202212" falls into the
            // middle branch.
            if (referencia.compareTo(REF_JAN_2023) >= 0) {
                registro1926SpedFiscal = new Registro19262023SpedFiscal("000",
                		valor,
                        (Date) item.get("data_vencimento"),
                        (String) item.get("codigo_receita"),
                        String.valueOf(item.get(NUM_PROCESSO) != null ? item.get(NUM_PROCESSO) : ""),
                        OrigemProcessoSpedFiscalEnum.fromInt((Integer) (item.get("origem_processo"))),
                        String.valueOf(item.get(DESCRICAO_PROCESSO) != null ? item.get(DESCRICAO_PROCESSO) : ""),
                        String.valueOf(item.get(DESCRICAO_COMPLEMENTAR) != null ? item.get(DESCRICAO_COMPLEMENTAR) : ""),
                        mesRef);

            } else if (referencia.compareTo("201101") >= 0) {
                registro1926SpedFiscal = new Registro1926SpedFiscal("000",
                		valor,
                        (Date) item.get("data_vencimento"),
                        (String) item.get("codigo_receita"),
                        String.valueOf(item.get(NUM_PROCESSO) != null ? item.get(NUM_PROCESSO) : ""),
                        OrigemProcessoSpedFiscalEnum.fromInt((Integer) (item.get("origem_processo"))),
                        String.valueOf(item.get(DESCRICAO_PROCESSO) != null ? item.get(DESCRICAO_PROCESSO) : ""),
                        String.valueOf(item.get(DESCRICAO_COMPLEMENTAR) != null ? item.get(DESCRICAO_COMPLEMENTAR) : ""),
                        mesRef);

            } else {
                registro1926SpedFiscal = new Registro19262010SpedFiscal("000",
                		valor,
                        (Date) item.get("data_vencimento"),
                        (String) item.get("codigo_receita"),
                        String.valueOf(item.get(NUM_PROCESSO) != null ? item.get(NUM_PROCESSO) : ""),
                        OrigemProcessoSpedFiscalEnum.fromInt((Integer) (item.get("origem_processo"))),
                        String.valueOf(item.get(DESCRICAO_PROCESSO) != null ? item.get(DESCRICAO_PROCESSO) : ""),
                        String.valueOf(item.get(DESCRICAO_COMPLEMENTAR) != null ? item.get(DESCRICAO_COMPLEMENTAR) : ""));

            }
            // Each row adds its own 1926; when the query returned no rows, none is added.
            result.addRegistros1926(registro1926SpedFiscal);
        }

        // Balance = transfer debits + adjustment debits + credit reversals − transfer credits −
        // adjustment credits − debit reversals − prior credit balance. In this method only the two
        // transfer totals are changed from zero. Example: debits 500 and credits 200 give 300.
        BigDecimal total = result.getVlTotTransfDebitosOa().add(result.getVlTotAjDebitosOa()).add(result.getVlEstornosCredOa())
                .subtract(result.getVlTotTransfCreditosOa()).subtract(result.getVlTotAjCreditosOa()).subtract(result.getVlEstornosDebOa())
                .subtract(result.getVlSldCredorAntOa());

        // A positive balance becomes the apurated balance; zero or negative becomes the credit
        // carried forward. Example: debits 200 and credits 700 give -200, stored as a carried
        // credit of 200, and the apurated balance stays 0.
        if (BigDecimalUtil.compare(total, BigDecimal.ZERO) > 0) {
            result.setVlSldApuradoOa(total);
        } else {
            result.setVlSldCredorTranspOa(total.abs());
        }

        // Amount to pay = apurated balance − deductions, so 300 with deductions of 50 gives 250.
        // Deductions larger than the balance leave it negative.
        result.setVlIcmsRecolherOa(result.getVlSldApuradoOa().subtract(result.getVlTotDed()));

        return result;
    }

    /**
     * Writes the fuel records only when every registration check passes: first the daily
     * 1300/1310/1320 movement, then the 1350 pumps with their 1360 and 1370 children. A failed
     * check only adds a message to the generator's error list and skips the whole fuel group.
     */
    public void getRegistros1300() throws Exception {
       if (validar1300()) {
    	   gerarLancDiarioCombustivel();
           getRegistros1350();
       }
	}

	/**
	 * Runs four checks in a chain and stops at the first failure. The checks are: every pump has a
	 * nozzle, every tank has a nozzle, every nozzle has a counter, and every nozzle has a counter
	 * dated no later than the period start. Each failure adds one message listing the offending
	 * items and returns false.
	 */
	private boolean validar1300() {
		String sqlValidBombaBico = new StringBuilder()
			.append("select bomba.numero_serie, bomba.nome_fabricante from mlf_bomba_combustivel as bomba ")
			.append("LEFT JOIN mlf_bico_bomba_combustivel as bico on bico.id_mlf_bomba_combustivel = bomba.id ")
			.append("INNER JOIN mlf_empresa as empresamlf on empresamlf.id = bomba.id_mlf_empresa ")
			.append(" WHERE bico is null AND empresamlf.id_ger_empresa in ").append(getMatrizFilialSQL())
			.toString();
		
		// The native query has two columns, so each row arrives as an Object[] of serial number
		// and manufacturer.
		List<Object[]> resultValidBombaBico = entityManager.createNativeQuery(sqlValidBombaBico).getResultList();
		
		if (CollectionUtils.isNotEmpty(resultValidBombaBico)) {
			StringBuilder msg = new StringBuilder("Todos os registros de Bomba de Combustíveis devem ser referenciados por algum registro do Bico da Bomba. Bombas que precisam ser vinculadas a um bico:\n");
			for (Object [] bomba: resultValidBombaBico) {
				msg.append("* ")
				.append("Número de série: ").append(bomba[0]).append(" | ")
				.append("Fabricante: ").append(bomba[1]).append("\n");	
			}			
			gerador.getErros().add(msg.toString());
			return false;
		}
		
		return validarArmzBico();		
	}
	
	/**
	 * Lists tanks of the companies that no nozzle points to. With a single selected column, each
	 * result row is one value rather than an array.
	 */
	private boolean validarArmzBico() {	
		String sqlValidArmzBico = new StringBuilder()
			.append(" select armaz.num_tanque from mlf_armazenamento_combustivel as armaz ")
			.append("LEFT JOIN mlf_bico_bomba_combustivel as bico on bico.id_mlf_armazenamento_combustivel = armaz.id ")
			.append("INNER JOIN mlf_empresa as empresamlf on empresamlf.id = armaz.id_mlf_empresa ")
			.append(" WHERE bico is null AND empresamlf.id_ger_empresa in ").append(getMatrizFilialSQL())
			.toString();		
		List<String> resultValidArmzBico = entityManager.createNativeQuery(sqlValidArmzBico).getResultList();
		
		if (CollectionUtils.isNotEmpty(resultValidArmzBico)) {
			StringBuilder msg = new StringBuilder("Todos os registros da Armazenamentos de Combustíveis devem ser referenciados por algum registro do Bico da Bomba. Armazenamentos de Combustíveis que precisam ser referenciados:\n");
			for (String armaz: resultValidArmzBico) {				
				msg.append("* ").append("Número do tanque: ").append(armaz).append("\n");	
			}			
			gerador.getErros().add(msg.toString());
			return false;
		}
		
		return validarBicoContador();
	}
	
	/**
	 * Lists nozzles with no counter record at all, showing nozzle number and pump serial and
	 * model. It joins through the tank's company, so only nozzles on tanks of these companies are
	 * checked.
	 */
	private boolean validarBicoContador() {
		String sqlValidBicoContad = new StringBuilder()
			.append("select bico.numero_bico, bomba.numero_serie, bomba.modelo from mlf_bico_bomba_combustivel ")
			.append("as bico INNER JOIN mlf_armazenamento_combustivel as armaz on armaz.id = bico.id_mlf_armazenamento_combustivel ")
			.append("INNER JOIN mlf_bomba_combustivel as bomba on bomba.id = bico.id_mlf_bomba_combustivel ")
			.append("LEFT JOIN mlf_contador_bico_bomba_combustivel as contador on contador.id_mlf_bico_bomba_combustivel = bico.id ")
			.append("INNER JOIN mlf_empresa as empresamlf on empresamlf.id = armaz.id_mlf_empresa ")
			.append(" WHERE contador is null AND empresamlf.id_ger_empresa in ").append(getMatrizFilialSQL())
			.toString();
		
		List<Object[]> resultValidBicoContad = entityManager.createNativeQuery(sqlValidBicoContad).getResultList();
		
		if (CollectionUtils.isNotEmpty(resultValidBicoContad)) {
			StringBuilder msg = new StringBuilder("Todos os Bicos de Bomba devem ser referenciados por algum registro do contador de bico da Bomba de Combustível. Bicos que precisam ser referenciados:\n");
			for (Object[] bicos: resultValidBicoContad) {				
				msg.append("* ").append("Número do bico: ").append(bicos[0]).append(" | ").append("Bomba de Combustível: ").append(bicos[1]).append(" - ").append(bicos[2]).append("\n");	
			}			
			gerador.getErros().add(msg.toString());
			return false;
		}
		
		return validarRegistrosExistentes();
	}
	
	/**
	 * Requires each nozzle of the companies' tanks to have at least one counter dated on or before
	 * the period start; without one the opening reading for the first day is unknown. It stops at
	 * the first nozzle that fails and adds one generic message. A counter dated exactly on the
	 * start date passes here and is later treated as a period counter by buscarContadoresComSaldo.
	 */
	private boolean validarRegistrosExistentes() {
		boolean resultRegistroExistente = true;

		List<Long> idsBicos = entityManager.createQuery("select bico.id from BicoBombaCombustivel as bico"
				+ " INNER JOIN bico.armazenamentoCombustivel as armaz"
				+ " INNER JOIN armaz.empresaMLF as empresamlf "
				+ " WHERE empresamlf.empresa.id in :idempresa", Long.class)
				.setParameter(IDEMPRESA, idsMatrizFiliais)
				.getResultList();

		for (Long idBico : idsBicos) {
			// findSingleResult is expected to return the count as a Long; any non-zero count means
			// the nozzle has a usable counter.
			boolean result = ((Long) findSingleResult(entityManager.createQuery("select count(contador.id)"
					+ "from ContadorBicoBombaCombustivel as contador "
					+ "inner join BicoBombaCombustivel bico on contador.bicoBombaCombustivel.id = bico.id"
					+ INNER_JOIN_BICO_ARMAZENAMENTO_COMBUSTIVEL_AS_ARMAZ
					+ " INNER JOIN armaz.empresaMLF as empresamlf "
					+ " WHERE empresamlf.empresa.id in :idempresa"
					+ " AND contador.dataRegistro <= :datainicial"
					+ " AND bico.id = :idBico", Long.class)
					.setParameter(IDEMPRESA, idsMatrizFiliais)
					.setParameter(DATAINICIAL, getDtInicial())
					.setParameter("idBico", idBico)))
					.longValue() != 0;

			if (!result) {
				gerador.getErros()
						.add("Para geração na data prevista é preciso que exista pelo menos um registro de contador do bico da bomba de combustivel que tenha data igual ou menor que a data inicial de exportação do SPED ICMS IPI ");
				resultRegistroExistente = false;
				break;
			}
		}

		return resultRegistroExistente;
	}
	
	/**
	 * Loads each tank of the companies with its product code and registered opening stock. It
	 * moves the opening stock forward to the period start and attaches nozzles and counters. Tanks
	 * are then grouped by product. Each day from dtInicial to dtFinal inclusive, each product
	 * yields one 1300 with its 1310 tanks and 1320 nozzles. Tank stock and counter readings are
	 * overwritten as each day is processed, so days must stay in ascending order. Products are
	 * iterated in HashMap order, not in the query's code order.
	 */
	public void gerarLancDiarioCombustivel() throws Exception {
		//Consulta os Combustiveis com saldo incial
		String sqlListCombustivel = new StringBuilder()
			.append("SELECT NEW ")
			.append(CombustivelMap.class.getName())	
			.append("(produto.codigo, armaz.estoqueInicial, armaz.id, armaz.numTanque) ")
			.append(" FROM ArmazenamentoCombustivel AS armaz")
			.append(" INNER JOIN armaz.combustivel as produto")
			.append(" INNER JOIN armaz.empresaMLF as empresamlf ")
			.append(" WHERE empresamlf.empresa.id in :idempresa")
			.append(" order by produto.codigo")
			.toString();
		
		List<CombustivelMap> resultCombustivel = entityManager.createQuery(sqlListCombustivel,CombustivelMap.class)
			.setParameter("idempresa", idsMatrizFiliais)
			.getResultList();
		
		//Preenche estoque inicial com base nos lancamentos anteriores
		atualizarEstoqueInicial(resultCombustivel);
		
		//Preenche bicos dentro dos itens do map combustivel 	
		preencherBico(resultCombustivel);
		
		//Separa os produtos repetidos pelo codigo
		Map<String,List<CombustivelMap>> mapProduto = gerarHashmap1300(resultCombustivel);
		
		//Percorre cada dia do periodo
		for(Date dataInicial = this.getDtInicial(); br.com.jalvalio.novelty2.commons.utility.DateTimeUtil.compareDate(dataInicial, this.getDtFinal()) <= 0; dataInicial = br.com.jalvalio.novelty2.commons.utility.DateTimeUtil.addDay(dataInicial, 1)) {						
			for(Map.Entry<String, List<CombustivelMap>> item: mapProduto.entrySet()) {
				Registro1300SpedFiscal registro1300SpedFiscal = new Registro1300SpedFiscal();
				
				// The 1310 list must be attached before gerarSomatorios runs and before the
				// closing stock is read below.
				gerarRegistros1310(dataInicial, item.getValue(), registro1300SpedFiscal);	
				
				registro1300SpedFiscal.setCodItem(item.getKey());
				registro1300SpedFiscal.setDtFech(dataInicial);
				registro1300SpedFiscal.gerarSomatorios();
				
				// A negative closing book stock for any product on any day throws
				// InformationException and stops the whole file. The message lists every tank of
				// the product.
				if(BigDecimalUtil.compare(registro1300SpedFiscal.getEstqEscr(), BigDecimal.ZERO)<0) {
					throw new InformationException("Inconsistência de Dados: O Tanque " + item.getValue().stream().map(CombustivelMap::getNumTanque).map(Object::toString).collect(Collectors.joining(",")) + " possui armazenamento inicial de " + registro1300SpedFiscal.getEstqAbert() + " Litros e ao final do dia "+br.com.jalvalio.novelty2.commons.utility.DateTimeUtil.format(dataInicial)+" o armazenamento está com valor negativo de " + registro1300SpedFiscal.getEstqEscr() + " Litros por conta dos movimentos diários. Revise os lançamentos diários de combustível");
				}
				
				// Only a day that passes the stock check reaches the generator.
				gerarRegistros1300(registro1300SpedFiscal);
			}
		}		
	}

	/**
	 * Moves each tank's registered opening stock to the period start by adding the net movement of
	 * all earlier days: entries + gains − exits − losses. Example: registered 5000 with earlier
	 * entries 3000, gains 10, exits 2500 and losses 20 gives 5490. Each SUM is coalesced, so a
	 * tank without earlier launches keeps its registered value.
	 */
	private void atualizarEstoqueInicial(List<CombustivelMap> resultCombustivel) {
		for(CombustivelMap combustivelMap: resultCombustivel) {
			
			BigDecimal movimentacaoCombustivel = entityManager.createQuery("SELECT COALESCE(SUM(lanc.valorEntrada),0) + COALESCE(SUM(lanc.valorGanho),0) - COALESCE(SUM(lanc.valorSaida),0) - COALESCE(SUM(lanc.valorPerda),0) "
					+ " FROM LancamentoDiarioCombustivel AS lanc INNER JOIN lanc.bicoBombaCombustivel as bico INNER JOIN bico.armazenamentoCombustivel as armaz"
					+ " INNER JOIN armaz.empresaMLF as empresamlf "
					+ " WHERE empresamlf.empresa.id in :idempresa"
					+ " AND armaz.id = :idarmazem"
					+ " AND lanc.dtLancamento < :datainicial", BigDecimal.class)
				.setParameter("idarmazem", combustivelMap.getIdArmazem())
				.setParameter(IDEMPRESA, idsMatrizFiliais)
				.setParameter(DATAINICIAL, getDtInicial())
				.setMaxResults(1)
				.getSingleResult();
			
			// The adjusted value is written into the map object itself, so it becomes the opening
			// stock of the first day in gerarRegistros1310.
			combustivelMap.setEstoqueInicial(BigDecimalUtil.add(combustivelMap.getEstoqueInicial(), movimentacaoCombustivel));
		}
	}

	/**
	 * Attaches to each tank the nozzles drawing from it. Each nozzle gets its counter list from
	 * buscarContadoresComSaldo, which gerarRegistros1320 later searches day by day.
	 */
	private void preencherBico(List<CombustivelMap> resultCombustivel) {
		for(CombustivelMap itemComb: resultCombustivel) {
			String sqlListBicos = new StringBuilder()
					.append("SELECT NEW ")
					.append(BicoCombustivelMap.class.getName())	
					.append("(bico.id, bico.numBico)")
					.append(" FROM ArmazenamentoCombustivel AS armaz")
					.append("  INNER JOIN BicoBombaCombustivel AS bico on bico.armazenamentoCombustivel.id = armaz.id")
					.append(" INNER JOIN armaz.empresaMLF as empresamlf ")
					.append(" WHERE empresamlf.empresa.id in :idempresa")
					.append(" AND armaz.id = :idarmazem")
					.toString();
			List<BicoCombustivelMap> resultBicos = entityManager.createQuery(sqlListBicos,BicoCombustivelMap.class)
					.setParameter(IDEMPRESA, idsMatrizFiliais)
					.setParameter("idarmazem", itemComb.getIdArmazem())
					.getResultList();
			
			for(BicoCombustivelMap bico: resultBicos) {
				bico.setContadores(buscarContadoresComSaldo(bico));
			}
			
			itemComb.setBicoCombustivel(resultBicos);
		}
	}
	
	/**
	 * Returns the counters a bico can use. The list starts with the counters inside the period in
	 * descending date order, followed by the latest counter strictly before dtInicial, if there is
	 * one. NoResultException means there is no earlier counter, and the list holds only period
	 * counters.
	 */
	private List<ContadorBicoBombaCombustivel> buscarContadoresComSaldo(BicoCombustivelMap bico){
		
		// Declared outside the try so the catch can mark the no-earlier-counter case with null.
		ContadorBicoBombaCombustivel contadorAnteriorRef;
		BigDecimal saidaCombustivel;
		try {
		 contadorAnteriorRef = (ContadorBicoBombaCombustivel) entityManager.createQuery(" SELECT contador FROM ContadorBicoBombaCombustivel AS contador "
				+ "INNER JOIN contador.bicoBombaCombustivel AS bico "
				+ " INNER JOIN bico.armazenamentoCombustivel AS  armaz "
				+ " INNER JOIN armaz.empresaMLF as empresamlf "
				+ " WHERE empresamlf.empresa.id in :idempresa"
				+ " AND bico.id = :idbico "
				+ " AND contador.dataRegistro < :datainicial ORDER BY contador.dataRegistro DESC", ContadorBicoBombaCombustivel.class)
				.setParameter(IDBICO,bico.getId())
				.setParameter(IDEMPRESA,idsMatrizFiliais)
				.setParameter(DATAINICIAL,getDtInicial())
				.setMaxResults(1)
				.getSingleResult();
		}catch (NoResultException e) {
			contadorAnteriorRef = null;
		}
		
		List<ContadorBicoBombaCombustivel> result = new ArrayList<>();
		
		//Contadores anteriores menores que a data
		if(contadorAnteriorRef != null) {
			//Soma as saidas desde o ultimo contador anterior a data inicial para atualizar o valor inicial
			saidaCombustivel = entityManager.createQuery("SELECT COALESCE(SUM(lanc.valorSaida) ,0) FROM LancamentoDiarioCombustivel AS lanc "
					+ "INNER JOIN lanc.bicoBombaCombustivel as bico "
					+ "INNER JOIN bico.armazenamentoCombustivel as armaz"
					+ " INNER JOIN armaz.empresaMLF as empresamlf "
					+ " WHERE empresamlf.empresa.id in :idempresa"
					+ " AND bico.id = :idbico"
					+ " AND lanc.dtLancamento >= :datainicial"
					+ " AND lanc.dtLancamento < :datafinal", BigDecimal.class)
					.setParameter(IDBICO,bico.getId())
					.setParameter(IDEMPRESA,idsMatrizFiliais)
					.setParameter(DATAINICIAL,contadorAnteriorRef.getDataRegistro())
					.setParameter("datafinal", getDtInicial())
					.setMaxResults(1)
					.getSingleResult();		

			// Saidas from the counter's own date up to the day before dtInicial are added to its
			// reading. Example: read 10000 with 450 sold since gives 10450.
			contadorAnteriorRef.setValorInicial(BigDecimalUtil.add(contadorAnteriorRef.getValorInicial(), saidaCombustivel));

			// The earlier counter, with its reading moved forward, goes to the end of the list
			// because it is the oldest.
			result.add(contadorAnteriorRef);
		}
		
		//Contadores no periodo
		List<ContadorBicoBombaCombustivel> contadorMes = entityManager.createQuery(" SELECT contador FROM ContadorBicoBombaCombustivel AS contador "
				+ "INNER JOIN contador.bicoBombaCombustivel AS bico "
				+ " INNER JOIN bico.armazenamentoCombustivel AS  armaz "
				+ " INNER JOIN armaz.empresaMLF as empresamlf "
				+ " WHERE empresamlf.empresa.id in :idempresa"
				+ " AND bico.id = :idbico "
				+ " AND contador.dataRegistro >= :datainicial"
				+ " AND contador.dataRegistro <= :datafinal ORDER BY contador.dataRegistro DESC", ContadorBicoBombaCombustivel.class)
				.setParameter(IDBICO,bico.getId())
				.setParameter(IDEMPRESA,idsMatrizFiliais)
				.setParameter("datafinal",getDtFinal())
				.setParameter(DATAINICIAL,getDtInicial())
				.getResultList();	
		
		// Putting period counters first, newest to oldest, lets a findFirst over dates pick the
		// latest counter not after a given day. Example: period counters on the 20th and 5th plus
		// an earlier one give [20th, 5th, earlier], and day 10 picks the 5th.
		result.addAll(0, contadorMes);
		
		return result;		
	}
	
	/**
	 * Builds one 1310 per tank of the product for a day. Opening stock is the tank's running
	 * value; the day's entries, losses and gains are summed over the tank's nozzles. Closing
	 * physical stock is stored back as the next day's opening. The 1320 records for the tank's
	 * nozzles are built first.
	 */
	private void gerarRegistros1310(Date dataInicial,List<CombustivelMap> listCombustivel, Registro1300SpedFiscal registro1300SpedFiscal) throws Exception {
		List<Registro1310SpedFiscal> listregistros1310 = new ArrayList<>();
		for(CombustivelMap itemComb: listCombustivel) {
		  Long idArmaz = itemComb.getIdArmazem();
		  String numTanque = itemComb.getNumTanque();
		   
		  // The aggregate has no GROUP BY, so it always yields exactly one row; a tank with no
		  // launch that day gets zeros. The outer loop therefore runs once per tank.
		  String sqlArmazenamento = new StringBuilder()
		      .append("SELECT COALESCE(SUM(lanc.valor_entrada), 0)   as vrentrada, ")
		      .append("      COALESCE(SUM(lanc.valor_perda), 0)   as vrperda, ")
		      .append("      COALESCE(SUM(lanc.valor_ganho), 0)   as vrganho")
		      .append(" FROM mlf_armazenamento_combustivel AS armaz ")
		      .append("      LEFT JOIN ger_produto produto on armaz.id_ger_produto = produto.id ")
		      .append("      LEFT JOIN mlf_bico_bomba_combustivel AS bico on bico.id_mlf_armazenamento_combustivel = armaz.id ")
		      .append("      LEFT JOIN mlf_lancamento_diario_combustivel AS lanc on bico.id = lanc.id_mlf_bico_bomba_combustivel ")
		      .append("      INNER JOIN mlf_empresa as empresamlf on empresamlf.id = armaz.id_mlf_empresa ")
		      .append(" WHERE empresamlf.id_ger_empresa in ").append(getMatrizFilialSQL())
	          .append(" AND (lanc is NULL OR  lanc.dt_lancamento = ").append(JDBCFunc.parseJavaDateToSqlStr(dataInicial)).append(")")
		      .append("  AND armaz.id = ").append(idArmaz)
		      .toString();
		  
		  List<Map<String, Object>> resultArmazenamento = openSQL(sqlArmazenamento);
		  
		  for(Map<String,Object> itemArmaz: resultArmazenamento) {
			  Registro1310SpedFiscal registro1310SpedFiscal = new Registro1310SpedFiscal();
			  List<Registro1320SpedFiscal> registros1320 = new ArrayList<>();
			  
			  // The nozzle records are attached before gerarSomatorios so the 1310 totals can draw
			  // on them when volSaidas is read.
			  gerarRegistros1320(dataInicial, registros1320, itemComb.getBicoCombustivel());
			  
			  registro1310SpedFiscal.setRegistros1320(registros1320);
			  registro1310SpedFiscal.setNumTanque(numTanque);
			  registro1310SpedFiscal.setEstqAbert(itemComb.getEstoqueInicial());
			  registro1310SpedFiscal.setVolEntr((BigDecimal) itemArmaz.get("vrentrada"));
			  // Worked day: opening 5000 and entries 2000 give 7000 available. Sales of 1500 leave
			  // 5500 book stock. A gain of 10 and loss of 30 give a physical close of 5480, which
			  // becomes the next day's opening.
			  registro1310SpedFiscal.setVolDisp(BigDecimalUtil.add(registro1310SpedFiscal.getEstqAbert(), registro1310SpedFiscal.getVolEntr()));  
			  registro1310SpedFiscal.gerarSomatorios();
			  registro1310SpedFiscal.setEstqEscr(BigDecimalUtil.subtract(registro1310SpedFiscal.getVolDisp(), registro1310SpedFiscal.getVolSaidas()));  			  
			  registro1310SpedFiscal.setValAjPerda((BigDecimal) itemArmaz.get("vrperda"));  
			  registro1310SpedFiscal.setValAjGanho((BigDecimal) itemArmaz.get("vrganho"));
			  registro1310SpedFiscal.setFechFisico(BigDecimalUtil.add(registro1310SpedFiscal.getEstqEscr(), BigDecimalUtil.subtract(registro1310SpedFiscal.getValAjGanho(), registro1310SpedFiscal.getValAjPerda())));
			  
			  // This write-back is the only link between consecutive days for the tank's stock.
			  itemComb.setEstoqueInicial(registro1310SpedFiscal.getFechFisico());
			  
			  listregistros1310.add(registro1310SpedFiscal);
		  }	  
		}
		registro1300SpedFiscal.setRegistros1310(listregistros1310);		
	}

	/**
	 * For each nozzle, takes its first launch of the day, or a zeroed default when there is none.
	 * It chooses the opening counter and writes sales records, then adds rollover records for a
	 * counter flagged as turned over on that day. Counter objects are shared across days, and each
	 * record moves their reading forward.
	 */
	private void gerarRegistros1320(Date dataInicial, List<Registro1320SpedFiscal> registros1320,List<BicoCombustivelMap> listBicos) {
		for(BicoCombustivelMap itemBicos: listBicos) {
			
			String sqlBicos = new StringBuilder()
				    .append("SELECT lanc.id, COALESCE(lanc.valor_saida,0) as valor_saida , ")
				    .append("    lanc.numero_intervencao , lanc.motivo_intervencao , lanc.nome_intervencao , lanc.ocorreu_intervencao, ")
				    .append("   lanc.cnpj_intervencao , lanc.cpf_intervencao , COALESCE(lanc.afericao_bomba,0) as afericao_bomba ")
				    .append("   FROM mlf_lancamento_diario_combustivel AS lanc ")
				    .append("   INNER JOIN mlf_bico_bomba_combustivel AS bico on lanc.id_mlf_bico_bomba_combustivel = bico.id ")
				    .append("   INNER JOIN mlf_armazenamento_combustivel armaz on bico.id_mlf_armazenamento_combustivel = armaz.id ")
				    .append("    INNER JOIN mlf_empresa as empresamlf on empresamlf.id = armaz.id_mlf_empresa ")
				    .append("    WHERE empresamlf.id_ger_empresa in ").append(getMatrizFilialSQL())
				    .append(" AND lanc.dt_lancamento = ").append(JDBCFunc.parseJavaDateToSqlStr(dataInicial))
				    .append(" AND bico.id = ").append(itemBicos.getId()).append(" LIMIT 1") 
				    .toString();
			
			// LIMIT 1 means only one launch per nozzle per day is ever used; further launches on
			// the same day are ignored.
			List<LancamentoDiarioCombustivel> result = entityManager.createNativeQuery(sqlBicos,LancamentoDiarioCombustivel.class).getResultList();
			
			
			LancamentoDiarioCombustivel lanc = new LancamentoDiarioCombustivel();
			
			// Takes the newest counter dated on or before the day. A counter flagged as turned
			// over counts only from the following day, so on its own day the previous counter
			// still carries the sales.
			Optional<ContadorBicoBombaCombustivel> contador = itemBicos.getContadores().stream().filter(u -> {
				int compare = br.com.jalvalio.novelty2.commons.utility.DateTimeUtil.compareDate(u.getDataRegistro(), dataInicial);
				if ((compare <= 0 && !u.isContadorVirado()) || (compare < 0 && u.isContadorVirado())) {
					return true;
				}
				return false;
			}).findFirst();
			
			lanc.setValorSaida(BigDecimal.ZERO);
			lanc.setAfericaoBomba(BigDecimal.ZERO);
			lanc.setNumIntervencao(0);
			// The zeroed default is kept only when TextUtil.isEmpty reports no launch; otherwise
			// the stored launch replaces it with its own sales, aferição and intervention data.
			lanc = (TextUtil.isEmpty(result)? lanc : result.get(0));
			
			// Without an eligible counter no normal sales record is written for this nozzle on
			// this day.
			if(contador.isPresent()) {
				// Gera registros normais dos contadores
				registros1320.addAll(getRegistro1320SpedFiscal(itemBicos, lanc, contador.get()));				
			}
			
			// Gera registros do contador virado
			registros1320.addAll(getRegistroContadorVirado(dataInicial, itemBicos, lanc));
		}		
	}

	/**
	 * Handles a counter flagged as turned over and dated on this exact day. Its registered reading
	 * is moved into the launch as sales and the counter is reset to zero before building the
	 * record, so the record opens at 0 and closes at the old reading. Example: registered 350
	 * gives opening 0, sales 350, closing 350, and the counter then holds 350. The launch's sales
	 * value is overwritten, so this must run after the normal records.
	 */
	private List<Registro1320SpedFiscal> getRegistroContadorVirado(Date dataInicial,
			BicoCombustivelMap itemBicos, LancamentoDiarioCombustivel lanc) {
		List<Registro1320SpedFiscal> listContadorGirado = new ArrayList<>();
		Optional<ContadorBicoBombaCombustivel> optContador;
		
		optContador = itemBicos.getContadores().stream().filter(u -> 
			br.com.jalvalio.novelty2.commons.utility.DateTimeUtil.compareDate(u.getDataRegistro(), dataInicial) == 0 && u.isContadorVirado()
			).findFirst();
		
		if(optContador.isPresent()) {
			ContadorBicoBombaCombustivel contadorVirado = optContador.get();
			lanc.setValorSaida(contadorVirado.getValorInicial());
			contadorVirado.setValorInicial(BigDecimal.ZERO);
			// Clearing the intervention flag keeps the rollover from adding a second intervention
			// record.
			lanc.setOcorreuIntervencao(false);
			listContadorGirado = getRegistro1320SpedFiscal(itemBicos, lanc, contadorVirado);
		}
		return listContadorGirado;
	}

	/**
	 * Turns one launch into up to two 1320 records, advancing the counter each time. When an
	 * intervention happened, the first record carries only the aferição volume; the second always
	 * carries the sales with intervention number "0". Example: counter 10000, aferição 20, sales
	 * 450 give 10000→10020, then 10020→10470, and the counter ends at 10470.
	 */
	private List<Registro1320SpedFiscal> getRegistro1320SpedFiscal(BicoCombustivelMap itemBicos,
			LancamentoDiarioCombustivel lanc, ContadorBicoBombaCombustivel contador) {
		
		List<Registro1320SpedFiscal> result = new ArrayList<>();
		
		if(lanc.isOcorreuIntervencao()) {
			//REGISTRO DA INTERVENCAO, QUANDO HOUVER
			Registro1320SpedFiscal registro1320SpedFiscal = new Registro1320SpedFiscal();
			
			   registro1320SpedFiscal.setNumBico(String.valueOf(itemBicos.getNumBico()));
			   registro1320SpedFiscal.setNrInterv(Optional.ofNullable(lanc.getNumIntervencao()).map(String::valueOf).orElse(null));
			   registro1320SpedFiscal.setMotInterv(lanc.getMotivoIntervencao());
			   registro1320SpedFiscal.setNomInterv(lanc.getNomeIntervencao());
			   registro1320SpedFiscal.setCnpjInterv(lanc.getCnpjIntervencao());
			   registro1320SpedFiscal.setCpfInterv(lanc.getCpfIntervencao());
			   registro1320SpedFiscal.setValAbert(contador.getValorInicial());
			   registro1320SpedFiscal.setVolAferi(lanc.getAfericaoBomba());
			   registro1320SpedFiscal.setVolVendas(BigDecimal.ZERO);
			   registro1320SpedFiscal.setValFecha(BigDecimalUtil.add(registro1320SpedFiscal.getValAbert(),BigDecimalUtil.add(registro1320SpedFiscal.getVolAferi(), registro1320SpedFiscal.getVolVendas())));
			   
			   // The sales record below opens where the intervention closed, so the two readings
			   // chain without a gap.
			   contador.setValorInicial(registro1320SpedFiscal.getValFecha());				
			   result.add(registro1320SpedFiscal);				
		}	
		//REGISTRO DAS VENDAS, SEM INTERVENCAO
		Registro1320SpedFiscal registro1320SpedFiscal = new Registro1320SpedFiscal();
		
		   registro1320SpedFiscal.setNumBico(String.valueOf(itemBicos.getNumBico()));			  
		   registro1320SpedFiscal.setNrInterv("0"); //ZERO QUANDO NAO HOUVER INTERVENCAO
		   registro1320SpedFiscal.setValAbert(contador.getValorInicial());
		   registro1320SpedFiscal.setVolAferi(BigDecimal.ZERO);
		   registro1320SpedFiscal.setVolVendas(lanc.getValorSaida());
		   registro1320SpedFiscal.setValFecha(BigDecimalUtil.add(registro1320SpedFiscal.getValAbert(),BigDecimalUtil.add(registro1320SpedFiscal.getVolAferi(), registro1320SpedFiscal.getVolVendas())));
		  
		   // Storing the close back into the shared counter makes it the next day's opening
		   // reading.
		   contador.setValorInicial(registro1320SpedFiscal.getValFecha());
		   result.add(registro1320SpedFiscal);
		   
		   return result;
	}
	
	/**
	 * Groups tanks by product code so one 1300 covers every tank of the same fuel. A code seen for
	 * the first time starts a new list; later tanks of that product are appended in query order.
	 */
	private Map<String,List<CombustivelMap>> gerarHashmap1300(List<CombustivelMap> resultCombustivel) {
		HashMap<String,List<CombustivelMap>> mapProduto = new HashMap<>();
		for(CombustivelMap item: resultCombustivel) {
			String chave = item.getCodigoProduto();
			List<CombustivelMap> lista = mapProduto.get(chave);
			if (TextUtil.isEmpty(lista)) {
				List<CombustivelMap> novaLista =  new ArrayList<>();
				novaLista.add(item);
				mapProduto.put(chave, novaLista);
			} else {
				lista.add(item);
				mapProduto.put(chave, lista);
			}
		}
		return mapProduto;
	}

	/**
	 * Writes depth-first: the 1300, then each 1310 followed directly by its own 1320 records.
	 */
	private void gerarRegistros1300(Registro1300SpedFiscal registro1300SpedFiscal) throws Exception {
		gerador.addRegister(registro1300SpedFiscal);		 	
		for (Registro1310SpedFiscal registro1310SpedFiscal: registro1300SpedFiscal.getRegistros1310()) {
			gerador.addRegister(registro1310SpedFiscal);
			for (Registro1320SpedFiscal registro1320SpedFiscal: registro1310SpedFiscal.getRegistros1320()) {
				gerador.addRegister(registro1320SpedFiscal);
			}
		}
	}

	/**
	 * Writes one 1350 per pump of the companies, each followed by its seals (1360) and then its
	 * nozzles (1370), so children always sit under the right pump.
	 */
	public void getRegistros1350() throws Exception {
	      List <BombaCombustivel> result = entityManager.createQuery(" SELECT bomba FROM BombaCombustivel AS bomba "
					+ " INNER JOIN bomba.empresaMLF as empresamlf "
					+ " WHERE  empresamlf.empresa.id in :idempresa", BombaCombustivel.class)
					.setParameter(IDEMPRESA,idsMatrizFiliais)
					.getResultList();
	    
	    for(BombaCombustivel item: result) {
	    	gerador.addRegister(new Registro1350SpedFiscal(item.getNumSerie(), 
					item.getNomeFabricante(),
					item.getModelo(),
					item.getTipoMedicao().getValue()));	    	
	    	getRegistros1360(item.getId());
	    	getRegistros1370(item.getId());
	    }
	}

	/**
	 * Writes every seal of one pump as a 1360 record through a JPQL constructor expression,
	 * filtered by the pump id and the company list.
	 */
	public void getRegistros1360(Long idbomba) throws Exception {
		
		String sql = new StringBuilder()
		      .append(" SELECT NEW ").append(Registro1360SpedFiscal.class.getName()).append(" (lacre.numLacre, lacre.dataAplicacao) ")
		      .append(" FROM LacreBombaCombustivel AS lacre ")
		      .append(" INNER JOIN lacre.bombaCombustivel AS bomba")	      
		      .append(" INNER JOIN bomba.empresaMLF as empresamlf ")
		      .append(" WHERE empresamlf.empresa.id in :idempresa")
		      .append(" AND bomba.id = :idbomba")
		      .toString();
		
		List<Registro1360SpedFiscal> result = entityManager.createQuery(sql,Registro1360SpedFiscal.class)
				.setParameter(IDEMPRESA, idsMatrizFiliais)
				.setParameter("idbomba", idbomba)
				.getResultList();
			
		for(Registro1360SpedFiscal item: result) {
			gerador.addRegister(item);
		}
	}
	

	/**
	 * Writes one 1370 per nozzle of the pump, ordered by nozzle number, with the product code and
	 * tank number from its tank. The nozzle number is cast to varchar in the query to fit the
	 * record's constructor.
	 */
	public void getRegistros1370(Long idbomba) throws Exception {
		String sql = new StringBuilder()
	      .append(" SELECT NEW ").append(Registro1370SpedFiscal.class.getName()).append("(cast(bico.numBico as varchar), prod.codigo, armaz.numTanque )")
	      .append(" FROM BicoBombaCombustivel AS bico ")
	      .append(" INNER JOIN bico.bombaCombustivel AS bomba ")
	      .append(" INNER JOIN bico.armazenamentoCombustivel AS armaz")
	      .append(" INNER JOIN armaz.combustivel AS prod")
	      .append(" INNER JOIN armaz.empresaMLF AS empresamlf ")
	      .append(" WHERE empresamlf.empresa.id in :idempresa")
	      .append(" AND bomba.id = :idbomba ORDER BY bico.numBico")
	      .toString();
		
		List<Registro1370SpedFiscal> result = entityManager.createQuery(sql,Registro1370SpedFiscal.class)
				.setParameter(IDEMPRESA, idsMatrizFiliais)
				.setParameter("idbomba", idbomba)
				.getResultList();
		
		for(Registro1370SpedFiscal item: result) {
			gerador.addRegister(item);
		}
	}

}
