/*
 * Turns the company's entry, exit, Z-reduction and utility-bill rows into Bloco C records of the
 * SPED Fiscal file, appending each one to the inherited gerador so that the file order equals the
 * call order. init must run first, because every query reads the period, company ids, taxation ids
 * and configuration it stores. gerarRegistroC001 drives the block: C001, then the C100 trees, then
 * the equipment records when exits are enabled, then C500, then C800 or C860 by profile. Each
 * parent adds itself and then calls its child builders, so children follow their parent.
 * getRegistroC100 sets the simplesNacional flag, which the C100, C170 and C190 builders read to
 * zero ST values.
 */
package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.ger.model.entity.AjusteInfoFiscal;
import br.com.jalvalio.calima.ger.model.entity.CFOP;
import br.com.jalvalio.calima.ger.model.entity.EntradaProduto;
import br.com.jalvalio.calima.ger.model.entity.EntradaSaidaProduto;
import br.com.jalvalio.calima.ger.model.entity.OrigemMercadoria;
import br.com.jalvalio.calima.ger.model.entity.Produto;
import br.com.jalvalio.calima.ger.model.entity.SaidaProduto;
import br.com.jalvalio.calima.ger.model.entity.SituacaoTributaria;
import br.com.jalvalio.calima.ger.model.entity.UnidadeMedida;
import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.ger.model.enumerated.EnumSituacaoDocumento;
import br.com.jalvalio.calima.mlf.model.entity.ConfigEFDIcmsIpi;
import br.com.jalvalio.calima.mlf.model.entity.EntradaProdutoDevolucaoST;
import br.com.jalvalio.calima.mlf.model.entity.SaidaProdutoDevolucaoST;
import br.com.jalvalio.calima.mlf.model.enumerated.EnumPeriodoApuracao;
import br.com.jalvalio.calima.mlf.model.enumerated.PerfilApresentacaoSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoEmpresaEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoTituloSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.exception.InformationException;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.novelty2.commons.utility.CollectionUtil;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.novelty2.commons.utility.MoedaUtil;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;
import br.com.jalvalio.spedfiscal.GeracaoSPEDFiscal;
import br.com.jalvalio.spedfiscal.model.dto.RegistroC180DTO;
import br.com.jalvalio.spedfiscal.model.enumerated.DocumentoImportacaoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.MovimentacaoItemSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.PeriodoApuracaoIPISpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoFreteSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoPagamentoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoReceitaSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoRegistroC425SpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC001SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC100SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC101SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC110SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC1132016SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC113SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC114SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC120SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC130SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC140SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC141SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC170SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC170SpedFiscal2019;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC172SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC175SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC180SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC181SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC185SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC186SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC190SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC191SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC195SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC197SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC300SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC310SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC320SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC321SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC330SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC350SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC370SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC380SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC390SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC400SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC405SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC410SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC420SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC425SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC430SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC460SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC470SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC480SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC490SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC495SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC500SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC500SpedFiscal2020;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC500SpedFiscal2022;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC510SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC590SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC591SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC595SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC597SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC800SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC810SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC815SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC850SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC860SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC890SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroInfComplMercadoriaSt;
import br.com.jalvalio.spedfiscal.util.SPEDFiscalFunc;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import javax.persistence.EntityGraph;
import javax.persistence.Subgraph;
import novelty.function.JDBCFunc;
import novelty.function.UtilFunc;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/*
 * DAO that builds the block C (merchandise documents) of the SPED Fiscal file.
 */
/**
 * Adds the Bloco C records C130, C140, C141 and C170 to gerador, reading them with plain SQL.
 * Profile C files get none of them.
 * Builds the Bloco C registers of a single entry or exit and adds them to the inherited generator.
 * Builds the block C records for fiscal coupon equipment from the sales tables and appends them to
 * gerador in call order, so callers control where each record lands in the file.
 * Builds the Bloco C utility-document records (C500 with its C510 and C590 children) and adds them
 * to the inherited generator in output order.
 */
@SuppressWarnings("all")
@Repository
public class SPEDFiscalBlocoCDAO extends SPEDFiscalBlocoBasicDAO {
	/**
	 * Used only in getRegistroC100, which asks it whether the first company and the first taxation
	 * id of the run are under Simples Nacional.
	 */
	@Autowired
	private SPEDFiscalBloco0DAO bloco0DAO;
	private static final String ATTR_VL_FCP_OP = "vl_fcp_op";
	private static final String SQL_VLR_FCP_ENTRADA_SAIDA = "   COALESCE(SUM(ep.vr_icms_fpc), 0) AS vl_fcp_op, COALESCE(SUM(ep.vr_icms_fcp_st), 0) as vl_fcp_st,  COALESCE(SUM(ep.vr_icms_fcp_st_ret), 0) AS vl_fcp_ret ";
	private static final String WHERE_S_ID_GER_EMPRESA_IN = " WHERE s.id_ger_empresa IN ";
	/**
	 * Layout boundary for C170. gerarRegistroC170 uses the 2019 class, with VL_ABAT_NT set to
	 * zero, when the period start compares on or after this date, so a start of 31/12/2018 already
	 * takes the newer layout.
	 */
	private static final Date DEZEMBRO_2018 = DateTimeUtil.parse("31/12/2018");
	// Layout do registro C500 com os campos da DCe, a partir de Janeiro/2020
	private static final Date DEZEMBRO_2019 = DateTimeUtil.parse("31/12/2019");
	// Layout do registro C500 a partir de Janeiro/2022
	private static final Date DEZEMBRO_2021 = DateTimeUtil.parse("31/12/2021");
	/** Para períodos iniciados após esta data, as notas com situação 4 ou 5 são desconsideradas. **/
	private static final Date DEZEMBRO_2022 = DateTimeUtil.parse("31/12/2022");
	private static final String INICIO_VERSAO_2023 = "01/01/2023";
	private static final String ATTR_CSTSN = "cstsn";
	private static final String ATTR_ALIQUOTA_ICMS_ST_UF_DESTINO = "aliquota_icms_st_uf_destino";
	private static final String ATTR_CONTA = "conta";
	private static final String ATTR_ABREVIACAO = "abreviacao";
	private static final String ATTR_QUANTIDADE = "quantidade";
	private static final String ATTR_VR_DESCONTO = "vr_desconto";
	private static final String ATTR_VR_ICMS_ALIQUOTA = "vr_icms_aliquota";
	/**
	 * Fourth characters of the adjustment code that route a row to the own-ICMS path. "1" takes
	 * the substitution path, and any other character emits nothing.
	 * A fourth character of the adjustment code found in this list sends the row to the own-ICMS
	 * branch of C597. "1" is handled separately as ST.
	 */
	private static final List<String> ICMS_ESTORNOS = Arrays.asList("0", "3", "4", "5", "6", "7");
	private static final String ATTR_PRODUTO = "produto";
	private static final String ATTR_VR_ICMS_BASE_M = "vr_icms_base_m";
	private static final String ATTR_VR_ICMS_OUTRAS_M = "vr_icms_outras_m";
	private static final String ATTR_VR_ICMS_OUTRAS_P = "vr_icms_outras_p";
	private static final String ATTR_VR_ICMS_BASE = "vr_icms_base";
	private static final String ATTR_VR_ICMS_OUTRAS = "vr_icms_outras";
	private static final String ATTR_VR_ICMS_ST_BASE = "vr_icms_st_base";
	private static final String ATTR_VR_ICMS_ST_BASE_P = "vr_icms_st_base_p";
	private static final String ATTR_VR_ICMS_BASE_P = "vr_icms_base_p";
	private static final String ATTR_VR_ICMS_ALIQUOTA_P = "vr_icms_aliquota_p";
	private static final String ATTR_VR_ICMS_ALIQUOTA_M = "vr_icms_aliquota_m";
	private static final String ATTR_VR_ICMS_P = "vr_icms_p";
	private static final String ATTR_VR_ICMS_ST_P = "vr_icms_st_p";
	private static final String ATTR_VR_ICMS_PROPRIO_MONOFASICO = "vr_icms_proprio_monofasico";
	private static final String ATTR_VR_ICMS_M = "vr_icms_m";
	private static final String ATTR_VR_FCP_FEM = "vr_fcp_fem";
	private static final String ATTR_VR_ICMS_ST = "vr_icms_st";
	private static final String ATTR_VR_ICMS_NAO_TRIBUTADO = "vr_icms_nao_tributado";
	private static final String ATTR_VL_FCP_ST = "vl_fcp_st";
	private static final String ATTR_VL_FCP_RET = "vl_fcp_ret";
	private static final String COMPLEMENTO = "complemento";
	private static final String ATTR_CODIGO = "codigo";
	private static final String MODELO_66 = "66";
	private static final String ATTR_SIGLA = "sigla";
	private static final String WHERE_E_ID_GER_EMPRESA_IN = " WHERE e.id_ger_empresa in ";
	private static final String AND_DT_ENTRADA_MAIOR = " \tAND e.dt_entrada >= ";
	private static final String AND_DT_ENTRADA_MENOR = "\tAND e.dt_entrada <= ";
	private static final String AND_ESP_MODELO_IN = " \tAND esp.modelo in (";
	private static final String FROM_GER_SAIDA_AS_S = " FROM ger_saida AS s ";
	private static final String AND_S_DT_EMISSAO_MAIOR = " \tAND s.dt_emissao >= ";
	private static final String AND_S_DT_EMISSAO_MENOR = "\tAND s.dt_emissao <= ";
	private static final String ATTR_TIPO_EMITENTE = "tipo_emitente";
	private static final String ATTR_CHAVE_NFE = "chavenfe";
	private static final String ATTR_MODELO = "modelo";
	private static final String ATTR_SITUACAO = "situacao";
	private static final String ATTR_SERIE = "serie";
	private static final String ATTR_NUMERO = "numero";
	private static final String ATTR_DT_EMISSAO = "dt_emissao";
	private static final String ATTR_VR_TOTAL = "vr_total";
	private static final String ATTR_VR_TOTAL_DESCONTO = "vr_total_desconto";
	private static final String ATTR_VR_ICMS = "vr_icms";
	private static final String ATTR_VR_IPI = "vr_ipi";
	private static final String ATTR_VR_PIS = "vr_pis";
	private static final String ATTR_VR_COFINS = "vr_cofins";
	private static final String ATTR_VR_PIS_ST = "vr_pis_st";
	private static final String ATTR_VR_COFINS_ST = "vr_cofins_st";
	private static final String ATTR_NROSERIE = "nroserie";
	private static final String ATTR_VR_PAGO_PIS = "vr_pago_pis";
	private static final String LIMIT_1_AS_CONTA_AS_UNDSAIDA = "  limit 1)AS conta, '' AS undsaida ";
	private static final String FROM_GER_ENTRADA_PRODUTO_AS_EP = " FROM ger_entrada_produto AS ep ";
	private static final String LEFT_JOIN_UNIDADE_MEDIDA_PRODUTO = "\tLEFT JOIN ger_unidade_medida AS und ON und.id = p.id_ger_unidade_medida ";
	private static final String SELECT_CONTA_FROM_GER_SAIDA_DIVISAO_PRODUTO_CONTAS = " (select pc.conta from ger_saida_divisao_produto_contas as  sdc ";
	private static final String INNER_JOIN_PLANO_CONTA_CONTA_DEBITO = "  INNER JOIN   ger_plano_conta as pc ON pc.id = sdc.id_conta_debito ";
	private static final String INNER_JOIN_PLANO_CONTA_CONTA_CREDITO = "  INNER JOIN   ger_plano_conta as pc ON pc.id = sdc.id_conta_credito ";
	private static final String INNER_JOIN_SAIDA_DIVISAO_PRODUTO_DIVISAO_CONTAS = "  INNER JOIN   ger_saida_divisao_produto as sd ON sd.id = sdc.id_ger_saida_divisao_produto ";
	private static final String SP_CANCELADO_FALSE_AND_ID_GER_SAIDA = "\tsp.cancelado = false AND sp.id_ger_saida = ";
	private static final String FROM_GER_SAIDA_SERVICO = " FROM ger_saida_servico AS ss ";
	private static final String ATTR_DESCRICAO = "descricao";
	private static final String FROM_GER_SAIDA_PRODUTO_AS_SP = " FROM ger_saida_produto AS sp ";
	private static final String LEFT_JOIN_ORIGEM_MERCADORIA_SAIDA_PRODUTO = " \tLEFT JOIN ger_origem_mercadoria AS om ON om.id = sp.id_ger_origem_mercadoria ";
	private static final String LEFT_JOIN_SITUACAO_TRIBUTARIA_SAIDA_PRODUTO = " \tLEFT JOIN ger_situacao_tributaria AS st ON st.id = sp.id_ger_situacao_tributaria ";
	private static final String ATTR_VR_ICMS_PARC_BASE_CALC_REDUZIDA = "vr_icms_parc_base_calc_reduzida";
	private static final String ORDER_BY_DT_EMISSAO_AND_NUMERO = " ORDER BY s.dt_emissao, s.numero ";
	private static final String INNER_JOIN_AJUSTE_INFO_FISCAL_OBS_PADRAO = "    INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ";
	private static final String AND_OP_CODIGO = "   AND op.codigo = '";
	private static final String SELECT_CST_CFOP_VR_ICMS_ALIQUOTA = " SELECT om.codigo || st.codigo AS cst, cfop.codigo AS cfop, sp.vr_icms_aliquota, ";
	private static final String INNER_JOIN_PRODUTO = " \tINNER JOIN   ger_produto AS p ON p.id = sp.id_ger_produto ";
	private static final String INNER_JOIN_CFOP = " \tINNER JOIN   ger_cfop AS cfop ON cfop.id = sp.id_ger_cfop ";
	private static final String ATTR_ALIQUOTA = "aliquota";
	private static final String AND_SP_CANCELADO_FALSE = "   AND sp.cancelado = false ";
	private static final String LEFT_JOIN_FORCLI = "\tLEFT JOIN ger_forcli AS forcli ON forcli.id = s.id_ger_forcli ";
	private static final String AND_S_DT_EMISSAO = "\tAND s.dt_emissao = ";
	private static final String LEFT_JOIN_ORIGEM_MERCADORIA = "\tLEFT JOIN ger_origem_mercadoria AS om ON om.id = sp.id_ger_origem_mercadoria ";
	private static final String LEFT_JOIN_SITUACAO_TRIBUTARIA = "\tLEFT JOIN ger_situacao_tributaria AS st ON st.id = sp.id_ger_situacao_tributaria ";
	private static final String AND_NOT_S_SITUACAO_IN_2_3_4_5 = " \tAND not s.situacao in (2, 3, 4, 5)  ";
	private static final String AND_NOT_S_SITUACAO_IN_4_5 = " AND s.situacao not in (4, 5) ";
	private static final String AND_NOT_E_SITUACAO_IN_4_5 = " AND e.situacao not in (4, 5) ";
	public static final String WHERE = " WHERE ";
	public static final String SUB_SERIE = "sub_serie";
	public static final String ATTR_CODIGO_ORIGEM_MERCADORIA = "codigo_origem_mercadoria";
	public static final String ATTR_CODIGO_SITUACAO_TRIBUTARIA = "codigo_situacao_tributaria";
	/**
	 * Models of the original exit whose series abbreviation getRegistrosC181 copies into the C181;
	 * a model outside this list leaves the series null.
	 */
	private static final List<EnumModeloDocumento> listSerieSaida = Arrays.asList(
			EnumModeloDocumento.modelo01,
			EnumModeloDocumento.modelo1B,
			EnumModeloDocumento.modelo04);
	/**
	 * Models of the original exit whose number getRegistrosC181 writes into the C181 after parsing
	 * it as an Integer, so the stored number must be numeric for these models.
	 */
	private static final List<EnumModeloDocumento> listNumDocSaida = Arrays.asList(
			EnumModeloDocumento.modelo01,
			EnumModeloDocumento.modelo1B,
			EnumModeloDocumento.modelo02,
			EnumModeloDocumento.modelo2D,
			EnumModeloDocumento.modelo04);
	/**
	 * Models of the original exit whose full electronic key getRegistrosC181 copies. A model can
	 * be in this list without being in the series list, as 55 is.
	 */
	private static final List<EnumModeloDocumento> listChavDfeSaida = Arrays.asList(
			EnumModeloDocumento.modelo55,
			EnumModeloDocumento.modelo59,
			EnumModeloDocumento.modelo65);
	/**
	 * Finality passed to the 2020 and 2022 C500 layouts for model 66 documents; every other model
	 * gets null.
	 */
	public static final String FINALIDADE_DOC = "1";
	public static final String CHAVE_NFE_REFERENCIADA = "";
	private static final String ATT_PERC_MISTURA_BIODIESEL_B100 = "perc_mistura_biodiesel_b100";
	/**
	 * CST codes that take the monophase path below, and only for entries.
	 */
    // CSTs de ICMS monofásico (sem o dígito de origem)
	private static final List<String> cstMonofasico = Arrays.asList("02","15","53","61");
	/**
	 * Set by getRegistroC100 before any C100 is built, and read by gerarRegistroC100,
	 * gerarRegistroC170 and gerarRegistrosC190, which zero the ICMS ST base and value when it is
	 * true. As an instance field it keeps the value from the last getRegistroC100 call.
	 */
	private boolean simplesNacional;
	
	/**
	 * Must be called before any generator method. It stores the generator and the period,
	 * configuration, company ids and taxation ids in the inherited fields that getMatrizFilialSQL,
	 * getDtInicialSQL, getDtFinalSQL and getTributacaoEmpresaSQL read. It returns this so a caller
	 * can chain the next call. Both id lists need at least one element, because getRegistroC100
	 * reads index 0 of each.
	 */
	public SPEDFiscalBlocoCDAO init(GeracaoSPEDFiscal geracaoSPEDFiscal, List<Long> idsMatrizFiliais, Date dtInicial,
			Date dtFinal, ConfigEFDIcmsIpi configEFDIcmsIpi, List<Long> idsTributacoes) {
		this.gerador = geracaoSPEDFiscal;
		this.setDtInicial(dtInicial);
		this.setDtFinal(dtFinal);
		this.setConfigEFDIcmsIpi(configEFDIcmsIpi);
		this.idsMatrizFiliais = idsMatrizFiliais;
		this.idsTributacoes = idsTributacoes;
		return this;
	}

	/**
	 * Top-level driver of Bloco C. When validarEmpresaData returns true nothing is added, not even
	 * C001. Otherwise the call order fixes the record order in the file: C001, every C100 tree,
	 * then C300, C350, C400 and C495 only when exits are enabled, then C500, then C800 for profile
	 * A or C860 for profiles B and C. existeDadosRegC001 is passed to C001 unchanged.
	 */
	public void gerarRegistroC001(String existeDadosRegC001) throws Exception {
		if (validarEmpresaData()) {
			return;
		}
		gerador.addRegister(new RegistroC001SpedFiscal(existeDadosRegC001));
		// C100 runs whether or not exits are enabled. Its own exit half checks the same
		// gerarSaidas flag, so with exits disabled only entries produce C100.
		this.getRegistroC100();
		// A missing configuration is treated as exits disabled, which removes all the equipment
		// and SAT records below.
		boolean hasConfigAndGerarSaidas = getConfigEFDIcmsIpi() != null && getConfigEFDIcmsIpi().getGerarSaidas();
		if (hasConfigAndGerarSaidas) {
			this.getRegistroC300();
			// C350 needs this UF switch and also, inside getRegistroC350, profile A; both must
			// hold for the record to appear.
			if (this.gerador.gerarRegistroEspecPorUF("C350")) {
				this.getRegistroC350();
			}
			this.getRegistroC400();
			if (this.gerador.gerarRegistroEspecPorUF("C495")) {
				this.getRegistroC495();
			}
		}
		// C500 runs for every configuration; its exit half has its own gerarSaidas check.
		this.getRegistroC500();
		// C800 needs profile A and C860 needs profile B or C, and each also needs exits enabled
		// and its UF switch. Since the profile is a single value, a file gets at most one of the
		// two.
		if (hasConfigAndGerarSaidas && gerador.gerarRegistroEspecPorUF("C800")
				&& getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_A)
			this.getRegistroC800();
		if (hasConfigAndGerarSaidas && gerador.gerarRegistroEspecPorUF("C860")
				&& (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_B
						|| getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C))
			this.getRegistroC860();
	}

	/**
	 * Collects the C100 documents in two passes, entries then exits, and hands each SQL to
	 * gerarRegistroC100 together with the company UF. Both passes filter by company ids, period
	 * and the C100 model list, and sort by date and number. Within each half documents therefore
	 * come out in that order, and every entry precedes every exit.
	 */
	public void getRegistroC100() throws Exception {
		// Only the first id of each list is used for the regime check, so a run over several
		// companies takes the regime of the first. An empty list makes get(0) throw
		// IndexOutOfBoundsException.
		Long idEmpresa = this.idsMatrizFiliais.get(0);//Inicializa o idEmpresa
		Long idTributacao = this.idsTributacoes.get(0);//Inicializa o idTributacao
		// Must be set before gerarRegistroC100 runs, because that method and the C170 and C190
		// builders it calls all read the flag.
		simplesNacional = this.bloco0DAO.isSimplesNacional(idEmpresa, idTributacao);

		//ENTRADA
		String sqle = new StringBuilder(" SELECT e.id, e.tipo_emitente, forcli.codigo, forcliMLF.me_epp, esp.modelo, e.situacao, ser.abreviacao AS serie, e.numero, "
				+ "   e.dt_emissao, e.dt_entrada as dt_saida_entrada, uf.sigla as uf, "
				+ "  e.chave_nfe || e.chave_nfe_cod_sequencia || e.chave_nfe_digito_verificador as chavenfe, "
				+ " \ttot.vr_total, e.tipo_pagamento, tot.vr_desconto_geral_produto + tot.vr_desconto_geral_servico AS vr_total_desconto, "
				+ "  \ttot.vr_total_produto + tot.vr_total_servico AS vr_total_mercadorias, e.tipo_frete, tot.vr_frete, tot.vr_seguro, "
				+ "  \ttot.vr_outras_despesas, tot.vr_icms_base, tot.vr_cred_icms_aproveitado as vr_icms, tot.vr_icms_st_base, tot.vr_icms_st, "
				+ "  \ttot.vr_ipi, tot.vr_pis, tot.vr_cofins, tot.vr_pis_st, tot.vr_cofins_st "
				+ "  FROM ger_entrada AS e "
				+ " \tINNER JOIN ger_especie AS esp ON esp.id = e.id_ger_especie "
				+ " \tINNER JOIN ger_entrada_total AS tot ON tot.id_ger_entrada = e.id "
				+ "  \tINNER JOIN ger_cep_uf AS uf ON uf.id = e.id_ger_cep_uf "
				+ " \tLEFT JOIN ger_forcli AS forcli ON forcli.id = e.id_ger_forcli "
				+ "  \tLEFT JOIN mlf_forcli AS forcliMLF ON forcliMLF.id_ger_forcli = forcli.id "
				+ "  \tLEFT JOIN ger_serie AS ser ON ser.id = e.id_ger_serie "
				+ "  WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
				.append(" \tAND e.dt_entrada >= ").append(this.getDtInicialSQL())
				.append("\tAND e.dt_entrada <= ").append(this.getDtFinalSQL())
				.append(this.getClausulaSituacaoByLayout(false)
				).append(" \tAND esp.modelo in (")
				.append(SPEDFiscalFunc.getModelos(RegistroC100SpedFiscal.getModelosRegistro()))
				.append(")")
				.append(" order by e.dt_entrada, e.numero ")
				.toString();
		// Entries are filtered by entry date, while exits below are filtered by issue date. For
		// entries vr_icms is the credited ICMS (vr_cred_icms_aproveitado) from the totals table.
		// The situation clause is empty for periods starting on or before 31/12/2022.
		this.gerarRegistroC100(TipoOperacaoSpedFiscalEnum.entrada, sqle, gerador.getUfEmpresa());
		
		// SAIDA, somente quando configurar para isso
		if(this.getConfigEFDIcmsIpi() != null && this.getConfigEFDIcmsIpi().getGerarSaidas())
		{
			// Outputs have no total table, so values are summed over the items. A document with
			// items worth 100 and 50 reports vr_total 150. The inner join on ger_saida_produto
			// leaves out outputs with no item rows. vr_total_mercadorias is the same sum as
			// vr_total. Outputs are filtered by issue date and ordered by issue date and number.
			String sqls = new StringBuilder(" SELECT s.id, forcli.codigo, esp.modelo, s.situacao, ser.abreviacao AS serie, s.numero, s.dt_emissao, "
					+ "   s.dt_saida as dt_saida_entrada, uf.sigla as uf, "
					+ "  s.chave_nfe || s.chave_nfe_cod_sequencia || s.chave_nfe_digito_verificador as chavenfe, "
					+ " \tSUM(prod.vr_total) AS vr_total, s.tipo_pagamento, SUM(prod.vr_desconto) AS vr_total_desconto, "
					+ "  \tSUM(prod.vr_total) AS vr_total_mercadorias, s.tipo_frete, SUM(prod.vr_frete) AS vr_frete,  "
					+ " \tSUM(prod.vr_seguro) AS vr_seguro, SUM(prod.vr_outras_despesas) AS vr_outras_despesas, "
					+ "   SUM(prod.vr_icms_base) AS vr_icms_base, SUM(prod.vr_icms) AS vr_icms, "
					+ "   SUM(prod.vr_icms_st_base) AS vr_icms_st_base, SUM(prod.vr_icms_st) AS vr_icms_st, SUM(prod.vr_ipi) AS vr_ipi, "
					+ "   SUM(prod.vr_pis) AS vr_pis, SUM(prod.vr_cofins) AS vr_cofins, " 
					+ "   SUM(prod.vr_pis_st) AS vr_pis_st, SUM(prod.vr_cofins_st) AS vr_cofins_st "
					+ "   FROM ger_saida AS s "
					+ "\tINNER JOIN ger_especie AS esp ON esp.id = s.id_ger_especie "
					+ "\tINNER JOIN ger_saida_produto AS prod ON prod.id_ger_saida = s.id "
					+ " \tINNER JOIN ger_cep_uf AS uf ON uf.id = s.id_ger_cep_uf "
					+ "\tLEFT JOIN ger_forcli AS forcli ON forcli.id = s.id_ger_forcli "
					+ " \tLEFT JOIN ger_serie AS ser ON ser.id = s.id_ger_serie "
					+ "  WHERE s.id_ger_empresa IN ").append(this.getMatrizFilialSQL())
					.append(" \tAND s.dt_emissao >= ").append(this.getDtInicialSQL())
					.append("\tAND s.dt_emissao <= ").append(this.getDtFinalSQL())
					.append(this.getClausulaSituacaoByLayout(true)
					).append(" \tAND esp.modelo in (")
					.append(SPEDFiscalFunc.getModelos(RegistroC100SpedFiscal.getModelosRegistro()))
					.append(")")
					.append(" GROUP BY s.id, forcli.codigo, esp.modelo, ser.abreviacao, uf.sigla ")
					.append(ORDER_BY_DT_EMISSAO_AND_NUMERO).toString();
			// Only reached when the configuration exists and enables exits; otherwise the file has
			// entry C100 records only.
			this.gerarRegistroC100(TipoOperacaoSpedFiscalEnum.saida, sqls, gerador.getUfEmpresa());
		}
	}

	



	/**
	 * Runs sql and adds one C100 per document row. Unless the document is cancelled, denied,
	 * number-voided or extemporaneous-cancelled, the C100 is followed by its children in a fixed
	 * order. The rows must carry the aliases read below; tipo_emitente is only read for entries,
	 * whose query selects it. ufEmpresa decides on C101 and is passed on to C195 and C197.
	 */
	public void gerarRegistroC100(TipoOperacaoSpedFiscalEnum tipo, String sql, String ufEmpresa)
			throws Exception {

		// Rows arrive already sorted by the caller's ORDER BY, and that order becomes the order of
		// the C100 records.
		List<Map> lista = openSQL(sql);

		for (Map item : lista) {

			// Exits are always own-issued. For entries the stored issuer type decides, and it
			// later chooses between the third-party and the own child paths.
			TipoEmitenteSpedFiscalEnum emitente = TipoEmitenteSpedFiscalEnum.proprio;
			if (tipo == TipoOperacaoSpedFiscalEnum.entrada) {
				emitente = TipoEmitenteSpedFiscalEnum.fromInt((Integer) item.get("tipo_emitente"));
			}

			String chaveNFe = (String) item.get("chavenfe");
			// For periods starting before 01/01/2012 a third-party key is blanked; from that date
			// on the key is kept.
			if (emitente == TipoEmitenteSpedFiscalEnum.terceiro && (getDtInicial().compareTo(DateTimeUtil.parse("01/01/2012")) < 0)) {
				chaveNFe = "";
			}

			TipoPagamentoSpedFiscalEnum tipoPagamento = TipoPagamentoSpedFiscalEnum.fromInt((Integer) item
					.get("tipo_pagamento"));
			// From 01/07/2012 on, SEM_PAGAMENTO is written as OUTROS; a period starting on
			// 30/06/2012 keeps SEM_PAGAMENTO.
			if (getDtInicial().compareTo(DateTimeUtil.parse("01/07/2012")) >= 0) {
				if (tipoPagamento == TipoPagamentoSpedFiscalEnum.SEM_PAGAMENTO) {
					tipoPagamento = TipoPagamentoSpedFiscalEnum.OUTROS;
				}
			}

			// Only models 57, 55 and 65 keep the access key. Any other model, for example 01, gets
			// an empty key whatever the rule above did.
			if (!"57".equals(item.get("modelo")) && !"55".equals(item.get("modelo")) && !"65".equals(item.get("modelo"))) {
				chaveNFe = "";
			}

			// Unboxing to int means the situacao column must not be null.
			int situacao = (int) item.get("situacao");
			Long id = (Long) item.get("id");

			String modelo = (String) item.get("modelo");

			// The stored freight code is mapped by SPEDFiscalFunc.getTipoFrete; model 65 then
			// forces SEMFRETE regardless of it.
			TipoFreteSpedFiscalEnum tipoFrete = SPEDFiscalFunc.getTipoFrete((Integer) item.get("tipo_frete"), null);

			if ("65".equals(modelo)) {
				tipoFrete = TipoFreteSpedFiscalEnum.SEMFRETE;
			}

			// These four situations produce a short C100 carrying only operation, issuer, model,
			// situation, series, number and key, with no values and no children at all.
			if (EnumSituacaoDocumento.fromInt(situacao) == EnumSituacaoDocumento.cancelado
					|| EnumSituacaoDocumento.fromInt(situacao) == EnumSituacaoDocumento.denegada
					|| EnumSituacaoDocumento.fromInt(situacao) == EnumSituacaoDocumento.numeracaoInutilizada
					|| EnumSituacaoDocumento.fromInt(situacao) == EnumSituacaoDocumento.extemporaneoCancelado) {

				gerador.addRegister(new RegistroC100SpedFiscal().indOper(tipo).indEmit(emitente).codMod((String) item
						.get("modelo")).codSit(EnumSituacaoDocumento.fromInt(situacao).toStr()).ser(
								(String) item.get("serie")).numDoc((String) item.get("numero"))
								.chvNfe(chaveNFe));

			} else {

				// Adjustment and return documents are written as normal. The remapped value is
				// what codSit and the extemporaneous check further down see.
				if (EnumSituacaoDocumento.fromInt(situacao) == EnumSituacaoDocumento.ajuste
						|| EnumSituacaoDocumento.fromInt(situacao) == EnumSituacaoDocumento.devolucaoRetorno) {
					situacao = EnumSituacaoDocumento.normal.toInt();
				}
				// Default values taken from the row; the monophase test below may replace both
				// with zero.
				BigDecimal vlBcIcms = (BigDecimal) item.get("vr_icms_base");
				BigDecimal vlIcms = (BigDecimal) item.get("vr_icms");

				// Lists the ICMS situation codes of the document's items that have a positive ICMS
				// base, one row per product and code. The entry or exit item table is chosen by
				// the operation.
				String sqlCst = new StringBuilder("SELECT st.codigo, sp.id_ger_produto FROM ger_situacao_tributaria AS st ")
						.append("         LEFT JOIN ").append(tipo == TipoOperacaoSpedFiscalEnum.entrada ? "ger_entrada_produto" : "ger_saida_produto").append(" AS sp ON st.id = sp.id_ger_situacao_tributaria")
						.append(" WHERE sp.").append(tipo == TipoOperacaoSpedFiscalEnum.entrada ? "id_ger_entrada" : "id_ger_saida").append(" = ").append(id)
						.append(" AND sp.vr_icms_base > 0 ")
						.append("GROUP BY sp.id_ger_produto, st.codigo;")
						.toString();

				List<Map> cstResult = openSQL(sqlCst);
				// Only the first returned row is inspected. When no item has a positive base, the
				// row values are kept.
				if (!cstResult.isEmpty()) {

					var firstRow = cstResult.get(0);
					var cst = (String) firstRow.get("codigo");
					// A non-empty cstsn column on the document row replaces the item code before
					// the test.
					if (item.get("cstsn") != null && !item.get("cstsn").equals("")) {
						cst = (String) item.get("cstsn");
					}

					// The code is looked up as it is, and also with one leading "0" stripped, so
					// "02" and a three-digit code such as "061" ("61") both match. A match zeroes
					// the ICMS base and value of this C100.
					if (cstMonofasico.contains(cst) || cstMonofasico.contains(StringUtils.removeStart(cst, "0"))) {
						vlBcIcms = BigDecimal.ZERO;
						vlIcms = BigDecimal.ZERO;
					}
				}

				// Simples Nacional companies report zero ST base and value on C100; the same flag
				// zeroes them in C170 and C190.
				BigDecimal vrBcIcmsSt = simplesNacional ? BigDecimal.ZERO : (BigDecimal) item.get("vr_icms_st_base");
				BigDecimal vrIcmsSt = simplesNacional ? BigDecimal.ZERO : (BigDecimal) item.get("vr_icms_st");

				// A date after the period end is reported as null. For example, a document issued
				// on the 30th and entered on the 2nd of the next month gets no entry/exit date in
				// this period.
				Date dtEntradaSaida = ((Date) item.get("dt_saida_entrada")).compareTo(getDtFinal()) > 0 ? null
						: (Date) item.get("dt_saida_entrada");

				// Extemporaneous documents take the issue date instead, even when the entry date
				// fell outside the period.
				dtEntradaSaida = EnumSituacaoDocumento.extemporaneo.equals(EnumSituacaoDocumento.fromInt(situacao))
						? (Date) item.get("dt_emissao")
						: dtEntradaSaida;

				// The three totals are used without null checks, so the queries must return
				// non-null sums.
				var vrTotal = (BigDecimal) item.get("vr_total");
				var vrTotalMercadorias = (BigDecimal) item.get("vr_total_mercadorias");
				var vrDesconto = (BigDecimal) item.get("vr_total_desconto");

				// When the document total equals the goods total and a discount exists, the
				// discount is subtracted: total 150, goods 150 and discount 10 give 140. The exit
				// query fills both columns with the same sum, so every discounted exit takes this
				// path.
				if (vrTotal.equals(vrTotalMercadorias) && vrDesconto.compareTo(BigDecimal.ZERO) > 0) {
					vrTotal = BigDecimalUtil.subtract(vrTotal, vrDesconto);
				}

				// ST is then added: 140 plus ST 12 gives a VL_DOC of 152. For Simples Nacional
				// vrIcmsSt is already zero, so nothing is added.
				vrTotal = BigDecimalUtil.add(vrTotal, vrIcmsSt);

				// ST, IPI, PIS and COFINS start as null and are filled below only for models other
				// than 65. COD_PART is blank for model 65 or when the participant code is missing,
				// and VL_ABAT_NT is always zero.
				RegistroC100SpedFiscal registroC100 = new RegistroC100SpedFiscal()
						.indOper(tipo)
						.indEmit(emitente)
						.codPart(String.valueOf(item.get("codigo") != null && !"65".equals(modelo) ? item.get("codigo") : ""))
						.codMod((String) item.get("modelo"))
						.codSit(EnumSituacaoDocumento.fromInt(situacao).toStr())
						.ser((String) item.get("serie"))
						.numDoc((String) item.get("numero"))
						.chvNfe(chaveNFe)
						.dtDoc((Date) item.get("dt_emissao"))
						.dtES(dtEntradaSaida)
						.vlDoc(vrTotal)
						.indPgto(tipoPagamento)
						.vlDesc(vrDesconto)
						.vlAbatNt(BigDecimal.ZERO)
						.vlMerc(vrTotalMercadorias)
						.indFrt(tipoFrete)
						.vlFrt((BigDecimal) item.get("vr_frete"))
						.vlSeg((BigDecimal) item.get("vr_seguro"))
						.vlOutDa((BigDecimal) item.get("vr_outras_despesas"))
						.vlBcIcms(vlBcIcms)
						.vlIcms(vlIcms)
						.vlBcIcmsSt(null)
						.vlIcmsSt(null)
						.vlIpi(null)
						.vlPis(null)
						.vlCofins(null)
						.vlPisSt(null)
						.vlCofinsSt(null);

				// Campos exclusivos modelos != 65
				if (!"65".equals(modelo)) {
					// Uses the Simples-adjusted ST values from above, while IPI, PIS and COFINS
					// come straight from the row.
					registroC100.vlBcIcmsSt(vrBcIcmsSt)
							.vlIcmsSt(vrIcmsSt)
							.vlIpi((BigDecimal) item.get("vr_ipi"))
							.vlPis((BigDecimal) item.get("vr_pis"))
							.vlCofins((BigDecimal) item.get("vr_cofins"))
							.vlPisSt((BigDecimal) item.get("vr_pis_st"))
							.vlCofinsSt((BigDecimal) item.get("vr_cofins_st"));
				}

				// The C100 is appended before any child, so every record added below follows its
				// parent.
				gerador.addRegister(registroC100);

				// Model 65 takes a short path: only C110 and C190, with no C101, C120, C140, C170,
				// C195 or ST records.
				if ("65".equals(modelo)) {

					// Gerando C110
					getRegistrosC110(id, tipo);

					// Gerando C190
					getRegistrosC190(id, tipo, modelo);

				} else {

					// Gerando C101
					if ("55".equals(modelo)) {
						// C101 is considered only for model 55 when the document UF differs from
						// the company's and is a Brazilian UF. getRegistrosC101 then applies its
						// own period and amount conditions.
						var ufNota = (String) item.get("uf");
						if (!Objects.equals(ufNota, ufEmpresa) && SPEDFiscalFunc.isUFBrasil(ufNota)) {
							getRegistrosC101(id, tipo);
						}
					}

					// Third-party documents get C110, C120, C140 when the UF switch allows it, and
					// C170 for every model that reaches this branch.
					if (emitente == TipoEmitenteSpedFiscalEnum.terceiro) {

						// Gerando C110
						getRegistrosC110(id, tipo);

						// Gerando C120
						getRegistrosC120(id);

						// Gerando C140
						if (gerador.gerarRegistroEspecPorUF("C140")) {
							getRegistrosC140(modelo, id, tipo);
						}

						// Gerando C170
						getRegistrosC170(id, tipo);

					} else {

						// Gerando C110
						getRegistrosC110(id, tipo);

						// Gerando C120
						// The import table links entries only, so own-issued exits get no C120.
						if (tipo == TipoOperacaoSpedFiscalEnum.entrada) {
							getRegistrosC120(id);
						}

						// Own-issued model 55 stops at C110 and, for entries, C120. Other own-issued
						// models also get C130, C140 and C170.
						if (!"55".equals(modelo)) {

							// Gerando C130
							if (gerador.gerarRegistroEspecPorUF("C130")) {
								// C130 and C140 each depend on their UF switch; C140 also returns
								// early unless the model is 01.
								getRegistrosC130(id);
							}

							// Gerando C140
							if (gerador.gerarRegistroEspecPorUF("C140")) {
								getRegistrosC140(modelo, id, tipo);
							}

							// Gerando C170
							getRegistrosC170(id, tipo);
						}
					}

					// Gerando C190
					getRegistrosC190(id, tipo, modelo);
					// Gerando C195
					getRegistrosC195(id, tipo, ufEmpresa);

					// The ST detail records exist only for periods starting on or after
					// 01/01/2020: C330 and C380 for model 02, and C430 and C480 for models 02, 2D
					// and 60. Each of those methods emits only for exits, so entries add nothing
					// here.
					if (getDtInicial().compareTo(DateTimeUtil.parse("01/01/2020")) >= 0) {
						if ("02".equals(modelo)) {

							// Gerando C330
							if (gerador.gerarRegistroEspecPorUF("C330")) {
								getRegistrosC330(id, tipo);
							}

							// Gerando C380
							if (gerador.gerarRegistroEspecPorUF("C380")) {
								getRegistrosC380(id, tipo);
							}

						}

						// Gerando C430
						if (Arrays.asList("02", "2D", "60").contains(modelo)) {

							if (gerador.gerarRegistroEspecPorUF("C430")) {
								getRegistrosC430(id, tipo);
							}

							// Gerando C480
							if (gerador.gerarRegistroEspecPorUF("C480")) {
								getRegistrosC480(id, tipo);
							}

						}

					}

				}

			}

		}
	}

	/**
	 * Sums FCP and both interstate DIFAL shares over the document divisions whose CFOP is flagged
	 * diferenca_aliquota. The aggregate has no GROUP BY, so it yields one row, and HAVING drops
	 * that row when the three sums add up to zero; at most one C101 is added. Example: FCP 2,
	 * destination 18 and origin 0 give one C101 with 2, 18 and 0.
	 */
	private void getRegistrosC101(Long idEntradaSaida, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {

		// Nothing is added when UtilFunc.isClear reports the id or the operation as empty.
		if (UtilFunc.isClear(idEntradaSaida) || UtilFunc.isClear(tipoOperacao)) {
			return;
		}

		// Gerado somente a partir de 2016.
		if (getDtInicial().compareTo(DateTimeUtil.parseFirstTime("01/01/2016")) < 0) {
			return;
		}

		// The operation picks the table family, for example ger_saida_divisao_produto with
		// id_ger_saida; the same word builds the foreign key.
		String entradaSaida = tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada ? "entrada" : "saida";

		String sql = new StringBuilder()
		.append(" SELECT SUM(COALESCE(dp.vr_icms_fpc,0.00)) AS vr_icms_fpc, ")
		.append("SUM(COALESCE(dp.vr_icms_interestadual_uf_destino,0.00)) AS vr_icms_interestadual_uf_destino, ")
		.append("SUM(COALESCE(dp.vr_icms_interestadual_uf_origem,0.00)) AS vr_icms_interestadual_uf_origem ")
		.append(" FROM ger_").append(entradaSaida).append("_divisao_produto AS dp ")
		.append(" INNER JOIN ger_cfop AS cfop ON dp.id_ger_cfop = cfop.id ")
		.append(" INNER JOIN mlf_cfop AS cfopMlf ON cfop.id = cfopMlf.id_ger_cfop ")
		.append(" WHERE ")
		.append(" dp.id_ger_").append(entradaSaida).append(" = ").append(idEntradaSaida)
		.append(" AND cfopMlf.diferenca_aliquota IS TRUE ")
		.append(" HAVING (SUM(COALESCE(dp.vr_icms_fpc,0.00)) + ")
		.append("SUM(COALESCE(dp.vr_icms_interestadual_uf_destino,0.00)) + ")
		.append("SUM(COALESCE(dp.vr_icms_interestadual_uf_origem,0.00))) > 0  ")
		.toString();

		List<Map> lista = openSQL(sql);

		// Gerando C101
		for (Map item : lista) {

			// convertNullToZero guards each field, although COALESCE inside the sums already
			// yields numbers for any row that survives.
			gerador.addRegister(new RegistroC101SpedFiscal(// Vr total do fcp da divisão
					BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_icms_fpc")),
					// Vr total da DIFAL - UF do Destino da divisão
					BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_icms_interestadual_uf_destino")),
					// Vr total da DIFAL - UF do Remetente da divisão
					BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_icms_interestadual_uf_origem"))));

		}

	}

	/**
	 * For each complementary-information row linked to the document, adds a C110 with its code and
	 * text and then that row's C113 and C114, so the children sit under their C110. Profile C and
	 * empty arguments add nothing.
	 */
	public void getRegistrosC110(Long idEntradaSaida, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {

		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C
				|| UtilFunc.isClear(idEntradaSaida) || UtilFunc.isClear(tipoOperacao)) {

			return;
		}

		String sql;

		// Both branches select the link-table id, which C113 and C114 use as their parent key, so
		// those methods receive this row id and not the document id.
		if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {

			sql = new StringBuilder()
			.append(" SELECT  e.id, ic.codigo, e.complemento ")
			.append("  FROM ger_entrada_informacao_complementar AS e ")
			.append(" INNER JOIN ger_informacao_complementar  AS ic ON ic.id = e.id_ger_informacao_complementar ")
			.append(" WHERE e.id_ger_entrada = ").append(idEntradaSaida)
			.toString();

		} else {

			sql = new StringBuilder()
			.append(" SELECT  s.id, ic.codigo, s.complemento ")
			.append("  FROM ger_saida_informacao_complementar AS s ")
			.append(" INNER JOIN ger_informacao_complementar  AS ic ON ic.id = s.id_ger_informacao_complementar ")
			.append(" WHERE s.id_ger_saida = ").append(idEntradaSaida)
			.toString();
		}

		List<Map> lista = openSQL(sql);

		for (Map item : lista) {

			// Gerando C110
			gerador.addRegister(new RegistroC110SpedFiscal((String) item.get("codigo"), (String) item.get("complemento")));

			// Gerando C113
			getRegistrosC113((Long) item.get("id"), tipoOperacao);

			// Gerando C114
			getRegistrosC114((Long) item.get("id"), tipoOperacao);
		}

	}

	/**
	 * Lists the documents referenced by one complementary-information row. The table name is built
	 * from the operation, for example ger_entrada_informacao_complementar_documento_referenciado.
	 * The inner joins drop references without a participant or species, while the series is
	 * optional.
	 */
	public void getRegistrosC113(Long idEntradaSaidaInfComp, TipoOperacaoSpedFiscalEnum tipoOperacaoNota) throws Exception {

		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C
				|| UtilFunc.isClear(idEntradaSaidaInfComp) || UtilFunc.isClear(tipoOperacaoNota)) {

			return;
		}

		String entradaSaida = tipoOperacaoNota == TipoOperacaoSpedFiscalEnum.entrada ? "entrada" : "saida";

		String sql = new StringBuilder()
		.append("  SELECT doc.tipo_emitente, fc.codigo, esp.modelo, ser.abreviacao as serie, doc.subserie, doc.numero,  ")
		.append("  doc.dt_emissao, doc.chave_doce, doc.tipo_operacao ")
		.append(" FROM ger_").append(entradaSaida).append("_informacao_complementar_documento_referenciado AS doc ")
		.append("   INNER JOIN ger_forcli as fc ON fc.id = doc.id_ger_forcli ")
		.append("   INNER JOIN ger_especie as esp ON esp.id = doc.id_ger_especie ")
		.append("   LEFT JOIN ger_serie as ser ON ser.id = doc.id_ger_serie ")
		.append("   WHERE doc.id_ger_").append(entradaSaida).append("_informacao_complementar = ")
		.append(idEntradaSaidaInfComp)
		.toString();

		List<Map> lista = openSQL(sql);

		for (Map item : lista) {
			TipoEmitenteSpedFiscalEnum tipoEmitente = TipoEmitenteSpedFiscalEnum.fromInt((Integer) item.get("tipo_emitente"));
			// The operation indicator comes from the referenced document's own tipo_operacao, not
			// from the operation of the parent note.
			TipoOperacaoSpedFiscalEnum tipoOperacao = TipoOperacaoSpedFiscalEnum.fromInt((Integer) item.get("tipo_operacao"));
			String modelo = (String) item.get("modelo");
			String serie = (String) item.get("serie");
			String subserie = (String) item.get("subserie");
			String numero = (String) item.get("numero");
			Date dtEmissao = (Date) item.get("dt_emissao");

			// Periods starting before 01/01/2017 use the older C113 layout, which has no
			// electronic key; from that date on, chave_doce is passed as the last field.
			if (DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse("01/01/2017")) < 0) {

				// Gerando C113 - Layout antigo
				gerador.addRegister(new RegistroC1132016SpedFiscal(tipoOperacao, tipoEmitente,
						String.valueOf(item.get("codigo") == null ? "" : item.get("codigo")), modelo, serie,
						subserie, numero, dtEmissao));

			} else {

				// Gerando C113 - Layout novo
				gerador.addRegister(new RegistroC113SpedFiscal(tipoOperacao, tipoEmitente,
						String.valueOf(item.get("codigo") == null ? "" : item.get("codigo")), modelo, serie,
						subserie, numero, dtEmissao, (String) item.get("chave_doce")));
			}

		}

	}

	/**
	 * Adds one C114 per fiscal coupon referenced by the complementary-information row, carrying
	 * model, equipment serial, cashier number, coupon number and date. The two queries differ only
	 * in table and foreign key, and the inner join on the equipment drops coupons that have none.
	 * Profile C and empty arguments add nothing.
	 */
	public void getRegistrosC114(Long idEntradaSaidaInfComp, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {

		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C
				|| UtilFunc.isClear(idEntradaSaidaInfComp) || UtilFunc.isClear(tipoOperacao)) {

			return;
		}

		String sql;

		if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {
			sql = new StringBuilder()
			.append(" SELECT  esp.modelo, ef.nroserie, doc.numero_caixa, doc.numero, doc.dt_emissao ")
			.append(" FROM ger_entrada_informacao_complementar_cupom_referenciado AS doc ")
			.append("  INNER JOIN ger_especie as esp ON esp.id = doc.id_ger_especie ")
			.append("  INNER JOIN ger_equipamento_fiscal as ef ON ef.id = doc.id_ger_equipamento_fiscal  ")
			.append("  WHERE doc.id_ger_entrada_informacao_complementar = ")
			.append(idEntradaSaidaInfComp)
			.toString();

		} else {
			sql = new StringBuilder()
			.append(" SELECT  esp.modelo, ef.nroserie, doc.numero_caixa, doc.numero, doc.dt_emissao ")
			.append(" FROM ger_saida_informacao_complementar_cupom_referenciado AS doc ")
			.append("  INNER JOIN ger_especie as esp ON esp.id = doc.id_ger_especie ")
			.append("  INNER JOIN ger_equipamento_fiscal as ef ON ef.id = doc.id_ger_equipamento_fiscal  ")
			.append("  WHERE doc.id_ger_saida_informacao_complementar = ")
			.append(idEntradaSaidaInfComp)
			.toString();

		}

		List<Map> lista = openSQL(sql);

		for (Map item : lista) {

			gerador.addRegister(new RegistroC114SpedFiscal((String) item.get("modelo"), (String) item.get("nroserie"),
					(String) item.get("numero_caixa"), (String) item.get("numero"), (Date) item.get("dt_emissao")));

		}

	}

	/**
	 * Adds one C120 per import document linked to the entry through ger_importacao_entrada, with
	 * the document type, number and the PIS and COFINS paid; the last field is always empty.
	 * Profile C and an empty id add nothing.
	 */
	public void getRegistrosC120(long idEntrada) throws Exception {

		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C
				|| UtilFunc.isClear(idEntrada)) {
			return;
		}

		String sql = new StringBuilder()
		.append(" SELECT imp.cod_documento_importacao, imp.nro_documento_importacao, imp.vr_pago_pis, imp.vr_pago_cofins")
		.append(" FROM ger_importacao AS imp")
		.append(" \tINNER JOIN   ger_importacao_entrada AS impEnt ON impEnt.id_ger_importacao = imp.id ")
		.append(" WHERE impEnt.id_ger_entrada = ").append(idEntrada)
		.toString();

		List<Map> lista = openSQL(sql);

		for (Map item : lista) {

			// fromInt maps the stored integer code to the enum; the cast expects the column to
			// arrive as Integer.
			gerador.addRegister(new RegistroC120SpedFiscal(DocumentoImportacaoSpedFiscalEnum.fromInt((Integer) item
					.get("cod_documento_importacao")), (String) item.get("nro_documento_importacao"),
					(BigDecimal) item.get("vr_pago_pis"), (BigDecimal) item.get("vr_pago_cofins"), ""));
		}
	}


	/**
	 * Reads the ISS totals from ger_saida_total for the given id and adds one C130 per row. The
	 * total service value is selected twice, as the IRRF base and as the social-security base, so
	 * both bases in the record equal vr_total_servico. Profile C and an empty id add nothing.
	 */
	public void getRegistrosC130(long idSaida) throws Exception {
		// BLOCO C
		if (this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C || UtilFunc.isClear(idSaida))
			return;

		String sql = new StringBuilder(" SELECT s.vr_iss_isento, s.vr_iss_base, s.vr_iss, s.vr_total_servico AS vr_iss_base_irrf,  ")
				.append("	s.vr_iss_irrf, s.vr_total_servico AS vr_iss_base_previdencia_rf, s.vr_iss_previdencia_rf  FROM ger_saida_total AS s  WHERE ")
				.append("	s.id_ger_saida = ").append(idSaida).toString();

		List<Map> lista = openSQL(sql);

		for (Map item : lista) {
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
		// Only model 01 reaches this point. The subquery counts the installments of each title, so
		// nroparcelas is the installment count.
		if (tipo == TipoOperacaoSpedFiscalEnum.entrada) {
			sqle = new StringBuilder(" select cp.id, cp.numero_titulo, cp.tipo_titulo, cp.valor_total,  cp.descricao_complementar,  ")
					.append("  (select count(*) from ger_conta_pagar_parcela as cpp where cpp.id_ger_conta_pagar = cp.id) as nroparcelas  from ger_conta_pagar as cp ")
					.append("   inner join ger_conta_pagar_entrada as cpe on cpe.id_ger_conta_pagar = cp.id  ")
					.append("where  cpe.id_ger_entrada = ").append(idEntradaSaida)
					.toString();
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
			// Entry titles are always reported as third-party and exit titles as own, whatever the
			// issuer of the note.
			TipoEmitenteSpedFiscalEnum emitente = TipoEmitenteSpedFiscalEnum.proprio;
			if (tipo == TipoOperacaoSpedFiscalEnum.entrada)
				emitente = TipoEmitenteSpedFiscalEnum.terceiro;

			// tipo_titulo is stored as text and parsed with Integer.parseInt before mapping, so it
			// must hold digits. The installment count also goes through String.valueOf and
			// parseInt.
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

		// One C141 per installment row. With no ORDER BY, the installments come in whatever order
		// the database returns them.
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

		// Item numbers run across both queries: products take 1 to n and services continue from
		// n+1, because the number returned by the product pass seeds the service pass. Example:
		// three products then two services are numbered 1 to 3 and 4 to 5.
		int nroItem = 1;

		String sql;
		if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {

			// Entry products are ordered by ordem_item. The conta subquery takes one debit account
			// from any product division of this entry with LIMIT 1, so every item of the note
			// shows the same account. trib.id IN keeps only the taxation ids given to init.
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

			nroItem = this.gerarRegistroC170(TipoOperacaoSpedFiscalEnum.entrada, sql, nroItem);

			// Entry services get fixed ICMS fields: origin 0, situation 90, empty cstsn, zero
			// ICMS, ST and IPI, unit 'SER' and physical movement true. PIS, COFINS and the account
			// come from the service rows.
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
					.append("edc \t\t      INNER JOIN   ger_plano_conta as pc ON pc.id = edc.id_conta_debito ")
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
			// The return value of the service pass is not kept, because numbering ends with it.
			this.gerarRegistroC170(tipoOperacao, sql, nroItem);
		} else {
			// Exit products skip cancelled items and also select the product's statistical unit as
			// undsaida, which gerarRegistroC170 prefers over the stock unit.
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

			// Exit services compute ICMS as base times rate over 100, so base 200 at rate 5 gives
			// 10. ST and IPI are zero, as for entry services.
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

			this.gerarRegistroC170(tipoOperacao, sql, nroItem);
		}
	}
		

	
	
	
	

	/**
	 * Runs one item query and adds a C170 per row, each followed by its C172, its C175 and the ST
	 * records from getRegistrosSt, so an item's children come right after it. Returns the next
	 * free item number: called with 1 on three rows, it returns 4. An InformationException from
	 * the monophase checks aborts the whole generation.
	 */
	private int gerarRegistroC170(TipoOperacaoSpedFiscalEnum tipoOperacao, String sql, int nroItem) throws Exception {		
	
		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			// The ICMS code is origin plus situation, so "0" and "60" give "060", unless
			// getCstCsosn substitutes the Simples Nacional code or the generator defaults.
			String cst = getCstCsosn(item);
			// An unmapped or missing period leaves IND_APUR null.
			PeriodoApuracaoIPISpedFiscalEnum periodoApuracaoIpi = getPeriodoApuracaoIPISpedFiscalEnum((Integer) item.get("periodo_apuracao"));
			// A non-empty statistical unit wins. Otherwise the product's own abbreviation is used,
			// which the service queries fix as 'SER'.
			String unid = Optional.ofNullable((String) item.get("undsaida"))
					.filter(it -> !TextUtil.isEmpty(it))
					.orElse((String) item.get("abreviacao"));
			// The flag is unboxed, so the query must return a non-null boolean; both service
			// queries select true.
			MovimentacaoItemSpedFiscalEnum indMov = ((Boolean) item.get("movimentacao_fisica")) ? MovimentacaoItemSpedFiscalEnum.SIM : MovimentacaoItemSpedFiscalEnum.NAO;
			RegistroC170SpedFiscal registroC170 = null; 
			// A period starting on or after 31/12/2018 uses the 2019 class, which also carries
			// VL_ABAT_NT as zero.
			if (DateTimeUtil.compareDate(getDtInicial(), DEZEMBRO_2018) >= 0) {
				registroC170 = new RegistroC170SpedFiscal2019().vlAbatNt(BigDecimal.ZERO);
			} else {
				registroC170 = new RegistroC170SpedFiscal();
			}		
			
			// The ICMS base stays zero on the monophase path and is read from the row only on the
			// normal path.
			BigDecimal vrBcIcms = BigDecimal.ZERO;
			BigDecimal aliqIcms = BigDecimalUtil.round((BigDecimal) item.get("vr_icms_aliquota"));
			// A missing ST rate for the product and UF counts as zero.
			BigDecimal aliqIcmsSt = BigDecimalUtil.convertNullToZero((BigDecimal) item.get("aliquota_icms_st_uf_destino"));
			BigDecimal vrBcIcmsSt;
			BigDecimal vrIcmsSt;
			// cstMonofasico holds two-character codes and no leading zero is stripped here. This
			// path therefore runs only when cst is exactly one of those codes, and only for
			// entries.
			if (cstMonofasico.contains(cst) && tipoOperacao.compareTo(TipoOperacaoSpedFiscalEnum.entrada) == 0) {				
				// Code 61 forces the ICMS rate to zero before the checks, so it never reaches the
				// rate test below.
				if (StringUtils.compare(cst, "61") == 0) {
					aliqIcms = BigDecimal.ZERO;
				}								
				// Codes 02 and 15 need a non-zero ICMS rate; 53 needs a non-zero ICMS rate and a
				// positive ST rate. A failed check throws InformationException and stops the file.
				if ((StringUtils.compare(cst, "02") == 0 || StringUtils.compare(cst, "15") == 0) && BigDecimalUtil.isNullOrZero(aliqIcms)) {
					throw new InformationException("A Aliquota ICMS não pode ser menor ou igual a 0");
				}				
				if (StringUtils.compare(cst, "53") == 0) {
					if (BigDecimalUtil.isNullOrZero(aliqIcms)) {
						throw new InformationException("A Aliquota ICMS não pode ser menor que 0");
					}
					if (BigDecimalUtil.compare(aliqIcmsSt, BigDecimal.ZERO) <= 0) {
						throw new InformationException("A Aliquota ICMS ST não pode ser maior ou igual a 0");
					}
				}				
				// Codes 02 and 61 report a zero ST rate.
				if (StringUtils.compare(cst, "02") == 0 || StringUtils.compare(cst, "61") == 0) {
					aliqIcmsSt= BigDecimal.ZERO;
				}				
				// For code 15 only a negative ST rate is rejected; zero passes.
				if (StringUtils.compare(cst, "15") == 0 && BigDecimalUtil.compare(aliqIcmsSt, BigDecimal.ZERO) < 0) {
					throw new InformationException("A Aliquota ICMS ST deve ser maior que 0");
				}								
				// On this path the ST base is zero, while the ST value is kept from the row.
				vrBcIcmsSt = BigDecimal.ZERO;
				vrIcmsSt = (BigDecimal) item.get("vr_icms_st");
			} else {
				vrBcIcms = (BigDecimal) item.get("vr_icms_base");
				vrBcIcmsSt = (BigDecimal) item.get("vr_icms_st_base");
				vrIcmsSt = (BigDecimal) item.get("vr_icms_st");
			}
			
			// Simples Nacional zeroes the ST base and value whichever path ran above.
			vrBcIcmsSt = simplesNacional ? BigDecimal.ZERO : vrBcIcmsSt;
			vrIcmsSt   = simplesNacional ? BigDecimal.ZERO : vrIcmsSt;
			
			// COD_NAT also receives the CFOP code. COD_ENQ is empty, and the per-unit PIS and
			// COFINS rates are zero.
			registroC170
					.numItem(nroItem)
					.codItem((String) item.get("codigo"))
					.descrCompl((String) item.get("descricao"))
					.qtd((BigDecimal) item.get("quantidade"))
					.unid(unid)
					.vlItem((BigDecimal) item.get("vr_total"))
					.vlDesc((BigDecimal) item.get("vr_desconto"))
					.indMov(indMov)					
					.cstIcms(cst)
					.cfop((String) item.get("cfop"))
					.codNat((String) item.get("cfop"))
					.vlBcIcms(vrBcIcms)
					.aliqIcms(aliqIcms)
					.vlIcms((BigDecimal) item.get("vr_icms"))
					.vlBcIcmsSt(vrBcIcmsSt)
					.aliqSt(aliqIcmsSt)
					.vlIcmsSt(vrIcmsSt)
					.indApur(periodoApuracaoIpi)
					.cstIpi((String) item.get("cstipi"))
					.codEnq("")
					.vlBcIpi((BigDecimal) item.get("vr_ipi_base"))
					.aliqIpi((BigDecimal) item.get("vr_ipi_aliquota"))
					.vlIpi((BigDecimal) item.get("vr_ipi"))
					.cstPis((String) item.get("cstpis"))
					.vlBcPis((BigDecimal) item.get("vr_pis_base"))
					.aliqPisPerc((BigDecimal) item.get("vr_pis_aliquota"))
					.quantBcPis((BigDecimal) item.get("vr_pis_qtde"))
					.aliqPisVr(BigDecimal.ZERO)
					.vlPis((BigDecimal) item.get("vr_pis"))
					.cstCofins((String) item.get("cstcofins"))
					.vlBcCofins((BigDecimal) item.get("vr_cofins_base"))
					.aliqCofinsPerc((BigDecimal) item.get("vr_cofins_aliquota"))
					.quantBcCofins((BigDecimal) item.get("vr_cofins_qtde"))
					.aliqCofinsVr(BigDecimal.ZERO)
					.vlCofins((BigDecimal) item.get("vr_cofins"))
					.codCta((String) item.get("conta"));
			gerador.addRegister(registroC170);
			Long id = (Long) item.get("id");
			// Children are built from the item id in this order: C172, C175, then the ST detail.
			// nroItem is incremented between them, which does not affect the child calls, since
			// none of them receives it.
			getRegistrosC172(id, tipoOperacao);
			getRegistrosC175(id, tipoOperacao);
			nroItem++;
			getRegistrosSt(id, tipoOperacao);
		}
		return nroItem;
	}
	
	/**
	 * Maps the configured IPI period to the record indicator: mensal to MENSAL and decendial to
	 * DECENDIAL. Any other value, or a null from fromInt, returns null, so IND_APUR stays empty.
	 */
	private PeriodoApuracaoIPISpedFiscalEnum getPeriodoApuracaoIPISpedFiscalEnum(Integer periodoApuracaoInt) {
		EnumPeriodoApuracao periodoApuracao = EnumPeriodoApuracao.fromInt(periodoApuracaoInt);
		PeriodoApuracaoIPISpedFiscalEnum periodoApuracaoIpi = null;
		if (periodoApuracao != null) {
			switch (periodoApuracao) {
			case mensal:
				periodoApuracaoIpi = PeriodoApuracaoIPISpedFiscalEnum.MENSAL;
				break;
			case decendial:
				periodoApuracaoIpi = PeriodoApuracaoIPISpedFiscalEnum.DECENDIAL;
				break;
			default:
				break;
			}
		}
		return periodoApuracaoIpi;
	}
	
	/**
	 * Adds the ISS base, rate and value read from ger_saida_servico for the given id. Entries,
	 * profile C and empty arguments add nothing.
	 */
	public void getRegistrosC172(long idSaidaServico, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {
		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C || UtilFunc.isClear(idSaidaServico) || UtilFunc.isClear(tipoOperacao) || tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {
			return;
		}
		
		String sql =  new StringBuilder(" SELECT sd.vr_iss_base, sd.vr_iss_aliquota, sd.vr_iss "
				+ " FROM ger_saida_servico AS sd "
				+ " WHERE sd.id = ").append(idSaidaServico).toString();
				List<Map> lista = openSQL(sql);
				for (Map item : lista) {
					gerador.addRegister(new RegistroC172SpedFiscal((BigDecimal) item.get("vr_iss_base"), (BigDecimal) item.get("vr_iss_aliquota"), (BigDecimal) item.get("vr_iss")));
				}
	}	
	
	/**
	 * Only applies to a configuration of new-vehicle operations. For each company of the run it
	 * reads the CNPJ and the UF of the principal address, then adds one C175 per chassis linked to
	 * the item, with the configured vehicle operation type. Exit items must not be cancelled.
	 * Profile C adds nothing.
	 */
	public void getRegistrosC175(long idEntradaSaidaProduto, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {
		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C) {
			return;
		}
		
		String sql = new StringBuilder(" SELECT uf.sigla, e.cnpj"
				+ " FROM mlf_empresa AS eMLF "
				+ " \tINNER JOIN   ger_empresa AS e ON e.id = eMLF.id_ger_empresa "
				+ " \tLEFT JOIN ger_empresa_endereco AS en ON en.id_ger_empresa = e.id AND en.tipo_endereco_principal = 'T' "
				+ " \tLEFT JOIN ger_cep_uf AS uf ON uf.id = en.id_ger_cep_uf "
				+ " \tWHERE eMLF.id_ger_empresa in ").append(getMatrizFilialSQL()).toString();
		
		List<Map> lista = openSQL(sql);
		
		String sql1;
		for (Map item : lista) {
			String cnpj = (String) item.get("cnpj");
			String uf = (String) item.get("sigla");
			// Any other operation type returns at once, before any chassis query runs.
			if (getConfigEFDIcmsIpi().getTipoOperacaoEmpresaSped() != TipoOperacaoEmpresaEnum.OPERACOES_VEICULOS_NOVOS) {
				return;
			}
			
			if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {
				sql1 = new StringBuilder("SELECT epvn.chassi_veic "
						+ "FROM ger_entrada_produto_veiculo_novo AS epvn "
						+ "WHERE epvn.id_ger_entrada_produto = ").append(idEntradaSaidaProduto).toString();
			} else {
				sql1 = new StringBuilder("SELECT epvn.chassi_veic "
						+ "FROM ger_saida_produto_veiculo_novo AS epvn "
						+ "INNER JOIN ger_saida_produto AS sp ON sp.id = epvn.id_ger_saida_produto "
						+ "WHERE sp.cancelado = false AND epvn.id_ger_saida_produto = ").append(idEntradaSaidaProduto).toString();
			}
			
			List<Map> lista1 = openSQL(sql1);
			for (Map item1 : lista1) {			
				gerador.addRegister(new RegistroC175SpedFiscal(getConfigEFDIcmsIpi().getTipoOperacaoVeiculoSped(), cnpj, uf,(String) item1.get("chassi_veic")));
			}
		}
	}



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
        // Nothing is added for an empty id or operation. The three queries are appended to one
        // list in the order products, services, divisions. gerarRegistrosC190 then groups that
        // list, so rows of the same grouping key from different sources become one C190.
        if (!UtilFunc.isClear(idEntradaSaida) && !UtilFunc.isClear(tipoOperacao)) {
            List<Map<?, ?>> lista = new LinkedList<>();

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
                // Entry products: VL_OPR sums value, freight, insurance, other expenses, ST, ST to
                // collect, FCP-ST and IPI, less discount, plus surcharge. For example, value 100,
                // freight 5, ST 10, IPI 3 and discount 2 give 100 + 5 + 10 + 3 - 2 = 116. vr_icms
                // is the credited ICMS.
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
                // Entry services: origin 0, code 90, every ICMS and IPI amount zero, and VL_OPR as
                // total less discount plus surcharge. The query has no FCP or monophase columns,
                // so those reads give null, and the builder turns the FCP ones into zero.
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
                // Entry divisions run only when the entry has no product rows at all, since the
                // count subquery must be 0. They carry origin 0 and code 00, so a note keyed only
                // by divisions still gets its C190.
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
                // Exit products skip cancelled items and leave ST to collect out of VL_OPR. The
                // FCP sums have no COALESCE, so a group without FCP yields null, which the builder
                // converts to zero.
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
                // Exit services compute ICMS as base times rate over 100 per rate and CFOP, with
                // every ST, IPI and FCP amount zero.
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
                // Exit divisions run only when the exit has no uncancelled product rows.
                lista.addAll(openSQL(sql));
            }
            // The model is forwarded only for the C191 decision.
            gerarRegistrosC190(lista, modelo);
        }
    }

    /**
     * Works in two passes. First each row becomes a C190 after the monophase and Simples Nacional
     * adjustments; then the rows are grouped by getAgrupadorRegistro and each group is summed into
     * one C190. Example: two rows sharing a key with VL_OPR 100 and 50 end as one C190 of 150.
     * groupingBy returns a HashMap by default, so the C190 order does not follow the query order.
     */
    private void gerarRegistrosC190(List<Map<?, ?>> lista, String modelo) throws Exception {
        List<RegistroC190SpedFiscal> registrosC190Agrupados = lista.stream()
                .map(item -> {
                    String cst = getCstCsosn(item);
                    BigDecimal vrBcIcms, vrBcIcmsSt, vrIcms, vrIcmsSt, aliqIcms;
                    // Here one leading "0" is stripped before matching, so "002", "015", "053" and
                    // "061" all count as monophase, and every ICMS and ST amount and the rate
                    // become zero.
                    if (cstMonofasico.contains(StringUtils.removeStart(cst, "0"))) {
                        vrBcIcms = BigDecimal.ZERO;
                        vrBcIcmsSt = BigDecimal.ZERO;
                        vrIcms = BigDecimal.ZERO;
                        vrIcmsSt = BigDecimal.ZERO;
                        aliqIcms = BigDecimal.ZERO;
                        // The biodiesel override applies only when the code, with one leading "0"
                        // stripped, is "53" and the group's B100 percentage is non-null and
                        // non-zero. The entry service query has no vr_icms_proprio_monofasico
                        // column, but its CST is fixed at "90", so it never reaches this branch.
                        if (StringUtils.compare(StringUtils.removeStart(cst, "0"), "53") == 0 && !BigDecimalUtil.isNullOrZero((BigDecimal) item.get("perc_mistura_biodiesel_b100"))) {
                            vrIcms = (BigDecimal) item.get("vr_icms_proprio_monofasico");
                        }
                    } else {
                        vrBcIcms = (BigDecimal) item.get("vr_icms_base");
                        vrBcIcmsSt = (BigDecimal) item.get("vr_icms_st_base");
                        vrIcms = (BigDecimal) item.get("vr_icms");
                        vrIcmsSt = (BigDecimal) item.get("vr_icms_st");
                        aliqIcms = (BigDecimal) item.get("vr_icms_aliquota");
                    }
                    // Simples Nacional zeroes ST after the monophase step, so both adjustments can
                    // apply to the same row.
                    vrBcIcmsSt = simplesNacional ? BigDecimal.ZERO : vrBcIcmsSt;
                    vrIcmsSt = simplesNacional ? BigDecimal.ZERO : vrIcmsSt;
                    // VL_RED_BC is clamped by zeroIfNegative, so a negative reduced base is
                    // written as zero.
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
                    // Each group starts from a fresh record set up by initializeDefaultValues and
                    // adds every member's amounts to it. CFOP, rate and code are overwritten per
                    // member, so the group keeps the last member's values.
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
                        registroC190.setVlFcpOP(registroC190.getVlFcpOP().add(BigDecimalUtil.convertNullToZero(item.getVlFcpOP())));
                        registroC190.setVlFcpSt(registroC190.getVlFcpSt().add(BigDecimalUtil.convertNullToZero(item.getVlFcpSt())));
                        registroC190.setVlFcpRet(registroC190.getVlFcpRet().add(BigDecimalUtil.convertNullToZero(item.getVlFcpRet())));
                    });
                    return registroC190;
                })
                .collect(Collectors.toList());
        // A C191 follows a C190 only when the UF switch allows it and FCP-ST does not exceed
        // ICMS-ST. FCP-ST 2 with ICMS-ST 10 qualifies; FCP-ST 3 with ICMS-ST 0 does not.
        for (RegistroC190SpedFiscal item : CollectionUtil.optionalList(registrosC190Agrupados)) {
            gerador.addRegister(item);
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
        // Nothing is added for periods starting before 01/01/2019, or when the model is null or
        // does not map to EnumModeloDocumento.
        if (DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse("01/01/2019")) >= 0) {
            EnumModeloDocumento modeloDocumento = Optional.ofNullable(modelo).map(it -> EnumModeloDocumento.fromStr(modelo)).orElse(null);
            if (!TextUtil.isEmpty(modeloDocumento)) {
                RegistroC191SpedFiscal c191 = new RegistroC191SpedFiscal();
                // Each FCP amount is copied only when the C190 code is in the matching list of
                // RegistroC191SpedFiscal. The C191 is added only if hasAnyValue reports at least
                // one amount set.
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
        // Merges the division observations with the document's general observation; putAll
        // replaces a division entry that also uses code 001. Each entry yields a C195 followed by
        // its C197 adjustments. The map is a HashMap, so the C195 order does not follow the
        // query's code order.
        if (!UtilFunc.isClear(idEntradaSaida) && !UtilFunc.isClear(tipoOperacao)) {
            Map<String, String> mapObs = getMapObservacaoDasDivisoesLancamento(idEntradaSaida, tipoOperacao);

            Map<String, String> obsSistema = getMapObservacaoGeralDoSistema(idEntradaSaida, tipoOperacao);
            mapObs.putAll(obsSistema);

            // Gerar os registros C195
            for (Map.Entry<String, String> observacao : mapObs.entrySet()) {
                // StringUtils.substring keeps at most 254 characters and returns null for a null
                // text.
                gerador.addRegister(new RegistroC195SpedFiscal(observacao.getKey(), StringUtils.substring(observacao.getValue(), 0, 254)));
                getRegistrosC197(idEntradaSaida, observacao.getKey(), tipoOperacao, ufEmpresa);
            }
        }
    }

    /**
     * Returns at most one entry, keyed "001", holding the document's observation; a null or empty
     * observation gives an empty map. The query is by id, so its ORDER BY affects nothing.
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
            mapObs.put("001", (String) item.get("observacao"));
        }
        return mapObs;
    }
	// C - Documentos Fiscais I - ICMS/IPI

	private Map<String, String> getMapObservacaoDasDivisoesLancamento(Long idEntradaSaida, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {
		// Collects the distinct pairs of standard-observation code and complement attached to the
		// document's product divisions, ordered by code, and folds them into a map so each code
		// appears once.
		String sql;
		if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {
			sql = new StringBuilder(" SELECT DISTINCT obs.codigo, edpo.complemento FROM ger_entrada AS e  ")
					.append("\tINNER JOIN   ger_entrada_divisao_produto as edp ON edp.id_ger_entrada = e.id  ")
					.append("\tINNER JOIN   ger_entrada_divisao_produto_obs_padrao as edpo ON edpo.id_ger_entrada_divisao_produto = edp.id  ")
					.append("\tINNER JOIN   ger_obs_padrao AS obs ON obs.id = edpo.id_ger_obs_padrao  ")
					.append("WHERE \te.id = ")
					.append(idEntradaSaida)
					.append(" order by obs.codigo ")
					.toString();
		} else {
			sql = new StringBuilder(" SELECT DISTINCT obs.codigo, sdpo.complemento FROM ger_saida AS s  ")
					.append("\tINNER JOIN   ger_saida_divisao_produto as sdp ON sdp.id_ger_saida = s.id  ")
					.append("\tINNER JOIN   ger_saida_divisao_produto_obs_padrao as sdpo ON sdpo.id_ger_saida_divisao_produto = sdp.id  ")
					.append("\tINNER JOIN   ger_obs_padrao AS obs ON obs.id = sdpo.id_ger_obs_padrao  ")
					.append("WHERE \ts.id = ")
					.append(idEntradaSaida)
					.append(" order by obs.codigo ")
					.toString();
		}
		List<Map> lista = openSQL(sql);
		Map<String, String> mapObs = new HashMap<>();
		for (Map item : lista) {
			String codigoObs = String.valueOf(item.get("codigo"));
			String complemento = item.get("complemento") == null ? "" : String.valueOf(item.get("complemento"));
			// Repeated codes are merged rather than overwritten; see somarComplementosObsDivisoes.
			somarComplementosObsDivisoes(mapObs, codigoObs, complemento);
		}
		return mapObs;
	}

	/**
	 * The first complement of a code is stored as is, or as empty for null. A later complement of
	 * the same code is read as money through MoedaUtil and added to the stored one, and the sum
	 * replaces it: 10 then 5 gives 15. If the stored value is blank, the later complement is
	 * dropped.
	 */
	private void somarComplementosObsDivisoes(Map<String, String> mapObs, String codigoObs, String complemento) {
		if (mapObs.containsKey(codigoObs)) {
			String valor = mapObs.get(codigoObs);
			if (StringUtils.isNotBlank(valor)) {
				mapObs.remove(codigoObs);
				valor = MoedaUtil.convertMoedaToBigDecimal(valor).add(MoedaUtil.convertMoedaToBigDecimal(complemento)).toString();
				mapObs.put(codigoObs, valor);
			}
		} else {
			mapObs.put(codigoObs, Optional.ofNullable(complemento).orElse(""));
		}
	}


	/**
	 * Adds C197 adjustments for one standard-observation code of the document. The query joins the
	 * observation links to the adjustment code, the division and, when present, the product item,
	 * and sums per product, code and the three rates. Columns with suffix _m come from the link,
	 * _p from the product item, and the rest from the division.
	 */
	public void getRegistrosC197(long idEntradaSaida, String codigoObsPadrao, TipoOperacaoSpedFiscalEnum tipoOperacao, String ufEmpresa) throws Exception {
		// Empty arguments add nothing; ufEmpresa is only read on the ST path.
		if(UtilFunc.isClear(idEntradaSaida) || UtilFunc.isClear(tipoOperacao) || UtilFunc.isClear(codigoObsPadrao)) {
			return;
		}
		String sql;
		if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {
			// The observation code is embedded in the SQL with its single quotes doubled.
			sql = new StringBuilder(" SELECT DISTINCT p.codigo As produto, af.codigo AS codigo_ajuste, sum(ed.vr_icms_base) as vr_icms_base, ed.vr_icms_aliquota, sum(ed.vr_icms) as vr_icms, sum(ed.vr_icms_outras) as vr_icms_outras, sum(ed.vr_icms_st) as vr_icms_st, sum(ed.vr_icms_st_base) as vr_icms_st_base, ")
					.append("  sum(edpo.vr_icms) as vr_icms_m, sum(edpo.vr_icms_base) as vr_icms_base_m, edpo.vr_icms_aliquota as vr_icms_aliquota_m, sum(edpo.vr_icms_outras) as vr_icms_outras_m, ")
					.append("  sum(ep.vr_icms) as vr_icms_p, sum(ep.vr_icms_base) as vr_icms_base_p, ep.vr_icms_aliquota as vr_icms_aliquota_p, sum(ep.vr_icms_outras) as vr_icms_outras_p, sum(ep.vr_icms_st) as vr_icms_st_p, sum(ep.vr_icms_st_base) as vr_icms_st_base_p, ")
					.append(" af.descricao as descricao, ")
					.append(" sum(edpo.vr_icms_fcp_st) as vr_fcp_fem  ")
					.append("  FROM ger_entrada_divisao_produto_obs_padrao As edpo ")
					.append("    INNER JOIN ger_obs_padrao AS op ON op.id = edpo.id_ger_obs_padrao ")
					.append("    INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ")
					.append("    INNER JOIN ger_entrada_divisao_produto AS ed ON ed.id = edpo.id_ger_entrada_divisao_produto ")
					.append("    LEFT JOIN ger_entrada_produto AS ep ON ep.id = edpo.id_ger_entrada_produto ")
					.append("    LEFT JOIN ger_produto AS p ON p.id = ep.id_ger_produto ")
					.append(" WHERE ")
					.append("   ed.id_ger_entrada = ")
					.append(idEntradaSaida)
					.append("   AND op.codigo = '")
					.append(StringUtils.replace(codigoObsPadrao, "'", "''"))
					.append("'")
					.append(" GROUP BY  p.codigo, af.codigo, ed.vr_icms_aliquota, edpo.vr_icms_aliquota, ep.vr_icms_aliquota, af.descricao")
					.toString();
		} else {
			sql = new StringBuilder(" SELECT DISTINCT p.codigo As produto, af.codigo AS codigo_ajuste, sum(sd.vr_icms_base) as vr_icms_base, sd.vr_icms_aliquota, sum(sd.vr_icms) as vr_icms, sum(sd.vr_icms_outras) as vr_icms_outras, sum(sd.vr_icms_st) as vr_icms_st, sum(sd.vr_icms_st_base) as vr_icms_st_base, ")
					.append("  sum(sdpo.vr_icms) as vr_icms_m, sum(sdpo.vr_icms_base) as vr_icms_base_m, sdpo.vr_icms_aliquota as vr_icms_aliquota_m, sum(sdpo.vr_icms_outras) as vr_icms_outras_m, ")
					.append("  sum(sp.vr_icms) as vr_icms_p, sum(sp.vr_icms_base) as vr_icms_base_p, sp.vr_icms_aliquota as vr_icms_aliquota_p, sum(sp.vr_icms_outras) as vr_icms_outras_p, sum(sp.vr_icms_st) as vr_icms_st_p, sum(sp.vr_icms_st_base) as  vr_icms_st_base_p, af.descricao as descricao, ")
					.append(" sum(sdpo.vr_icms_fcp_st) as vr_fcp_fem  ")
					.append("  FROM ger_saida_divisao_produto_obs_padrao As sdpo ")
					.append("    INNER JOIN ger_obs_padrao AS op ON op.id = sdpo.id_ger_obs_padrao ")
					.append("    INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ")
					.append("    INNER JOIN ger_saida_divisao_produto AS sd ON sd.id = sdpo.id_ger_saida_divisao_produto ")
					.append("    LEFT JOIN ger_saida_produto AS sp ON sp.id = sdpo.id_ger_saida_produto ")
					.append("    LEFT JOIN ger_produto AS p ON p.id = sp.id_ger_produto ")
					.append(" WHERE ")
					.append("   sd.id_ger_saida = ")
					.append(idEntradaSaida)
					.append("   AND op.codigo = '")
					.append(StringUtils.replace(codigoObsPadrao, "'", "''"))
					.append("'")
					.append(" GROUP BY  p.codigo, af.codigo, sd.vr_icms_aliquota, sdpo.vr_icms_aliquota, sp.vr_icms_aliquota, af.descricao")
					.toString();
		}
		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			String codigoAjuste = (String) item.get("codigo_ajuste");
			String descricao = (String) item.get("descricao");
			// An empty text when the row has no product, so division-level adjustments carry no
			// item code.
			String codigoProduto = getCodigoProduto(item);
			// O quarto caractere do código de ajuste define o tipo de apuração:
			// ajustes/estornos do ICMS próprio ou apuração do ICMS por substituição ("1").
			// Colunas com sufixo _m vêm da observação padrão da divisão, com sufixo _p vêm do produto
			// e sem sufixo vêm da divisão do lançamento.
			String tipoApuracao = codigoAjuste.substring(3, 4);
			// Own-ICMS path. The row counts when the bases and 'outras' from link, division and
			// product add up to more than zero; for example, link base 0, division base 100 and
			// the rest 0 give 100. The fields then come from helpers that prefer the link amounts,
			// then the product's, then the division's.
			if (ICMS_ESTORNOS.contains(tipoApuracao)) {
				BigDecimal valor = BigDecimalUtil.add(
						getValor(item.get("vr_icms_base_m")),
						getValor(item.get("vr_icms_base")),
						getValor(item.get("vr_icms_outras_m")),
						getValor(item.get("vr_icms_outras")),
						getValor(item.get("vr_icms_outras_p")),
						getValor(item.get("vr_icms_base_p")));
				if(valor.compareTo(BigDecimal.ZERO) > 0) {
					gerador.addRegister(new RegistroC197SpedFiscal(codigoAjuste, descricao, codigoProduto, getIcmsBase(item),
							getIcmsAliquota(item), getVrIcms(item), getIcmsOutras(item)));
				}
			} else if ("1".equals(tipoApuracao)) {
				// ST path. The test adds the link base and 'outras' to the division and product ST
				// bases; the record takes base, rate, value and 'outras' through the ST helpers.
				BigDecimal valor = BigDecimalUtil.add(
						getValor(item.get("vr_icms_base_m")),
						getValor(item.get("vr_icms_st_base")),
						getValor(item.get("vr_icms_outras_m")),
						getValor(item.get("vr_icms_st_base_p")));
				if(valor.compareTo(BigDecimal.ZERO) > 0) {
					// apuração de ICMS por substituição
					gerador.addRegister(new RegistroC197SpedFiscal(codigoAjuste, descricao, codigoProduto,
							getIcmsBaseST(item), getIcmsAliquotaST(item), getVrIcmsST(item, ufEmpresa), getIcmsOutrasST(item)));
				}
			}
		}
	}

	/**
	 * Returns the product code when the LEFT JOIN found a product, and an empty text otherwise.
	 */
	private String getCodigoProduto(Map item) {
		String retorno = "";
		if (isProduto(item)) {
			retorno = String.valueOf(item.get("produto"));
		}
		return retorno;
	}

	/**
	 * Order of preference: the link base when positive, else the product base when a product is
	 * joined, else the division base. Example: a link base of 0 with a product whose base is 80
	 * gives 80.
	 */
	private BigDecimal getIcmsBase(Map item) {
		BigDecimal retorno;
		if (contemVrIcmsBase(item)) {
			retorno = getValor(item.get("vr_icms_base_m"));
		} else if (isProduto(item)) {
			retorno = getValor(item.get("vr_icms_base_p"));
		} else {
			retorno = getValor(item.get("vr_icms_base"));
		}
		return retorno;
	}

	/**
	 * Same preference, keyed by the link base rather than the rate, so a positive link base with a
	 * null link rate gives zero.
	 */
	private BigDecimal getIcmsAliquota(Map item) {
		BigDecimal retorno;
		if (contemVrIcmsBase(item)) {
			retorno = getValor(item.get("vr_icms_aliquota_m"));
		} else if (isProduto(item)) {
			retorno = getValor(item.get("vr_icms_aliquota_p"));
		} else {
			retorno = getValor(item.get("vr_icms_aliquota"));
		}
		return retorno;
	}

	/**
	 * Same preference for the ICMS value, again keyed by the link base.
	 */
	private BigDecimal getVrIcms(Map item) {
		BigDecimal retorno;
		if (contemVrIcmsBase(item)) {
			retorno = getValor(item.get("vr_icms_m"));
		} else if (isProduto(item)) {
			retorno = getValor(item.get("vr_icms_p"));
		} else {
			retorno = getValor(item.get("vr_icms"));
		}
		return retorno;
	}

	/**
	 * Keyed by the link 'outras' value, which is tested separately from the base, so base and
	 * 'outras' may come from different sources.
	 */
	private BigDecimal getIcmsOutras(Map item) {
		BigDecimal retorno;
		if (contemVrIcmsOutras(item)) {
			retorno = getValor(item.get("vr_icms_outras_m"));
		} else if (isProduto(item)) {
			retorno = getValor(item.get("vr_icms_outras_p"));
		} else {
			retorno = getValor(item.get("vr_icms_outras"));
		}
		return retorno;
	}

	/**
	 * With a positive link base this returns that ICMS base, not an ST base; otherwise it returns
	 * the product ST base, else the division ST base.
	 */
	private BigDecimal getIcmsBaseST(Map item) {
		BigDecimal retorno;
		if (contemVrIcmsBase(item)) {
			retorno = getValor(item.get("vr_icms_base_m"));
		} else if (isProduto(item)) {
			retorno = getValor(item.get("vr_icms_st_base_p"));
		} else {
			retorno = getValor(item.get("vr_icms_st_base"));
		}
		return retorno;
	}

	/**
	 * Only the link rate is ever used. Without a positive link base the ST rate is zero, even if
	 * the product or division carries one.
	 */
	private BigDecimal getIcmsAliquotaST(Map item) {
		BigDecimal retorno = BigDecimal.ZERO;
		if (contemVrIcmsBase(item)) {
			retorno = getValor(item.get("vr_icms_aliquota_m"));
		}
		return retorno;
	}

	/**
	 * With a positive link base the value is the link ICMS, plus the link FCP-ST sum when the
	 * company UF is "MG": ICMS 100 and FCP 2 give 102 in that UF and 100 elsewhere. Otherwise it
	 * is the product ST value, else the division ST value.
	 */
	private BigDecimal getVrIcmsST(Map item, String ufEmpresa) {
		BigDecimal retorno;
		if (contemVrIcmsBase(item)) {
			retorno = getValor(item.get("vr_icms_m"));
			if("MG".equals(ufEmpresa)) {
				retorno = retorno.add(getValor(item.get("vr_fcp_fem")));
			}
		} else if (isProduto(item)) {
			retorno = getValor(item.get("vr_icms_st_p"));
		} else {
			retorno = getValor(item.get("vr_icms_st"));
		}
		return retorno;
	}

	/**
	 * Only the link 'outras' is used; otherwise the result is zero.
	 */
	private BigDecimal getIcmsOutrasST(Map item) {
		BigDecimal retorno = BigDecimal.ZERO;
		if (contemVrIcmsOutras(item)) {
			retorno = getValor(item.get("vr_icms_outras_m"));
		}
		return retorno;
	}

	/**
	 * True only for a strictly positive link base; null reads as zero and so gives false.
	 */
	private boolean contemVrIcmsBase(Map item) {
		if (BigDecimalUtil.compare(getValor(item.get("vr_icms_base_m")), BigDecimal.ZERO) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * A product exists when the LEFT JOIN on ger_produto returned a code.
	 */
	private boolean isProduto(Map item) {
		return Objects.nonNull(item.get("produto"));
	}

	private boolean contemVrIcmsOutras(Map item) {
		if (BigDecimalUtil.compare(getValor(item.get("vr_icms_outras_m")), BigDecimal.ZERO) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Casts the column to BigDecimal and maps null to zero; a column of another type would throw
	 * ClassCastException.
	 */
	public BigDecimal getValor(Object v) {
		return BigDecimalUtil.convertNullToZero((BigDecimal) v);
	}

	/**
	 * Runs for every profile except A. Each exit of the C300 models in the period gives a C300
	 * with its totals, followed by its C310 and C320. The conta subquery takes one credit account
	 * of the exit's product divisions with LIMIT 1.
	 */
	public void getRegistroC300() throws Exception {
		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_A) {
			return;
		}
		String sql = new StringBuilder(" SELECT s.id, esp.modelo, ser.abreviacao AS serie, s.sub_serie, ")
				.append(" \ts.numero, s.numero_final, s.dt_emissao, stot.vr_total, stot.vr_pis, stot.vr_cofins, ")
				.append(" (select pc.conta from ger_saida_divisao_produto_contas as  sdc " +
						"  INNER JOIN   ger_plano_conta as pc ON pc.id = sdc.id_conta_credito " +
						"  INNER JOIN   ger_saida_divisao_produto as sd ON sd.id = sdc.id_ger_saida_divisao_produto " +
						"  INNER JOIN   ger_saida as sx ON sx.id = sd.id_ger_saida and sx.id = s.id   limit 1)" +
						"AS conta ")
				.append("\tFROM ger_saida  AS s ")
				.append("\tINNER JOIN   ger_saida_total AS stot ON stot.id_ger_saida = s.id ")
				.append("\tINNER JOIN   ger_especie AS esp ON esp.id = s.id_ger_especie ")
				.append("\tLEFT JOIN ger_serie AS ser ON ser.id = s.id_ger_serie ")
				.append(" WHERE ")
				.append("s.id_ger_empresa in ")
				.append(getMatrizFilialSQL())
				.append(" \tAND s.dt_emissao >= ")
				.append(getDtInicialSQL())
				.append("\tAND s.dt_emissao <= ")
				.append(getDtFinalSQL())
				.append(" \tAND esp.modelo in (")
				.append(SPEDFiscalFunc.getModelos(RegistroC300SpedFiscal.getModelosRegistro()))
				.append(")")
				.append(" ORDER BY s.dt_emissao, s.numero ")
				.toString();
		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			// The final number falls back to the initial one when numero_final is empty, so a
			// single document reports the range N to N. Both numbers go through
			// gerador.truncarNroNota.
			gerador.addRegister(new RegistroC300SpedFiscal((String) item.get("modelo"), (String) item.get("serie"),
					(String) item.get("sub_serie"),
					gerador.truncarNroNota((String) item.get("numero")),
					UtilFunc.isClear((String) item.get("numero_final")) ? gerador.truncarNroNota((String) item.get("numero")) : gerador.truncarNroNota((String) item.get("numero_final")),
					(Date) item.get("dt_emissao"),
					(BigDecimal) item.get("vr_total"),
					(BigDecimal) item.get("vr_pis"),
					(BigDecimal) item.get("vr_cofins"),
                    (String) item.get("conta")));
			Long id = (Long)item.get("id");
			getRegistroC310(id);
			getRegistroC320(id);
		}
	}

	/**
	 * Adds a C310 with the number only when this exit is cancelled, so the query returns zero or
	 * one row.
	 */
	public void getRegistroC310(long idSaida) throws Exception {
		String sql = new StringBuilder(" SELECT s.numero")
				.append(" FROM ger_saida AS s ")
				.append(" WHERE s.id = ")
				.append(idSaida)
				.append(" \tAND s.situacao = ")
				.append(EnumSituacaoDocumento.cancelado.toInt())
				.append(" ORDER BY s.dt_emissao, s.numero ")
				.toString();
		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			gerador.addRegister(new RegistroC310SpedFiscal(gerador.truncarNroNota((String) item.get("numero"))));
		}
	}

	/**
	 * Groups the exit's uncancelled items by origin plus situation code, CFOP and rate, summing
	 * value, base, ICMS and reduced base; each C320 is followed by its C321 items. In SQL, || with
	 * a null operand gives null, so an item without origin or situation has a null code.
	 */
	public void getRegistroC320(long idSaida) throws Exception {
		String sql = new StringBuilder(" SELECT om.codigo || st.codigo AS cst, cfop.codigo AS cfop, sp.vr_icms_aliquota, ")
				.append(" \tSUM(sp.vr_total) AS vr_total, SUM(sp.vr_icms_base) AS vr_icms_base, SUM(sp.vr_icms) AS vr_icms,")
				.append(" \tSUM(sp.vr_icms_parc_base_calc_reduzida) AS vr_icms_parc_base_calc_reduzida ")
				.append(" FROM ger_saida_produto AS sp ")
				.append(" \tINNER JOIN   ger_saida AS s ON s.id = sp.id_ger_saida ")
				.append(" \tINNER JOIN   ger_produto AS p ON p.id = sp.id_ger_produto ")
				.append(" \tINNER JOIN   ger_cfop AS cfop ON cfop.id = sp.id_ger_cfop ")
				.append(" \tLEFT JOIN ger_origem_mercadoria AS om ON om.id = sp.id_ger_origem_mercadoria ")
				.append(" \tLEFT JOIN ger_situacao_tributaria AS st ON st.id = sp.id_ger_situacao_tributaria ")
				.append(" WHERE ")
				.append("\tsp.cancelado = false AND sp.id_ger_saida = ")
				.append(idSaida)
				.append(" GROUP BY OM.codigo, ST.codigo, sp.vr_icms_aliquota, cfop.codigo ")
				.toString();
		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			gerador.addRegister(new RegistroC320SpedFiscal((String) item.get("cst"), (String) item.get("cfop"),
					(BigDecimal) item.get("vr_icms_aliquota"), (BigDecimal) item.get("vr_total"),
					(BigDecimal) item.get("vr_icms_base"), (BigDecimal) item.get("vr_icms"),
					(BigDecimal) item.get("vr_icms_parc_base_calc_reduzida"), ""));
			getRegistrosC321(idSaida, (String) item.get("cfop"), (BigDecimal) item.get("vr_icms_aliquota"),
					(String) item.get("cst"));
		}
	}

	/**
	 * Re-selects the items behind one C320 by the same CFOP, rate and code. The rate is rendered
	 * with two decimals by JDBCFunc.parseJavaBigDecimalToSqlStr, and the CFOP is embedded with its
	 * quotes doubled. Profile C adds nothing.
	 */
	public void getRegistrosC321(long idSaida, String cfop, BigDecimal aliquota, String cst) throws Exception {
		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C) {
			return;
		}
		String sql = new StringBuilder(" SELECT p.codigo, sp.quantidade, und.abreviacao, sp.vr_total, ")
				.append("  \tsp.vr_desconto, sp.vr_icms_base, sp.vr_icms, sp.vr_pis, sp.vr_cofins")
				.append(" FROM ger_saida_produto  AS sp ")
				.append(" \tINNER JOIN   ger_produto AS p ON p.id = sp.id_ger_produto")
				.append(" \tINNER JOIN   ger_unidade_medida AS und ON und.id = p.id_ger_unidade_medida ")
				.append(" \tINNER JOIN   ger_cfop AS cfop ON cfop.id = sp.id_ger_cfop ")
				.append(" \tLEFT JOIN    ger_origem_mercadoria AS om ON om.id = sp.id_ger_origem_mercadoria ")
				.append(" \tLEFT JOIN    ger_situacao_tributaria AS st ON st.id = sp.id_ger_situacao_tributaria ")
				.append(" WHERE ")
				.append("   sp.cancelado = false AND sp.id_ger_saida = ")
				.append(idSaida)
				.append("   AND cfop.codigo = '")
				.append(StringUtils.replace(cfop, "'", "''"))
				.append("'")
				.append("   AND sp.vr_icms_aliquota = ")
				.append(JDBCFunc.parseJavaBigDecimalToSqlStr(aliquota, 2))
				.toString();
		// A null code is matched with IS NULL, because '=' never matches null and those C320 items
		// would otherwise get no C321.
		if (cst == null) {
			sql += " AND (om.codigo || st.codigo) IS NULL ";
		} else {
			sql += " AND (om.codigo || st.codigo) = '" + StringUtils.replace(cst, "'", "''") + "'";
		}
		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			gerador.addRegister(new RegistroC321SpedFiscal((String) item.get("codigo"),
					(BigDecimal) item.get("quantidade"),
					(String) item.get("abreviacao"),
					(BigDecimal) item.get("vr_total"),
					(BigDecimal) item.get("vr_desconto"),
					(BigDecimal) item.get("vr_icms_base"),
					(BigDecimal) item.get("vr_icms"),
					(BigDecimal) item.get("vr_pis"),
					(BigDecimal) item.get("vr_cofins")
			));
		}
	}

	/**
	 * Each exit of the C350 models in the period that is not cancelled yields one C350 with the
	 * customer CNPJ and totals, followed by its C370 items and C390 summaries.
	 */
	public void getRegistroC350() throws Exception {

		// O registro C350 só deve ser gerado para o Perfil A
		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() != PerfilApresentacaoSpedFiscalEnum.PERFIL_A) {
			return;
		}

		String sql = new StringBuilder()
				.append(" SELECT s.id, ser.abreviacao AS serie, s.sub_serie, ")
				.append(" 	s.numero, s.dt_emissao, forcli.cnpj, ")
				.append(" 	tot.vr_total_produto, tot.vr_total, tot.vr_desconto_geral_produto, ")
				.append(" 	tot.vr_pis, tot.vr_cofins, ")
				.append(" (select pc.conta from ger_saida_divisao_produto_contas as ")
				.append(" sdc")
				.append("   INNER JOIN  ")
				.append(" ger_plano_conta as pc ON pc.id = sdc.id_conta_credito ")
				.append("  INNER JOIN ")
				.append("  ger_saida_divisao_produto as sd ON sd.id = sdc.id_ger_saida_divisao_produto ")
				.append("  INNER JOIN  ")
				.append(" ger_saida as sx ON sx.id = sd.id_ger_saida and sx.id = s.id   limit 1)")
				.append("AS conta ").append(" FROM ger_saida ").append(" AS s")
				.append(" 	INNER JOIN ")
				.append("  ger_saida_total AS tot ON tot.id_ger_saida = s.id ")
				.append(" 	INNER JOIN ")
				.append("  ger_especie AS esp ON esp.id = s.id_ger_especie ")
				.append(" 	LEFT JOIN ")
				.append("ger_serie AS ser ON ser.id = s.id_ger_serie ")
				.append(" 	LEFT JOIN ")
				.append("ger_forcli AS forcli ON forcli.id = s.id_ger_forcli ")

				.append(" WHERE s.id_ger_empresa in ")
				.append(getMatrizFilialSQL())
				.append(" 	AND s.dt_emissao >= ")
				.append(getDtInicialSQL())
				.append("	AND s.dt_emissao <= ")
				.append(getDtFinalSQL())
				.append(" 	AND esp.modelo in (")
				.append(SPEDFiscalFunc.getModelos(RegistroC350SpedFiscal.getModelosRegistro()))
				.append(")")
				.append(" 	AND not s.situacao = ")
				.append(EnumSituacaoDocumento.cancelado.toInt())
				.append(" ORDER BY s.dt_emissao, s.numero ")
				.toString();

		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			gerador.addRegister(new RegistroC350SpedFiscal((String) item
					.get("serie"), (String) item.get("sub_serie"), gerador
					.truncarNroNota((String) item.get("numero")), (Date) item
					.get("dt_emissao"), (String) item.get("cnpj"),
					(BigDecimal) item.get("vr_total_produto"),
					(BigDecimal) item.get("vr_total"),
                    (BigDecimal) item.get("vr_desconto_geral_produto"),
					(BigDecimal) item.get("vr_pis"),
					(BigDecimal) item.get("vr_cofins"),
					(String) item.get("conta")));

			Long id = (Long) item.get("id");
			getRegistrosC370(id);
			getRegistrosC390(id);
		}
	}

	/**
	 * Numbers the exit's uncancelled items from 1. With no ORDER BY, the numbering follows the
	 * database order. The inner join on the unit drops products that have none.
	 */
	public void getRegistrosC370(long idSaida) throws Exception {
		String sql = new StringBuilder()
				.append(" SELECT p.codigo, sp.quantidade, und.abreviacao, sp.vr_total, sp.vr_desconto ")
				.append(" FROM ger_saida_produto ")
				.append(" AS sp").append(" 	INNER JOIN ")
				.append("  ger_produto AS p ON p.id = sp.id_ger_produto")
				.append(" 	INNER JOIN ")
				.append("  ger_unidade_medida AS und ON und.id = p.id_ger_unidade_medida ")
				.append(" WHERE ").append("   ").append("sp.cancelado = false")
				.append(" AND sp.id_ger_saida = ").append(idSaida).toString();

		List<Map> lista = openSQL(sql);
		int nroItem = 1;
		for (Map item : lista) {
			gerador.addRegister(new RegistroC370SpedFiscal(nroItem,
					(String) item.get("codigo"),
					(BigDecimal) item.get("quantidade"),
					(String) item.get("abreviacao"), (BigDecimal) item
							.get("vr_total"), (BigDecimal) item
							.get("vr_desconto")));
			nroItem++;
		}
	}

	/**
	 * Same grouping as C320, but exits whose situation is 2, 3, 4 or 5 return no rows.
	 */
	public void getRegistrosC390(long idSaida) throws Exception {
		String sql = new StringBuilder()
				.append(" SELECT om.codigo || st.codigo AS cst, cfop.codigo AS cfop, sp.vr_icms_aliquota, ")
				.append(" 	SUM(sp.vr_total) AS vr_total, SUM(sp.vr_icms_base) AS vr_icms_base, SUM(sp.vr_icms) AS vr_icms,")
				.append(" 	SUM(sp.vr_icms_parc_base_calc_reduzida) AS vr_icms_parc_base_calc_reduzida ")
				.append(" FROM ger_saida_produto AS sp ")
				.append(" 	INNER JOIN ")
				.append("  ger_saida AS s ON s.id = sp.id_ger_saida ")
				.append(" 	INNER JOIN ")
				.append("  ger_produto AS p ON p.id = sp.id_ger_produto ")
				.append(" 	INNER JOIN ")
				.append("  ger_cfop AS cfop ON cfop.id = sp.id_ger_cfop ")
				.append(" 	LEFT JOIN ")
				.append("ger_origem_mercadoria AS om ON om.id = sp.id_ger_origem_mercadoria ")
				.append(" 	LEFT JOIN ")
				.append("ger_situacao_tributaria AS st ON st.id = sp.id_ger_situacao_tributaria ")
				.append(" WHERE ").append("	sp.cancelado = false")
				.append(" AND sp.id_ger_saida = ").append(idSaida)

				.append("   AND not s.situacao in (2, 3, 4, 5)  ")

				.append(" GROUP BY om.codigo, st.codigo, sp.vr_icms_aliquota, cfop.codigo ")
				.toString();

		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			gerador.addRegister(new RegistroC390SpedFiscal((String) item
					.get("cst"), (String) item.get("cfop"), (BigDecimal) item
					.get("vr_icms_aliquota"), (BigDecimal) item
					.get("vr_total"), (BigDecimal) item.get("vr_icms_base"),
					(BigDecimal) item.get("vr_icms"), (BigDecimal) item
							.get("vr_icms_parc_base_calc_reduzida"), ""));
		}
	}

	/**
	 * Lists each distinct model, serial and equipment number among the Z reductions of the period
	 * and companies; the model is passed twice to the C400 constructor. Each C400 is followed by
	 * getRegistroC405 for that equipment number, so the reductions land under their equipment.
	 */
	public void getRegistroC400() throws Exception {
		String sql = new StringBuilder()
				.append(" SELECT DISTINCT esp.modelo, ef.nroserie, ef.nroequipamento FROM mlf_reducaoz")
				.append(" AS z " + "	INNER JOIN ")
				.append("  ger_especie AS esp ON esp.id = z.id_ger_especie")
				.append(" 	INNER JOIN ")
				.append("  ger_equipamento_fiscal AS ef ON ef.id = z.id_ger_equipamento_fiscal ")
				.append(" WHERE " + "	z.data_movimento >= ")
				.append(getDtInicialSQL())
				.append("	AND z.data_movimento <= ")
				.append(getDtFinalSQL())
				.append("	AND z.id_ger_empresa in ")
				.append(getMatrizFilialSQL())
				.append(" 	AND esp.modelo in (")
				.append(SPEDFiscalFunc.getModelos(RegistroC400SpedFiscal
						.getModelosRegistro())).append(")").toString();

		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			// A null equipment number becomes an empty text, which getRegistroC405 matches against
			// equipment stored without a number.
			String nroEquipamento = String.valueOf(item.get("nroequipamento") == null ? "": item.get("nroequipamento"));

			gerador.addRegister(new RegistroC400SpedFiscal(
					(String) item.get("modelo"),
					(String) item.get("modelo"), (String) item.get("nroserie"),
					nroEquipamento));

			getRegistroC405(nroEquipamento);
		}
	}

	/**
	 * This walks the equipment's Z reductions in the period by movement date. nroEquipamento goes
	 * to the SQL as a parameter, and an empty one matches the equipment stored without a number.
	 */
	public void getRegistroC405(String nroEquipamento) throws Exception {
		// The period and companies are written into the text; only the equipment number is bound.
		String sql = new StringBuilder()
				.append(" SELECT z.id, z.id_ger_equipamento_fiscal, z.data_movimento, z.contador_reinicio_operacao, z.nro_coo, ")
				.append(" 	z.nro_ultimo_documento_dia, z.vr_totalizador_geral, z.vr_venda_bruta ")
				.append(" FROM mlf_reducaoz").append(" AS z")
				.append(" 	INNER JOIN ")
				.append("  ger_especie AS esp ON esp.id = z.id_ger_especie")
				.append(" 	INNER JOIN ")
				.append("  ger_equipamento_fiscal AS ef ON ef.id = z.id_ger_equipamento_fiscal ")
				.append(" WHERE ").append("	z.data_movimento >= ")
				.append(getDtInicialSQL())
				.append("	AND z.data_movimento <= ")
				.append(getDtFinalSQL())
				.append("	AND z.id_ger_empresa in ")
				.append(getMatrizFilialSQL())
				.append(" 	AND COALESCE(CAST(ef.nroequipamento AS VARCHAR), '') = ?")
				.append("   order by z.data_movimento").toString();

		List<Map> lista = openSQL(sql, nroEquipamento);
		for (Map item : lista) {
			gerador.addRegister(new RegistroC405SpedFiscal((Date) item
					.get("data_movimento"), (Integer) item
					.get("contador_reinicio_operacao"), (Integer) item
					.get("nro_coo"), (Integer) item
					.get("nro_ultimo_documento_dia"), (BigDecimal) item
					.get("vr_totalizador_geral"), (BigDecimal) item
					.get("vr_venda_bruta")));

			// Children use the reduction id, the equipment id and the movement date to find the
			// day's exits.
			Long id = (Long) item.get("id");
			Long idEquipamentoFiscal = (Long) item.get("id_ger_equipamento_fiscal");
			Date data = (Date) item.get("data_movimento");

			// Quando o valor for maior que zero, verifica pela UF da empresa
			// selecionada se os registros C410 e C460 devem ser gerados.

			if (((BigDecimal) item.get("vr_venda_bruta"))
					.compareTo(BigDecimal.ZERO) > 0) {

				if (gerador.gerarRegistroEspecPorUF("C410")) {
					getRegistrosC410(id, idEquipamentoFiscal, data);
				}

				// C420 and C490 follow every reduction with positive gross sales, whatever the UF
				// switches say. A reduction with zero sales gets its C405 alone.
				getRegistrosC420(id, idEquipamentoFiscal, data);

				if (gerador.gerarRegistroEspecPorUF("C460")) {
					getRegistrosC460(id, idEquipamentoFiscal, data);
				}

				getRegistroC490(id, idEquipamentoFiscal, data);
			}
		}
	}

	/**
	 * Sums PIS and COFINS of the equipment's exits issued on the reduction day whose numbers lie
	 * between the first and last document numbers stored on the reduction. Numbers are cast to
	 * integer for the comparison, so "00012" counts as 12. An aggregate without GROUP BY returns
	 * one row even with no exits, so in that case a C410 is added with null sums.
	 */
	public void getRegistrosC410(long idReducaoZ, long idEquipamentoFiscal,
			Date data) throws Exception {
		// Não gera nada para o perfil apresentação C
		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C) {
			return;
		}
		String sql = new StringBuilder()
				.append(" SELECT sum(tot.vr_pis) AS vr_pis, sum(tot.vr_cofins) AS vr_cofins FROM ger_saida")
				.append(" AS sai").append(" 	INNER JOIN ")
				.append("  ger_saida_total AS tot ON tot.id_ger_saida = sai.id ")
				.append(" WHERE  ")
				.append("	sai.id_ger_equipamento_fiscal = ")
				.append(idEquipamentoFiscal)
				.append(" 	AND sai.dt_emissao = ")
				.append(JDBCFunc.parseJavaDateToSqlStr(data))
				.append(" 	AND cast (sai.numero AS INTEGER) >= ")
				.append("(select z.nro_primeiro_documento_dia from "
						+ " mlf_reducaoz AS z WHERE  z.id = ").append(idReducaoZ)
				.append(") ")
				.append(" 	AND cast (sai.numero AS INTEGER) <= ")
				.append("(select z.nro_ultimo_documento_dia from "
						+ " mlf_reducaoz AS z WHERE  z.id = ").append(idReducaoZ)
				.append(") ").toString();

		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			gerador.addRegister(new RegistroC410SpedFiscal((BigDecimal) item
					.get("vr_pis"), (BigDecimal) item.get("vr_cofins")));

		}
	}

	/**
	 * Adds one C420 per positive totalizer of the reduction, in fixed order: ICMS F1, I1, N1;
	 * ISSQN FS1, IS1, NS1; then OPNF, the discounts DT, DS, DO, the surcharges AT, AS, AO and the
	 * cancellations Can-T, Can-S, Can-O. Then come one T record per ICMS rate row and one S record
	 * per ISSQN rate row. Only the six category records and the rate records call C425.
	 */
	public void getRegistrosC420(long idReducaoZ, long idGerEquipamentoFiscal,
			Date data) throws Exception {
		// ICMS
		String sql = new StringBuilder()
				.append(" SELECT z.vr_cancelamento_icms, z.vr_cancelamento_issqn, z.vr_desconto_icms, z.vr_desconto_issqn, ")
				.append(" 	z.vr_substituicao_tributaria_icms, z.vr_isento_icms, z.vr_nao_tributado_icms, z.vr_nao_tributado_issqn, ")
				.append(" 	z.vr_isento_issqn, z.vr_substituicao_tributaria_issqn, z.vr_acrescimo_icms, z.vr_acrescimo_issqn, ")
				.append("   z.vr_total_opnf, z.vr_acrescimo_opnf, z.vr_desconto_opnf, z.vr_cancelamento_opnf")
				.append(" FROM mlf_reducaoz").append(" AS z ")
				.append(" WHERE ").append("	z.id = ").append(idReducaoZ)
				.toString();

		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			// ST
			if (((BigDecimal) item.get("vr_substituicao_tributaria_icms"))
					.compareTo(BigDecimal.ZERO) > 0) {
				// C425 gets a zero rate here, so it looks for items taxed at rate 0 that carry ST
				// amounts.
				gerador
						.addRegister(new RegistroC420SpedFiscal(
								"F1",
								(BigDecimal) item
										.get("vr_substituicao_tributaria_icms"),
								null, null));
				// O registro C425 foi criado específico para tratar o Perfil B
				getRegistrosC425(idReducaoZ, BigDecimal.ZERO, data,
						idGerEquipamentoFiscal,
						TipoRegistroC425SpedFiscalEnum.ICMS_SUBSTITUICAO_TRIBUTARIA);
			}

			// Isenta
			if (((BigDecimal) item.get("vr_isento_icms")).compareTo(BigDecimal.ZERO) > 0) {
				gerador.addRegister(new RegistroC420SpedFiscal("I1",
						(BigDecimal) item.get("vr_isento_icms"), null, null));
				// O registro C425 foi criado específico para tratar o Perfil B
				getRegistrosC425(idReducaoZ, BigDecimal.ZERO, data,
						idGerEquipamentoFiscal,
						TipoRegistroC425SpedFiscalEnum.ICMS_ISENTO);
			}

			// Não Tributado
			if (((BigDecimal) item.get("vr_nao_tributado_icms"))
					.compareTo(BigDecimal.ZERO) > 0) {
				gerador
						.addRegister(new RegistroC420SpedFiscal(
								"N1",
								(BigDecimal) item.get("vr_nao_tributado_icms"),
								null, null));
				// O registro C425 foi criado específico para tratar o Perfil B
				getRegistrosC425(idReducaoZ, BigDecimal.ZERO, data,
						idGerEquipamentoFiscal,
						TipoRegistroC425SpedFiscalEnum.ICMS_NAO_TRIBUTADO);
			}

			// --------------------------------------------------------------------------------------------------------
			// ISSQN
			// --------------------------------------------------------------------------------------------------------

			// ST
			if (((BigDecimal) item.get("vr_substituicao_tributaria_issqn"))
					.compareTo(BigDecimal.ZERO) > 0) {
				gerador
						.addRegister(new RegistroC420SpedFiscal(
								"FS1",
								(BigDecimal) item
										.get("vr_substituicao_tributaria_issqn"),
								null, null));
				// Registro C425 foi criado específico para o perfil B.
				getRegistrosC425(idReducaoZ, BigDecimal.ZERO, data,
						idGerEquipamentoFiscal,
						TipoRegistroC425SpedFiscalEnum.ISSQN_SUBSTITUICAO_TRIBUTARIA);
			}

			// Isenta
			if (((BigDecimal) item.get("vr_isento_issqn")).compareTo(BigDecimal.ZERO) > 0) {
				gerador.addRegister(new RegistroC420SpedFiscal("IS1",
						(BigDecimal) item.get("vr_isento_issqn"), null, null));
				// Registro C425 foi criado específico para o perfil B.
				getRegistrosC425(idReducaoZ, BigDecimal.ZERO, data,
						idGerEquipamentoFiscal,
						TipoRegistroC425SpedFiscalEnum.ISSQN_ISENTO);
			}

			// Não Tributado
			if (((BigDecimal) item.get("vr_nao_tributado_issqn"))
					.compareTo(BigDecimal.ZERO) > 0) {
				gerador
						.addRegister(new RegistroC420SpedFiscal(
								"NS1",
								(BigDecimal) item.get("vr_nao_tributado_issqn"),
								null, null));
				// Registro C425 foi criado específico para o perfil B.
				getRegistrosC425(idReducaoZ, BigDecimal.ZERO, data,
						idGerEquipamentoFiscal,
						TipoRegistroC425SpedFiscalEnum.ISSQN_NAO_TRIBUTADO);
			}

			// OPNF
			if (((BigDecimal) item.get("vr_total_opnf")).compareTo(BigDecimal.ZERO) > 0) {
				// From here on the records use the five-argument constructor and get no C425.
				gerador
						.addRegister(new RegistroC420SpedFiscal("OPNF",
								(BigDecimal) item.get("vr_total_opnf"), null,
								null, null));
			}

			// Desconto ICMS
			if (((BigDecimal) item.get("vr_desconto_icms"))
					.compareTo(BigDecimal.ZERO) > 0) {
				gerador.addRegister(new RegistroC420SpedFiscal("DT", (BigDecimal) item
						.get("vr_desconto_icms"), null, null, null));
			}

			// Desconto ISSQN
			if (((BigDecimal) item.get("vr_desconto_issqn"))
					.compareTo(BigDecimal.ZERO) > 0) {
				gerador.addRegister(new RegistroC420SpedFiscal("DS", (BigDecimal) item
						.get("vr_desconto_issqn"), null, null, null));
			}

			// Desconto OPNF
			if (((BigDecimal) item.get("vr_desconto_opnf"))
					.compareTo(BigDecimal.ZERO) > 0) {
				gerador.addRegister(new RegistroC420SpedFiscal("DO", (BigDecimal) item
						.get("vr_desconto_opnf"), null, null, null));
			}

			// Acrescimo ICMS
			if (((BigDecimal) item.get("vr_acrescimo_icms"))
					.compareTo(BigDecimal.ZERO) > 0) {
				gerador.addRegister(new RegistroC420SpedFiscal("AT", (BigDecimal) item
						.get("vr_acrescimo_icms"), null, null, null));
			}

			// Acrescimo ISSQN
			if (((BigDecimal) item.get("vr_acrescimo_issqn"))
					.compareTo(BigDecimal.ZERO) > 0) {
				gerador
						.addRegister(new RegistroC420SpedFiscal("AS",
								(BigDecimal) item.get("vr_acrescimo_issqn"),
								null, null, null));
			}

			// Acréscimo OPNF
			if (((BigDecimal) item.get("vr_acrescimo_opnf"))
					.compareTo(BigDecimal.ZERO) > 0) {
				gerador
						.addRegister(new RegistroC420SpedFiscal("AO",
								(BigDecimal) item.get("vr_acrescimo_opnf"),
								null, null, null));
			}


			// Cancelamento ICMS
			if (((BigDecimal) item.get("vr_cancelamento_icms"))
					.compareTo(BigDecimal.ZERO) > 0) {
				gerador.addRegister(new RegistroC420SpedFiscal("Can-T",
						(BigDecimal) item.get("vr_cancelamento_icms"), null, null, null));
			}

			// Cancelamento ISSQN
			if (((BigDecimal) item.get("vr_cancelamento_issqn"))
					.compareTo(BigDecimal.ZERO) > 0) {
				gerador
						.addRegister(new RegistroC420SpedFiscal("Can-S",
								(BigDecimal) item.get("vr_cancelamento_issqn"),
								null, null, null));
			}

			// Cancelamento OPNF
			if (((BigDecimal) item.get("vr_cancelamento_opnf"))
					.compareTo(BigDecimal.ZERO) > 0) {
				gerador
						.addRegister(new RegistroC420SpedFiscal("Can-O",
								(BigDecimal) item.get("vr_cancelamento_opnf"),
								null, null, null));
			}

		}

		String sql1 = new StringBuilder()
				.append(" SELECT zicms.aliquota, zicms.valor FROM mlf_reducaoz_icms").append(" AS zicms ")
				.append(" WHERE ")
				.append("	zicms.id_mlf_reducaoz = ").append(idReducaoZ)
				.append(" order by zicms.aliquota ").toString();

		lista = openSQL(sql1);

		// aliqAnt starts at -1, below any stored rate, so the first row always starts a count of
		// 1.
		BigDecimal aliqAnt = new BigDecimal(-1);
		int contador = 0;

		for (Map item : lista) {
			// Rows are ordered by rate, so equal rates are adjacent. Rates 7, 12, 12, 18 give
			// counters 1, 1, 2, 1, written as the numbering field of each T record.
			if (aliqAnt.compareTo((BigDecimal) item.get("aliquota")) == 0) {
				contador++;
			} else {
				contador = 1;
			}
			aliqAnt = (BigDecimal) item.get("aliquota");

			// The code is "T" followed by SPEDFiscalFunc.getAliquotaStr of the rate.
			gerador.addRegister(new RegistroC420SpedFiscal(new StringBuilder()
					.append("T").append(
							SPEDFiscalFunc.getAliquotaStr((BigDecimal) item
									.get("aliquota"))).toString(),
					(BigDecimal) item.get("valor"), String.valueOf(contador),
					null));

			// Registro C425 foi criado específico para o perfil B.
			getRegistrosC425(idReducaoZ, (BigDecimal) item.get("aliquota"),
					data, idGerEquipamentoFiscal,
					TipoRegistroC425SpedFiscalEnum.ICMS);
		}

		// ISSQN rate rows come from mlf_reducaoz_issqn and produce S-prefixed codes with their own
		// counter.
		String sql2 = new StringBuilder()
				.append(" SELECT zissqn.aliquota, zissqn.valor FROM mlf_reducaoz_issqn").append(" AS zissqn ")
				.append(" WHERE ")
				.append("	zissqn.id_mlf_reducaoz = ").append(idReducaoZ)
				.append(" order by zissqn.aliquota ").toString();

		lista = openSQL(sql2);

		aliqAnt = new BigDecimal(-1);
		contador = 0;

		// As for ICMS, the ORDER BY aliquota keeps equal rates adjacent, so the counter grows
		// through the rows of one rate and restarts at 1 on the next.
		for (Map item : lista) {
			if (aliqAnt.compareTo((BigDecimal) item.get("aliquota")) == 0) {
				contador++;
			} else {
				contador = 1;
			}
			aliqAnt = (BigDecimal) item.get("aliquota");

			gerador.addRegister(new RegistroC420SpedFiscal(new StringBuilder()
					.append("S").append(
							SPEDFiscalFunc.getAliquotaStr((BigDecimal) item
									.get("aliquota"))).toString(),
					(BigDecimal) item.get("valor"), String.valueOf(contador),
					null));

			// Registro C425 foi criado específico para o perfil B;
			getRegistrosC425(idReducaoZ, (BigDecimal) item.get("aliquota"),
					data, idGerEquipamentoFiscal,
					TipoRegistroC425SpedFiscalEnum.ISSQN);
		}
	}

	/**
	 * Only profile B produces C425. Both variants are called for every type, and each returns at
	 * once unless the type belongs to its family. The families are disjoint, so at most one of
	 * them runs a query.
	 */
	public void getRegistrosC425(long idReducaoZ, BigDecimal aliquota,
			Date data, Long idGerEquipamentoFiscal,
			TipoRegistroC425SpedFiscalEnum tipo) throws Exception {
		// Não gera nada para perfil de apresentação diferente de B.
		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo()
				.compareTo(PerfilApresentacaoSpedFiscalEnum.PERFIL_B) != 0) {
			return;
		}
		getRegistrosC425ICMS(idReducaoZ, aliquota, data, idGerEquipamentoFiscal,
				tipo);
		getRegistrosC425ISS(idReducaoZ, aliquota, data, idGerEquipamentoFiscal,
				tipo);
	}



	/**
	 * Sums quantity, net value (total less discount plus surcharge), PIS and COFINS of uncancelled
	 * product items per product and unit. It covers the equipment's exits of that day inside the
	 * reduction's number range and at the given ICMS rate, leaving out exits in situation 2, 3, 4
	 * or 5. The rate is appended through BigDecimal.toString.
	 */
	public void getRegistrosC425ICMS(long idReducaoZ, BigDecimal aliquota, Date data, Long idGerEquipamentoFiscal, TipoRegistroC425SpedFiscalEnum tipo) throws Exception {
		if (tipo != TipoRegistroC425SpedFiscalEnum.ICMS &&
				tipo != TipoRegistroC425SpedFiscalEnum.ICMS_ISENTO &&
				tipo != TipoRegistroC425SpedFiscalEnum.ICMS_NAO_TRIBUTADO && 
				tipo != TipoRegistroC425SpedFiscalEnum.ICMS_SUBSTITUICAO_TRIBUTARIA)
			return;

		String sql = " SELECT prod.codigo, und.abreviacao, sum(sp.quantidade) AS quantidade, " +
					 " sum(sp.vr_total - sp.vr_desconto + sp.vr_acrescimo) AS vr_total, sum(sp.vr_pis) AS vr_pis,  " +
					 " \tsum(sp.vr_cofins) AS vr_cofins FROM ger_saida_produto AS sp" +
					 " \tINNER JOIN   ger_saida AS sai ON sai.id = sp.id_ger_saida" +
					 " \tINNER JOIN   ger_produto AS prod ON prod.id = sp.id_ger_produto" +
					 " \tLEFT JOIN ger_unidade_medida AS und ON und.id = prod.id_ger_unidade_medida " +
					 " WHERE" + 
					 " \tsai.id_ger_equipamento_fiscal = " + idGerEquipamentoFiscal +
					 "\tAND sai.dt_emissao = " + JDBCFunc.parseJavaDateToSqlStr(data) +
					 "\tAND cast (sai.numero AS INTEGER) >= (select z.nro_primeiro_documento_dia from  mlf_reducaoz AS z WHERE  z.id = " + idReducaoZ + " ) " +
					 "\tAND cast (sai.numero AS INTEGER) <= (select z.nro_ultimo_documento_dia from  mlf_reducaoz AS z WHERE  z.id = " + idReducaoZ + ") " +
					 "\tAND sp.vr_icms_aliquota = " + aliquota + 
					 "   AND not sai.situacao in (2, 3, 4, 5)  " +
					 "   AND sp.cancelado = false ";

		// The category narrows the items: ST needs any of ST, outras, ST-contábil or ST-repasse
		// above zero; exempt needs vr_icms_isento; not-taxed needs vr_icms_nao_tributado; plain
		// ICMS adds no filter.
		switch (tipo) {
			case ICMS:
				break;
			case ICMS_SUBSTITUICAO_TRIBUTARIA:
				sql += " AND  (sp.vr_icms_st > 0  or sp.vr_icms_outras > 0 or sp.vr_icms_st_contabil > 0 or sp.vr_icms_st_repasse > 0) ";
				break;
			case ICMS_ISENTO:
				sql += " AND sp.vr_icms_isento > 0 ";
				break;
			case ICMS_NAO_TRIBUTADO:
				sql += " AND  sp.vr_icms_nao_tributado > 0 ";
				break;
			default:
				break;
		}
		
		sql += " GROUP BY prod.codigo, und.abreviacao ";
		
		List<Map> lista = this.openSQL(sql);
		
		for (Map item : lista) {
			gerador.addRegister(new RegistroC425SpedFiscal((String)item.get("codigo"), (BigDecimal)item.get("quantidade"), (String)item.get("abreviacao"), (BigDecimal)item.get("vr_total"), (BigDecimal)item.get("vr_pis"), (BigDecimal)item.get("vr_cofins")));
		}
	}
	
	/**
	 * Same window as the ICMS variant, but over services at the given ISS rate, grouped by service
	 * code; PIS and COFINS are written as zero.
	 */
	public void getRegistrosC425ISS(long idReducaoZ, BigDecimal aliquota, Date data, Long idGerEquipamentoFiscal, TipoRegistroC425SpedFiscalEnum tipo) throws Exception {
		if (tipo != TipoRegistroC425SpedFiscalEnum.ISSQN &&
				tipo != TipoRegistroC425SpedFiscalEnum.ISSQN_ISENTO &&
				tipo != TipoRegistroC425SpedFiscalEnum.ISSQN_NAO_TRIBUTADO && 
				tipo != TipoRegistroC425SpedFiscalEnum.ISSQN_SUBSTITUICAO_TRIBUTARIA)
			return;

		// Unlike the product query, the total is the plain vr_total without discount or surcharge,
		// and there is no per-item cancelled filter. Services have no unit of their own and take
		// "SER", as in C170 and C470.
		String sql = " SELECT ser.codigo, 'SER' AS abreviacao, sum(ss.quantidade) AS quantidade, sum(ss.vr_total) AS vr_total " + 
				 	 " FROM ger_saida_servico AS ss" +
				 	 " \tINNER JOIN   ger_saida AS sai ON sai.id = ss.id_ger_saida" +
				 	 " \tINNER JOIN   ger_servico AS ser ON ser.id = ss.id_ger_servico " +
				 	 " WHERE" + 
				 	 " \tsai.id_ger_equipamento_fiscal = " + idGerEquipamentoFiscal +
				 	 "\tAND sai.dt_emissao = " + JDBCFunc.parseJavaDateToSqlStr(data) +
				 	 "\tAND cast (sai.numero AS INTEGER) >= (select z.nro_primeiro_documento_dia from  mlf_reducaoz AS z WHERE  z.id = " + idReducaoZ + " ) " +
				 	 "\tAND cast (sai.numero AS INTEGER) <= (select z.nro_ultimo_documento_dia from  mlf_reducaoz AS z WHERE  z.id = " + idReducaoZ + ") " +
					 "\tAND ss.vr_iss_aliquota = " + aliquota +
					 "   AND not sai.situacao in (2, 3, 4, 5)  ";
	
		// ST maps to a positive vr_iss_retido; plain ISSQN adds no filter.
		switch (tipo) {
			case ISSQN:
				break;
			case ISSQN_ISENTO:
				sql += " AND ss.vr_iss_isento > 0 ";
				break;
			case ISSQN_NAO_TRIBUTADO:
				sql += " AND ss.vr_iss_nao_tributado > 0 ";
				break;
			case ISSQN_SUBSTITUICAO_TRIBUTARIA:
				sql += " AND  ss.vr_iss_retido > 0 ";
				break;
			default:
				break;
		}
		
		sql += " GROUP BY ser.codigo ";
		
		List<Map> lista = this.openSQL(sql);
		
		for (Map item : lista) {
			gerador.addRegister(new RegistroC425SpedFiscal((String)item.get("codigo"), (BigDecimal)item.get("quantidade"), (String)item.get("abreviacao"), (BigDecimal)item.get("vr_total"), BigDecimal.ZERO, BigDecimal.ZERO));
		}
	}
	
			
	/**
	 * Not for profiles B or C. Lists the equipment's exits of the day inside the reduction's
	 * number range, in any situation. A cancelled one yields a C460 with only model, situation and
	 * number. The others yield a full C460 with date, totals and customer data, followed by their
	 * C470 items.
	 */
	public void getRegistrosC460(long idReducaoZ, long idGerEquipamentoFiscal, Date data) throws Exception {
		if (this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_B ||
				this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C)
			return;
		
		String sql = " SELECT s.id, esp.modelo, s.situacao, s.numero, s.dt_emissao, " +
					 " \tst.vr_total, st.vr_pis, st.vr_cofins, forcli.cnpj, forcli.razao_social " +
					 " FROM ger_saida_total AS st" +
					 " \tINNER JOIN   ger_saida AS s ON s.id = st.id_ger_saida" +
					 " \tINNER JOIN   ger_especie AS esp ON esp.id = s.id_ger_especie" +
					 " \tLEFT JOIN ger_forcli AS forcli ON forcli.id = s.id_ger_forcli " +
					 " WHERE" + 
					 " \ts.id_ger_equipamento_fiscal =  " + idGerEquipamentoFiscal +
					 "\tAND s.dt_emissao = " + JDBCFunc.parseJavaDateToSqlStr(data) +
 					 "\tAND cast (s.numero AS INTEGER) >= (select z.nro_primeiro_documento_dia from  mlf_reducaoz AS z WHERE  z.id = " + idReducaoZ + " ) " +
				 	 "\tAND cast (s.numero AS INTEGER) <= (select z.nro_ultimo_documento_dia from  mlf_reducaoz AS z WHERE  z.id = " + idReducaoZ + ")";

		List<Map> lista = this.openSQL(sql);
		
		for (Map item : lista) {
			EnumSituacaoDocumento situacao = EnumSituacaoDocumento.fromInt((Integer) item.get("situacao"));
			
			if (situacao == EnumSituacaoDocumento.cancelado) {
				gerador.addRegister(new RegistroC460SpedFiscal((String)item.get("modelo"), EnumSituacaoDocumento.cancelado.toStr(), gerador.truncarNroNota((String)item.get("numero")), null, null, null, null, null, null));
			} else { 
				gerador.addRegister(new RegistroC460SpedFiscal((String)item.get("modelo"), situacao.toStr(), gerador.truncarNroNota((String)item.get("numero")), 
						(Date)item.get("dt_emissao"), (BigDecimal)item.get("vr_total"), (BigDecimal)item.get("vr_pis"), (BigDecimal)item.get("vr_cofins"), (String)item.get("cnpj"), (String)item.get("razao_social")));
				this.getRegistrosC470((Long)item.get("id"));
			}
		}
	}
	
	/**
	 * Two passes over one coupon. First come the uncancelled product items with origin plus
	 * situation code, CFOP, rate, PIS and COFINS. Then come the service items, written with unit
	 * "SER", code "090" and rate zero. The third constructor argument is zero in both passes.
	 * Exits in situation 2, 3, 4 or 5 give no rows.
	 */
	public void getRegistrosC470(long idSaida) throws Exception {
		String sql = " SELECT p.codigo, sp.quantidade,  und.abreviacao, sp.vr_total, " +
					 " \tom.codigo || st.codigo AS cst, cfop.codigo AS cfop, sp.vr_icms_aliquota, sp.vr_pis, sp.vr_cofins " +
					 " FROM ger_saida_produto AS sp" +
					 " \tINNER JOIN   ger_saida AS s ON s.id = sp.id_ger_saida" +
					 " \tINNER JOIN   ger_produto AS p ON p.id = sp.id_ger_produto" +
					 "\tLEFT JOIN ger_origem_mercadoria AS om ON om.id = sp.id_ger_origem_mercadoria" +
					 " \tLEFT JOIN ger_situacao_tributaria AS st ON st.id = sp.id_ger_situacao_tributaria" +
					 " \tLEFT JOIN ger_cfop AS cfop ON cfop.id = sp.id_ger_cfop" +
					 "\t\tLEFT JOIN ger_unidade_medida AS und ON und.id = p.id_ger_unidade_medida " +
					 " WHERE" + 
					 " \t sp.cancelado = false AND SP.id_ger_saida = " + idSaida + 
					 "    AND not s.situacao in (2, 3, 4, 5)  ";
		
		List<Map> lista = this.openSQL(sql);
		
		for (Map item : lista) {
			gerador.addRegister(new RegistroC470SpedFiscal((String)item.get("codigo"), (BigDecimal)item.get("quantidade"), BigDecimal.ZERO,
					(String)item.get("abreviacao"), (BigDecimal)item.get("vr_total"), (String)item.get("cst"), (String)item.get("cfop"),
					(BigDecimal)item.get("vr_icms_aliquota"), (BigDecimal)item.get("vr_pis"), (BigDecimal)item.get("vr_cofins")));
		}
		
		sql = " SELECT serv.codigo, ss.quantidade,  ss.vr_total, " +
			  " \tcfop.codigo AS cfop, ss.vr_iss_aliquota, ss.vr_pis, ss.vr_cofins " +
			  " FROM ger_saida_servico AS ss" +
			  " \tINNER JOIN   ger_saida AS s ON s.id = ss.id_ger_saida" +
			  " \tINNER JOIN   ger_servico AS serv ON serv.id = ss.id_ger_servico" +
			  " \tLEFT JOIN ger_cfop AS cfop ON cfop.id = ss.id_ger_cfop\t" +
			  " WHERE" + 
			  " \t ss.id_ger_saida = " + idSaida + 
			  "    AND not s.situacao in (2, 3, 4, 5)  ";

		lista = this.openSQL(sql);
		
		for (Map item : lista) {
			gerador.addRegister(new RegistroC470SpedFiscal((String)item.get("codigo"), (BigDecimal)item.get("quantidade"), BigDecimal.ZERO,
					"SER", (BigDecimal)item.get("vr_total"), "090", (String)item.get("cfop"), BigDecimal.ZERO,
					(BigDecimal)item.get("vr_pis"), (BigDecimal)item.get("vr_cofins")));
		}
	}
	
	/**
	 * Builds one C490 per code, CFOP and rate for the reduction and merges services into it under
	 * code "090", the same CFOP and rate zero. Services add onto an existing product entry with
	 * that key, or create one with zero base and ICMS. Output order follows the HashMap, not the
	 * query order.
	 */
	public void getRegistroC490(long idReducaoZ, long idGerEquipamentoFiscal, Date data) throws Exception {

		Map<String, RegistroC490SpedFiscal> registrosC490 = new HashMap<String, RegistroC490SpedFiscal>();
		
		String sql = " SELECT om.codigo || st.codigo AS cst, cfop.codigo AS cfop, sp.vr_icms_aliquota, " +
					 " \tsum(sp.vr_total - sp.vr_desconto + sp.vr_acrescimo)  AS vr_total, SUM(sp.vr_icms_base) AS vr_icms_base, SUM(sp.vr_icms) AS vr_icms " +
					 " FROM ger_saida_produto AS sp" +
					 " \tINNER JOIN ger_saida AS s ON s.id = sp.id_ger_saida" +
					 " \tINNER JOIN ger_produto AS p ON p.id = sp.id_ger_produto" +
					 " \tINNER JOIN ger_cfop AS cfop ON cfop.id = sp.id_ger_cfop" +
					 " \tLEFT JOIN ger_origem_mercadoria AS om ON om.id = sp.id_ger_origem_mercadoria" +
					 " \tLEFT JOIN ger_situacao_tributaria AS st ON st.id = sp.id_ger_situacao_tributaria " +
					 " WHERE" + 
					 " \ts.id_ger_equipamento_fiscal = " + idGerEquipamentoFiscal +
					 "\tAND s.dt_emissao = " + JDBCFunc.parseJavaDateToSqlStr(data) +
					 "\tAND cast (s.numero AS INTEGER) >=  (select z.nro_primeiro_documento_dia from mlf_reducaoz AS z WHERE z.id = " + idReducaoZ + " ) " +
					 "\tAND cast (s.numero AS INTEGER) <=   (select z.nro_ultimo_documento_dia from mlf_reducaoz AS z WHERE z.id = " + idReducaoZ + " )  " +
					 "   AND sp.cancelado = false " +
					 " \tAND not s.situacao in (2, 3, 4, 5)  " + 
					 " GROUP BY OM.codigo, ST.codigo, sp.vr_icms_aliquota, cfop.codigo";
	
		List<Map> lista = this.openSQL(sql);
		
		for (Map item : lista) {
			// The rate enters the key without trailing zeros, so 0.00 keys like the services' zero,
			// e.g. "090" + "5102" + "0" = "09051020".
			registrosC490.put((String)item.get("cst") + item.get("cfop") + (item.get("vr_icms_aliquota") == null ? null : ((BigDecimal)item.get("vr_icms_aliquota")).stripTrailingZeros()), 
					  new RegistroC490SpedFiscal((String)item.get("cst"), (String)item.get("cfop"), (BigDecimal)item.get("vr_icms_aliquota"),
												 (BigDecimal)item.get("vr_total"), (BigDecimal)item.get("vr_icms_base"), (BigDecimal)item.get("vr_icms"), ""));
		}
		
		//somando valores de servicos -------------------------------------------------------------------------//
		
		sql = " SELECT cfop.codigo AS cfop, sum(ss.vr_total - ss.vr_desconto + ss.vr_acrescimo)  AS vr_total " +
			  " FROM ger_saida_servico AS ss" +
			  " \tINNER JOIN ger_saida AS s ON s.id = ss.id_ger_saida" +
			  " \tLEFT JOIN ger_cfop AS cfop ON cfop.id = ss.id_ger_cfop " +
			  " WHERE" + 
			  " \ts.id_ger_equipamento_fiscal = " + idGerEquipamentoFiscal +
			  "\tAND s.dt_emissao = " + JDBCFunc.parseJavaDateToSqlStr(data) +
			  "\tAND cast (s.numero AS INTEGER) >=  (select z.nro_primeiro_documento_dia from mlf_reducaoz AS z WHERE z.id = " + idReducaoZ + " ) " +
			  "\tAND cast (s.numero AS INTEGER) <=   (select z.nro_ultimo_documento_dia from mlf_reducaoz AS z WHERE z.id = " + idReducaoZ + " )  " +
			  " \tAND not s.situacao in (2, 3, 4, 5)  " + 
			  " GROUP BY cfop.codigo ";

		lista = this.openSQL(sql);
		
		for (Map item : lista) {
			BigDecimal aliqICMS = BigDecimal.ZERO;
			String cfopISS = (String)item.get("cfop");
			BigDecimal vrTotalISS = (BigDecimal)item.get("vr_total");
			// The service key uses BigDecimal.ZERO, whose text is "0". So products with code 090,
			// CFOP 5102 and rate 0.00 for 40, plus services on 5102 for 60, give a single C490 of
			// 100.
			RegistroC490SpedFiscal aux = registrosC490.get("090" + cfopISS + aliqICMS);
			
			if (aux != null) { 
				// Only the operation value grows; base and ICMS stay as the product's.
				aux.setVlOpr(aux.getVlOpr().add(vrTotalISS));
				registrosC490.put("090" + cfopISS + aliqICMS, aux);
			} else
				registrosC490.put("090" + cfopISS + aliqICMS, new RegistroC490SpedFiscal( "090", cfopISS, aliqICMS, vrTotalISS, BigDecimal.ZERO, BigDecimal.ZERO, ""));
		}
		
		for (Map.Entry<String, RegistroC490SpedFiscal> reg : registrosC490.entrySet()) {
			gerador.addRegister(reg.getValue());
		}
	}
	
	//Gerando registros do Cupom Fiscal.
	public void getRegistroC495() throws Exception {
		// Not for profile C, and nothing at all when the period ends after 31/12/2013.
		if (this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C)
			return;

		if (this.getDtFinal().compareTo(DateTimeUtil.parse("31/12/2013")) > 0)
			return;
		
		// The company, address and state joins act as a gate: rows appear only for sales of a listed
		// company whose principal address is in state 'BA'. Unlike the other queries, this one covers
		// the whole period across all equipment, limited to the C400 models.
		String sql = " SELECT sp.vr_icms_aliquota, p.codigo, und.abreviacao AS undmedida," +
		             " \tSUM(sp.quantidade) AS quantidade, SUM(sp.vr_total) AS vr_total, SUM(sp.vr_desconto) AS vr_desconto," + 
					 " \tSUM(sp.vr_acrescimo) AS vr_acrescimo, SUM(sp.vr_icms_base) AS vr_icms_base, SUM(sp.vr_icms) AS vr_icms," +
					 " \tSUM(sp.vr_icms_isento) AS vr_icms_isento, SUM(sp.vr_icms_nao_tributado) AS vr_icms_nao_tributado, SUM(sp.vr_icms_st) AS vr_icms_st" + 
					 " FROM ger_saida_produto AS sp " +
					 " \tINNER JOIN   ger_empresa AS emp ON emp.id in " + this.getMatrizFilialSQL() + 
					 " \tINNER JOIN   ger_empresa_endereco AS ender ON ender.id_ger_empresa = emp.id AND ender.tipo_endereco_principal = 'T' " +
					 "\tINNER JOIN   ger_cep_uf AS uf ON uf.id = ender.id_ger_cep_uf AND uf.sigla = 'BA' " +
					 "\tINNER JOIN   ger_saida AS s ON s.id = sp.id_ger_saida AND s.id_ger_empresa = emp.id " +
					 "\tINNER JOIN   ger_produto AS p ON p.id = sp.id_ger_produto " +
					 " \tINNER JOIN   ger_especie AS esp ON esp.id = s.id_ger_especie " +
					 "\tLEFT JOIN ger_unidade_medida AS und ON und.id = p.id_ger_unidade_medida " +
					 " WHERE " + 
					 "\ts.id_ger_empresa in " + this.getMatrizFilialSQL() +
					 "\tAND s.dt_emissao >= " + this.getDtInicialSQL() +
					 "\tAND s.dt_emissao <= " + this.getDtFinalSQL() +
					 "   AND sp.cancelado = false " +
					 " \tAND not s.situacao in (2, 3, 4, 5)  " + 
					 " \tAND esp.modelo in (" + SPEDFiscalFunc.getModelos(RegistroC400SpedFiscal.getModelosRegistro()) + ")" +
					 " GROUP BY  sp.vr_icms_aliquota,  p.codigo, und.abreviacao ";
	
		List<Map> lista = this.openSQL(sql);
		
		for (Map item : lista) {
			// The fourth and eighth constructor arguments are always zero; the other amounts are
			// the grouped sums.
			gerador.addRegister(new RegistroC495SpedFiscal((BigDecimal)item.get("vr_icms_aliquota"), (String)item.get("codigo"),
									(BigDecimal)item.get("quantidade"), BigDecimal.ZERO, (String)item.get("undmedida"), 
									(BigDecimal)item.get("vr_total"), (BigDecimal)item.get("vr_desconto"), BigDecimal.ZERO, 
									(BigDecimal)item.get("vr_acrescimo"), (BigDecimal)item.get("vr_icms_base"), (BigDecimal)item.get("vr_icms"), 
									(BigDecimal)item.get("vr_icms_isento"), (BigDecimal)item.get("vr_icms_nao_tributado"), (BigDecimal)item.get("vr_icms_st")));
		}
	}

	
    
	
	/**
	 * Bloco C - Documentos Fiscais I - Mercadorias (ICMS/IPI)
	 */
    
	/**
    C500 - Nota Fiscal/Conta de Energia Elétrica (Código 06), Nota Fiscal/Conta de 
    Fornecimento d'água Canalizada (Código 29) e Nota Fiscal/Conta Fornecimento de Gás 
    Canalizado (Código 28)
	*/
	public void getRegistroC500() throws Exception {
		// Entries of the C500 models in the period, filtered by entry date and the layout's
		// situation clause, and ordered by issue date and number.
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
        	// Models 06 and 28 take the energy/gas consumption class; every other model takes the
        	// water one.
        	if (modelo.equals(EnumModeloDocumento.modelo06.toStr()) || modelo.equals(EnumModeloDocumento.modelo28.toStr())) {
        		consumo = (String) item.get("codigo_consumo_energia_eletrica_gas");
			} else {
				consumo = (String) item.get("codigo_consumo_agua");				
			}

			// The class depends on the period start: after 31/12/2021 the 2022 layout, from
			// 31/12/2019 the 2020 layout, earlier the base one. The newer layouts fill the
			// electronic key and finality only for model 66, and leave destination, municipality
			// and account empty.
			RegistroC500SpedFiscal registroC500;
			// Layout a partir de Janeiro/2022
			if ((DateTimeUtil.compareDate(getDtInicial(), DEZEMBRO_2021)) > 0) {
				registroC500 = new RegistroC500SpedFiscal2022()
		    			.chvDOCe((MODELO_66.equals(modelo)) ? ((String) item.get("chavenfe")) : null) //Chave DcE
		    			.finDOCe((MODELO_66.equals(modelo)) ? FINALIDADE_DOC : null) //Código da Finalidade da DcE: “1” – DCe Normal
		    			.chvDOCeRef((MODELO_66.equals(modelo) && "2".equals(FINALIDADE_DOC)) ? CHAVE_NFE_REFERENCIADA : null)
		    			.indDest("")
		    			.codMunDest("")
		    			.codCta("");
			} else if ((DateTimeUtil.compareDate(getDtInicial(), DEZEMBRO_2019)) >= 0) {
				registroC500 = new RegistroC500SpedFiscal2020()
		    			.chvDOCe((MODELO_66.equals(modelo)) ? ((String) item.get("chavenfe")) : null) //Chave DcE
		    			.finDOCe((MODELO_66.equals(modelo)) ? FINALIDADE_DOC : null) //Código da Finalidade da DcE: “1” – DCe Normal
		    			.chvDOCeRef((MODELO_66.equals(modelo) && "2".equals(FINALIDADE_DOC)) ? CHAVE_NFE_REFERENCIADA : null)
		    			.indDest("")
		    			.codMunDest("")
		    			.codCta("");
			} else {
				registroC500 = new RegistroC500SpedFiscal();
			}
			// The issuer comes from the entry's tipo_emitente. Connection type and voltage group
			// are filled only on the entry side.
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
            Long id = (Long)item.get("id");
            // C510 is skipped for entries; it lists items of outgoing documents in profile A only.
            getRegistrosC510(id, TipoOperacaoSpedFiscalEnum.entrada);
            // The model lets C590 decide on C591, which needs model 66.
            getRegistrosC590(id, TipoOperacaoSpedFiscalEnum.entrada, modelo);
        }
        // Exits follow only when exits are enabled. They are filtered by issue date, are always
        // own-issued, and take VL_FORN from vr_total_fornecido.
        if (getConfigEFDIcmsIpi() != null && getConfigEFDIcmsIpi().getGerarSaidas()) { 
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
			    			.chvDOCe((MODELO_66.equals(modelo)) ? ((String) item.get("chavenfe")) : null) //Chave DcE
			    			.finDOCe((MODELO_66.equals(modelo)) ? FINALIDADE_DOC : null) //Código da Finalidade da DcE: “1” – DCe Normal
			    			.chvDOCeRef((MODELO_66.equals(modelo) && "2".equals(FINALIDADE_DOC)) ? CHAVE_NFE_REFERENCIADA : null)
			    			.indDest("") 
			    			.codMunDest("") 
			    			.codCta("");
				} else if ((DateTimeUtil.compareDate(getDtInicial(), DEZEMBRO_2019)) >= 0) {
					registroC500 = new RegistroC500SpedFiscal2020()
			    			.chvDOCe((MODELO_66.equals(modelo)) ? ((String) item.get("chavenfe")) : null) //Chave DcE
			    			.finDOCe((MODELO_66.equals(modelo)) ? FINALIDADE_DOC : null) //Código da Finalidade da DcE: “1” – DCe Normal
			    			.chvDOCeRef((MODELO_66.equals(modelo) && "2".equals(FINALIDADE_DOC)) ? CHAVE_NFE_REFERENCIADA : null)
			    			.indDest("") 
			    			.codMunDest("") 
			    			.codCta("");
				} else {
					registroC500 = new RegistroC500SpedFiscal();
				}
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
	            // getRegistrosC510 adds items here only under profile A. getRegistrosC590 returns
	            // for exits, so exits get no C590.
	            getRegistrosC510(id, TipoOperacaoSpedFiscalEnum.saida);
	            getRegistrosC590(id, TipoOperacaoSpedFiscalEnum.saida, modelo);
	        }
		 }
    }

	
	/**
	C510 - Itens do Documento (Códigos 06, 28, 29 e 66)
	 */
	
	public void getRegistrosC510(Long idGerEntradaSaida, TipoOperacaoSpedFiscalEnum tipo) throws Exception {
		// Returns without adding records when either argument is empty, and for entries: C510 lists
		// the items of outgoing documents only.
		if (UtilFunc.isClear(tipo) || UtilFunc.isClear(idGerEntradaSaida) || tipo == TipoOperacaoSpedFiscalEnum.entrada) {
			return;
		}

		// Only profile A produces C510. The exit's uncancelled items are numbered from 1 in query
		// order. The ST rate is looked up for the UF of the customer's principal address, so a
		// customer without one gets a null rate. Every item is reported as own revenue.
		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_A) {
			String sqls = new StringBuilder(" SELECT p.codigo, sp.codigo_classificacao_item_fornecimento_continuo, ")
					.append("	sp.quantidade, und.abreviacao, sp.vr_total, sp.vr_desconto,  om.codigo || st.codigo AS cst, cfop.codigo AS CFOP, ")
					.append("	sp.vr_icms_base, sp.vr_icms_aliquota, sp.vr_icms, sp.vr_icms_st_base, aliq.aliquota_icms_st_uf_destino, ")
					.append("	sp.vr_icms_st, forcli.codigo AS codigo_forcli, sp.vr_pis, sp.vr_cofins  ")
					.append("FROM ger_saida_produto as sp ")
					.append("	INNER JOIN ger_saida AS s ON s.id = sp.id_ger_saida ")
					.append("	LEFT JOIN ger_forcli AS forcli ON forcli.id = s.id_ger_forcli ")
					.append("	LEFT JOIN ger_produto AS p ON p.id = sp.id_ger_produto ")
					.append("	LEFT JOIN ger_produto_emp AS pemp ON pemp.id_ger_produto = sp.id_ger_produto AND pemp.id_ger_empresa = s.id_ger_empresa ")
					.append("	LEFT JOIN ger_origem_mercadoria AS om ON om.id = sp.id_ger_origem_mercadoria ")
					.append("	LEFT JOIN ger_situacao_tributaria AS st ON st.id = sp.id_ger_situacao_tributaria ")
					.append("	LEFT JOIN ger_unidade_medida AS und ON und.id = p.id_ger_unidade_medida ")
					.append("	INNER JOIN ger_cfop  AS cfop ON cfop.id = sp.id_ger_cfop ")
					.append("	LEFT JOIN ger_forcli_endereco  enderForCli ON enderForCli.id_ger_forcli = forcli.id AND enderForCli.tipo_endereco_principal = 'T' ")
					.append("	LEFT JOIN  ger_produto_emp_aliquota_uf aliq ON  aliq.id_ger_produto_emp = pemp.id AND aliq.id_ger_cep_uf_destino = enderForCli.id_ger_cep_uf  ")
					.append("WHERE ")
					.append("	sp.cancelado = false AND sp.id_ger_saida = ").append(idGerEntradaSaida).toString();					

			List<Map> lista = openSQL(sqls);

			int i=1;
			for (Map item : lista) {
				gerador.addRegister(new RegistroC510SpedFiscal(i,
					// Código do item
					(String) item.get("codigo"),
					(String) item.get("codigo_classificacao_item_fornecimento_continuo"), 
					(BigDecimal) item.get("quantidade"), (String) item.get("abreviacao"), 
					(BigDecimal) item.get("vr_total"), (BigDecimal) item.get("vr_desconto"),
					(String) item.get("cst"), (String) item.get("cfop"),
					(BigDecimal) item.get("vr_icms_base"), (BigDecimal) item.get("vr_icms_aliquota"), 
					(BigDecimal) item.get("vr_icms"), (BigDecimal) item.get("vr_icms_st_base"),
					(BigDecimal) item.get("aliquota_icms_st_uf_destino"), (BigDecimal) item.get("vr_icms_st"), TipoReceitaSpedFiscalEnum.RECEITA_PROPRIA, 
					(String) item.get("codigo_forcli"), (BigDecimal) item.get("vr_pis"), (BigDecimal) item.get("vr_cofins"), ""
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
			return;
		}

		// Groups the entry's items by origin plus situation code, CFOP and rate, re-applying the
		// company, period and C500-model filters, so an id outside them yields nothing. The FCP
		// and FCP-ST sums stay in the row for C591.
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
        	gerador.addRegister(new RegistroC590SpedFiscal((String) item.get("cst"), 
        			(String) item.get("cfop"), (BigDecimal) item.get("vr_icms_aliquota"), (BigDecimal) item.get("vr_total"),
        			(BigDecimal) item.get("vr_icms_base"), (BigDecimal) item.get("vr_icms"),
        			(BigDecimal) item.get("vr_icms_st_base"), (BigDecimal) item.get("vr_icms_st"),
        			(BigDecimal) item.get("vr_icms_parc_base_calc_reduzida"), ""));

			// Gera C591 se estiver habilitado para a UF.
			if(gerador.gerarRegistroEspecPorUF("C591")) {
				// The whole grouped row is handed to C591, which reads vr_icms_fpc and
				// vr_icms_fcp_st.
				getRegistrosC591(item, modelo);
			}
        }		

		// Gera C595 se estiver habilitado para a UF, uma vez por documento, após os seus C590.
		if(!lista.isEmpty() && gerador.gerarRegistroEspecPorUF("C595")) {
			getRegistrosC595(idEntradaSaida, tipo);
		}
	}	
	

	// CÓDIGOS DOS REGISTROS
	private static final String C810 = "C810";
	private static final String C850 = "C850";

	/**
	 * Gera o registro C800 - Cupom Fiscal Eletrônico – SAT.
	 */
	public void getRegistroC800() throws Exception {
		// Model 59 exits of the period, excluding situations 2, 3, 4 and 5, ordered by number then
		// date.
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
			Integer situacao = (Integer) item.get("situacao");
			String cpfCliente = item.get("cpf") != null ? String.valueOf(item.get("cpf")) : null;

			// A cancelled coupon keeps only model, situation, number, serial and key. substring(3)
			// drops the first three characters of the number, so "000123456" becomes "123456".
			if (situacao.equals(EnumSituacaoDocumento.cancelado.toInt())) {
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

			// C810 follows each coupon when its UF switch allows it; C850 also needs a normal or
			// extemporaneous situation.
			if (gerador.gerarRegistroEspecPorUF(C810)) {
				getRegistrosC810(id);
			}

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
		// Consolidates the coupon's items by origin plus situation code, CFOP and rate, with value
		// equal to total plus surcharge plus other expenses less discount: 100 + 2 + 0 - 5 = 97.
		// Services follow as one record per CFOP with code "041" and zero rate, base and ICMS.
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
	 * C860 - Gera um registro por dia de emissão e equipamento de CF-e SAT no período
	 */
	public void getRegistroC860() throws Exception {
		// Intervalo de datas
		String sql1 = new StringBuilder()
				.append("SELECT s.dt_emissao, s.id_ger_equipamento_fiscal ")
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
				.append(" GROUP BY s.dt_emissao, s.id_ger_equipamento_fiscal ")
				.append(" ORDER BY s.dt_emissao, s.id_ger_equipamento_fiscal ")
				.toString();

		// One row per issue day and equipment of model 59 exits in the period, sorted by day then
		// equipment. Each pair becomes at most one C860, followed by its C890 records.
		List<Map> lista1 = openSQL(sql1);

		if (!TextUtil.isEmpty(lista1)) {

			for (Map data : lista1) {
				// The day goes into sql2 as a literal; only the equipment id is bound.
				String dataFmt = JDBCFunc.parseJavaDateToSqlStr((Date) data.get("dt_emissao"));

				String sql2 = new StringBuilder().append("SELECT saida.id, esp.modelo, ef.nroserie, saida.dt_emissao, ")
						// Subselect num inicial
						.append("     (SELECT min(s1.numero) FROM ger_saida as s1 ")
						.append("        LEFT JOIN ger_serie as ser1 ON ser1.id = s1.id_ger_serie ")
						.append("       INNER JOIN ger_empresa as emp ON emp.id = s1.id_ger_empresa ")
						.append("       INNER JOIN ger_especie AS esp1 ON esp1.id = s1.id_ger_especie AND esp1.modelo = '").append(EnumModeloDocumento.modelo59.toStr()).append("'")
						.append("       WHERE emp.id in ").append(getMatrizFilialSQL())
						.append("         AND s1.dt_emissao = ").append(dataFmt)
						.append("         AND s1.id_ger_equipamento_fiscal IS NOT DISTINCT FROM ?")
						.append("         AND not s1.situacao IN (2, 3, 4, 5) ) as num_inicial, ")
						// Subselect num final
						.append("     (SELECT max(s2.numero) FROM ger_saida as s2 ")
						.append("        LEFT JOIN ger_serie as ser1 ON ser1.id = s2.id_ger_serie ")
						.append("       INNER JOIN ger_empresa as emp ON emp.id = s2.id_ger_empresa ")
						.append("       INNER JOIN ger_especie AS esp2 ON esp2.id = s2.id_ger_especie AND esp2.modelo = '").append(EnumModeloDocumento.modelo59.toStr()).append("'")
						.append("       WHERE emp.id in ").append(getMatrizFilialSQL())
						.append("         AND s2.dt_emissao = ").append(dataFmt)
						.append("         AND s2.id_ger_equipamento_fiscal IS NOT DISTINCT FROM ?")
						.append("         AND not s2.situacao IN (2, 3, 4, 5) ) as num_final ")
						.append(" FROM ger_saida as saida ")
						.append(" LEFT JOIN ger_serie as ser ON ser.id = saida.id_ger_serie ")
						.append(" LEFT JOIN ger_equipamento_fiscal as ef ON ef.id = saida.id_ger_equipamento_fiscal ")
						.append(" INNER JOIN ger_especie AS esp ON esp.id = saida.id_ger_especie ")
						.append(" INNER JOIN ger_empresa as emp ON emp.id = saida.id_ger_empresa ")
						.append(" WHERE emp.id in ").append(getMatrizFilialSQL())
						.append("         AND saida.dt_emissao = ").append(dataFmt)
						.append("         AND saida.id_ger_equipamento_fiscal IS NOT DISTINCT FROM ?")
						.append(" AND not saida.situacao IN (2, 3, 4, 5) ")
						.append(" AND esp.modelo = '").append(EnumModeloDocumento.modelo59.toStr()).append("'")
						.append(" GROUP BY saida.id, esp.modelo, ef.nroserie, saida.dt_emissao ")
						.append(" ORDER BY saida.dt_emissao ")
						.toString();

				Object idEquipamento = data.get("id_ger_equipamento_fiscal");
				// The equipment id is bound three times, once per placeholder. IS NOT DISTINCT
				// FROM makes a null id match exits without equipment, which '=' would not.
				List<Map> lista = openSQL(sql2, idEquipamento, idEquipamento, idEquipamento);

				if (!TextUtil.isEmpty(lista)) {
					// Only the first row supplies modelo, nroserie and the number range.
					// num_inicial and num_final come from subselects that depend only on the date,
					// the equipment, the companies and model 59, so every row carries the same values.
					Map item = lista.get(0);

					// The serial is cut to 9 characters and the first three characters of both
					// numbers are dropped, so "000000150" becomes "000150".
					gerador.addRegister(new RegistroC860SpedFiscal((String) item.get("modelo"),
							StringUtils.truncate((String) item.get("nroserie"), 9), (Date) data.get("dt_emissao"),
							((String) item.get("num_inicial")).substring(3),
							((String) item.get("num_final")).substring(3)));

					// Obtém os registros C890 a partir das saídas da consulta principal
					List<Long> idsSaidas = lista.stream().map(it -> (Long) it.get("id")).collect(Collectors.toList());
					// C890 covers exactly the exits that sql2 listed for this day and equipment.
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
		// Consolidates the given exits, keeping only CFOPs that start with 5 and leaving out
		// situations 2, 3, 4 and 5. The id list is rendered with List.toString with its brackets
		// turned into parentheses, so [5, 9] becomes (5, 9).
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
			// A missing origin or situation reads "0", and the pair is right-padded with "0" to
			// three characters: "0" and "0" give "000", while "0" and "60" stay "060".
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
		// Adds a C180 for an entry item only when its summed ST base is non-zero, and then flags
		// entry ST on the generator and records the item id. Returns whether a C180 was added;
		// getRegistrosSt uses that to skip C181. COD_RESP_RET is fixed at "3", and the unit comes
		// from getUnidadeMedidaPadrao.
		boolean registroGerado = false;

		RegistroC180DTO dto = findItensEntradaSt(idItemNota);
		// findItensEntradaSt always yields one row because the aggregate has no GROUP BY. An item
		// without a positive ST base gives all zeros, so this check decides.
		if (Objects.nonNull(dto) && !BigDecimalUtil.isZero(dto.getVlUnitBcIcmsSt())) {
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
		// Takes the unit abbreviation of the item's product when the item has a positive ST base;
		// otherwise the result is an empty text.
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
		// A JPQL constructor expression fills RegistroC180DTO from sums over the single item.
		// getSingleResult works because an aggregate without GROUP BY returns exactly one row.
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
		// Loads the exit item only when it has a positive ST base. If found, it flags exit ST,
		// records the item id and adds a C185 numbered from 1 with the motive-dependent amounts.
		// Returns whether a record was added; getRegistrosSt uses that to skip C186.
		boolean registroGerado = false;
		List<SaidaProduto> itens = findItensSaidaByIdItem(idItemNota);
		AtomicInteger numItem = new AtomicInteger();
		
		if (CollectionUtils.isNotEmpty(itens)) {
			gerador.setExistemRegistrosStSaida(Boolean.TRUE);
			gerador.getIdsItensPossuemSt().add(idItemNota);
			for (SaidaProduto item : itens) {
				RegistroC185SpedFiscal registroC185 = new RegistroC185SpedFiscal()
						.numItem(String.valueOf(numItem.incrementAndGet())).codItem(item.getProduto().getCodigo())
						.cstIcms(item.getCst()).cfop(item.getCfop().getCodigo()).quantConv(item.getQuantidade())
						.unid(item.getProduto().getUnidadeMedida().getAbreviacao())
						.codMotRestCompl(getCodigoRestComplFmt(item)).vlUnitConv(item.getVrUnitario())
						.vlUnitIcmsNaOperacaoConv(null).vlUnitIcmsOpConv(null).vlUnitIcmsOpEstoqueConv(null)
						.vlUnitIcmsStEstoqueConv(null).vlUnitFcpIcmsStEstoqueConv(null).vlUnitIcmsStConvRest(null)
						.vlUnitFcpStConvRest(null).vlUnitIcmsStConvCompl(null).vlUnitFcpStConvCompl(null);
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
		// With neither an adjustment nor a company UF the code is empty, and the conditional
		// fillers then leave every amount null. Example: UF "SP" becomes "SP000".
		String codRestCompl = "";
		if (Objects.nonNull(item.getAjusteInfoFiscal())) {
			codRestCompl = item.getAjusteInfoFiscal().getCodigo();

		} else if (StringUtils.isNotEmpty(gerador.getUfEmpresa())) {
			codRestCompl = TextUtil.completeRight(gerador.getUfEmpresa(), '0', 5);
		}
		return codRestCompl;
	}

	/**
	 * The third character of the motive code picks the amounts. "0" sets stock ST and FCP only.
	 * "1" and "2" add the operation ICMS, each to a different field, plus ST repasse and FCP-ST as
	 * restitution. "3" adds operation ICMS and zero complement amounts. Any other character leaves
	 * the nulls set by the caller.
	 */
	private void preencherValoresCondicionaisC185(SaidaProduto item, RegistroC185SpedFiscal registroC185) {
		if (StringUtils.isNotEmpty(registroC185.getCodMotRestCompl())) {
			String terceiroCaractere = registroC185.getCodMotRestCompl().substring(2, 3);
			switch (terceiroCaractere) {
			case "0":
				registroC185.vlUnitIcmsNaOperacaoConv(null).vlUnitIcmsOpConv(null).vlUnitIcmsOpEstoqueConv(BigDecimal.ZERO)
						.vlUnitIcmsStEstoqueConv(item.getVrICMSST()).vlUnitFcpIcmsStEstoqueConv(item.getVrICMSFCPST())
						.vlUnitIcmsStConvRest(null).vlUnitFcpStConvRest(null).vlUnitIcmsStConvCompl(null)
						.vlUnitFcpStConvCompl(null);
				break;
			case "1":
				registroC185.vlUnitIcmsNaOperacaoConv(item.getVrICMS()).vlUnitIcmsOpConv(null)
						.vlUnitIcmsOpEstoqueConv(BigDecimal.ZERO).vlUnitIcmsStEstoqueConv(item.getVrICMSST())
						.vlUnitFcpIcmsStEstoqueConv(item.getVrICMSFCPST())
						.vlUnitIcmsStConvRest(item.getVrICMSSTRepasse()).vlUnitFcpStConvRest(item.getVrICMSFCPST())
						.vlUnitIcmsStConvCompl(null).vlUnitFcpStConvCompl(null);
				break;
			case "2":
				registroC185.vlUnitIcmsNaOperacaoConv(null).vlUnitIcmsOpConv(item.getVrICMS())
						.vlUnitIcmsOpEstoqueConv(BigDecimal.ZERO).vlUnitIcmsStEstoqueConv(item.getVrICMSST())
						.vlUnitFcpIcmsStEstoqueConv(item.getVrICMSFCPST())
						.vlUnitIcmsStConvRest(item.getVrICMSSTRepasse()).vlUnitFcpStConvRest(item.getVrICMSFCPST())
						.vlUnitIcmsStConvCompl(null).vlUnitFcpStConvCompl(null);
				break;
			case "3":
				registroC185.vlUnitIcmsNaOperacaoConv(item.getVrICMS()).vlUnitIcmsOpConv(null)
						.vlUnitIcmsOpEstoqueConv(BigDecimal.ZERO).vlUnitIcmsStEstoqueConv(item.getVrICMSST())
						.vlUnitFcpIcmsStEstoqueConv(item.getVrICMSFCPST()).vlUnitIcmsStConvRest(null)
						.vlUnitFcpStConvRest(null).vlUnitIcmsStConvCompl(BigDecimal.ZERO)
						.vlUnitFcpStConvCompl(BigDecimal.ZERO);
				break;
			default:
			}
		}
	}
	
	
	/**
	 * Preenche os valores condicionais do registro de informação complementar de mercadoria ST,
	 * conforme o terceiro caractere do código do motivo de restituição/complementação.
	 *
	 * @param item O item de SaidaProduto que contém os valores
	 * @param registro O registro que será preenchido
	 */
	private void preencherValoresCondicionais(SaidaProduto item, RegistroInfComplMercadoriaSt registro) {
		
		// Differs from the C185 filler: restitution takes the ST value instead of the repasse, and
		// "3" fills the complement with vrICMSSTComplemento and FCP-ST rather than zero.
		if (StringUtils.isNotEmpty(registro.getCodMotRestCompl())) {
			final String terceiroCaractere = registro.getCodMotRestCompl().substring(2, 3);
			
			switch (terceiroCaractere) {
				case "0":
					registro.vlUnitIcmsNaOperacaoConv(null)
							.vlUnitIcmsOpConv(null)
							.vlUnitIcmsOpEstoqueConv(BigDecimal.ZERO)
							.vlUnitIcmsStEstoqueConv(item.getVrICMSST())
							.vlUnitFcpIcmsStEstoqueConv(item.getVrICMSFCPST())
							.vlUnitIcmsStConvRest(null)
							.vlUnitFcpStConvRest(null)
							.vlUnitIcmsStConvCompl(null)
							.vlUnitFcpStConvCompl(null);
					break;
				case "1":
					registro.vlUnitIcmsNaOperacaoConv(item.getVrICMS())
							.vlUnitIcmsOpConv(null)
							.vlUnitIcmsOpEstoqueConv(BigDecimal.ZERO)
							.vlUnitIcmsStEstoqueConv(item.getVrICMSST())
							.vlUnitFcpIcmsStEstoqueConv(item.getVrICMSFCPST())
							.vlUnitIcmsStConvRest(item.getVrICMSST())
							.vlUnitFcpStConvRest(item.getVrICMSFCPST())
							.vlUnitIcmsStConvCompl(null)
							.vlUnitFcpStConvCompl(null);
					break;
				case "2":
					registro.vlUnitIcmsNaOperacaoConv(null)
							.vlUnitIcmsOpConv(item.getVrICMS())
							.vlUnitIcmsOpEstoqueConv(BigDecimal.ZERO)
							.vlUnitIcmsStEstoqueConv(item.getVrICMSST())
							.vlUnitFcpIcmsStEstoqueConv(item.getVrICMSFCPST())
							.vlUnitIcmsStConvRest(item.getVrICMSST())
							.vlUnitFcpStConvRest(item.getVrICMSFCPST())
							.vlUnitIcmsStConvCompl(null)
							.vlUnitFcpStConvCompl(null);
					break;
				case "3":
					registro.vlUnitIcmsNaOperacaoConv(item.getVrICMS())
							.vlUnitIcmsOpConv(null)
							.vlUnitIcmsOpEstoqueConv(BigDecimal.ZERO)
							.vlUnitIcmsStEstoqueConv(item.getVrICMSST())
							.vlUnitFcpIcmsStEstoqueConv(item.getVrICMSFCPST())
							.vlUnitIcmsStConvRest(null)
							.vlUnitFcpStConvRest(null)
							.vlUnitIcmsStConvCompl(item.getVrICMSSTComplemento())
							.vlUnitFcpStConvCompl(item.getVrICMSFCPST());
					break;
				default:
					// nenhum valor
					break;
			}
		}
	}
	
	/**
	 * Gera Registros C330
	 *
	 * @param idLancamento
	 *            do lançamento
	 * @throws Exception
	 */
	public void getRegistrosC330(Long idLancamento, TipoOperacaoSpedFiscalEnum tipo) throws Exception {
		// Exits only. Loads the note's items with a positive ST base; when any exist, flags exit
		// ST and records the note id, then adds one C330 per item with quantity, unit value and
		// the motive-dependent amounts.
		if (tipo == TipoOperacaoSpedFiscalEnum.saida) {
			
			final List<SaidaProduto> itens = findItensSaida(idLancamento);
			if (CollectionUtils.isNotEmpty(itens)) {
				gerador.setExistemRegistrosStSaida(Boolean.TRUE);
				gerador.getIdsNotasPossuemSt().add(idLancamento);
				
				for (final SaidaProduto item : itens) {
					RegistroInfComplMercadoriaSt registroC330 = new RegistroC330SpedFiscal().codMotRestCompl(getCodigoRestComplFmt(item))
							.quantConv(item.getQuantidade())
							.vlUnitConv(item.getVrUnitario())
							.vlUnitIcmsNaOperacaoConv(null)
							.vlUnitIcmsOpConv(null)
							.vlUnitIcmsOpEstoqueConv(null)
							.vlUnitIcmsStEstoqueConv(null)
							.vlUnitFcpIcmsStEstoqueConv(null)
							.vlUnitIcmsStConvRest(null)
							.vlUnitFcpStConvRest(null)
							.vlUnitIcmsStConvCompl(null)
							.vlUnitFcpStConvCompl(null);
					
					preencherValoresCondicionais(item, registroC330);
					
					gerador.addRegister(registroC330);
				}
			}
		}
	}
	
	/**
	 * Gera Registros C380
	 *
	 * @param idLancamento
	 *            do lançamento
	 * @throws Exception
	 */
	public void getRegistrosC380(Long idLancamento, TipoOperacaoSpedFiscalEnum tipo) throws Exception {
		// Same as C330, but the record also carries CST, CFOP and unit.
		if (tipo == TipoOperacaoSpedFiscalEnum.saida) {
			
			final List<SaidaProduto> itens = findItensSaida(idLancamento);
			if (CollectionUtils.isNotEmpty(itens)) {
				gerador.setExistemRegistrosStSaida(Boolean.TRUE);
				gerador.getIdsNotasPossuemSt().add(idLancamento);
				for (final SaidaProduto item : itens) {
					RegistroInfComplMercadoriaSt registroC380 = new RegistroC380SpedFiscal().cstIcms(item.getCst())
							.cfop(item.getCfop().getCodigo())
							.codMotRestCompl(getCodigoRestComplFmt(item))
							.quantConv(item.getQuantidade())
							.unid(item.getProduto().getUnidadeMedida().getAbreviacao())
							.vlUnitConv(item.getVrUnitario())
							.vlUnitIcmsNaOperacaoConv(null)
							.vlUnitIcmsOpConv(null)
							.vlUnitIcmsOpEstoqueConv(null)
							.vlUnitIcmsStEstoqueConv(null)
							.vlUnitFcpIcmsStEstoqueConv(null)
							.vlUnitIcmsStConvRest(null)
							.vlUnitFcpStConvRest(null)
							.vlUnitIcmsStConvCompl(null)
							.vlUnitFcpStConvCompl(null);
					
					preencherValoresCondicionais(item, registroC380);
					
					gerador.addRegister(registroC380);
				}
			}
		}
	}
	
	/**
	 * Gera Registros C430
	 *
	 * @param idLancamento
	 *            do lançamento
	 * @throws Exception
	 */
	public void getRegistrosC430(Long idLancamento, TipoOperacaoSpedFiscalEnum tipo) throws Exception {
		// Same as C330, with CST and CFOP but no unit.
		if (tipo == TipoOperacaoSpedFiscalEnum.saida) {
			
			final List<SaidaProduto> itens = findItensSaida(idLancamento);
			if (CollectionUtils.isNotEmpty(itens)) {
				gerador.setExistemRegistrosStSaida(Boolean.TRUE);
				gerador.getIdsNotasPossuemSt().add(idLancamento);
				for (final SaidaProduto item : itens) {
					RegistroInfComplMercadoriaSt registroC430 = new RegistroC430SpedFiscal().cstIcms(item.getCst())
							.cfop(item.getCfop().getCodigo())
							.codMotRestCompl(getCodigoRestComplFmt(item))
							.quantConv(item.getQuantidade())
							.vlUnitConv(item.getVrUnitario())
							.vlUnitIcmsNaOperacaoConv(null)
							.vlUnitIcmsOpConv(null)
							.vlUnitIcmsOpEstoqueConv(null)
							.vlUnitIcmsStEstoqueConv(null)
							.vlUnitFcpIcmsStEstoqueConv(null)
							.vlUnitIcmsStConvRest(null)
							.vlUnitFcpStConvRest(null)
							.vlUnitIcmsStConvCompl(null)
							.vlUnitFcpStConvCompl(null);
					
					preencherValoresCondicionais(item, registroC430);
					
					gerador.addRegister(registroC430);
				}
				
			}
		}
	}
	
	/**
	 * Gera Registros C480
	 *
	 * @param idLancamento
	 * @throws Exception
	 */
	public void getRegistrosC480(Long idLancamento, TipoOperacaoSpedFiscalEnum tipo) throws Exception {
		// Same as C430, for the C480 record.
		if (tipo == TipoOperacaoSpedFiscalEnum.saida) {
			
			final List<SaidaProduto> itens = findItensSaida(idLancamento);
			if (CollectionUtils.isNotEmpty(itens)) {
				gerador.setExistemRegistrosStSaida(Boolean.TRUE);
				gerador.getIdsNotasPossuemSt().add(idLancamento);
				for (final SaidaProduto item : itens) {
					RegistroInfComplMercadoriaSt registroC480 = new RegistroC480SpedFiscal().cstIcms(item.getCst())
							.cfop(item.getCfop().getCodigo())
							.codMotRestCompl(getCodigoRestComplFmt(item))
							.quantConv(item.getQuantidade())
							.vlUnitConv(item.getVrUnitario())
							.vlUnitIcmsNaOperacaoConv(null)
							.vlUnitIcmsOpConv(null)
							.vlUnitIcmsOpEstoqueConv(null)
							.vlUnitIcmsStEstoqueConv(null)
							.vlUnitFcpIcmsStEstoqueConv(null)
							.vlUnitIcmsStConvRest(null)
							.vlUnitFcpStConvRest(null)
							.vlUnitIcmsStConvCompl(null)
							.vlUnitFcpStConvCompl(null);
					
					preencherValoresCondicionais(item, registroC480);
					
					gerador.addRegister(registroC480);
				}
				
			}
		}
	}
	
	/**
	 * Método para registro C591
	 *
	 * @param item
	 *            sumário dos impostos
	 * @param modelo
	 *            do documento
	 * @throws Exception
	 */
	public void getRegistrosC591(final Map item, String modelo) throws Exception {
		// Model 66 only: copies the FCP and FCP-ST sums of the C590 row.
		if (Objects.nonNull(item) && EnumModeloDocumento.modelo66.toStr().equals(modelo)) {
			
			gerador.addRegister(new RegistroC591SpedFiscal().vlFcpOp((BigDecimal) item.get("vr_icms_fpc"))
					.vlFcpSt((BigDecimal) item.get("vr_icms_fcp_st")));
		}
	}
	
	/**
	 * Registro C595
	 * 
	 * @param idEntradaSaida
	 * @param tipoOperacao
	 * @throws Exception
	 */
	public void getRegistrosC595(Long idEntradaSaida, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {
		// Mirrors C195 for the C500 group: division observations merged with the general
		// observation under "001", text cut to 254 characters, and each entry followed by its C597
		// adjustments. The HashMap order applies here too.
		if (Objects.nonNull(idEntradaSaida) && Objects.nonNull(tipoOperacao)) {
			final Map<String, String> mapObs = getMapObservacaoDasDivisoesLancamento(idEntradaSaida, tipoOperacao);
			mapObs.putAll(getMapObservacaoGeralDoSistema(idEntradaSaida, tipoOperacao));
			
			for (final Map.Entry<String, String> entry : mapObs.entrySet()) {
				gerador.addRegister(new RegistroC595SpedFiscal().codObs(entry.getKey())
						.txtCompl(StringUtils.substring(entry.getValue(), 0, 254)));
				getRegistrosC597(idEntradaSaida, entry.getKey(), tipoOperacao);
			}
		}
	}
	
	/**
	 * Método para o registro C597
	 *
	 * @param idEntradaSaida
	 * @param codigoObsPadrao
	 * @param tipoOperacao
	 * @throws Exception
	 */
	public void getRegistrosC597(long idEntradaSaida, String codigoObsPadrao, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {
		
		// Same adjustment logic as C197, but every sum is wrapped in COALESCE, the code is escaped
		// by escaparLiteralSql, and the company UF is taken from gerador instead of a parameter.
		if (!UtilFunc.isClear(idEntradaSaida) && !UtilFunc.isClear(tipoOperacao) && !UtilFunc.isClear(codigoObsPadrao)) {
			String sql;
			if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {
				sql = new StringBuilder(" SELECT DISTINCT p.codigo As produto, ")
						.append("af.codigo AS codigo_ajuste, ")
						.append("SUM(ed.vr_icms_base), ")
						.append("ed.vr_icms_aliquota, ")
						.append(" SUM(COALESCE(ed.vr_icms, 0)), ")
						.append("SUM(COALESCE(ed.vr_icms_outras, 0)), ")
						.append("SUM(COALESCE(ed.vr_icms_st, 0)), ")
						.append(" SUM(COALESCE(ed.vr_icms_st_base, 0)), ")
						.append("SUM(COALESCE(edpo.vr_icms, 0)) as vr_icms_m, ")
						.append(" SUM(COALESCE(edpo.vr_icms_base, 0)) as vr_icms_base_m, ")
						.append(" edpo.vr_icms_aliquota as vr_icms_aliquota_m, ")
						.append("SUM(COALESCE(edpo.vr_icms_outras, 0)) as vr_icms_outras_m, ")
						.append("  SUM(COALESCE(ep.vr_icms, 0)) as vr_icms_p, ")
						.append("SUM(COALESCE(ep.vr_icms_base, 0)) as vr_icms_base_p, ")
						.append(" ep.vr_icms_aliquota as vr_icms_aliquota_p, ")
						.append("SUM(COALESCE(ep.vr_icms_outras, 0)) as vr_icms_outras_p, ")
						.append(" SUM(COALESCE(ep.vr_icms_st, 0)) as vr_icms_st_p, ")
						.append("SUM(COALESCE(ep.vr_icms_st_base, 0)) as vr_icms_st_base_p, ")
						.append(" af.descricao as descricao, ")
						.append(" SUM(COALESCE(edpo.vr_icms_fcp_st, 0)) as vr_fcp_fem ")
						.append("   FROM ger_entrada_divisao_produto_obs_padrao As edpo ")
						.append("    INNER JOIN ger_obs_padrao AS op ON op.id = edpo.id_ger_obs_padrao ")
						.append("    INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ")
						.append("    INNER JOIN ger_entrada_divisao_produto AS ed ON ed.id = edpo.id_ger_entrada_divisao_produto ")
						.append("    LEFT JOIN ger_entrada_produto AS ep ON ep.id = edpo.id_ger_entrada_produto ")
						.append("    LEFT JOIN ger_produto AS p ON p.id = ep.id_ger_produto ")
						.append(" WHERE    ed.id_ger_entrada = ")
						.append(idEntradaSaida).append("   AND op.codigo = '").append(escaparLiteralSql(codigoObsPadrao)).append("'")
						.append(" GROUP BY  p.codigo, af.codigo, ed.vr_icms_aliquota, edpo.vr_icms_aliquota, ep.vr_icms_aliquota, af.descricao")
						.toString();
			} else {
				sql = new StringBuilder(" SELECT DISTINCT p.codigo As produto, af.codigo AS codigo_ajuste, ")
						.append("SUM(COALESCE(sd.vr_icms_base, 0)), ")
						.append("sd.vr_icms_aliquota, ")
						.append(" SUM(COALESCE(sd.vr_icms, 0)), ")
						.append("SUM(COALESCE(sd.vr_icms_outras, 0)), ")
						.append("SUM(COALESCE(sd.vr_icms_st, 0)), ")
						.append(" SUM(COALESCE(sd.vr_icms_st_base, 0)), ")
						.append("SUM(COALESCE(sdpo.vr_icms, 0)) as vr_icms_m, ")
						.append("SUM(COALESCE(sdpo.vr_icms_base, 0)) as vr_icms_base_m, ")
						.append("sdpo.vr_icms_aliquota as vr_icms_aliquota_m, ")
						.append("SUM(COALESCE(sdpo.vr_icms_outras, 0)) as vr_icms_outras_m, ")
						.append("  SUM(COALESCE(sp.vr_icms, 0)) as vr_icms_p, ")
						.append("SUM(COALESCE(sp.vr_icms_base, 0)) as vr_icms_base_p, ")
						.append("sp.vr_icms_aliquota as vr_icms_aliquota_p, ")
						.append(" SUM(COALESCE(sp.vr_icms_outras, 0)) as vr_icms_outras_p, ")
						.append("SUM(COALESCE(sp.vr_icms_st, 0)) as vr_icms_st_p, ")
						.append(" SUM(COALESCE(sp.vr_icms_st_base, 0)) as  vr_icms_st_base_p, ")
						.append("af.descricao as descricao, ")
						.append(" SUM(COALESCE(sdpo.vr_icms_fcp_st, 0)) as vr_fcp_fem ")
						.append("   FROM ger_saida_divisao_produto_obs_padrao As sdpo ")
						.append("    INNER JOIN ger_obs_padrao AS op ON op.id = sdpo.id_ger_obs_padrao ")
						.append("    INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ")
						.append("    INNER JOIN ger_saida_divisao_produto AS sd ON sd.id = sdpo.id_ger_saida_divisao_produto ")
						.append("    LEFT JOIN ger_saida_produto AS sp ON sp.id = sdpo.id_ger_saida_produto ")
						.append("    LEFT JOIN ger_produto AS p ON p.id = sp.id_ger_produto ")
						.append(" WHERE    sd.id_ger_saida = ")
						.append(idEntradaSaida).append("   AND op.codigo = '").append(escaparLiteralSql(codigoObsPadrao)).append("'")
						.append(" GROUP BY  p.codigo, af.codigo, sd.vr_icms_aliquota, sdpo.vr_icms_aliquota, sp.vr_icms_aliquota, af.descricao").toString();
				
			}
			List<Map> lista = openSQL(sql);
			
			for (Map item : lista) {
				final String codigoAjuste = (String) item.get("codigo_ajuste");
				final String descricao = (String) item.get("descricao");
				final String codigoProduto = this.getCodigoProduto(item);
				
				// The fourth character picks the own-ICMS path for the ICMS_ESTORNOS list, or the
				// ST path for "1"; any other character adds nothing.
				String tipoApuracao = codigoAjuste.substring(3, 4);
				
				if (ICMS_ESTORNOS.contains(tipoApuracao)) {
					// o registro só é gerado quando a soma dos valores é positiva
					final BigDecimal valor = BigDecimalUtil.add(getValor(item.get("vr_icms_base_m")),
							getValor(item.get("vr_icms_base")),
							getValor(item.get("vr_icms_outras_m")),
							getValor(item.get("vr_icms_outras")),
							getValor(item.get("vr_icms_outras_p")),
							getValor(item.get("vr_icms_base_p")));
					
					// Added only when the sum of bases and 'outras' is positive; the fields follow
					// the same link, product, division preference as C197.
					if (valor.compareTo(BigDecimal.ZERO) > 0) {
						gerador.addRegister(new RegistroC597SpedFiscal().codAj(codigoAjuste)
								.descrComplAj(descricao)
								.codItem(codigoProduto)
								.vlBcIcms(getIcmsBase(item))
								.aliqIcms(getIcmsAliquota(item))
								.vlIcms(getVrIcms(item))
								.vlOutros(getIcmsOutras(item)));
					}
					
				} else if ("1".equals(tipoApuracao)) {
					final BigDecimal valor = BigDecimalUtil.add(getValor(item.get("vr_icms_base_m")),
							getValor(item.get("vr_icms_st_base")),
							getValor(item.get("vr_icms_outras_m")),
							getValor(item.get("vr_icms_st_base_p")));
					
					// ST values come through the same helpers as C197, so in MG the link FCP-ST is
					// added to the value.
					if (valor.compareTo(BigDecimal.ZERO) > 0) {
						gerador.addRegister(new RegistroC597SpedFiscal().codAj(codigoAjuste)
								.descrComplAj(descricao)
								.codItem(codigoProduto)
								.vlBcIcms(getIcmsBaseST(item))
								.aliqIcms(getIcmsAliquotaST(item))
								.vlIcms(getVrIcmsST(item, gerador.getUfEmpresa()))
								.vlOutros(getIcmsOutrasST(item)));
					}
				}
			}
		}
	}
	
	/**
	 * Escapa um valor para uso dentro de um literal SQL delimitado por aspas simples.
	 *
	 * @param valor
	 * @return valor com as aspas simples duplicadas
	 */
	private static String escaparLiteralSql(String valor) {
		// Doubles each single quote, so a'b becomes a''b and can sit inside a quoted SQL literal.
		return valor.replace("'", "''");
	}
	
	/**
	 * Método para registro C810
	 *
	 * @param idLancamento
	 * @throws Exception
	 */
	public void getRegistrosC810(Long idLancamento) throws Exception {
		
		// Loads the exit's items with a positive ST base. If any exist, it flags exit ST and
		// records the note, then adds one C810 per item numbered from 1, each followed by its C815
		// when the UF switch allows it.
		List<SaidaProduto> itens = findItensSaida(idLancamento);
		AtomicInteger numItem = new AtomicInteger();
		
		if (CollectionUtils.isNotEmpty(itens)) {
			gerador.setExistemRegistrosStSaida(Boolean.TRUE);
			gerador.getIdsNotasPossuemSt().add(idLancamento);
			for (SaidaProduto item : itens) {
				gerador.addRegister(new RegistroC810SpedFiscal().numItem(String.valueOf(numItem.incrementAndGet()))
						.codItem(item.getProduto().getCodigo())
						.qtd(item.getQuantidade())
						.unid(item.getProduto().getUnidadeMedida().getAbreviacao())
						.vlItem(item.getVrTotal())
						.cstIcms(item.getCst())
						.cfop(item.getCfop().getCodigo()));
				
				// registro específico por UF
				if (gerador.gerarRegistroEspecPorUF("C815")) {
					gerarRegistroC815(item);
				}
			}
		}
	}
	
	/**
	 * Adds one C815 with the motive-dependent amounts; a null item adds nothing.
	 */
	public void gerarRegistroC815(SaidaProduto item) throws Exception {
		if (Objects.nonNull(item)) {
			RegistroInfComplMercadoriaSt registroC815 = new RegistroC815SpedFiscal().codMotRestCompl(getCodigoRestComplFmt(item))
					.quantConv(item.getQuantidade())
					.vlUnitConv(item.getVrUnitario())
					.vlUnitIcmsNaOperacaoConv(null)
					.vlUnitIcmsOpConv(null)
					.vlUnitIcmsOpEstoqueConv(null)
					.vlUnitIcmsStEstoqueConv(null)
					.vlUnitFcpIcmsStEstoqueConv(null)
					.vlUnitIcmsStConvRest(null)
					.vlUnitFcpStConvRest(null)
					.vlUnitIcmsStConvCompl(null)
					.vlUnitFcpStConvCompl(null);
			
			preencherValoresCondicionais(item, registroC815);
			
			gerador.addRegister(registroC815);
		}
	}
	
	/**
	 * Busca os itens de saída do lançamento que possuem base de ICMS ST.
	 *
	 * @param idLancamento
	 * @return {@code List<SaidaProduto>}
	 */
	private List<SaidaProduto> findItensSaida(Long idLancamento) {
		// Fetches entities with the exit fetch graph, limited to the attributes the ST records
		// read, and marks the query read-only through EclipseLink hints. Only items with a
		// positive ST base are returned, so an empty list means no ST records.
		return entityManager.createQuery(
				" SELECT sProduto " +
						" FROM SaidaProduto sProduto " +
						" INNER JOIN sProduto.produto produto " +
						" INNER JOIN produto.unidadeMedida uniMedida " +
						" LEFT JOIN sProduto.origemMercadoria origemMerc " +
						"LEFT JOIN sProduto.ajusteInfoFiscal infoFiscal " +
						"LEFT JOIN sProduto.situacaoTributaria situacaoTributaria " +
						" WHERE sProduto.saida.id =:idLancamento " +
						" AND sProduto.vrICMSSTBase > 0 ", SaidaProduto.class)
				.setParameter("idLancamento", idLancamento)
				.setHint("javax.persistence.fetchgraph", getSaidaProdutoGraph())
				.setHint("eclipselink.read-only", "True")
				.setHint("eclipselink.query-type", "ReadAll")
				.getResultList();
	}


	
	


	/**
	 * Same query keyed by the item id instead of the note id, so it returns at most one item.
	 */
	private List<SaidaProduto> findItensSaidaByIdItem(Long idItensNotas) {
		return entityManager.createQuery(" SELECT sProduto " + 
										" FROM SaidaProduto sProduto " + 
										" INNER JOIN sProduto.produto produto " + 
										" INNER JOIN produto.unidadeMedida uniMedida " + 
										" LEFT JOIN sProduto.origemMercadoria origemMerc" + 
										" LEFT JOIN sProduto.ajusteInfoFiscal infoFiscal" + 
										" LEFT JOIN sProduto.situacaoTributaria situacaoTributaria " + 
										" WHERE sProduto.id =:idItensNotas " + 
										" AND sProduto.vrICMSSTBase > 0 ", SaidaProduto.class)
				.setParameter("idItensNotas", idItensNotas).setHint("javax.persistence.fetchgraph", getSaidaProdutoGraph())
				.setHint("eclipselink.read-only", "True").setHint("eclipselink.query-type", "ReadAll")
				.getResultList();

	}
	
	public EntityGraph<EntradaProduto> getEntradaProdutoGraph() {
		EntityGraph<EntradaProduto> entradaProdutoEntityGraph = entityManager.createEntityGraph(EntradaProduto.class);
		entradaProdutoEntityGraph.addAttributeNodes("quantidade", "vrUnitario", "vrICMS", "vrICMSSTBase", "vrICMSST", "vrICMSFCPST");
		Subgraph<Produto> produtoSubgraph = entradaProdutoEntityGraph.addSubgraph("produto");
		Subgraph<UnidadeMedida> unidadeMedidaSubgraph = produtoSubgraph.addSubgraph("unidadeMedida");
		unidadeMedidaSubgraph.addAttributeNodes("abreviacao");
		return entradaProdutoEntityGraph;
	}

	/**
	 * Fetch graph shared by both exit item queries: the item's ST amounts and unit value, the
	 * product code and unit, and the codes of CFOP, origin, situation and adjustment.
	 */
	public EntityGraph<SaidaProduto> getSaidaProdutoGraph() {
		EntityGraph<SaidaProduto> saidaProdutoEntityGraph = entityManager.createEntityGraph(SaidaProduto.class);
		saidaProdutoEntityGraph.addAttributeNodes("quantidade", "vrUnitario", "vrICMS", "vrICMSSTBase", "vrICMSST", "vrICMSFCPST", "vrICMSSTRepasse", "vrICMSSTComplemento"); 
		Subgraph<Produto> produtoSubgraph = saidaProdutoEntityGraph.addSubgraph("produto");
		produtoSubgraph.addAttributeNodes("codigo");
		Subgraph<CFOP> cfopSubgraph = saidaProdutoEntityGraph.addSubgraph("cfop");
		cfopSubgraph.addAttributeNodes("codigo");
		Subgraph<UnidadeMedida> unidadeMedidaSubgraph = produtoSubgraph.addSubgraph("unidadeMedida");
		unidadeMedidaSubgraph.addAttributeNodes("abreviacao");
		Subgraph<OrigemMercadoria> origemMercadoriaSubGraph = saidaProdutoEntityGraph.addSubgraph("origemMercadoria");
		origemMercadoriaSubGraph.addAttributeNodes("codigo");
		Subgraph<SituacaoTributaria> situacaoTributariaSubgraph = saidaProdutoEntityGraph.addSubgraph("situacaoTributaria");
		situacaoTributariaSubgraph.addAttributeNodes("codigo");
		Subgraph<AjusteInfoFiscal> ajusteInfoFiscalSubgraph = saidaProdutoEntityGraph.addSubgraph("ajusteInfoFiscal");
		ajusteInfoFiscalSubgraph.addAttributeNodes("codigo");
		return saidaProdutoEntityGraph;
	}
	
	/**
	 * Only for periods starting on or after 01/01/2020. Entries try C180 and, from 01/01/2021, add
	 * C181 only when no C180 was produced; exits do the same with C185 and C186. Each record also
	 * needs its UF switch.
	 */
	private void getRegistrosSt(Long idItemNota, TipoOperacaoSpedFiscalEnum tipo) throws Exception {
		if(getDtInicial().compareTo(DateTimeUtil.parse("01/01/2020")) >= 0) {
			if (tipo == TipoOperacaoSpedFiscalEnum.entrada) {
				boolean registroC180gerado = false;
				if(gerador.gerarRegistroEspecPorUF("C180")) {
					registroC180gerado = getRegistrosC180(idItemNota);
				}

				if(DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse("01/01/2021")) >= 0 && gerador.gerarRegistroEspecPorUF("C181") && !registroC180gerado) {
					getRegistrosC181(idItemNota);
				}
			} else {
				boolean registroC185gerado = false;
				if(gerador.gerarRegistroEspecPorUF("C185")) {
					registroC185gerado = getRegistrosC185(idItemNota);
				}

				if(DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse("01/01/2021")) >= 0 && gerador.gerarRegistroEspecPorUF("C186") && !registroC185gerado) {
					getRegistrosC186(idItemNota);
				}
			}
		}
	}

	/**
	 * Finds the exit-side return link for this entry item among the listed models. When found, it
	 * flags entry ST, records the item and adds a C181 describing the original exit: model, date
	 * and item order, plus series, key or number according to the model lists.
	 */
	public void getRegistrosC181(Long idItemNota) throws Exception {
		SaidaProdutoDevolucaoST item = findItensSaidaDevStByIdItem(idItemNota);
		if (Objects.nonNull(item)) {
			gerador.setExistemRegistrosStEntrada(Boolean.TRUE);
			gerador.getIdsItensPossuemSt().add(idItemNota);
			RegistroC181SpedFiscal registroC181 = new RegistroC181SpedFiscal().codMotRestCompl(getCodigoRestComplFmt(item.getSaidaProdutoDevSt())) 
																			  .quantConv(item.getSaidaProdutoDevSt().getQuantidade()) 
																			  .unid(item.getSaidaProdutoDevSt().getProduto().getUnidadeMedida().getAbreviacao()) 
																			  .codModSaida(item.getSaidaProdutoDevSt().getSaida().getEspecie().getModelo().toStr()) 
																			  .serieSaida(null) 
																			  .ecfFabSaida(null) 
																			  .numDocSaida(null) 
																			  .dtDocSaida(item.getSaidaProdutoDevSt().getSaida().getDtEmissao()) 
																			  .numItemSaida(item.getSaidaProdutoDevSt().getOrdemItem()) 
																			  .vlUnitConvSaida(null) 
																			  .vlUnitIcmsOpEstoqueConvSaida(null) 
																			  .vlUnitIcmsStEstoqueConvSaida(null) 
																			  .vlUnitFcpIcmsStEstoqueConvSaida(null) 
																			  .vlUnitIcmsNaOperacaoConvSaida(null) 
																			  .vlUnitIcmsOpConvSaida(null) 
																			  .vlUnitIcmsStConvRest(null) 
																			  .vlUnitFcpStConvRest(null) 
																			  .vlUnitIcmsStConvCompl(null) 
																			  .vlUnitFcpStConvCompl(null);
			// Series for 01, 1B and 04; key for 55, 59 and 65; number for 01, 1B, 02, 2D and 04,
			// with the number parsed by Integer.valueOf.
			if (listSerieSaida.contains(item.getSaidaProdutoDevSt().getSaida().getEspecie().getModelo())) {
				registroC181.serieSaida(item.getSaidaProdutoDevSt().getSaida().getSerie().getAbreviacao());
			}
			if (listChavDfeSaida.contains(item.getSaidaProdutoDevSt().getSaida().getEspecie().getModelo())) {
				registroC181.chvDfeSaida(item.getSaidaProdutoDevSt().getSaida().getChaveNFeCompleta());
			}
			if (listNumDocSaida.contains(item.getSaidaProdutoDevSt().getSaida().getEspecie().getModelo())) {
				registroC181.numDocSaida(Integer.valueOf(item.getSaidaProdutoDevSt().getSaida().getNumero()));
			}

			preencherValoresCondicionaisC181(registroC181);

			gerador.addRegister(registroC181);
		}
	}
 
	/**
	 * Clears amounts by the third character of the motive code. "5" clears operation ICMS,
	 * restitution and complement; "6" clears operation ICMS and restitution; "7" clears
	 * restitution only; "8" clears operation ICMS and complement. The builder has already set
	 * these to null.
	 */
	private void preencherValoresCondicionaisC181(RegistroC181SpedFiscal registroC181) {
		if(!TextUtil.isEmpty(registroC181.getCodMotRestCompl())){
			switch (registroC181.getCodMotRestCompl().charAt(2)) {
			case '5':
				registroC181.vlUnitIcmsNaOperacaoConvSaida(null)
							.vlUnitIcmsOpConvSaida(null) 
							.vlUnitIcmsStConvRest(null) 
							.vlUnitFcpStConvRest(null) 
							.vlUnitIcmsStConvCompl(null) 
							.vlUnitFcpStConvCompl(null);
				break;
	
			case '6':
				registroC181.vlUnitIcmsOpConvSaida(null) 
							.vlUnitIcmsStConvRest(null) 
							.vlUnitFcpStConvRest(null);
				break; 
				
			case '7':
				registroC181.vlUnitIcmsStConvRest(null) 
							.vlUnitFcpStConvRest(null);
				break;
	
			case '8':
				registroC181.vlUnitIcmsOpConvSaida(null) 
							.vlUnitIcmsStConvCompl(null) 
							.vlUnitFcpStConvCompl(null);
				break;
			}
		}
	}

	/**
	 * Adds a single C186, numbered 1, for the entry-side return link of this exit item. Model 55
	 * entries report the key; others report series and number, with the number parsed by
	 * Integer.valueOf.
	 */
	public void getRegistrosC186(Long idItemNota) throws Exception {
		EntradaProdutoDevolucaoST item = findItensEntradaDevStByIdItem(idItemNota);
		AtomicInteger numItem = new AtomicInteger();
		if (!TextUtil.isEmpty(item)) {
			RegistroC186SpedFiscal registroC186 = new RegistroC186SpedFiscal().numItem(numItem.incrementAndGet()) 
																			  .codItem(item.getSaidaProduto().getProduto().getCodigo())
																			  .cstIcms(item.getSaidaProduto().getCst())
																			  .cfop(item.getSaidaProduto().getCfop().getCodigo())
																			  .quantConv(item.getSaidaProduto().getQuantidade()) 
																			  .unid(item.getSaidaProduto().getProduto().getUnidadeMedida().getAbreviacao())
																			  .codMotRestCompl(getCodigoRestComplFmt(item.getEntradaProdutoDevSt())) 
																			  .codModEntrada(item.getEntradaProdutoDevSt().getEntrada().getEspecie().getModelo().toStr())
																			  .serieEntrada(null) 
																			  .numDocEntrada(null)
																			  .chvDfeEntrada(null)
																			  .dtDocEntrada(item.getEntradaProdutoDevSt().getEntrada().getDtEmissao()) 
																			  .numItemEntrada(item.getEntradaProdutoDevSt().getOrdemItem())
																			  .vlUnitConvEntrada(null) 
																			  .vlUnitIcmsOpConvEntrada(null) 
																			  .vlUnitBcIcmsStConvEntrada(null) 
																			  .vlUnitIcmsStConvEntrada(null) 
																			  .vlUnitFcpStConvEntrada(null) ;						
			if (item.getEntradaProdutoDevSt().getEntrada().getEspecie().getModelo() == EnumModeloDocumento.modelo55) {
				registroC186.chvDfeEntrada(item.getEntradaProdutoDevSt().getEntrada().getChaveNFeCompleta());
			} else {
				registroC186.serieEntrada(item.getEntradaProdutoDevSt().getEntrada().getSerie().getAbreviacao());
				registroC186.numDocEntrada(Integer.valueOf(item.getEntradaProdutoDevSt().getEntrada().getNumero()));
			}
			gerador.addRegister(registroC186);
		}
	}

	/**
	 * Looks up the return link of an exit item whose entry is of model 01, 1B, 04 or 55.
	 */
	private EntradaProdutoDevolucaoST findItensEntradaDevStByIdItem(Long idItensNotas) {
		return (EntradaProdutoDevolucaoST) findSingleResult(entityManager.createQuery(" SELECT eProdDevSt " + 
															" FROM EntradaProdutoDevolucaoST eProdDevSt " + 
															" INNER JOIN eProdDevSt.entradaProdutoDevSt as eProduto" +
															" INNER JOIN eProduto.entrada as entrada" +
															" INNER JOIN entrada.especie as especie" +
															" WHERE eProdDevSt.saidaProduto.id = :idItensNotas " + 
															" AND especie.modelo in :listModelo", EntradaProdutoDevolucaoST.class)
										.setParameter("idItensNotas", idItensNotas)
										.setParameter("listModelo", Arrays.asList(EnumModeloDocumento.modelo01, EnumModeloDocumento.modelo1B, EnumModeloDocumento.modelo04, EnumModeloDocumento.modelo55))
		);
	}

	/**
	 * Looks up the return link of an entry item whose original exit is of model 01, 1B, 02, 2D,
	 * 04, 55, 59 or 65.
	 */
	private SaidaProdutoDevolucaoST findItensSaidaDevStByIdItem(Long idItensNotas) {
		return (SaidaProdutoDevolucaoST) findSingleResult(entityManager.createQuery(" SELECT sProdDevSt " + 
															" FROM SaidaProdutoDevolucaoST sProdDevSt " + 
															" INNER JOIN sProdDevSt.saidaProdutoDevSt as sProduto" + 
															" INNER JOIN sProduto.saida as saida" +
															" INNER JOIN saida.especie as especie" +
															" WHERE sProdDevSt.entradaProduto.id = :idItensNotas " + 
															" AND especie.modelo in :listModelo", SaidaProdutoDevolucaoST.class)
										.setParameter("idItensNotas", idItensNotas)
										.setParameter("listModelo", Arrays.asList(EnumModeloDocumento.modelo01, EnumModeloDocumento.modelo1B, 
																				  EnumModeloDocumento.modelo02, EnumModeloDocumento.modelo2D, 
																				  EnumModeloDocumento.modelo04, EnumModeloDocumento.modelo55, 
																				  EnumModeloDocumento.modelo59, EnumModeloDocumento.modelo65))
		);
	}

	/**
	 * Returns an extra WHERE condition for periods starting after 31/12/2022, and an empty text
	 * otherwise. The alias must match the caller's query, so isSaida must be true for ger_saida
	 * queries aliased s and false for ger_entrada queries aliased e.
	 */
	private String getClausulaSituacaoByLayout(boolean isSaida) {
		String retorno = "";
		
		if (DateTimeUtil.compareDate(getDtInicial(), DEZEMBRO_2022) > 0) {
			retorno = isSaida ? " AND s.situacao not in (4, 5) " : " AND e.situacao not in (4, 5) ";
		}
		
		return retorno;
	}
	
	/**
	 * Builds the ICMS code as origin plus situation, so "0" and "60" give "060", but only when
	 * both are non-empty. When gerador reports the Simples Nacional limit exceeded, a missing part
	 * is filled from the generator defaults. Otherwise a non-empty cstsn replaces the code, so
	 * "102" wins over "060". With neither source the result is empty.
	 */
	private String getCstCsosn(Map item) {
		String codigoOrigemMercadoria = (String) item.get("codigo_origem_mercadoria");
		String codigoSituacaoTributaria = (String) item.get("codigo_situacao_tributaria");
		
		String cst = "";
		if (StringUtils.isNotEmpty(codigoOrigemMercadoria) && StringUtils.isNotEmpty(codigoSituacaoTributaria)) {
			cst = new StringBuilder(codigoOrigemMercadoria).append(codigoSituacaoTributaria).toString();
		}
		
		if (gerador.isLimiteSimplesNacionalUltrapassado()) {
			if (StringUtils.isEmpty(codigoOrigemMercadoria)) {
				codigoOrigemMercadoria = gerador.getCodigoOrigemMercadoria();
			}
			
			if (StringUtils.isEmpty(codigoSituacaoTributaria)) {
				codigoSituacaoTributaria = gerador.getCodigoSituacaoTributaria();
			}
			
			if (StringUtils.isNotEmpty(codigoOrigemMercadoria) && StringUtils.isNotEmpty(codigoSituacaoTributaria)) {
				cst = new StringBuilder(codigoOrigemMercadoria).append(codigoSituacaoTributaria).toString();
			}
		} else {
			if(item.get("cstsn") != null && !item.get("cstsn").equals("")) {
				cst = (String) item.get("cstsn");
			}
		}
		return cst;
	}
}
