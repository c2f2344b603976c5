/*
 * Builds block E of the SPED Fiscal (EFD ICMS/IPI) file: it queries the fiscal tables with
 * hand-built SQL, computes balances in Java and hands each register object to the generator in the
 * order the calls reach it. init stores the generator, period, company and taxation ids, and
 * configuration that every query reads, so it must run before gerarRegistroE001. gerarRegistroE001
 * writes E001 and then four groups: the ICMS own apuração (E100 to E116), ST per UF (E200 to
 * E250), DIFAL/FCP per UF (E300 to E316) and IPI (E500 to E530). Balances are floored at zero, and
 * negative results become carry-forward credits. The difference-of-rate total is cached in
 * vrDifAliquota for the run, and two injected DAOs supply the 1920 sub-apuração transfers and the
 * company taxation.
 */
package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.ger.model.entity.AjusteInfoFiscal;
import br.com.jalvalio.calima.ger.model.entity.TributacaoEmpresa;
import br.com.jalvalio.calima.mfp.model.enumerated.UFEnum;
import br.com.jalvalio.calima.mlf.model.entity.ConfigEFDIcmsIpi;
import br.com.jalvalio.calima.mlf.model.entity.ICMSInfCompGuiaAdicionais;
import br.com.jalvalio.calima.mlf.model.enumerated.EnumTipoTributacao;
import br.com.jalvalio.calima.mlf.model.enumerated.OrigemDocumentoAjusteEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.utility.CollectionUtil;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;
import br.com.jalvalio.spedfiscal.GeracaoSPEDFiscal;
import br.com.jalvalio.spedfiscal.model.enumerated.CodAJusteApuracaoPropriaICMSEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.CodAjusteUtilizacaoEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.IndicadorMovimentoICMSDiferencialSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.PeriodoApuracaoIPISpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoAjusteSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoMovimentoSTSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1920SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE001SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE100SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE110SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE111SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE1132016SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE113SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE115SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE1162010SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE1162023SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE116SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE200SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE210SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE220SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE2502023SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE250SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE300SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE3102016SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE310SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE311SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE3162023SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE316SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE500SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE510SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE520SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE530SpedFiscal;
import br.com.jalvalio.spedfiscal.util.SPEDFiscalFunc;

import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import novelty.function.BigDecimalUtil;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Spring injects the two DAOs below. Everything else is set by init, and the register methods read
 * gerador, the dates and the id lists without checks, so init must come first.
 */
@Repository
public class SPEDFiscalBlocoEDAO extends SPEDFiscalBlocoBasicDAO {

	/**
	 * Reusable SQL fragments shared by the adjustment, ST and CT-e queries. Each starts with
	 * spaces so it can follow the previous clause directly, and the date and UF fragments expect a
	 * value appended right after them.
	 */
	public static final String INNER_JOIN_GER_AJUSTE_INFO_FISCAL_AS_AF_ON_AF_ID_OP_ID_GER_AJUSTE_INFO_FISCAL = "    INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ";
	public static final String INNER_JOIN_GER_EMPRESA_ENDERECO_AS_EE_ON_EE_ID_GER_EMPRESA_EMP_ID_AND_EE_TIPO_ENDERECO_PRINCIPAL_T = "    INNER JOIN ger_empresa_endereco as ee on ee.id_ger_empresa = emp.id AND ee.tipo_endereco_principal = 'T' ";
	public static final String WHERE_E_ID_GER_EMPRESA_IN = " WHERE e.id_ger_empresa in ";
	public static final String AND_E_DT_ENTRADA = " 	AND e.dt_entrada >= ";
	public static final String AND_E_DT_ENTRADA_MENOR_IGUAL = " 	AND e.dt_entrada <= ";
	/**
	 * Together with the next constant this keeps only adjustment codes whose third character is
	 * '7' and fourth is '1'; SQL substring is 1-based, so (codigo, 3, 1) is the third character.
	 */
	public static final String AND_SUBSTRING_AF_CODIGO_3_1_IN_7 = "   AND substring(af.codigo, 3, 1) IN ('7') ";
	public static final String AND_SUBSTRING_AF_CODIGO_4_1_IN_1 = "   AND substring(af.codigo, 4, 1) IN ('1') ";
	public static final String AND_EE_ID_GER_CEP_UF = "   AND ee.id_ger_cep_uf = ";
	public static final String WHERE_S_ID_GER_EMPRESA_IN = " WHERE s.id_ger_empresa in ";
	public static final String WHERE = " WHERE ";
	public static final String AND = "' AND ";
	public static final String DCIPI_REFERENCIA = "	dcipi.referencia >=  '";
	public static final String DCIPI_REFERENCIA_MENOR_IGUAL = "	dcipi.referencia <=  '";
	public static final String DCIPI_TIPO_OPERACAO_IN_1_2_3_AND = "   dcipi.tipo_operacao in (1, 2, 3)  AND ";
	public static final String DCIPI_ID_GER_EMPRESA_IN = "   dcipi.id_ger_empresa in ";
	public static final String WHERE_EMP_ID_IN = " WHERE emp.id IN ";
	/**
	 * Column aliases used as keys when reading openSQL rows. Each must match the alias written in
	 * its SELECT, otherwise the lookup finds nothing; ATTR_CREDITO_PRESUMIDO_ALIQUOTA and
	 * VARIACAO_CODIGO_RECEITA are read the same way.
	 */
	private static final String ATTR_VR_IMPOSTO = "vr_imposto";
	private static final String ATTR_TOTAL_DEBITOS = "total_debitos";
	private static final String ATTR_TOTAL_AJUSTES_DEBITOS = "total_ajustes_debitos";
	private static final String ATTR_ESTORNO_CREDITO = "estorno_credito";
	private static final String ATTR_TOTAL_CREDITOS = "total_creditos";
	private static final String ATTR_TOTAL_AJUSTES_CREDITOS = "total_ajustes_creditos";
	private static final String ATTR_ESTORNO_DEBITO = "estorno_debito";
	private static final String ATTR_SALDO_CREDOR_PERIODO_ANTERIOR = "saldo_credor_periodo_anterior";
	private static final String ATTR_TOTAL_DEDUCOES = "total_deducoes";
	private static final String ATTR_IDINFCOMP = "idinfcomp";
	private static final String ATTR_UF = "uf";
	private static final String ATTR_UF_SIGLA = "sigla";
	private static final String ATTR_VR_ICMS_M = "vr_icms_m";
	private static final String ATTR_VR_ICMS = "vr_icms";
	private static final String ATTR_TOTAL = "total";
	private static final String ATTR_REFERENCIA = "referencia";
	private static final String ATTR_DT_VENCIMENTO = "dt_vencimento";
	private static final String ATTR_CODIGO_RECEITA = "codigo_receita";
	/**
	 * Keys of the map built by getVrTotalAjustesCreditosDebitos, not SQL aliases.
	 */
	private static final String ATTR_VR_TOTAL_CREDITO = "vrTotalCredito";
	private static final String ATTR_VR_TOTAL_DEBITO = "vrTotalDebito";
	private static final String ATTR_VALOR = "valor";
	private static final String ATTR_NF = "nf";
	private static final String ATTR_DT_NF = "dt_nf";
	private static final String ATTR_DESCRICAO = "descricao";
	private static final String ATTR_CODIGO = "codigo";
	private static final String ATTR_MOTIVO = "motivo";
	private static final String ATTR_VR_CRED_PRESUMIDO = "vr_cred_presumido";
	private static final String ATTR_VR_CRED_EXTEMPORANEO = "vr_cred_extemporaneo";
	private static final String ATTR_VR_CONTABIL = "vr_contabil";
	private static final String ATTR_VR_TOTAL = "vr_total";
	/**
	 * Cut-off read through DateTimeUtil.parse. Periods starting before it use the 2016 layouts of
	 * E310 and E113, put FCP inside the DIFAL debtor balance and leave FCP out of the E316 amount.
	 */
	private static final String PRIMEIRO_DIA_2017 = "01/01/2017";
	private static final String ATTR_COD_PART = "cod_part";
	private static final String ATTR_MODELO = "modelo";
	private static final String ATTR_SERIE = "serie";
	private static final String ATTR_SUB_SERIE = "sub_serie";
	private static final String ATTR_NUMERO = "numero";
	private static final String ATTR_DT_EMISSAO = "dt_emissao";
	private static final String ATTR_COD_ITEM = "cod_item";
	private static final String ATTR_ID_INF_ADICIONAL = "idInfCompl";
	public static final String ATTR_CODIGO_AJUSTE = "codigoajuste";
	public static final String VARIACAO_CODIGO_RECEITA = "variacao_codigo_receita";
	/**
	 * Six-character yyyyMM references are compared with these as strings, which orders correctly
	 * because both sides are zero-padded; for example '202212' < '202301', so December 2022 still
	 * takes the pre-2023 E116, E250 and E316 layouts.
	 */
	public static final String REF_JAN_2011 = "201101";
	public static final String REF_JAN_2023 = "202301";
	public static final String ATTR_CREDITO_PRESUMIDO_ALIQUOTA = "credito_presumido_aliquota";
 	
	/**
	 * Lazily filled cache of the period's difference-of-rate total (entry items plus CT-e
	 * entries); null means not yet computed. Both init and gerarRegistroE001 reset it so a new run
	 * does not reuse an old total.
	 */
	private BigDecimal vrDifAliquota;
	/**
	 * When true, getRegistrosE520 writes a default E520 instead of computing one from the IPI
	 * tables.
	 */
	private boolean simplesNacional;
	
	/**
	 * Supplies the 1920 sub-apuração transfer totals that enter the E110 balance.
	 */
	@Autowired
	private SPEDFiscalBloco1DAO spedFiscalBloco1DAO;

	/**
	 * Supplies the company taxation that decides in E110 whether the CT-e presumed credit applies.
	 */
	@Autowired
	private SPEDFiscalBlocoDDAO spedFiscalBlocoDDAO;

	public SPEDFiscalBlocoEDAO() {
		super();
	}

	/**
	 * Stores the run parameters and clears the difference-of-rate cache, returning this so the
	 * call can be chained into gerarRegistroE001. The Boolean simplesNacional is unboxed into a
	 * primitive field, so it must not be null.
	 */
	public SPEDFiscalBlocoEDAO init(GeracaoSPEDFiscal geracaoSPEDFiscal, List<Long> idsMatrizFiliais, Date dtInicial, Date dtFinal, Boolean simplesNacional, ConfigEFDIcmsIpi configEFDIcmsIpi, List<Long> idsTributacoes) {
		this.gerador = geracaoSPEDFiscal;
		this.setConfigEFDIcmsIpi(configEFDIcmsIpi);
		this.setDtInicial(dtInicial);
		this.setDtFinal(dtFinal);
		this.vrDifAliquota = null;
		this.idsMatrizFiliais = idsMatrizFiliais;
		this.simplesNacional = simplesNacional;
		this.idsTributacoes = idsTributacoes;
		return this;
	}
	
	/**
	 * Writes E001 and then, in this order, the E100, E200, E300 and E500 groups. When
	 * validarEmpresaData() returns true nothing of the block is written, not even E001. The cache
	 * reset makes getVrDifAliquota query again for this block.
	 */
	public void gerarRegistroE001(String existeDadosRegE001) throws Exception {
		vrDifAliquota = null;
		if (validarEmpresaData()) {
			return;
		}
		// E001 is added before any register of the child groups.
		gerador.addRegister(new RegistroE001SpedFiscal(existeDadosRegE001));

		getRegistrosE100();
		getRegistrosE200();
		getRegistrosE300();
		getRegistrosE500();
	}

	/**
	 * Opens the ICMS own-apuração group with one E100 for the whole period, then writes its E110
	 * children.
	 */
	public void getRegistrosE100() throws Exception {
		gerador.addRegister(new RegistroE100SpedFiscal(getDtInicial(), getDtFinal()));
		getRegistroE110();
	}

	/**
	 * Reads one row per ICMS apuração record in the period with the sums that feed E110. For each
	 * row it computes the balance, writes E110 and then its E111, E115 (when enabled) and E116
	 * children. The 1920 transfers, the difference-of-rate amount and the CT-e presumed credit are
	 * folded in here. The E111 lines come from the same tables as these sums.
	 */
	public void getRegistroE110() throws Exception {
		// Each alias is a correlated sum. total_debitos and total_creditos come from the exit and
		// entry ICMS bases. total_ajustes_debitos adds the 73 and 74 tables and debito_credito = 1
		// entries of the same reference. total_ajustes_creditos adds presumed and extemporaneous
		// credit and the 70, 66 and 71 tables. Reversals, deductions and previous credit come from
		// their own tables. A sum over no rows is SQL NULL unless wrapped in coalesce, and the
		// presumed and extemporaneous columns are not coalesced, so without infcomp
		// total_ajustes_creditos is NULL.
		StringBuilder sql = new StringBuilder(" SELECT uf.sigla as uf, infcomp.id AS idinfcomp, "
				+ "(SELECT sum(basesaida.vr_imposto) "
				+ "FROM mlf_base_icms_valores_saida  AS basesaida "
				+ "WHERE  basesaida.id_mlf_imposto_icms = icms.id) AS total_debitos,")
		.append(" 	(SELECT sum(qvii95.valor) "
				+ "FROM mlf_icms_informacao_complementar_qviii_95 AS qvii95 "
				+ "WHERE qvii95.id_mlf_icms_informacao_complementar = infcomp.id) AS estorno_credito,")
		.append(" 	  coalesce((SELECT sum(qvi73.valor) FROM mlf_icms_informacao_complementar_qvi_73 AS qvi73 WHERE qvi73.id_mlf_icms_informacao_complementar = infcomp.id), 0) ")
		.append("   + coalesce((SELECT sum(qvi74.valor) FROM mlf_icms_informacao_complementar_qvi_74 AS qvi74 WHERE qvi74.id_mlf_icms_informacao_complementar = infcomp.id), 0) ")
		.append("   + coalesce((SELECT sum(dcicms.valor) "
				+ "FROM mlf_debito_credito_icms AS dcicms "
				+ "WHERE dcicms.id_ger_empresa  in ")
		.append(getMatrizFilialSQL())
		.append(" and dcicms.referencia = icms.referencia  and dcicms.debito_credito = 1), 0)")
		.append("as total_ajustes_debitos,  ")
		.append(" 	infcomp.vr_cred_presumido + infcomp.vr_cred_extemporaneo  ")
		.append("	+ coalesce((SELECT sum(qvi70.valor) FROM mlf_icms_informacao_complementar_qvi_70 AS qvi70 WHERE qvi70.id_mlf_icms_informacao_complementar = infcomp.id), 0) ")
		.append("   + coalesce((SELECT sum(qvi66.valor) FROM mlf_icms_informacao_complementar_qvi_66 AS qvi66 WHERE qvi66.id_mlf_icms_informacao_complementar = infcomp.id), 0) ")
		.append("   + coalesce((SELECT sum(qvi71.valor) FROM mlf_icms_informacao_complementar_qvi_71 AS qvi71 WHERE qvi71.id_mlf_icms_informacao_complementar = infcomp.id), 0)")
		.append(" as total_ajustes_creditos,  ")
		.append(" 	(SELECT sum(qviii98.valor) FROM mlf_icms_informacao_complementar_qviii_98_outras AS qviii98 WHERE  qviii98.id_mlf_icms_informacao_complementar = infcomp.id) AS total_deducoes, ")
		.append(" 	(SELECT sum(baseemtrada.vr_imposto) FROM mlf_base_icms_valores_entrada AS baseemtrada WHERE baseemtrada.id_mlf_imposto_icms = icms.id) AS total_creditos, ")
		.append(" 	(SELECT sum(qvii90.valor) FROM mlf_icms_informacao_complementar_qviii_90 AS qvii90 WHERE  qvii90.id_mlf_icms_informacao_complementar = infcomp.id) AS estorno_debito, ")
		.append(" 	(SELECT sum(dcicms.valor) FROM mlf_debito_credito_icms AS dcicms WHERE dcicms.debito_credito = 2 AND dcicms.referencia = icms.referencia and dcicms.id_ger_empresa in ")
		.append(getMatrizFilialSQL())
		.append(") AS saldo_credor_periodo_anterior, ")							
		.append(" 	icms.vr_imposto, icms.dt_vencimento, cfg.codigo_receita, icms.referencia ")		
		.append(" FROM mlf_imposto_icms AS icms ")
		.append("	INNER JOIN mlf_empresa AS empmlf ON empmlf.id = icms.id_mlf_empresa AND empmlf.id_ger_empresa in ")
		.append(getMatrizFilialSQL())		
		.append("	INNER JOIN ger_tributacao_empresa AS trib on trib.id_ger_empresa = empmlf.id_ger_empresa AND trib.id IN ")
		.append(getTributacaoEmpresaSQL())
		.append("   INNER JOIN mlf_imposto_configuracao AS impostoConfig on trib.id = impostoConfig.id_ger_tributacao_empresa ")
		.append("	LEFT JOIN mlf_config_icms AS cfg ON cfg.id = impostoConfig.id_mlf_config_icms ")
		.append("	LEFT JOIN mlf_icms_informacao_complementar AS infcomp ON infcomp .id_mlf_empresa = empmlf.id  AND infcomp.referencia = icms.referencia ")
		.append(" 	LEFT JOIN ger_empresa_endereco AS en ON en.id_ger_empresa = empmlf.id_ger_empresa AND en.tipo_endereco_principal = 'T' ")
		.append(" 	LEFT JOIN ger_cep_uf AS uf ON uf.id = en.id_ger_cep_uf ")
		.append(" WHERE icms.referencia >=  '").append(DateTimeUtil.formatRef(getDtInicial())).append("' AND icms.referencia <=  '").append(DateTimeUtil.formatRef(getDtFinal())).append("'");		

		List<Map> lista = openSQL(sql.toString());
		// Transfer totals from the 1920 sub-apurações, read once before the loop and shared by
		// every row; vrTotalAjustesCreditoNF may be replaced inside the loop.
		Map<String, BigDecimal> mapaCreditoDebito = getVrTotalAjustesCreditosDebitos();
		BigDecimal vrTotalAjustesCreditoNF = mapaCreditoDebito.get(ATTR_VR_TOTAL_CREDITO);
		BigDecimal vrTotalAjustesDebitoNF = mapaCreditoDebito.get(ATTR_VR_TOTAL_DEBITO);
		// Read once; inside the loop it can be set to an empty string, and that value then stays
		// for the following rows.
		String codReceitaDifAliq = getCodigoReceitaDifAliq(); 
		for (Map item : lista) {
			// Amount paid outside the apuração. It starts at zero, and SP rows keep that start
			// because getCodigoUF turns 'SP' into 'SP0'.
			BigDecimal vrRecolhidoExtraApuracao = BigDecimal.ZERO;		
			String codUF = getCodigoUF((String) item.get(ATTR_UF));
			// Outside SP the extra amount starts as the cached difference-of-rate total. When
			// isNullOrZero holds for it, the revenue code is set to "", which is still non-null
			// for getRegistroE116.
			if (!"SP0".equals(codUF)) {
				vrRecolhidoExtraApuracao = getVrDifAliquota();
				if (BigDecimalUtil.isNullOrZero(vrRecolhidoExtraApuracao)) {
					codReceitaDifAliq = "";
				}
			}
			BigDecimal vrTotalAjusteDebito =  BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_TOTAL_AJUSTES_DEBITOS)); 
			// The third character of this string is always the '0' appended by getCodigoUF, and
			// the fourth is the complement's first character; for example 'MG0' + '59998' =
			// 'MG059998' gives '0' and '5'. Both characters are looked up in the two code enums.
			String codTipoCredito = new StringBuilder(codUF).append(getComplementoCodPadrao(codUF)).toString();
			CodAJusteApuracaoPropriaICMSEnum codAJusteApuracaoPropriaICMS = CodAJusteApuracaoPropriaICMSEnum.fromStr(codTipoCredito.substring(2, 3));
			CodAjusteUtilizacaoEnum codAjusteUtilizacaoEnum = CodAjusteUtilizacaoEnum.fromStr(codTipoCredito.substring(3, 4));
			// Only the ICMS own-apuração type moves amounts. With OUTROS_DEBITOS the extra amount
			// becomes the row's adjustment debits, and the difference-of-rate total is added to
			// those debits. With DEBITO_ESPECIAL the adjustment debits move into the extra amount
			// and the field is zeroed; for example extra 40 and adjustments 100 give extra 140 and
			// adjustments 0.
			if (codAJusteApuracaoPropriaICMS == CodAJusteApuracaoPropriaICMSEnum.ICMS) {
				switch (codAjusteUtilizacaoEnum) {
				case OUTROS_DEBITOS:
				 {
					vrRecolhidoExtraApuracao = BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_TOTAL_AJUSTES_DEBITOS));
					vrTotalAjusteDebito = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.add(vrTotalAjusteDebito, getVrDifAliquota());
					break;
				}
				case DEBITO_ESPECIAL:
					vrRecolhidoExtraApuracao = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.add(vrRecolhidoExtraApuracao, BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_TOTAL_AJUSTES_DEBITOS)));
					vrTotalAjusteDebito = BigDecimal.ZERO;
					break;
				default:
					break;
				}					
			}
			// Balance = debits + adjustment debits + credit reversals − (credits + adjustment
			// credits + debit reversals + previous credit balance). For example 1000 + 100 + 0 −
			// (600 + 50 + 0 + 200) = 250; a negative result is a credit to carry forward.
			BigDecimal vrSaldo = BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_TOTAL_DEBITOS)).add(vrTotalAjusteDebito)
					.add(BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_ESTORNO_CREDITO)))
					.subtract(BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_TOTAL_CREDITOS))
					.add(BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_TOTAL_AJUSTES_CREDITOS)))
					.add(BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_ESTORNO_DEBITO)))					
					.add(BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_SALDO_CREDOR_PERIODO_ANTERIOR)))
					);
			// The 1920 transfers enter as debit and credit adjustments; with 30 transferred debits
			// and 10 transferred credits, 250 becomes 270.
			vrSaldo = vrSaldo.add(vrTotalAjustesDebitoNF).subtract(vrTotalAjustesCreditoNF);
			// Only the literal 'S' returned for D197 enables the CT-e credit path below.
			String existeRegistroD197 = gerador.existeDadosMapaTotalRegistros("D197");
			BigDecimal vrAjusteCredito = BigDecimal.ZERO;
			// Queried once per row. The taxation type stays null when the company has none, and
			// then the lucro presumido test is false because equals(null) is false.
			TributacaoEmpresa tributacao = spedFiscalBlocoDDAO.getTributacaoEmpresa(idsMatrizFiliais);
			Integer tipoTributacao = null;
			if (Objects.nonNull(tributacao.getTipoTributacao())) {
				tipoTributacao = tributacao.getTipoTributacao().value();
			} 
			// For lucro presumido with D197 data, the CT-e credit replaces vrTotalAjustesCreditoNF
			// in this row's balance, in the E110 written below and in later rows of this loop.
			if (EnumTipoTributacao.lucroPresumido.value().equals(tipoTributacao) && existeRegistroD197.equals("S")) {
				vrAjusteCredito = getVrAjusteCreditosCteSaida(tipoTributacao);
				vrSaldo = vrSaldo.add(vrTotalAjustesCreditoNF).subtract(vrAjusteCredito);
				vrTotalAjustesCreditoNF = vrAjusteCredito;
			} 
			// A non-zero CT-e credit marks the company as a carrier. The row's own credit
			// adjustments are then written as zero, left out of the balance, and its E111 children
			// are not generated.
			boolean isTransportadora = !BigDecimalUtil.isNullOrZero(vrAjusteCredito);			
			// Worked numbers: with total adjustment credits 80 and no CT-e credit,
			// vrTotalAjusteCred is 80, so the next line adds 80 and subtracts 80 and the balance
			// is unchanged. With a CT-e credit it is 0, so the 80 subtracted at the start is added
			// back.
			BigDecimal vrTotalAjusteCred = BigDecimalUtil.getVal(BigDecimalUtil.isNullOrZero(vrAjusteCredito) ? (BigDecimal) item.get(ATTR_TOTAL_AJUSTES_CREDITOS) : BigDecimal.ZERO);
			vrSaldo = vrSaldo.add(BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_TOTAL_AJUSTES_CREDITOS))).subtract(vrTotalAjusteCred);
			// The deductions come off the balance: the ICMS to pay is the positive balance minus them.
			BigDecimal vrIcmsRecolher = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.zeroIfNegative(vrSaldo.subtract(BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_TOTAL_DEDUCOES))));
			// The balance is written three ways: its positive part as the debtor balance, the ICMS
			// to pay after deductions, and, when negative, its magnitude as the credit to carry.
			// For example −70 gives 0, 0 and 70.
			gerador.addRegister(
					new RegistroE110SpedFiscal(
							BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_TOTAL_DEBITOS)),
							vrTotalAjustesDebitoNF,
							vrTotalAjusteDebito,
							BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_ESTORNO_CREDITO)),
							BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_TOTAL_CREDITOS)),
							vrTotalAjustesCreditoNF,
							vrTotalAjusteCred,
							BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_ESTORNO_DEBITO)),
							BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_SALDO_CREDOR_PERIODO_ANTERIOR)),
							br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.zeroIfNegative(vrSaldo),
							BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_TOTAL_DEDUCOES)),
							vrIcmsRecolher,
							vrSaldo.compareTo(BigDecimal.ZERO) < 0	? vrSaldo.multiply(new BigDecimal(-1)) : BigDecimal.ZERO,
							 vrRecolhidoExtraApuracao));

			if (!isTransportadora) {				
				getRegistrosE111((Long) item.get(ATTR_IDINFCOMP), (String) item.get(ATTR_UF));	
			}		

			// E115 children are written only when the generator enables E115 for the UF.
			if (gerador.gerarRegistroEspecPorUF("E115")) {
				getRegistroE115((Long) item.get(ATTR_IDINFCOMP), (String) item.get(ATTR_UF));	
			}
			
			// E116 closes the row with the ICMS to pay, the extra amount computed above and the
			// revenue code as it stands now.
			getRegistroE116(item, vrIcmsRecolher, vrRecolhidoExtraApuracao, codReceitaDifAliq);
		}
	}

	/**
	 * Adds, over each ICMS apuração type from SPEDFiscalFunc, the transferred credits and debits
	 * of the 1920 sub-apuração for the period, and returns them under vrTotalCredito and
	 * vrTotalDebito. findSubApuracaoICMS must return a register for every type, because its
	 * getters are called without a check.
	 */
	public Map<String, BigDecimal> getVrTotalAjustesCreditosDebitos() throws Exception {
		BigDecimal vrTotalCredito = BigDecimal.ZERO;
		BigDecimal vrTotalDebito = BigDecimal.ZERO;		
		for (String tipoApuracao : SPEDFiscalFunc.getTipoApuracaoIcms()) {
			// The company list and dates are passed as already formatted SQL fragments.
			Registro1920SpedFiscal registro1920 = spedFiscalBloco1DAO.findSubApuracaoICMS(tipoApuracao, getMatrizFilialSQL(), getDtInicialSQL(), getDtFinalSQL());
			vrTotalCredito = vrTotalCredito.add(registro1920.getVlTotTransfCreditosOa());
			vrTotalDebito = vrTotalDebito.add(registro1920.getVlTotTransfDebitosOa());
		}
		var mapa = new HashMap<String, BigDecimal>();
		mapa.put(ATTR_VR_TOTAL_CREDITO, vrTotalCredito);
		mapa.put(ATTR_VR_TOTAL_DEBITO, vrTotalDebito);
		return mapa;
	}

	/**
	 * Sums, for companies whose principal address is in the given UF, the ICMS of documents tied
	 * to adjustment codes with '7' and '1' in the third and fourth positions. The sources are
	 * entry items, exit items, CT-e entries and CT-e exits; the two exit sources are read only
	 * when the configuration enables exits. getRegistrosE200 passes the result to E210 as
	 * extra-apuração debit.
	 */
	public BigDecimal getVrTotalAjustesDebitosNF(Long idCepUF) throws Exception {
		StringBuilder sql;
		BigDecimal vrTotal = BigDecimal.ZERO;
		sql = new StringBuilder(" SELECT ed.vr_icms as vr_icms, edpo.vr_icms as vr_icms_m ")
		.append("     FROM ger_entrada_divisao_produto_obs_padrao As edpo")
		.append("    INNER JOIN ger_obs_padrao AS op ON op.id = edpo.id_ger_obs_padrao")
		.append(INNER_JOIN_GER_AJUSTE_INFO_FISCAL_AS_AF_ON_AF_ID_OP_ID_GER_AJUSTE_INFO_FISCAL)
		.append("    INNER JOIN ger_entrada_divisao_produto AS ed ON ed.id = edpo.id_ger_entrada_divisao_produto")
		.append("    INNER JOIN ger_entrada AS e ON e.id = ed.id_ger_entrada")
		.append("    INNER JOIN ger_empresa as emp on emp.id = e.id_ger_empresa")
		.append(INNER_JOIN_GER_EMPRESA_ENDERECO_AS_EE_ON_EE_ID_GER_EMPRESA_EMP_ID_AND_EE_TIPO_ENDERECO_PRINCIPAL_T)
		.append(WHERE_E_ID_GER_EMPRESA_IN).append(getMatrizFilialSQL())
		.append(AND_E_DT_ENTRADA).append(getDtInicialSQL())
		.append(AND_E_DT_ENTRADA_MENOR_IGUAL).append(getDtFinalSQL())
		.append(AND_SUBSTRING_AF_CODIGO_3_1_IN_7)
		.append(AND_SUBSTRING_AF_CODIGO_4_1_IN_1)
		.append("   AND (ed.vr_icms_base > 0  OR edpo.vr_icms_base > 0) ")
		.append(AND_EE_ID_GER_CEP_UF).append(idCepUF);
		List<Map> lista = openSQL(sql.toString());
		// For example rows (vr_icms 18, vr_icms_m 12) and (18, 0) add 12 + 18 = 30.
		for (Map item : lista) {			
			// For each observation row, the observation-level amount (vr_icms_m) wins when it is
			// positive; otherwise the item's own ICMS is used.
			vrTotal = vrTotal.add(SPEDFiscalFunc.getVal((BigDecimal) item.get(ATTR_VR_ICMS_M)).compareTo(BigDecimal.ZERO) > 0 ? 
					SPEDFiscalFunc.getVal((BigDecimal) item.get(ATTR_VR_ICMS_M)) : SPEDFiscalFunc.getVal((BigDecimal) item.get(ATTR_VR_ICMS)));			
		}
		// Exit-side item adjustments are read only when gerarSaidas is set. They use the same
		// selection rule as the entry loop, dated by emission instead of entry.
		if (getConfigEFDIcmsIpi().getGerarSaidas()) {
			sql = new StringBuilder(" SELECT sd.vr_icms as vr_icms, sdpo.vr_icms as vr_icms_m ")
			.append("     FROM ger_saida_divisao_produto_obs_padrao As sdpo")
			.append("    INNER JOIN ger_obs_padrao AS op ON op.id = sdpo.id_ger_obs_padrao")
			.append(INNER_JOIN_GER_AJUSTE_INFO_FISCAL_AS_AF_ON_AF_ID_OP_ID_GER_AJUSTE_INFO_FISCAL)
			.append("    INNER JOIN ger_saida_divisao_produto AS sd ON sd.id = sdpo.id_ger_saida_divisao_produto")
			.append("    INNER JOIN ger_saida AS s ON s.id = sd.id_ger_saida")
			.append("    INNER JOIN ger_empresa as emp on emp.id = s.id_ger_empresa")
			.append(INNER_JOIN_GER_EMPRESA_ENDERECO_AS_EE_ON_EE_ID_GER_EMPRESA_EMP_ID_AND_EE_TIPO_ENDERECO_PRINCIPAL_T)
			.append(WHERE_S_ID_GER_EMPRESA_IN).append(getMatrizFilialSQL())
			.append(" 	AND s.dt_emissao >= ").append(getDtInicialSQL())
			.append(" 	AND s.dt_emissao <= ").append(getDtFinalSQL())
			.append(AND_SUBSTRING_AF_CODIGO_3_1_IN_7)
			.append(AND_SUBSTRING_AF_CODIGO_4_1_IN_1)
			.append("   AND (sd.vr_icms_base > 0  OR sdpo.vr_icms_base > 0) ")
			.append(AND_EE_ID_GER_CEP_UF).append(idCepUF);
			lista = openSQL(sql.toString());
			for (Map item : lista) {
				vrTotal = vrTotal.add(SPEDFiscalFunc.getVal((BigDecimal) item.get(ATTR_VR_ICMS_M)).compareTo(BigDecimal.ZERO) > 0 ? 
						SPEDFiscalFunc.getVal((BigDecimal) item.get(ATTR_VR_ICMS_M)) : SPEDFiscalFunc.getVal((BigDecimal) item.get(ATTR_VR_ICMS)));				
			}
		}

		// CT-e entries are summed in SQL, so one row comes back and its total is added. Unlike the
		// item queries, no ICMS base filter applies.
		sql = new StringBuilder(" SELECT sum(e.vr_icms) AS total ")
		.append("     FROM ger_conhecimento_transporte_entrada As e")
		.append("    INNER JOIN ger_obs_padrao AS op ON op.id = e.id_ger_obs_padrao")
		.append(INNER_JOIN_GER_AJUSTE_INFO_FISCAL_AS_AF_ON_AF_ID_OP_ID_GER_AJUSTE_INFO_FISCAL)
		.append("    INNER JOIN ger_empresa as emp on emp.id = e.id_ger_empresa")
		.append(INNER_JOIN_GER_EMPRESA_ENDERECO_AS_EE_ON_EE_ID_GER_EMPRESA_EMP_ID_AND_EE_TIPO_ENDERECO_PRINCIPAL_T)
		.append(WHERE_E_ID_GER_EMPRESA_IN).append(getMatrizFilialSQL())
		.append(AND_E_DT_ENTRADA).append(getDtInicialSQL())
		.append(AND_E_DT_ENTRADA_MENOR_IGUAL).append(getDtFinalSQL())
		.append(AND_SUBSTRING_AF_CODIGO_3_1_IN_7)
		.append(AND_SUBSTRING_AF_CODIGO_4_1_IN_1)
		.append(AND_EE_ID_GER_CEP_UF).append(idCepUF);
		lista = openSQL(sql.toString());
		for (Map item : lista) {
			vrTotal = vrTotal.add(SPEDFiscalFunc.getVal((BigDecimal) item.get(ATTR_TOTAL)));			
		}
		// CT-e exits are likewise read only with gerarSaidas, dated by emission.
		if (getConfigEFDIcmsIpi().getGerarSaidas()) {
			sql = new StringBuilder(" SELECT sum(s.vr_icms) AS total ")
			.append("     FROM ger_conhecimento_transporte_saida As s")
			.append("    INNER JOIN ger_obs_padrao AS op ON op.id = s.id_ger_obs_padrao")
			.append(INNER_JOIN_GER_AJUSTE_INFO_FISCAL_AS_AF_ON_AF_ID_OP_ID_GER_AJUSTE_INFO_FISCAL)
			.append("    INNER JOIN ger_empresa as emp on emp.id = s.id_ger_empresa")
			.append(INNER_JOIN_GER_EMPRESA_ENDERECO_AS_EE_ON_EE_ID_GER_EMPRESA_EMP_ID_AND_EE_TIPO_ENDERECO_PRINCIPAL_T)
			.append(WHERE_S_ID_GER_EMPRESA_IN).append(getMatrizFilialSQL())
			.append(" 	AND s.dt_emissao >= ").append(getDtInicialSQL())
			.append(" 	AND s.dt_emissao <= ").append(getDtFinalSQL())
			.append(AND_SUBSTRING_AF_CODIGO_3_1_IN_7)
			.append(AND_SUBSTRING_AF_CODIGO_4_1_IN_1)
			.append(AND_EE_ID_GER_CEP_UF).append(idCepUF);
			lista = openSQL(sql.toString());
			for (Map item : lista) {
				vrTotal = vrTotal.add(SPEDFiscalFunc.getVal((BigDecimal) item.get(ATTR_TOTAL)));				
			}
			return vrTotal;
		}
		return vrTotal;
	}


	/**
	 * Writes one or two E116 lines for an E110 row. With a non-null difference-of-rate code it
	 * writes the ICMS to pay under the row's own revenue code and the extra amount under that
	 * code; with null it writes one line with their sum. From reference 202301 the builder class
	 * with mesRef is used, from 201101 the E116 with reference, and before that the 2010 layout
	 * without it. The origin code is always '000'.
	 */
	public	void getRegistroE116(Map item, BigDecimal vrIcmsRecolher, BigDecimal vrRecolhidoExtraApuracao, String codReceitaDifAliquota) throws Exception {
		List<Map.Entry<BigDecimal, String>> lista = new LinkedList<>();
		// An empty string counts as non-null, so a code set to "" still produces two lines.
		if (Objects.nonNull(codReceitaDifAliquota)) {
			lista.add(new AbstractMap.SimpleEntry<>(vrIcmsRecolher, (String) item.get(ATTR_CODIGO_RECEITA)));
			lista.add(new AbstractMap.SimpleEntry<>(vrRecolhidoExtraApuracao, codReceitaDifAliquota));
		} else {
			lista.add(new AbstractMap.SimpleEntry<>(br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.add(vrIcmsRecolher, vrRecolhidoExtraApuracao), (String) item.get(ATTR_CODIGO_RECEITA)));
		}
		var referencia = (String) item.get(ATTR_REFERENCIA);
		for (Map.Entry<BigDecimal, String> it : lista) {			
			if (referencia.compareTo(REF_JAN_2023) >= 0) {
				gerador.addRegister(
						new RegistroE1162023SpedFiscal()
						.mesRef(referenciaFmt(referencia))
						.codOr("000")
						.vlOr(it.getKey())
						.dtVcto((Date) item.get(ATTR_DT_VENCIMENTO))
						.codRec(getCodigoReceitaFmt(it.getValue()))
						.numProc("")
						.indProc(null)
						.proc("")
						.txtCompl(""));
			} else if (referencia.compareTo(REF_JAN_2011) >= 0) {
				gerador.addRegister(
						new RegistroE116SpedFiscal(
								"000",
								it.getKey(),
								(Date) item.get(ATTR_DT_VENCIMENTO),
								getCodigoReceitaFmt(it.getValue()),
								"", null, "", "", referenciaFmt(referencia)));
			} else {			
				gerador.addRegister(
						new RegistroE1162010SpedFiscal(
								"000",
								it.getKey(),
								(Date) item.get(ATTR_DT_VENCIMENTO),
								getCodigoReceitaFmt(it.getValue()),
								"", null, "", ""));
			}
		}
	}

	/**
	 * Puts a hyphen before the last digit of four-character revenue codes when the company UF is
	 * SP or ES; for example '1234' becomes '123-4'. Other lengths, empty codes and other UFs pass
	 * through unchanged. It runs getUfEmpresa on every call and uses only the first row, so with
	 * branches in several UFs the UF chosen depends on row order.
	 */
	public String getCodigoReceitaFmt(String codigoReceita) throws Exception {
		List<Map> result = getUfEmpresa();
		String codigoFmt = codigoReceita;
		List<String> ufsCodigoReceitaFmt = Arrays.asList("SP", "ES");
		String ufEmpresa = result != null && !result.isEmpty() ? (String) result.get(0).get(ATTR_UF_SIGLA) : "";
		if (StringUtils.isNotEmpty(codigoReceita) && codigoReceita.length() == 4 && ufsCodigoReceitaFmt.contains(ufEmpresa)) {
			codigoFmt = new StringBuilder(codigoReceita.substring(0, 3)).append("-").append(codigoReceita.substring(3, 4)).toString();
		}
		return codigoFmt;
	}

	/**
	 * Lists the distinct UFs of the principal addresses of the matrix and branches; here
	 * tipo_endereco_principal is tested as a boolean.
	 */
	private List<Map> getUfEmpresa() throws Exception {
		String sql = new StringBuilder(" SELECT DISTINCT cepUf.sigla AS sigla ")
				.append("FROM ger_empresa empresa ")
				.append(" INNER JOIN ger_empresa_endereco endereco ON empresa.id = endereco.id_ger_empresa ")
				.append(" INNER JOIN ger_cep_uf cepUf on endereco.id_ger_cep_uf = cepUf.id ")
				.append(" WHERE endereco.tipo_endereco_principal IS TRUE ")
				.append(" AND empresa.id IN ").append(getMatrizFilialSQL())
				.toString();

		return openSQL(sql);
	}

	/**
	 * Appends '0' to the UF, for example 'MG' gives 'MG0'; getComplementoCodPadrao and the default
	 * adjustment codes expect this three-character prefix.
	 */
	public String getCodigoUF(String uf) {
		return uf + "0";
	}

	/**
	 * Writes the E111 lines of one E110 row in a fixed order: other debits (skipped for SP),
	 * credit reversals, other credits, debit reversals, deductions and special debit. Each source
	 * reads the tables behind the matching sum in getRegistroE110, except the special debit, which
	 * comes from getVrDifAliquota.
	 */
	public void getRegistrosE111(Long idinfcomp, String uf) throws Exception {
		if (UFEnum.getEnumValue(uf) != UFEnum.SP) {
			gerarRegistro111OutrosDebitos(idinfcomp, getCodigoUF(uf));		
		}
		gerarRegistro111EstornoCredito(idinfcomp, getCodigoUF(uf));	
		gerarRegistro111OutrosCreditos(idinfcomp, getCodigoUF(uf));		
		gerarRegistro111EstornoDebito(idinfcomp, getCodigoUF(uf));
		gerarRegistro111Deducoes(idinfcomp, getCodigoUF(uf));
		gerarRegistro111DebitoEspecial(idinfcomp, getCodigoUF(uf));
	}

	/**
	 * Writes one E111 with the difference-of-rate total when it is positive, then lists the
	 * documents behind that total in E113. The code is the special-debit adjustment linked to the
	 * informação complementar, or the UF default without it. A found row may carry a null code
	 * because of the left join. No row comes back when idInfcomp matches nothing, including a null
	 * id, since '= null' never matches in SQL.
	 */
	public void gerarRegistro111DebitoEspecial(Long idInfcomp, String codigo) throws Exception {
		BigDecimal difAliquota = getVrDifAliquota();
		if (difAliquota.compareTo(BigDecimal.ZERO) > 0) {
			StringBuilder sql = new StringBuilder(" SELECT ajuste.codigo AS codigoajuste ")
					.append("FROM mlf_icms_informacao_complementar AS info ")					
					.append(" LEFT JOIN ger_ajuste_info_fiscal AS ajuste ON ajuste.id = info.id_ger_ajuste_info_fiscal_debito_especial ")
					.append(" WHERE info.id = ").append(idInfcomp);
			List<Map> lista = openSQL(sql.toString());		
			if(CollectionUtils.isNotEmpty(lista)) {
				for (Map item : lista) {
					preencherRegistroE111DebEspecial(codigo, difAliquota, (String) item.get(ATTR_CODIGO_AJUSTE));				
				}
			} else {
				preencherRegistroE111DebEspecial(codigo, difAliquota, null);
			}
			// E113 lists every entry and CT-e behind the period total, whatever idInfcomp is.
			getRegistroE113();
		}
	}

	/**
	 * Maps the UF code, matched case-insensitively (for example 'TO0'), to the five-character
	 * complement used for default adjustment codes; UFs not listed, SP0 among them, get '59999'.
	 * getRegistroE110 reads the complement's first character to pick the adjustment use.
	 */
	private String getComplementoCodPadrao(String codigo) {
		String complemCodPadrao = "";
		switch (codigo.toUpperCase()) {
		case "TO0":
			complemCodPadrao = "55000";
			break;
		case "RS0":
			complemCodPadrao = "50020";
			break;
		case "ES0":
			complemCodPadrao = "50500";
			break;
		case "RJ0":
			complemCodPadrao = "50099";
			break;
		case "MA0":
			complemCodPadrao = "50099";
			break;
		case "MG0":
			complemCodPadrao = "59998";
			break;
		case "PB0":
			complemCodPadrao = "50001";
			break;
		case "PA0":
			complemCodPadrao = "00001";
			break;	
		case "PI0":
			complemCodPadrao = "90001";
			break;	
		default:
			complemCodPadrao = "59999";
			break;
		}
		return complemCodPadrao;
	}


	/**
	 * Writes the special-debit E111 with the fixed description and the difference-of-rate total,
	 * preferring the found code over the UF code plus its default complement.
	 */
	private void preencherRegistroE111DebEspecial(String codigo, BigDecimal difAliquota, String codigoEncontrado) throws Exception {
		String codigoAux = getCodigoAjusteFmt(codigo, getComplementoCodPadrao(codigo), codigoEncontrado);	
		gerador.addRegister(
				new RegistroE111SpedFiscal( 
						codigoAux, 
						"ICMS Diferença de Alíquota", 
						difAliquota
						)
				);
	}

	/**
	 * Returns the cached total or, on first use, sums vr_diferencia_aliquota of entry items and
	 * vr_dif_aliq of CT-e entries in the period, leaving out situacao 2 to 5. Each SUM without
	 * GROUP BY yields exactly one row, so the first loop assigns the field before the second adds
	 * to it; for example 120 + 30 = 150. The cache lasts until init or gerarRegistroE001 clears
	 * it.
	 */
	public BigDecimal getVrDifAliquota() throws Exception {
		if (vrDifAliquota == null ) {
			StringBuilder sql = new StringBuilder(" SELECT SUM(edp.vr_diferencia_aliquota) AS total")
					.append(" FROM ger_entrada_divisao_produto AS edp ")
					.append(" 	INNER JOIN ger_entrada AS e on e.id = edp.id_ger_entrada ")
					.append(WHERE_E_ID_GER_EMPRESA_IN).append(getMatrizFilialSQL())
					.append(AND_E_DT_ENTRADA).append(getDtInicialSQL())
					.append(AND_E_DT_ENTRADA_MENOR_IGUAL).append(getDtFinalSQL())
					.append( "   AND not e.situacao in (2, 3, 4, 5)  ");
			List<Map> lista = openSQL(sql.toString());		
			for (Map item : lista) {
				vrDifAliquota = SPEDFiscalFunc.getVal((BigDecimal) item.get(ATTR_TOTAL));			
			}		

			sql = new StringBuilder(" SELECT SUM(ct.vr_dif_aliq) AS total")
					.append(" FROM ger_conhecimento_transporte_entrada AS ct ")
					.append(" WHERE ct.id_ger_empresa in ").append(getMatrizFilialSQL())
					.append(" 	AND ct.dt_entrada >= ").append(getDtInicialSQL())
					.append(" 	AND ct.dt_entrada <= ").append(getDtFinalSQL())
					.append( "   AND not ct.situacao in (2, 3, 4, 5)  ");

			lista = openSQL(sql.toString());
			for (Map item : lista) {
				vrDifAliquota = vrDifAliquota.add(SPEDFiscalFunc.getVal((BigDecimal) item.get(ATTR_TOTAL)));			
			}	
		}
		return vrDifAliquota; 
	}

	/**
	 * Returns the linked code when it is non-empty, otherwise the UF prefix joined with the
	 * complement without a separator; for example ('MG0', '09999', null) gives 'MG009999'.
	 */
	public static String getCodigoAjusteFmt(String ufComplementoCodigoPadrao, String complementoCodigoPadrao, String codigoEncontrado) {		
		return StringUtils.isNotEmpty(codigoEncontrado) ? codigoEncontrado : StringUtils.join(new String[] { ufComplementoCodigoPadrao, complementoCodigoPadrao } );
	}

	/**
	 * Writes other-debit E111 lines from three sources: the 73 table (described as nf and dt_nf
	 * joined by a comma), the 74 table (its descricao) and debit-type ICMS debit/credit entries
	 * (their observacao). Only positive values are written, and all three use the default
	 * complement '09999'.
	 */
	public void gerarRegistro111OutrosDebitos(Long idinfcomp, String codigo) throws Exception {
		String sql73 = new StringBuilder(" SELECT ajuste.codigo AS codigoajuste, qvi73.nf, qvi73.dt_nf, qvi73.valor ")
				.append(" FROM mlf_icms_informacao_complementar_qvi_73 AS qvi73 ")
				.append(" INNER JOIN mlf_icms_informacao_complementar AS info ON info.id = qvi73.id_mlf_icms_informacao_complementar ")				
				.append(" LEFT JOIN ger_ajuste_info_fiscal AS ajuste ON ajuste.id = info.id_ger_ajuste_info_fiscal_73 ")
				.append(" WHERE info.id = ").append(idinfcomp).toString();
		List<Map> lista = openSQL(sql73);		
		for (Map item : lista) {
			if (((BigDecimal) item.get(ATTR_VALOR)).compareTo(BigDecimal.ZERO) > 0) {
				var codigoAux = getCodigoAjusteFmt(codigo, "09999", (String) item.get(ATTR_CODIGO_AJUSTE));
				gerador.addRegister(
						new RegistroE111SpedFiscal(
								codigoAux,  
								new StringBuilder()
								.append(item.get(ATTR_NF)).append(",")
								.append(item.get(ATTR_DT_NF))
								.toString(),								 
								(BigDecimal) item.get(ATTR_VALOR)
								)
						);
			}
		}
		String sql74 = new StringBuilder(" SELECT ajuste.codigo AS codigoajuste, qvi74.descricao, qvi74.valor ")
				.append(" FROM mlf_icms_informacao_complementar_qvi_74 AS qvi74 ")
				.append(" INNER JOIN mlf_icms_informacao_complementar AS info ON info.id = qvi74.id_mlf_icms_informacao_complementar ")				
				.append(" LEFT JOIN ger_ajuste_info_fiscal AS ajuste ON ajuste.id = info.id_ger_ajuste_info_fiscal_74 ")
				.append(" WHERE info.id = ").append(idinfcomp).toString();
		lista = openSQL(sql74);
		getRegistroE111SpedFiscal(codigo, lista);
		// Filtered by the period's first month only, while the E110 sum matches each apuração
		// row's own reference.
		String sqlDebitoCredito =
				new StringBuilder(" SELECT ajuste.codigo AS codigoajuste, dcicms.valor, dcicms.observacao AS descricao ")
				.append(" FROM mlf_debito_credito_icms AS dcicms ")
				.append(" LEFT JOIN ger_ajuste_info_fiscal AS ajuste ON ajuste.id = dcicms.id_ger_ajuste_info_fiscal ")
				.append(" WHERE dcicms.id_ger_empresa in ").append(getMatrizFilialSQL())
				.append("  AND dcicms.referencia = '").append(DateTimeUtil.formatRef(getDtInicial())).append("'")
				.append("  AND dcicms.debito_credito = 1 ").toString();
		lista = openSQL(sqlDebitoCredito);		
		getRegistroE111SpedFiscal(codigo, lista);
	}

	/**
	 * Shared writer for rows that carry codigoajuste, descricao and valor. It writes one E111 per
	 * positive value with the '09999' default complement, the complement of the other-debit
	 * sources.
	 */
	public void getRegistroE111SpedFiscal(String codigo, List<Map> lista) throws Exception {
		for (Map item : lista) {
			if (((BigDecimal) item.get(ATTR_VALOR)).compareTo(BigDecimal.ZERO) > 0) {
				var codigoAux = getCodigoAjusteFmt(codigo, "09999", (String) item.get(ATTR_CODIGO_AJUSTE));
				gerador.addRegister(
						new RegistroE111SpedFiscal(
								codigoAux, 
								(String) item.get(ATTR_DESCRICAO),								 
								(BigDecimal) item.get(ATTR_VALOR)
								)
						);
			}
		}
	}

	/**
	 * Writes credit-reversal E111 lines from the 95 table with default complement '19999'; the
	 * description comes from getDescrComplAj on the motivo column.
	 */
	public void gerarRegistro111EstornoCredito(Long idinfcomp, String codigo) throws Exception {
		String sql = new StringBuilder(" SELECT af.codigo as codigoajuste, qvii95.motivo, qvii95.valor")
				.append(" FROM mlf_icms_informacao_complementar_qviii_95 AS qvii95 ")
				.append(" INNER JOIN mlf_icms_informacao_complementar AS i on i.id = qvii95.id_mlf_icms_informacao_complementar ")				
				.append(" LEFT JOIN ger_ajuste_info_fiscal AS af on af.id = i.id_ger_ajuste_info_fiscal_95 ")
				.append("  WHERE i.id = ").append(idinfcomp).toString();
		List<Map> lista = openSQL(sql);		
		for (Map item : lista) {
			if (((BigDecimal) item.get(ATTR_VALOR)).compareTo(BigDecimal.ZERO) > 0) {
				var codigoAux = getCodigoAjusteFmt(codigo, "19999", (String)  item.get(ATTR_CODIGO_AJUSTE));
				gerador.addRegister(
						new RegistroE111SpedFiscal(									
								codigoAux, 
								getDescrComplAj((Integer) item.get(ATTR_MOTIVO)),	
								(BigDecimal) item.get(ATTR_VALOR)
								)
						);
			}
		}
	}

	/**
	 * Maps motivo 1 and 2 to their fixed descriptions; any other value yields null.
	 */
	public String getDescrComplAj(Integer value) {
		String descricaoComplementarAjuste = null;
		if (value == 1) {
			descricaoComplementarAjuste =  "01 - Estorno de crédito decorrente de recomposição";
		}
		if (value == 2) {
			descricaoComplementarAjuste =  "02 - Demais estornos de créditos";
		}
		return descricaoComplementarAjuste;
	}

	/**
	 * Writes other-credit E111 lines from four sources: the 70 and 66 tables (described as note
	 * number and date), the 71 table (its descricao), and the presumed and extemporaneous amounts
	 * stored on the informação complementar row. All use the default complement '29999' except
	 * presumed credit.
	 */
	public void gerarRegistro111OutrosCreditos(Long idinfcomp, String codigo) throws Exception {
		String sql70 = new StringBuilder(" SELECT ajuste.codigo AS codigoajuste, qvi70.nf, qvi70.dt_nf, qvi70.valor ")
				.append(" FROM mlf_icms_informacao_complementar_qvi_70 AS qvi70 ")
				.append(" INNER JOIN mlf_icms_informacao_complementar AS info ON info.id = qvi70.id_mlf_icms_informacao_complementar ")				
				.append(" LEFT JOIN ger_ajuste_info_fiscal AS ajuste ON ajuste.id = info.id_ger_ajuste_info_fiscal_70 ")
				.append(" WHERE info.id = ").append(idinfcomp).toString();
		List<Map> lista70 = openSQL(sql70);
		gerarRegistroE111(codigo, lista70);

		String sql66 = new StringBuilder(" SELECT ajuste.codigo AS codigoajuste, qvi66.nf, qvi66.dt_nf, qvi66.valor ")
				.append(" FROM mlf_icms_informacao_complementar_qvi_66 AS qvi66 ")
				.append(" INNER JOIN mlf_icms_informacao_complementar AS info ON info.id = qvi66.id_mlf_icms_informacao_complementar ")				
				.append(" LEFT JOIN ger_ajuste_info_fiscal AS ajuste ON ajuste.id = info.id_ger_ajuste_info_fiscal_66 ")
				.append(" WHERE info.id = ").append(idinfcomp).toString();
		List<Map> lista66 = openSQL(sql66);
		gerarRegistroE111(codigo, lista66);

		String sql71 = new StringBuilder(" SELECT ajuste.codigo AS codigoajuste, qvi71.descricao, qvi71.valor ")
				.append(" FROM mlf_icms_informacao_complementar_qvi_71 AS qvi71 ")
				.append(" INNER JOIN mlf_icms_informacao_complementar AS info ON info.id = qvi71.id_mlf_icms_informacao_complementar ")				
				.append(" LEFT JOIN ger_ajuste_info_fiscal AS ajuste ON ajuste.id = info.id_ger_ajuste_info_fiscal_71 ")
				.append(" WHERE info.id = ").append(idinfcomp).toString();
		List<Map> lista71 = openSQL(sql71);
		for (Map item : lista71) {
			if (((BigDecimal) item.get(ATTR_VALOR)).compareTo(BigDecimal.ZERO) > 0) {
				var codigoAux = getCodigoAjusteFmt(codigo, "29999", (String) item.get(ATTR_CODIGO_AJUSTE));
				gerador.addRegister(
						new RegistroE111SpedFiscal(
								codigoAux,  
								(String) item.get(ATTR_DESCRICAO),								 
								(BigDecimal) item.get(ATTR_VALOR)
								)
						);
			}
		}
		// The presumed and extemporaneous amounts sit on the informação complementar row itself,
		// and their codes and descriptions come from the 67 and 68 links.
		String sqlPresumidoExt = new StringBuilder(" SELECT inf.vr_cred_presumido, inf.vr_cred_extemporaneo, ")
				.append(" infoPresumido.codigo AS codigo_presumido, ")
				.append("infoExt.codigo AS codigo_extemporaneo, ")
				.append(" infoPresumido.descricao AS descricao_presumido, ")
				.append("infoExt.descricao AS descricao_extemporaneo ")
				.append(" FROM mlf_icms_informacao_complementar AS inf ")
				.append(" LEFT JOIN ger_ajuste_info_fiscal AS infoPresumido ON infoPresumido.id = inf.id_ger_ajuste_info_fiscal_67")
				.append(" LEFT JOIN ger_ajuste_info_fiscal AS infoExt ON infoExt.id = inf.id_ger_ajuste_info_fiscal_68")
				.append(" WHERE inf.id = ").append(idinfcomp).toString();
		List<Map> listaPresumidoExt = openSQL(sqlPresumidoExt);
		// At most one row, since the query selects a single informação complementar by id.
		gerarRegistroE111PresumidoOuExtemporaneo(codigo, listaPresumidoExt);
	}

	/**
	 * Keys are built as "descricao_presumido", "codigo_presumido" and so on, so they must match
	 * the SQL aliases above. descricaoAjustePresumido and descricaoAjusteExtemporaneo fall back to
	 * fixed text.
	 */
	public void gerarRegistroE111PresumidoOuExtemporaneo(String codigo, List<Map> lista) throws Exception {
		for (Map item : lista) {			
			// Presumed credit defaults to complement '20002' and extemporaneous credit to '29999'.
			// Each is written only when positive, so 500 presumed and 0 extemporaneous give one
			// E111.
			if (((BigDecimal) item.get(ATTR_VR_CRED_PRESUMIDO)).compareTo(BigDecimal.ZERO) > 0) {
				var descricaoAjustePresumido = Optional.ofNullable((String) item.get(ATTR_DESCRICAO + "_" + "presumido")).orElse("CREDITO PRESUMIDO");
				var codigoAux = getCodigoAjusteFmt(codigo, "20002", (String) item.get(ATTR_CODIGO + "_" + "presumido"));
				gerador.addRegister(new RegistroE111SpedFiscal(
						codigoAux,
						descricaoAjustePresumido,
						(BigDecimal) item.get(ATTR_VR_CRED_PRESUMIDO)));
			}
			if (((BigDecimal) item.get(ATTR_VR_CRED_EXTEMPORANEO)).compareTo(BigDecimal.ZERO) > 0) {
				var descricaoAjusteExtemporaneo = Optional.ofNullable((String) item.get(ATTR_DESCRICAO + "_" + "extemporaneo")).orElse("CREDITO EXTEMPORANEO");				
				var codigoAux = getCodigoAjusteFmt(codigo, "29999", (String) item.get(ATTR_CODIGO + "_" + "extemporaneo"));
				gerador.addRegister(new RegistroE111SpedFiscal(
						codigoAux,
						descricaoAjusteExtemporaneo,
						(BigDecimal) item.get(ATTR_VR_CRED_EXTEMPORANEO)));

			}
		}
	}

	/**
	 * Writes one E111 per positive row of the 70 or 66 shape, described as the note number and
	 * date joined by a comma, with default complement '29999'.
	 */
	public void gerarRegistroE111(String codigo, List<Map> lista) throws Exception {
		for (Map item : lista) {
			if (((BigDecimal) item.get(ATTR_VALOR)).compareTo(BigDecimal.ZERO) > 0) {
				var codigoAux = getCodigoAjusteFmt(codigo, "29999", (String) item.get(ATTR_CODIGO_AJUSTE));
				gerador.addRegister(
						new RegistroE111SpedFiscal( 										
								codigoAux,  
								new StringBuilder()
								.append(item.get( ATTR_NF)).append(",")
								.append(item.get( ATTR_DT_NF))
								.toString(),								 
								(BigDecimal) item.get(ATTR_VALOR)
								)
						);
			}
		}
	}

	/**
	 * Writes debit-reversal E111 lines from the 90 table, described by justificativa, with default
	 * complement '39999'.
	 */
	public void gerarRegistro111EstornoDebito(Long idinfcomp, String codigo) throws Exception {
		String sql = new StringBuilder(" SELECT af.codigo AS codigoajuste, qvii90.justificativa, qvii90.valor")
				.append(" FROM mlf_icms_informacao_complementar_qviii_90 AS qvii90 ")
				.append(" INNER JOIN mlf_icms_informacao_complementar AS i on i.id = qvii90.id_mlf_icms_informacao_complementar ")				
				.append(" LEFT JOIN ger_ajuste_info_fiscal AS af on af.id = i.id_ger_ajuste_info_fiscal_90 ")
				.append("  WHERE i.id = ").append(idinfcomp).toString();
		List<Map> lista = openSQL(sql);		
		for (Map item : lista) {
			if (((BigDecimal) item.get(ATTR_VALOR)).compareTo(BigDecimal.ZERO) > 0) {
				var codigoAux = getCodigoAjusteFmt(codigo, "39999", (String) item.get(ATTR_CODIGO_AJUSTE));
				gerador.addRegister(
						new RegistroE111SpedFiscal( 
								codigoAux, 
								(String) item.get("justificativa"),								 
								(BigDecimal) item.get(ATTR_VALOR)
								)
						);
			}
		}
	}

	/**
	 * Writes deduction E111 lines from the 98 'outras' table, described by descricao, with default
	 * complement '49999'. These rows make up total_deducoes, which is subtracted in E110.
	 */
	public void gerarRegistro111Deducoes(Long idinfcomp, String codigo) throws Exception {
		String sql = new StringBuilder(" SELECT ajuste.codigo AS codigoajuste, qviii98.descricao, qviii98.valor ")
				.append(" FROM mlf_icms_informacao_complementar_qviii_98_outras AS qviii98 ")
				.append(" INNER JOIN mlf_icms_informacao_complementar AS info ON info.id = qviii98.id_mlf_icms_informacao_complementar ")				
				.append(" LEFT JOIN ger_ajuste_info_fiscal AS ajuste ON ajuste.id = info.id_ger_ajuste_info_fiscal_98 ")
				.append(" WHERE info.id = ").append(idinfcomp).toString();
		List<Map> lista = openSQL(sql);		
		for (Map item : lista) {
			if (((BigDecimal) item.get(ATTR_VALOR)).compareTo(BigDecimal.ZERO) > 0) {
				var codigoAux = getCodigoAjusteFmt(codigo, "49999", (String) item.get(ATTR_CODIGO_AJUSTE));
				gerador.addRegister(
						new RegistroE111SpedFiscal(
								codigoAux, 
								(String) item.get(ATTR_DESCRICAO),								 
								(BigDecimal) item.get(ATTR_VALOR)
								)
						);
			}
		}
	}

	/**
	 * Writes the DIFAL/FCP group only for periods starting on or after 01/01/2016; earlier periods
	 * get no E300 at all. The query sums debits, credits and informação complementar adjustments
	 * per UF, reference, due date and revenue code (GROUP BY 1 to 5), so a UF with two due dates
	 * or codes gets two E300s. UFs that have only ST activity then get empty E300s.
	 */
	public void getRegistrosE300() throws Exception {		
		if (getDtInicial().compareTo(DateTimeUtil.parseFirstTime("01/01/2016")) < 0) {
			return;
		}
		// Every amount is coalesced before summing, so the aggregates are non-null. The left join
		// to cfgUF can leave codigo_receita and its variation null, and getRegistroE316 replaces
		// them with "".
		StringBuilder sqle = new StringBuilder(" SELECT  uf.sigla as uf, ")
				.append(" difal.referencia, difal.dt_vencimento, cfgUF.codigo_receita, cfgUF.variacao_codigo_receita,  ")
				.append("   SUM(COALESCE(difal.vr_debito,0)) as vr_debito, ")
				.append("SUM(COALESCE(difal.vr_debito_fcp,0)) as vr_debito_fcp, ")
				.append("SUM(COALESCE(difal.vr_credito,0)) as vr_credito, ")
				.append("SUM(COALESCE(difal.vr_credito_fcp,0)) as vr_credito_fcp, ")
				.append("SUM(COALESCE(difal.vr_credito_transportar,0)) as vr_credito_transportar, ")
				.append("  SUM(COALESCE(comp.vr_outros_debitos,0)) as vr_outros_debitos, ")
				.append("SUM(COALESCE(comp.vr_estorno_debitos,0)) as vr_estorno_debitos, ")
				.append("SUM(COALESCE(comp.vr_outros_creditos,0)) as vr_outros_creditos, ")
				.append("SUM(COALESCE(comp.vr_estorno_creditos,0)) as vr_estorno_creditos, ")
				.append("SUM(COALESCE(comp.vr_deducao,0)) as vr_deducao, ")
				.append("SUM(COALESCE(comp.vr_debito_especial,0)) as vr_debito_especial ")
				.append("FROM mlf_imposto_icms_difal AS difal ")
				.append("	LEFT JOIN mlf_icms_informacao_complementar_difal AS comp ")
				.append("ON difal.id_mlf_icms_informacao_complementar_difal = comp.id ")
				.append("	INNER JOIN ger_cep_uf AS uf ON uf.id = difal.id_ger_cep_uf ")
				.append("	INNER JOIN mlf_empresa AS emp ON emp.id = difal.id_mlf_empresa AND emp.id_ger_empresa in ").append(getMatrizFilialSQL())
				.append("	INNER JOIN ger_tributacao_empresa AS trib ON trib.id_ger_empresa = emp.id_ger_empresa AND trib.id in ").append(getTributacaoEmpresaSQL())
				.append("   INNER JOIN mlf_imposto_configuracao AS impostoConfig on trib.id = impostoConfig.id_ger_tributacao_empresa ")
				.append("	INNER JOIN mlf_config_icms_difal AS cfg ON cfg.id = impostoConfig.id_mlf_config_icms_difal ")											   
				.append("	LEFT JOIN mlf_config_icms_difal_uf AS cfgUF ON cfg.id = cfgUF.id_mlf_config_icms_difal AND  cfgUF.id_ger_cep_uf =  difal.id_ger_cep_uf")
				.append(" WHERE ")				
				.append("	difal.referencia >=  '").append(DateTimeUtil.formatRef(getDtInicial())).append("' AND ")
				.append("	difal.referencia <=  '").append(DateTimeUtil.formatRef(getDtFinal())).append("'")
				.append(" GROUP BY 1,2,3,4,5 ")
				.append(" ORDER BY 1");

		List<Map> lista = openSQL(sqle.toString());
		// Each grouped row gets its own E300, followed directly by its E310 and children.
		for (Map item : lista) {
			var uf = (String) item.get(ATTR_UF);
			gerador.addRegister(new RegistroE300SpedFiscal(uf, getDtInicial(), getDtFinal()));
			this.getRegistroE310SpedFiscal(item, uf);		
		}

		gerarE300ICMSST(lista);
	}
	
	/**
	 * Adds an E300 with an all-zero E310 marked SEM_OPERACOES for each ST UF from
	 * getUfsICMSSTEntrada that the DIFAL query did not already write. The check compares the DIFAL
	 * rows' uf alias with the ST rows' sigla, and the zero register uses the 2016 layout for
	 * periods starting before 2017.
	 */
	private void gerarE300ICMSST(List<Map> registros300gerados) throws Exception {		
		List<Map> listaUfs = getUfsICMSSTEntrada();		
		List<String> ufsJaUtilizadas = new LinkedList<>(); 
		
		if(listaUfs != null && registros300gerados != null) {
			// DIFAL UFs are collected only when both lists exist; otherwise the exclusion list
			// stays empty.
			ufsJaUtilizadas = registros300gerados.stream().map(item -> (String) item.get(ATTR_UF)).collect(Collectors.toCollection(LinkedList::new));
		}
		
		for (Map item : listaUfs) {			
			if(!ufsJaUtilizadas.contains(item.get(ATTR_UF_SIGLA))) {
				gerador.addRegister(new RegistroE300SpedFiscal((String) item.get(ATTR_UF_SIGLA), getDtInicial(), getDtFinal()));
				if (DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse(PRIMEIRO_DIA_2017)) < 0) {
					gerador.addRegister(new RegistroE3102016SpedFiscal(
							IndicadorMovimentoICMSDiferencialSpedFiscalEnum.SEM_OPERACOES, BigDecimal.ZERO, BigDecimal.ZERO,
							BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
							BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO));
				} else {
					gerador.addRegister(new RegistroE310SpedFiscal(IndicadorMovimentoICMSDiferencialSpedFiscalEnum.SEM_OPERACOES, 
							BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO, BigDecimal.ZERO, 
							BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, 
							BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, 
							BigDecimal.ZERO, BigDecimal.ZERO));
				}
			}
		}
	}

	/**
	 * Computes the E310 values of one DIFAL row, where other debits and other credits each include
	 * their reversals (for example 50 + 10 = 60). From 2017, with debits 500, other debits 60,
	 * credits 200, other credits 30 and previous credit 100, the debtor balance is 560 − 330 =
	 * 230. Deductions of 20 leave 210 to pay, and the credit to carry is 0. Before 2017, FCP
	 * enters the main balance and E3102016 is used.
	 */
	public void getRegistroE310SpedFiscal(Map item, String uf) throws Exception {
		BigDecimal vrDebitos = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_debito"));
		BigDecimal vrDebitosFCP = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_debito_fcp"));
		BigDecimal vrCreditos = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_credito"));
		BigDecimal vrCreditosFCP = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_credito_fcp"));
		BigDecimal vrSaldoCreditoAnterior = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil
				.convertNullToZero((BigDecimal) item.get("vr_credito_transportar"));
		BigDecimal vrOutrosDebitos = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_outros_debitos"))
				.add(br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_estorno_debitos")));
		BigDecimal vrOutrosCreditos = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_outros_creditos"))
				.add(br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_estorno_creditos")));
		BigDecimal vrDeducoes = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_deducao"));
		BigDecimal vrExtraApuracao = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil
				.convertNullToZero((BigDecimal) item.get("vr_debito_especial"));

		BigDecimal vrSaldoDevedorAnterior = getVrSaldoDevedorAnterior(vrDebitos, vrOutrosDebitos, vrDebitosFCP, vrCreditos, vrOutrosCreditos, vrCreditosFCP, vrSaldoCreditoAnterior);  
		BigDecimal vrRecolhido = getVrRecolhido(vrDeducoes, vrSaldoDevedorAnterior);		
		BigDecimal vrCreditoTransportar = getVrCreditoTransportar(vrDebitos, vrOutrosDebitos, vrCreditos, vrOutrosCreditos, vrSaldoCreditoAnterior);
		// With FCP debits 40 and credits 10 the FCP debtor balance is 30 and FCP to pay is 30,
		// since FCP deductions are passed as zero. The carry-forward call receives that debtor
		// balance as its third argument, giving 30 + 10 − 40 = 0.
		BigDecimal vrSaldoDevedorAnteriorFCP = getVrSaldoDevedorAnteriorFCP(vrDebitosFCP, vrCreditosFCP);	
		BigDecimal vrSaldoCreditoTransportarFCP = getVrCreditoTransportarFCP(vrDebitosFCP, vrCreditosFCP, vrSaldoDevedorAnteriorFCP);
		BigDecimal vrRecolhidoFCP = getVrRecolhidoFCP(BigDecimal.ZERO, vrSaldoDevedorAnteriorFCP);
		// The movement flag is COM_OPERACOES when any of these twelve values is positive.
		IndicadorMovimentoICMSDiferencialSpedFiscalEnum movimento = getIndicadorMovimento(vrCreditoTransportar, vrDebitos, vrOutrosDebitos, vrDebitosFCP, vrCreditos, vrOutrosCreditos, vrCreditosFCP, vrSaldoCreditoAnterior, vrDeducoes, vrSaldoDevedorAnterior, vrRecolhido, vrExtraApuracao);
		if (DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse(PRIMEIRO_DIA_2017)) < 0) {			
			gerador.addRegister(new RegistroE3102016SpedFiscal(movimento, vrSaldoCreditoAnterior, vrDebitos,
					vrOutrosDebitos, vrDebitosFCP, vrCreditos, vrCreditosFCP, vrOutrosCreditos, vrSaldoDevedorAnterior, vrDeducoes,
					vrRecolhido, vrCreditoTransportar, vrExtraApuracao)); 
		} else {
			// The 2017 layout takes the FCP amounts in their own fields and zero for the fields
			// not computed here.
			gerador.addRegister(new RegistroE310SpedFiscal(movimento, vrSaldoCreditoAnterior, vrDebitos,
					vrOutrosDebitos, vrCreditos, vrOutrosCreditos, vrSaldoDevedorAnterior, vrDeducoes,
					vrRecolhido, vrCreditoTransportar, vrExtraApuracao, BigDecimal.ZERO, vrDebitosFCP,
					BigDecimal.ZERO, vrCreditosFCP, BigDecimal.ZERO, vrSaldoDevedorAnteriorFCP, BigDecimal.ZERO, vrRecolhidoFCP, vrSaldoCreditoTransportarFCP, BigDecimal.ZERO));
		}

		// E311 follows E310 and comes before E316.
		getRegistroE311SpedFiscal(item, uf);
		// E316 receives the sum of ICMS to pay, extra-apuração and FCP to pay. For example, 120 +
		// 0 + 30 = 150. Before 2017 FCP is already inside the ICMS to pay, so it is not added again.
		getRegistroE316(item, vrRecolhido.add(vrExtraApuracao).add(DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse(PRIMEIRO_DIA_2017)) < 0 ? BigDecimal.ZERO : vrRecolhidoFCP));
	}

	/**
	 * Writes one E311 per positive adjustment amount, each under a fixed code built from the UF,
	 * for example 'MG' + '209999' = 'MG209999' for other debits. The six amounts are other debits,
	 * debit reversals, other credits, credit reversals, deductions and special debit.
	 */
	public void getRegistroE311SpedFiscal(Map item, String uf) throws Exception {
		var valor = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_outros_debitos"));
		if (BigDecimal.ZERO.compareTo(valor) < 0) {
			gerador.addRegister(new RegistroE311SpedFiscal(uf + "209999", null, valor));
		}
		valor = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_estorno_debitos"));
		if (BigDecimal.ZERO.compareTo(valor) < 0) {
			gerador.addRegister(new RegistroE311SpedFiscal(uf + "219999", null, valor));
		}
		valor = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_outros_creditos"));
		if (BigDecimal.ZERO.compareTo(valor) < 0) {
			gerador.addRegister(new RegistroE311SpedFiscal(uf + "229999", null, valor));
		}
		valor = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_estorno_creditos"));
		if (BigDecimal.ZERO.compareTo(valor) < 0) {
			gerador.addRegister(new RegistroE311SpedFiscal(uf + "239999", null, valor));
		}
		valor = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_deducao"));
		if (BigDecimal.ZERO.compareTo(valor) < 0) {
			gerador.addRegister(new RegistroE311SpedFiscal(uf + "249999", null, valor));
		}
		valor = br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_debito_especial"));
		if (BigDecimal.ZERO.compareTo(valor) < 0) {
			gerador.addRegister(new RegistroE311SpedFiscal(uf + "259999", null, valor));
		}
	}

	/**
	 * Writes the DIFAL E316 with origin code '090'. The revenue code is codigo_receita followed by
	 * its variation, each "" when null, so '1234' and '01' give '123401'. From reference 202301
	 * the builder class with mesRef is used, otherwise the older constructor with the formatted
	 * reference.
	 */
	public void getRegistroE316(Map item, BigDecimal vrImposto) throws Exception {
		String variacaoCodigoReceita = item.get("variacao_codigo_receita") == null ? "" : (String) item.get("variacao_codigo_receita");
		String codigoReceita = item.get(ATTR_CODIGO_RECEITA) == null ? "" : (String) item.get(ATTR_CODIGO_RECEITA);
		var referencia = (String) item.get(ATTR_REFERENCIA);
		if (referencia.compareTo(REF_JAN_2023) >= 0) {
			gerador.addRegister(
					new RegistroE3162023SpedFiscal()
					.mesRef(referenciaFmt(referencia))
					.codOr("090")
					.vlOr(vrImposto)
					.dtVcto((Date) item.get(ATTR_DT_VENCIMENTO))
					.codRec(codigoReceita + variacaoCodigoReceita)
					.numProc("")
					.indProc(null)
					.proc("")
					.txtCompl("")
					);
		} else {
			gerador.addRegister(new RegistroE316SpedFiscal("090", vrImposto,
					(Date) item.get(ATTR_DT_VENCIMENTO), codigoReceita + variacaoCodigoReceita, "",
					null, "", "", referenciaFmt(referencia)));
		}
	}

	/**
	 * Returns COM_OPERACOES when at least one value is greater than zero and SEM_OPERACOES
	 * otherwise; zero and negative values count as no movement, so (0, −5, 0) gives SEM_OPERACOES.
	 */
	public IndicadorMovimentoICMSDiferencialSpedFiscalEnum getIndicadorMovimento(BigDecimal... values) {
		IndicadorMovimentoICMSDiferencialSpedFiscalEnum movimento = IndicadorMovimentoICMSDiferencialSpedFiscalEnum.SEM_OPERACOES;
		List<BigDecimal> valuesFiltered = CollectionUtil.optionalList(Arrays.asList(values))
				.stream()
				.filter(value -> BigDecimal.ZERO.compareTo(value) < 0)
				.collect(Collectors.toList());
		if (CollectionUtils.isNotEmpty(valuesFiltered)) {
			movimento = IndicadorMovimentoICMSDiferencialSpedFiscalEnum.COM_OPERACOES;
		}
		return movimento;
	}

	/**
	 * Debtor balance minus deductions, floored at zero: 230 − 20 = 210, and 10 − 20 gives 0.
	 */
	public BigDecimal getVrRecolhido(
			BigDecimal vrDeducoes, 
			BigDecimal vrSaldoDevedorAnterior) {		
		var vrRecolhido = vrSaldoDevedorAnterior.subtract(vrDeducoes);
		if (BigDecimal.ZERO.compareTo(vrRecolhido) > 0) {
			vrRecolhido = BigDecimal.ZERO;
		}
		return vrRecolhido;
	}

	/**
	 * Previous credit plus credits and other credits, minus debits and other debits, floored at
	 * zero; for example 100 + 200 + 30 − 300 = 30.
	 */
	public BigDecimal getVrCreditoTransportar(
			BigDecimal vrDebitos, 
			BigDecimal vrOutrosDebitos, 
			BigDecimal vrCreditos,
			BigDecimal vrOutrosCreditos,
			BigDecimal vrSaldoCreditoAnterior) {
		var vrCreditoTransportar = vrSaldoCreditoAnterior 
				.add(vrCreditos) 
				.add(vrOutrosCreditos)
				.subtract(vrDebitos.add(vrOutrosDebitos));

		if (BigDecimal.ZERO.compareTo(vrCreditoTransportar) > 0) {
			vrCreditoTransportar = BigDecimal.ZERO;
		}
		return vrCreditoTransportar;
	}

	/**
	 * Credit balance plus FCP credits minus FCP debits, floored at zero.
	 */
	public BigDecimal getVrCreditoTransportarFCP(BigDecimal vrDebitosFCP, BigDecimal vrCreditosFCP, BigDecimal vrSaldoCreditoAnteriorFCP) {		
		var vrCreditoTransportarFCP = vrSaldoCreditoAnteriorFCP
				.add(vrCreditosFCP)
				.subtract(vrDebitosFCP);
		if (BigDecimal.ZERO.compareTo(vrCreditoTransportarFCP) > 0) {
			vrCreditoTransportarFCP = BigDecimal.ZERO;
		}
		return vrCreditoTransportarFCP;
	}

	/**
	 * Debits minus credits including the previous credit balance, floored at zero. FCP amounts
	 * join this balance only for periods starting before 2017; then debits 500 and FCP debits 40
	 * put 540 on the debit side.
	 */
	public BigDecimal getVrSaldoDevedorAnterior(
			BigDecimal vrDebitos, 
			BigDecimal vrOutrosDebitos, 
			BigDecimal vrDebitosFCP, 
			BigDecimal vrCreditos,
			BigDecimal vrOutrosCreditos,
			BigDecimal vrCreditosFCP,
			BigDecimal vrSaldoCreditoAnterior) {
		BigDecimal vrSaldoDevedorAnterior;
		if (DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse(PRIMEIRO_DIA_2017)) < 0) {			
			vrSaldoDevedorAnterior = vrDebitos
					.add(vrOutrosDebitos)
					.add(vrDebitosFCP)
					.subtract(
							vrSaldoCreditoAnterior			
							.add(vrCreditos) 
							.add(vrOutrosCreditos) 
							.add(vrCreditosFCP)
							);
		} else {
			vrSaldoDevedorAnterior = vrDebitos
					.add(vrOutrosDebitos)
					.subtract(
							vrSaldoCreditoAnterior			
							.add(vrCreditos) 
							.add(vrOutrosCreditos) 
							);
		}
		if (BigDecimal.ZERO.compareTo(vrSaldoDevedorAnterior) > 0) {
			vrSaldoDevedorAnterior = BigDecimal.ZERO;
		}
		return vrSaldoDevedorAnterior;
	}

	/**
	 * FCP debits minus FCP credits, floored at zero.
	 */
	public BigDecimal getVrSaldoDevedorAnteriorFCP(BigDecimal vrDebitosFCP, BigDecimal vrCreditosFCP) {		
		var vrSaldoDevedorAnteriorFCP = vrDebitosFCP.subtract(vrCreditosFCP);
		if (BigDecimal.ZERO.compareTo(vrSaldoDevedorAnteriorFCP) > 0) {
			vrSaldoDevedorAnteriorFCP = BigDecimal.ZERO;
		}
		return vrSaldoDevedorAnteriorFCP;
	}

	/**
	 * FCP debtor balance minus FCP deductions, floored at zero.
	 */
	public BigDecimal getVrRecolhidoFCP(BigDecimal vrDeducoesFCP, BigDecimal vrSaldoDevedorAnteriorFCP) {
		var vrRecolhidoFCP = vrSaldoDevedorAnteriorFCP.subtract(vrDeducoesFCP);
		if (BigDecimal.ZERO.compareTo(vrRecolhidoFCP) > 0) {
			vrRecolhidoFCP = BigDecimal.ZERO;
		}
		return vrRecolhidoFCP;
	}

	/**
	 * Reads one row per matrix or branch company and selected taxation, and for each industrial
	 * row writes E500 and then the E510 and E520 children. periodo_apuracao 4 selects DECENDIAL;
	 * any other value, or none, gives MENSAL. E510 and E520 query all matrix and branch companies,
	 * so with several industrial rows the same children are written again.
	 */
	public void getRegistrosE500() throws Exception {
		StringBuilder sql = new StringBuilder(" SELECT emp.tipo_empresa_industria, ipi.periodo_apuracao ") 
				.append("FROM mlf_empresa AS mlf ")
				.append("   INNER JOIN ger_empresa AS emp on emp.id = mlf.id_ger_empresa ")
				.append("   INNER JOIN ger_tributacao_empresa AS trib on trib.id_ger_empresa = emp.id ")
				.append("   INNER JOIN mlf_imposto_configuracao AS impostoConfig on trib.id = impostoConfig.id_ger_tributacao_empresa ") 
				.append("   LEFT JOIN mlf_config_ipi AS ipi ON ipi.id = impostoConfig.id_mlf_config_ipi ")
				.append(" WHERE  ")
				.append("   mlf.id_ger_empresa in ").append(getMatrizFilialSQL())
				.append("   AND trib.id in ").append(getTributacaoEmpresaSQL());		

		List<Map> lista = openSQL(sql.toString());
		for (Map item : lista) {
			if ((Boolean) item.get("tipo_empresa_industria")) {
				PeriodoApuracaoIPISpedFiscalEnum periodo;
				// The null check comes first because unboxing a null Integer would throw.
				if (item.get("periodo_apuracao") != null && (Integer) item.get("periodo_apuracao") == 4) {
					periodo = PeriodoApuracaoIPISpedFiscalEnum.DECENDIAL;					
				} else {
					periodo = PeriodoApuracaoIPISpedFiscalEnum.MENSAL;
				}
				gerador.addRegister(new RegistroE500SpedFiscal(periodo, getDtInicial(), getDtFinal()));
				getRegistrosE510();
				getRegistrosE520();
			}
		}
	}

	/**
	 * Writes E510 lines per CFOP from the IPI base amounts, first entries and then exits, for IPI
	 * apuração records whose reference lies in the period. The mlf_empresa join has no link to the
	 * base row; the link comes from imp.id_mlf_empresa = mlf_emp.id in the next join.
	 */
	public void getRegistrosE510() throws Exception {
		StringBuilder sql = new StringBuilder(" SELECT cfop.codigo, ent.vr_contabil, ent.vr_base_calculo, ent.vr_imposto, ent.vr_isenta, ").append(
						"	ent.vr_nao_tributada, ent.vr_outras ") 
				.append(" FROM mlf_base_ipi_valores_entrada as ent ")
				.append(" INNER JOIN mlf_cfop AS mlf_cfop ON mlf_cfop.id = ent.id_mlf_cfop ")
				.append(" INNER JOIN ger_cfop AS cfop ON cfop.id = mlf_cfop.id_ger_cfop ")
				.append(" INNER JOIN mlf_empresa AS mlf_emp ON mlf_emp.id_ger_empresa in ").append(getMatrizFilialSQL())
				.append(" INNER JOIN mlf_imposto_ipi AS imp ")
				.append(	"	ON  imp.referencia >= '").append(DateTimeUtil.formatRef(getDtInicial())).append("'")
				.append(" 	AND imp.referencia <= '").append(DateTimeUtil.formatRef(getDtFinal())).append("'")
				.append("   AND ent.id_mlf_imposto_ipi = imp.id ")
				.append("   AND imp.id_mlf_empresa =  mlf_emp.id  ");

		List<Map> lista = openSQL(sql.toString());
		for (Map item : lista) {
			this.gerarDados510(item, TipoOperacaoSpedFiscalEnum.entrada);
		}
		sql = new StringBuilder(" SELECT cfop.codigo, sai.vr_contabil, sai.vr_base_calculo, sai.vr_imposto, sai.vr_isenta, ")
				.append("	sai.vr_nao_tributada, sai.vr_outras ") 
				.append(" FROM mlf_base_ipi_valores_saida as sai ")
				.append(" INNER JOIN mlf_cfop AS mlf_cfop ON mlf_cfop.id = sai.id_mlf_cfop ")
				.append(" INNER JOIN ger_cfop AS cfop ON cfop.id = mlf_cfop.id_ger_cfop ")
				.append(" INNER JOIN mlf_empresa AS mlf_emp ON mlf_emp.id_ger_empresa in  ").append(getMatrizFilialSQL())
				.append(" INNER JOIN mlf_imposto_ipi AS imp ")
				.append(	"	ON  imp.referencia >= '").append(DateTimeUtil.formatRef(getDtInicial())).append("'")
				.append(" 	AND imp.referencia <= '").append(DateTimeUtil.formatRef(getDtFinal())).append("'")
				.append("   AND sai.id_mlf_imposto_ipi = imp.id ")
				.append("   AND imp.id_mlf_empresa =  mlf_emp.id  ");
		lista = openSQL(sql.toString());
		for (Map item : lista) {
			this.gerarDados510(item, TipoOperacaoSpedFiscalEnum.saida);
		}
	}

	/**
	 * Splits one base row into up to three E510 lines by CST. The taxed amount ('00' for entries,
	 * '50' for exits) carries base and IPI, exempt ('02'/'52') and other ('03'/'99') amounts carry
	 * zero IPI, and every line repeats the row's accounting value. IPI 10, exempt 0 and others 5
	 * give two lines.
	 */
	public void gerarDados510(Map item, TipoOperacaoSpedFiscalEnum tipo) throws Exception {
		if (((BigDecimal) item.get(ATTR_VR_IMPOSTO)).compareTo(BigDecimal.ZERO) > 0) {
			gerador.addRegister(
					new RegistroE510SpedFiscal((String) item.get(ATTR_CODIGO),
							tipo == TipoOperacaoSpedFiscalEnum.entrada ? "00" : "50",
									BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_VR_CONTABIL)),
									BigDecimalUtil.getVal((BigDecimal) item.get("vr_base_calculo")),
									BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_VR_IMPOSTO))));
		}

		if (((BigDecimal) item.get("vr_isenta")).compareTo(BigDecimal.ZERO) > 0) {
			gerador.addRegister(
					new RegistroE510SpedFiscal( 
							(String) item.get(ATTR_CODIGO), 
							tipo == TipoOperacaoSpedFiscalEnum.entrada ? "02" : "52",
									BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_VR_CONTABIL)),
									BigDecimalUtil.getVal((BigDecimal) item.get("vr_isenta")),
									BigDecimal.ZERO));
		}

		if (((BigDecimal) item.get("vr_outras")).compareTo(BigDecimal.ZERO) > 0) {
			gerador.addRegister(
					new RegistroE510SpedFiscal(
							(String) item.get(ATTR_CODIGO),
							tipo == TipoOperacaoSpedFiscalEnum.entrada ? "03" : "99",
									BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_VR_CONTABIL)),
									BigDecimalUtil.getVal((BigDecimal) item.get("vr_outras")),
									BigDecimal.ZERO));
		}
	}

	/**
	 * For Simples Nacional writes a default E520. Otherwise it writes one E520 per IPI apuração
	 * record in the period, or a default one when there is none, and E530 follows in both cases.
	 * Other debits and credits use the same type filter (1, 2, 3) as E530, while the previous
	 * credit takes type 4 credits of the record's own reference.
	 */
	public void getRegistrosE520() throws Exception {		
		if (simplesNacional) {
			gerador.addRegister(new RegistroE520SpedFiscal().defaultValues());			
		} else {			
			StringBuilder sql = new StringBuilder(" SELECT (SELECT sum(dcipi.valor) FROM mlf_debito_credito_ipi AS dcipi WHERE ") 
					.append("	dcipi.tipo_operacao = 4 AND  dcipi.debito_credito = 2 AND dcipi.referencia = ipi.referencia and dcipi.id_ger_empresa in ")
					.append(getMatrizFilialSQL()).append(" ) AS saldo_credor_periodo_anterior, ")
					.append("  (SELECT sum(bs.vr_imposto) FROM mlf_base_ipi_valores_saida AS bs WHERE bs.id_mlf_imposto_ipi = ipi.id) AS debitos_saida, ")
					.append("  (SELECT sum(be.vr_imposto) FROM mlf_base_ipi_valores_entrada AS be WHERE be.id_mlf_imposto_ipi = ipi.id) AS creditos_entrada, ")
					.append("  (SELECT sum(dcipi.valor) FROM mlf_debito_credito_ipi AS dcipi WHERE ")
					.append("	dcipi.referencia >=  '").append(DateTimeUtil.formatRef(getDtInicial())).append("' AND ")
					.append("	dcipi.referencia <=  '").append(DateTimeUtil.formatRef(getDtFinal())).append("' AND ")
					.append( DCIPI_TIPO_OPERACAO_IN_1_2_3_AND)
					.append(DCIPI_ID_GER_EMPRESA_IN).append(getMatrizFilialSQL()).append(" AND ")
					.append("   dcipi.debito_credito = 1) AS outros_debitos, ")
					.append("  (SELECT sum(dcipi.valor) FROM mlf_debito_credito_ipi AS dcipi WHERE ")
					.append("	dcipi.referencia >=  '").append(DateTimeUtil.formatRef(getDtInicial())).append("' AND ")
					.append("	dcipi.referencia <=  '").append(DateTimeUtil.formatRef(getDtFinal())).append("' AND ")
					.append( DCIPI_TIPO_OPERACAO_IN_1_2_3_AND)
					.append(DCIPI_ID_GER_EMPRESA_IN).append(getMatrizFilialSQL()).append(" AND ")
					.append("   dcipi.debito_credito = 2) AS outros_creditos, ")
					.append("  ipi.vr_imposto  ")
					.append(" FROM mlf_imposto_ipi AS ipi ")						
					.append("  INNER JOIN mlf_empresa AS emp ON emp.id = ipi.id_mlf_empresa AND emp.id_ger_empresa in ").append(getMatrizFilialSQL()).append(" WHERE ")					
					.append("	ipi.referencia >=  '").append(DateTimeUtil.formatRef(getDtInicial())).append("' AND ")
					.append("	ipi.referencia <=  '").append(DateTimeUtil.formatRef(getDtFinal())).append("'");

			List<Map> lista = openSQL(sql.toString());
			if (lista != null && !lista.isEmpty()) {
				for (Map item : lista) {
					// A negative vr_imposto becomes the credit to carry and a positive one the
					// balance to pay, so −150 gives 150 and 0, and 80 gives 0 and 80.
					gerador.addRegister(
							new RegistroE520SpedFiscal(
									BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_SALDO_CREDOR_PERIODO_ANTERIOR)),
									BigDecimalUtil.getVal((BigDecimal) item.get("debitos_saida")),
									BigDecimalUtil.getVal((BigDecimal) item.get("creditos_entrada")),
									BigDecimalUtil.getVal((BigDecimal) item.get("outros_debitos")),
									BigDecimalUtil.getVal((BigDecimal) item.get("outros_creditos")),
									((BigDecimal) item.get(ATTR_VR_IMPOSTO)).compareTo(BigDecimal.ZERO) < 0 ? 
											BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_VR_IMPOSTO)).multiply(new BigDecimal(-1)) : BigDecimal.ZERO,
													((BigDecimal) item.get(ATTR_VR_IMPOSTO)).compareTo(BigDecimal.ZERO) > 0 ? 
															BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_VR_IMPOSTO)) : BigDecimal.ZERO));
				}
			} else {
				gerador.addRegister(new RegistroE520SpedFiscal().defaultValues());				
			} 
		}
		getRegistrosE530();
	}


	/**
	 * Writes one E530 per IPI debit/credit entry of type 1, 2 or 3 in the period. debito_credito 1
	 * is a debit adjustment and any other value a credit adjustment, and these are the rows summed
	 * into E520's other debits and credits.
	 */
	public void getRegistrosE530() throws Exception {
		StringBuilder sql = new StringBuilder(" SELECT dcipi.debito_credito, dcipi.valor, ")  
				.append("  dcipi.codigo_ajuste_apuracao, dcipi.origem_documento_ajuste, dcipi.numero_documento_ajuste, ")  
				.append("  dcipi.observacao ") 
				.append(" FROM mlf_debito_credito_ipi AS dcipi ") 
				.append(" WHERE ")  
				.append("	dcipi.referencia >=  '").append(DateTimeUtil.formatRef(getDtInicial())).append("' AND ")
				.append("	dcipi.referencia <=  '").append(DateTimeUtil.formatRef(getDtFinal())).append("' AND ")
				.append( DCIPI_TIPO_OPERACAO_IN_1_2_3_AND)
				.append(DCIPI_ID_GER_EMPRESA_IN).append(getMatrizFilialSQL());  

		List<Map> lista = openSQL(sql.toString());
		for (Map item : lista) {
			gerador.addRegister(
					new RegistroE530SpedFiscal(
							((Integer) item.get("debito_credito")).compareTo(1) == 0 ? 							
									TipoAjusteSpedFiscalEnum.AJUSTE_DEBITO : TipoAjusteSpedFiscalEnum.AJUSTE_CREDITO,									
									BigDecimalUtil.getVal((BigDecimal) item.get(ATTR_VALOR)),
									(String) item.get("codigo_ajuste_apuracao"),
									OrigemDocumentoAjusteEnum.fromInt((Integer) item.get("origem_documento_ajuste")),
									(String) item.get("numero_documento_ajuste"),
									(String) item.get("observacao")));
		} 
	}


	/**
	 * Returns the UFs, with id and sigla ordered by sigla, that need ST registers. They come from
	 * entries with ST on the listed CFOPs, exits with ST, UFs with a substitute registration of
	 * the company, and the principal-address UF when the informação complementar holds transport
	 * service amounts. Because AND binds tighter than OR, the fixed UF list filters only the
	 * substitute-registration condition.
	 */
	private List<Map> getUfsICMSSTEntrada() throws Exception {
		String sql = new StringBuilder(" SELECT uf.id, uf.sigla  from ger_cep_uf as uf " )
				.append(" WHERE  uf.id IN (SELECT e.id_ger_cep_uf ")
				.append(" FROM ger_entrada_divisao_produto AS edp " )
				.append("                         INNER JOIN ger_entrada as e on e.id = edp.id_ger_entrada ") 
				.append("                          JOIN ger_cfop as cfop on cfop.id = edp.id_ger_cfop ")
				.append("                          WHERE e.id_ger_empresa in ").append(getMatrizFilialSQL())			
				.append("                         AND not e.situacao in (2, 3, 4, 5) ")
				.append("                         AND e.dt_entrada >= ").append(getDtInicialSQL())								
				.append("                         AND e.dt_entrada <= ").append(getDtFinalSQL())
				.append("                         and edp.vr_icms_st > 0 ")
				.append("                         AND cfop.codigo IN (")
				.append("                       '1410', '1411', '1414', '1415', ")
				.append("                       '1660', '1661', '1662', '2410', '2411', ") 
				.append("                       '2414', '2415', '2660', '2661', '2662'))") 
				.append(" OR uf.id IN(SELECT s.id_ger_cep_uf")
				.append(" FROM ger_saida_divisao_produto AS sdp ")
				.append("                        INNER JOIN ger_saida as s on s.id = sdp.id_ger_saida")
				.append("                         JOIN ger_cfop as cfop on cfop.id = sdp.id_ger_cfop ")
				.append("                         WHERE s.id_ger_empresa in ").append(getMatrizFilialSQL())
				.append("                         AND not s.situacao in (2, 3, 4, 5) ")
				.append("                         AND s.dt_saida >= ").append(getDtInicialSQL())
				.append("                         AND s.dt_saida <= ").append(getDtFinalSQL())						 								 
				.append("                         and sdp.vr_icms_st > 0) ")

				.append(" OR uf.id IN (SELECT uf.id as uf from mlf_empresa_substituto_ie_uf AS ee ")
				.append("                INNER JOIN mlf_empresa AS e ON e.id = ee.id_mlf_empresa ")
				.append("                INNER JOIN ger_cep_uf AS uf ON uf.id = ee.id_ger_cep_uf ")
				.append("                WHERE  ")					 
				.append("                e.id_ger_empresa IN ").append(getMatrizFilialSQL()).append(")")

				.append(" AND uf.sigla in ('AC', 'BA', 'ES', 'MG', 'MT', 'RJ', 'RO', 'SP', 'AL', 'TO') ")

				.append(" OR uf.id in ( SELECT ee.id_ger_cep_uf as total FROM mlf_icms_informacao_complementar AS s ")
				.append("               INNER JOIN mlf_empresa as empmlf on empmlf.id = s.id_mlf_empresa ")
				.append("               INNER JOIN ger_empresa as emp on emp.id = empmlf.id_ger_empresa")
				.append(INNER_JOIN_GER_EMPRESA_ENDERECO_AS_EE_ON_EE_ID_GER_EMPRESA_EMP_ID_AND_EE_TIPO_ENDERECO_PRINCIPAL_T)
				.append("               WHERE emp.id in ").append(getMatrizFilialSQL())
				.append("	                AND s.referencia >=  '").append(DateTimeUtil.formatRef(getDtInicial())).append("'")
				.append("	                AND s.referencia <=  '").append(DateTimeUtil.formatRef(getDtFinal())).append("'")
				.append("                   AND (SELECT sum(s1.vr_serv_transp_resp_remet) FROM mlf_icms_informacao_complementar AS s1 where s1.id = s.id) > 0 )")
				.append(" ORDER BY uf.sigla ").toString();

		return openSQL(sql);
	}

	/**
	 * Sums ST on the UF's entries whose CFOP is outside the list that getRegistrosE200 treats as
	 * returns; SUM yields one row, so the loop assigns once.
	 */
	private BigDecimal getValoresICMSSTEntradaUF(Long idGerCepUf) throws Exception {		
		String sql = new StringBuilder(" SELECT SUM(edp.vr_icms_st) as total ")
				.append("FROM ger_entrada_divisao_produto AS edp ")
				.append(" INNER JOIN ger_entrada as e on e.id = edp.id_ger_entrada ")
				.append(" INNER JOIN ger_cfop as cfop on cfop.id = edp.id_ger_cfop ")
				.append(" WHERE e.id_ger_empresa in ").append(getMatrizFilialSQL())			
				.append(" AND not e.situacao in (2, 3, 4, 5) ")
				.append(" AND e.dt_entrada >=  ").append(getDtInicialSQL())
				.append(" AND e.dt_entrada <= ").append(getDtFinalSQL())
				.append(" AND e.id_ger_cep_uf = ").append(idGerCepUf)
				.append(" AND cfop.codigo not in " )
				.append("('1410', '1411', '1414', '1415', '1660', '1661', '1662', ")
				.append("'2410', '2411', '2414', '2415', '2660', '2661', '2662')").toString();
		List<Map> lista = openSQL(sql);

		BigDecimal vrICMSSTEnt = BigDecimal.ZERO;
		for (Map item1 : lista) {
			vrICMSSTEnt = SPEDFiscalFunc.getVal((BigDecimal) item1.get(ATTR_TOTAL));
		}

		return vrICMSSTEnt; 
	}

	/**
	 * For each ST UF writes E200 and then E210, with E220 and E250 children when there is
	 * movement. Per UF it gathers ST on non-return entries, on return entries, and on exits whose
	 * CFOP starts with '5' or '6'. It also reads the transport amount with its adjustment code and
	 * the NF adjustment debits. When the first five amounts are all zero, a zero E210 marked
	 * SEM_OPERACAO_ST is written even if NF adjustment debits exist.
	 */
	public void getRegistrosE200() throws Exception {
		var lista = getUfsICMSSTEntrada();
		for (Map item : lista) {
			gerador.addRegister(new RegistroE200SpedFiscal((String) item.get(ATTR_UF_SIGLA), getDtInicial(),
					getDtFinal()));
			BigDecimal vrICMSSTEnt = getValoresICMSSTEntradaUF((Long) item.get("id"));
			// Return entries: ST on the listed CFOPs, the complement of the filter in
			// getValoresICMSSTEntradaUF.
			StringBuilder sql1 = new StringBuilder(" SELECT SUM(edp.vr_icms_st) as total ")
					.append("FROM ger_entrada_divisao_produto AS edp ")
					.append(" INNER JOIN ger_entrada as e on e.id = edp.id_ger_entrada ")
					.append(" INNER JOIN ger_cfop as cfop on cfop.id = edp.id_ger_cfop ")
					.append(" WHERE e.id_ger_empresa in ").append(getMatrizFilialSQL())
					.append(" AND not e.situacao in (2, 3, 4, 5) ")
					.append(" AND e.dt_entrada >=  ").append(getDtInicialSQL())
					.append(" AND e.dt_entrada <= ").append(getDtFinalSQL()).append(" AND e.id_ger_cep_uf = ")
					.append(item.get("id"))
					.append(" AND cfop.codigo in " )
					.append("('1410', '1411', '1414', '1415', '1660', '1661', '1662', ")
					.append("'2410', '2411', '2414', '2415', '2660', '2661', '2662')");
			List<Map> lista1 = openSQL(sql1.toString());
			BigDecimal vrDevolucao = BigDecimal.ZERO;
			for (Map item1 : lista1) {
				vrDevolucao = SPEDFiscalFunc.getVal((BigDecimal) item1.get(ATTR_TOTAL));
			}
			// Exits are split by the CFOP's first digit, '5' into vrICMSSTSaiEstado and '6' into
			// vrICMSSTSaiForaEstado; exits with other CFOPs are not counted.
			sql1 = new StringBuilder(" SELECT SUM(sdp.vr_icms_st)as total ")
					.append(" FROM ger_saida_divisao_produto AS sdp ") 
					.append(" INNER JOIN ger_saida as s on s.id = sdp.id_ger_saida ")
					.append(" INNER JOIN ger_cfop as cfop on cfop.id = sdp.id_ger_cfop ")
					.append(" WHERE s.id_ger_empresa in ").append(getMatrizFilialSQL())
					.append(" AND not s.situacao in (2, 3, 4, 5) ")						
					.append(" AND s.id_ger_cep_uf = ").append(item.get("id"))
					.append(" AND s.dt_emissao >=  ").append(getDtInicialSQL())
					.append(" AND s.dt_emissao <= ").append(getDtFinalSQL())
					.append(" AND cfop.codigo like '5%' ");				
			lista1 = openSQL(sql1.toString());
			BigDecimal vrICMSSTSaiEstado = BigDecimal.ZERO;
			for (Map item1 : lista1) {
				vrICMSSTSaiEstado = SPEDFiscalFunc.getVal((BigDecimal) item1.get(ATTR_TOTAL));
			}

			sql1 = new StringBuilder(" SELECT SUM(sdp.vr_icms_st)as total ")
					.append(" FROM ger_saida_divisao_produto AS sdp ") 
					.append(" INNER JOIN ger_saida as s on s.id = sdp.id_ger_saida ")
					.append(" INNER JOIN ger_cfop as cfop on cfop.id = sdp.id_ger_cfop ")
					.append(" WHERE s.id_ger_empresa in ").append(getMatrizFilialSQL())
					.append(" AND not s.situacao in (2, 3, 4, 5) ")						
					.append(" AND s.id_ger_cep_uf = ").append(item.get("id"))
					.append(" AND s.dt_emissao >=  ").append(getDtInicialSQL())
					.append(" AND s.dt_emissao <= ").append(getDtFinalSQL())
					.append(" AND cfop.codigo like '6%' ");				
			lista1 = openSQL(sql1.toString());
			BigDecimal vrICMSSTSaiForaEstado = BigDecimal.ZERO;
			for (Map item1 : lista1) {
				vrICMSSTSaiForaEstado = SPEDFiscalFunc.getVal((BigDecimal) item1.get(ATTR_TOTAL));
			}


			// Grouped by adjustment code; when several codes occur, the loop keeps the last row's
			// total and code.
			sql1 = new StringBuilder(" SELECT SUM(s.vr_serv_transp_resp_remet) as total, af.codigo ")
					.append(" FROM mlf_icms_informacao_complementar AS s ")
					.append(" INNER JOIN mlf_empresa as empmlf on empmlf.id = s.id_mlf_empresa ")
					.append(" INNER JOIN ger_empresa as emp on emp.id = empmlf.id_ger_empresa")
					.append("	LEFT JOIN ger_ajuste_info_fiscal as af on af.id = s.id_ger_ajuste_info_fiscal")
					.append(INNER_JOIN_GER_EMPRESA_ENDERECO_AS_EE_ON_EE_ID_GER_EMPRESA_EMP_ID_AND_EE_TIPO_ENDERECO_PRINCIPAL_T)
					.append(WHERE_EMP_ID_IN).append(getMatrizFilialSQL())					
					.append("	AND ee.id_ger_cep_uf = ").append(item.get("id"))
					.append("	AND s.referencia >=  '").append(DateTimeUtil.formatRef(getDtInicial())).append("'")
					.append("	AND s.referencia <=  '").append(DateTimeUtil.formatRef(getDtFinal())).append("'")
					.append("  GROUP BY af.codigo ");
			lista1 = openSQL(sql1.toString());
			BigDecimal vrICMSST103 = BigDecimal.ZERO;
			String codigo103 = "";
			for (Map item1 : lista1) {
				vrICMSST103 = SPEDFiscalFunc.getVal((BigDecimal) item1.get(ATTR_TOTAL));
				codigo103 = (String) item1.get(ATTR_CODIGO);
			}
			// Computed for every UF, but it only reaches E210 on the path through
			// gerarRegistroE210.
			var vrTotalAjustesDebitosNF = getVrTotalAjustesDebitosNF((Long) item.get("id"));
			if (!(vrICMSSTEnt.compareTo(BigDecimal.ZERO) > 0 || vrICMSSTSaiEstado.compareTo(BigDecimal.ZERO) > 0 
					|| vrICMSSTSaiForaEstado.compareTo(BigDecimal.ZERO) > 0 || vrICMSST103.compareTo(BigDecimal.ZERO) > 0
					|| vrDevolucao.compareTo(BigDecimal.ZERO) > 0)) {				
				gerador.addRegister(
						new RegistroE210SpedFiscal(								
								TipoMovimentoSTSpedFiscalEnum.SEM_OPERACAO_ST,
								BigDecimal.ZERO,
								BigDecimal.ZERO,
								BigDecimal.ZERO,
								BigDecimal.ZERO,
								BigDecimal.ZERO,
								BigDecimal.ZERO,
								BigDecimal.ZERO,
								BigDecimal.ZERO,
								BigDecimal.ZERO,
								BigDecimal.ZERO,
								BigDecimal.ZERO,
								BigDecimal.ZERO,
								BigDecimal.ZERO));

			} else {
				// The final reference month picks the E250 layout and feeds its due date.
				var refFim = DateTimeUtil.formatRef(getDtFinal());
				gerarRegistroE210(refFim, (String) item.get(ATTR_UF_SIGLA), vrICMSSTSaiEstado,
						vrICMSSTSaiForaEstado, vrICMSSTEnt, vrICMSST103, codigo103, vrTotalAjustesDebitosNF, vrDevolucao);
			}
		}
	}

	/**
	 * Writes the E210 with movement and its children. The transport amount goes to other ST debits
	 * when the code's third character is '1' and its fourth is '0' or fifth is '1'. It goes to
	 * extra-apuração when the third is '1' and the fourth '5'. Total = exits + other debits −
	 * entries − returns, for example 300 + 200 + 50 − 100 − 20 = 430. A positive total is the
	 * balance and the amount to pay, and a negative one is carried as credit.
	 */
	public	void gerarRegistroE210(String refFim, String uf, BigDecimal vrICMSSTSaiEstado, BigDecimal vrICMSSTSaiForaEstado, 
			BigDecimal vrICMSSTEnt, BigDecimal vrICMSST103, String codigo103, 
			BigDecimal vrTotalAjustesDebito, BigDecimal vrDevolucao) throws Exception {		
		BigDecimal vrOutrosDebitosST = BigDecimal.ZERO;
		BigDecimal vrDebExtraApuracao = BigDecimal.ZERO;
		// With a null or empty code the transport amount goes to neither field and reaches only
		// E220, under its default code.
		if (codigo103 != null && !codigo103.equals("")) {
			vrOutrosDebitosST = ("1".equals(codigo103.substring(2, 3)) 
					&& ("0".equals(codigo103.substring(3, 4)) || "1".equals(codigo103.substring(4, 5))) ? vrICMSST103 : BigDecimal.ZERO);
			vrDebExtraApuracao = ("1".equals(codigo103.substring(2, 3)) && "5".equals(codigo103.substring(3, 4))) ? vrICMSST103 : BigDecimal.ZERO;
		}
		// NF adjustment debits always add here; for example transport 0 and NF debits 25 give 25,
		// which produces a second E250 with origin '999'.
		vrDebExtraApuracao = vrDebExtraApuracao.add(vrTotalAjustesDebito);
		BigDecimal vrTotal = vrICMSSTSaiForaEstado.add(vrICMSSTSaiEstado)
				.add(vrOutrosDebitosST).subtract(vrICMSSTEnt).subtract(vrDevolucao);

		gerador.addRegister(
				new RegistroE210SpedFiscal(
						TipoMovimentoSTSpedFiscalEnum.COM_OPERACAO_ST,
						BigDecimal.ZERO,
						vrDevolucao,
						BigDecimal.ZERO,
						vrICMSSTEnt,
						BigDecimal.ZERO,
						vrICMSSTSaiEstado.add(vrICMSSTSaiForaEstado),
						vrOutrosDebitosST,
						BigDecimal.ZERO,
						vrTotal.compareTo(BigDecimal.ZERO) > 0 ? vrTotal : BigDecimal.ZERO,
						BigDecimal.ZERO,
						vrTotal.compareTo(BigDecimal.ZERO) > 0 ? vrTotal : BigDecimal.ZERO,
						vrTotal.compareTo(BigDecimal.ZERO) < 0 ? vrTotal.multiply(new BigDecimal(-1)) : BigDecimal.ZERO,
						vrDebExtraApuracao
						));

		// E220 follows E210, then an E250 for a positive total and another for a positive
		// extra-apuração.
		gerarRegistroE220(uf, vrICMSST103, codigo103);

		if (vrTotal.compareTo(BigDecimal.ZERO) > 0) {		
			gerarRegistroE250(refFim, vrTotal, false);
		}		
		
		if (vrDebExtraApuracao.compareTo(BigDecimal.ZERO) > 0) {
			gerarRegistroE250(refFim, vrDebExtraApuracao, true);
		}
	}

	/**
	 * Writes one ST payment E250. debitoExtra picks the configuration column: id_mlf_config_icmsst
	 * for extra-apuração (origin '999') or id_mlf_config_icmsstretsaida otherwise ('002'). Due
	 * day, revenue code and variation are the MAX over the matched configurations. Without a
	 * configuration or day, day 1 and empty codes are used, and a day of 0 or less becomes 1. The
	 * due date comes from gerarDtVencimento on the final reference and that day.
	 */
	public void gerarRegistroE250(String refFim, BigDecimal vrTotal, boolean debitoExtra) throws Exception {
		String colunaConfigICMSST;
		if (debitoExtra) {
			colunaConfigICMSST = "id_mlf_config_icmsst";
		} else {
			colunaConfigICMSST = "id_mlf_config_icmsstretsaida";
		}
		
		String sql = new StringBuilder(" SELECT MAX(icmsst.dia_vencimento) AS dia, ")
				.append("MAX(codigo_receita) AS codigo_receita, ")
				.append(" MAX(variacao_codigo_receita) AS variacao_codigo_receita ")
				.append(" FROM mlf_empresa AS empmlf ")
				.append(" INNER JOIN ger_tributacao_empresa AS trib ON trib.id_ger_empresa = empmlf.id_ger_empresa ")
				.append(" INNER JOIN mlf_imposto_configuracao AS impostoConfig ON trib.id = impostoConfig.id_ger_tributacao_empresa ")
				.append(" INNER JOIN mlf_config_icmsst AS icmsst ON icmsst.id = impostoConfig.").append(colunaConfigICMSST)
				.append(" WHERE empmlf.id_ger_empresa in ").append(getMatrizFilialSQL())
				.append(" AND trib.id in ").append(getTributacaoEmpresaSQL())
				.toString();
		var dia = 1;
		var codigoReceita = "";
		var variacaoCodigoReceita = "";
		List<Map> lista = openSQL(sql);
		for (Map item: lista) {
			if (item.get("dia") != null) {
				dia = (Integer) item.get("dia");	
				codigoReceita = (String) item.get(ATTR_CODIGO_RECEITA);
				variacaoCodigoReceita = (String) item.get(VARIACAO_CODIGO_RECEITA);
			}
		}
		if (dia <= 0) {
			dia = 1;
		}
		var  dtVencimento = SPEDFiscalFunc.gerarDtVencimento(refFim, dia);
		if (vrTotal.compareTo(BigDecimal.ZERO) > 0) {
			var referencia = referenciaFmt(refFim);
			var codOr = debitoExtra ? "999" : "002";
			var codRec = codigoReceita + variacaoCodigoReceita;
			
			if (refFim.compareTo(REF_JAN_2023) >= 0 ) {
				gerador.addRegister(
						new RegistroE2502023SpedFiscal()
						.codOr(codOr)
						.vlOr(vrTotal)
						.dtVcto(dtVencimento)
						.codRec(codRec)
						.numProc("")
						.indProc(null)
						.proc("")
						.txtCompl("")
						.referencia(referencia)
						);
			} else {
				gerador.addRegister(
						new RegistroE250SpedFiscal(
								codOr, 
								vrTotal,							 
								dtVencimento,
								codRec, 
								"", 
								null, 
								"", 
								"", referencia));
			}
		}	
	} 

	/**
	 * Writes E220 only for a positive transport amount; without a linked code it uses the UF plus
	 * '109999', for example 'MG109999'.
	 */
	public void gerarRegistroE220(String uf, BigDecimal vrICMSST103, String codigo103) throws Exception {
		if (vrICMSST103.compareTo(BigDecimal.ZERO) <= 0) {
			return;
		}
		if (codigo103 == null || "".equals(codigo103)) {
			codigo103 = uf + "1" + "0" + "9999"; 
		}		
		gerador.addRegister(
				new RegistroE220SpedFiscal(codigo103, "Servico de transp. de responsabilidade do remetente", vrICMSST103));
	}

	/**
	 * Returns 'MG000001' for MG and null for any other or empty UF; addE115 uses it as the default
	 * code.
	 */
	public String getCodAjusteNroEmpregados(String uf) {
		String codigo = null;
		if (!TextUtil.isEmpty(uf)) {
			switch (uf) {
			case "MG":
				codigo = new StringBuilder(uf).append("000001").toString();
				break;
			default:
				break;				
			}
		}
		return codigo;
	}

	/**
	 * Returns 'MG000002' for MG and null for any other or empty UF; addE116 uses it as the default
	 * code.
	 */
	public String getCodAjusteFolhaPagamento(String uf) {
		String codigo = null;
		if (!TextUtil.isEmpty(uf)) {
			switch (uf) {
			case "MG":
				codigo = new StringBuilder(uf).append("000002").toString();
			default:
				break;				
			}
		}
		return codigo;
	}

	/**
	 * Returns 'MG000003' for MG and null otherwise; addE117 uses it as the default code.
	 */
	public String getCodAjusteVrDevidoCofins(String uf) {
		String codigo = null;
		if (!TextUtil.isEmpty(uf)) {
			switch (uf) {
			case "MG":
				codigo = new StringBuilder(uf).append("000003").toString();
				break;
			default:
				break;				
			}
		}
		return codigo;
	}

	/**
	 * Returns 'MG000004' for MG and null otherwise; addE118 uses it as the default code.
	 */
	public String getCodAjusteEnergiaEletrica(String uf) {
		String codigo = null;
		if (!TextUtil.isEmpty(uf)) {
			switch (uf) {
			case "MG":
				codigo = new StringBuilder(uf).append("000004").toString();
				break;
			default:
				break;				
			}
		}
		return codigo;
	}


	/**
	 * Returns 'PB310001' for PB and null otherwise; addE119 uses it as the default code.
	 */
	public String getCodAjusteSN(String uf) {
		String codigo = null;
		if (!TextUtil.isEmpty(uf)) {
			switch (uf) {
			case "PB":
				codigo = new StringBuilder(uf).append("310001").toString();
				break;
			default:
				break;				
			}
		}
		return codigo;
	}

	/**
	 * Returns 'PB310002' for PB and null otherwise; addE120 uses it as the default code.
	 */
	public String getCodAjusteAliqICMSSN(String uf) {
		String codigo = null;
		if (!TextUtil.isEmpty(uf)) {
			switch (uf) {
			case "PB":
				codigo = new StringBuilder(uf).append("310002").toString();
				break;
			default:
				break;				
			}
		}
		return codigo;
	}

	/**
	 * The description falls back to the linked adjustment's description, then to "", and without a
	 * linked adjustment the code is null, so the UF's default code is used. Only positive values are
	 * written. The lambda cannot throw checked exceptions, so a failure in one item is rethrown
	 * unchecked and stops the generation.
	 */
	public void getRegistroE115(Long idInfCompl, String uf) {		
		List<ICMSInfCompGuiaAdicionais> lista = findRegistrosE115(idInfCompl);
		lista.forEach(it -> {
			var descricao = Optional.ofNullable(it)
					.map(ICMSInfCompGuiaAdicionais::getDescricaoComplementar)
					.filter(StringUtils::isNotEmpty)
					.orElseGet(() -> Optional.ofNullable(it.getAjusteInfoFiscal())
							.map(AjusteInfoFiscal::getDescricao)
							.orElse(""));
			// A guide row without a linked adjustment has a null code, and then the add methods
			// fall back to the UF default.
			var codigoAjuste = Optional.ofNullable(it.getAjusteInfoFiscal()).map(AjusteInfoFiscal::getCodigo).orElse(null);
			if (BigDecimalUtil.compare(it.getVrInformacaoAdicional(), BigDecimal.ZERO) > 0) {
				try {
					// Every type writes a RegistroE115SpedFiscal. The type picks only the UF
					// default code and, for E117, the date limit.
					switch (it.getTipoComplementar()) {
					case E115:
						addE115(codigoAjuste, it.getVrInformacaoAdicional(), descricao, uf);
						break;
					case E116:
						addE116(codigoAjuste, it.getVrInformacaoAdicional(), descricao, uf);
						break;
					case E117:
						addE117(codigoAjuste, it.getVrInformacaoAdicional(), descricao, uf);
						break;
					case E118:
						addE118(codigoAjuste, it.getVrInformacaoAdicional(), descricao, uf);
						break;
					case E119:
						addE119(codigoAjuste, it.getVrInformacaoAdicional(), descricao, uf);
						break;
					case E120:
						addE120(codigoAjuste, it.getVrInformacaoAdicional(), descricao, uf);
						break;
					case OUTROS:
						addOUTROS(codigoAjuste, it.getVrInformacaoAdicional(), descricao);
						break;
					default:
						break;
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/**
	 * Writes an E115 when either the linked code or the UF default is non-empty. The linked code
	 * is used unless it is null, since the test is == null, so a non-null empty linked code is
	 * written as it is.
	 */
	public void addE115(String codigoAjusteInfoFiscal, BigDecimal valor, String descricao, String uf) throws Exception {
		var codigo = getCodAjusteNroEmpregados(uf);
		if (StringUtils.isNotEmpty(codigo) || StringUtils.isNotEmpty(codigoAjusteInfoFiscal)) {
			gerador.addRegister(new RegistroE115SpedFiscal((codigoAjusteInfoFiscal == null ? codigo : codigoAjusteInfoFiscal), 
					valor, descricao)); 
		}
	}

	/**
	 * Same rule as addE115, with the default from getCodAjusteFolhaPagamento.
	 */
	public void addE116(String codigoAjusteInfoFiscal, BigDecimal valor, String descricao, String uf) throws Exception {
		var codigo = getCodAjusteFolhaPagamento(uf);
		if (StringUtils.isNotEmpty(codigo) || StringUtils.isNotEmpty(codigoAjusteInfoFiscal)) {
			gerador.addRegister(new RegistroE115SpedFiscal(
					(codigoAjusteInfoFiscal == null ? codigo : codigoAjusteInfoFiscal), valor, descricao)); 
		}
	}

	/**
	 * Same rule as addE115, with the getCodAjusteVrDevidoCofins default, and only for periods
	 * ending before 01/10/2012.
	 */
	public void addE117(String codigoAjusteInfoFiscal, BigDecimal valor, String descricao, String uf) throws Exception {
		var codigo = getCodAjusteVrDevidoCofins(uf);
		if ((StringUtils.isNotEmpty(codigo) ||  StringUtils.isNotEmpty(codigoAjusteInfoFiscal))
				&& getDtFinal().compareTo(DateTimeUtil.parse("01/10/2012")) < 0) {
			gerador.addRegister(new RegistroE115SpedFiscal(
					(codigoAjusteInfoFiscal == null ? codigo : codigoAjusteInfoFiscal), 
					valor, 
					descricao)); 
		}
	}

	/**
	 * Same rule as addE115, with the default from getCodAjusteEnergiaEletrica.
	 */
	public void addE118(String codigoAjusteInfoFiscal, BigDecimal valor, String descricao, String uf) throws Exception {
		var codigo = getCodAjusteEnergiaEletrica(uf);
		if (StringUtils.isNotEmpty(codigo) || StringUtils.isNotEmpty(codigoAjusteInfoFiscal)) {
			gerador.addRegister(new RegistroE115SpedFiscal(
					(codigoAjusteInfoFiscal == null ? codigo : codigoAjusteInfoFiscal), 
					valor, 
					descricao)); 
		}
	}

	/**
	 * Same rule as addE115, with the PB default from getCodAjusteSN.
	 */
	public void addE119(String codigoAjusteInfoFiscal, BigDecimal valor, String descricao, String uf) throws Exception {
		var codigo = this.getCodAjusteSN(uf);
		if (StringUtils.isNotEmpty(codigo) || StringUtils.isNotEmpty(codigoAjusteInfoFiscal)) {
			gerador.addRegister(new RegistroE115SpedFiscal(
					(codigoAjusteInfoFiscal == null ? codigo : codigoAjusteInfoFiscal), 
					valor, 
					descricao)); 
		} else {
			if (StringUtils.isNotEmpty(codigoAjusteInfoFiscal)) {
				var totalFaturamento = findFaturamentoBruto();
				gerador.addRegister(new RegistroE115SpedFiscal(codigoAjusteInfoFiscal, totalFaturamento, descricao)); 
			}
		}
	}

	/**
	 * Same rule as addE115, with the PB default from getCodAjusteAliqICMSSN.
	 */
	public void addE120(String codigoAjusteInfoFiscal, BigDecimal valor, String descricao, String uf) throws Exception {
		var codigo = this.getCodAjusteAliqICMSSN(uf);
		if (StringUtils.isNotEmpty(codigo) || StringUtils.isNotEmpty(codigoAjusteInfoFiscal)) {
			gerador.addRegister(new RegistroE115SpedFiscal(
					(codigoAjusteInfoFiscal == null ? codigo : codigoAjusteInfoFiscal), 
					valor, 
					descricao)); 
		}
	}

	/**
	 * OUTROS has no UF default, so nothing is written without a linked code.
	 */
	public void addOUTROS(String codigoAjusteInfoFiscal, BigDecimal valor, String descricao) throws Exception {
		if (StringUtils.isNotEmpty(codigoAjusteInfoFiscal)) {
			gerador.addRegister(new RegistroE115SpedFiscal(codigoAjusteInfoFiscal, valor, descricao));
		}
	}

	/**
	 * JPQL query for the additional-guide rows of one informação complementar, bound through the
	 * named parameter idInfCompl.
	 */
	public List<ICMSInfCompGuiaAdicionais> findRegistrosE115(Long idInfCompl) {		
		return entityManager.createQuery(" SELECT infcomp "
				+ "FROM ICMSInfCompGuiaAdicionais infcomp "
				+ "WHERE infcomp.icmsInfComp.id = :idInfCompl")
				.setParameter("idInfCompl", idInfCompl)
				.getResultList();
	}
	
	/**
	 * Gross revenue for the period: services + (products − product returns) + CT-e exits, for
	 * example 1000 + (5000 − 300) + 200 = 5900. Only CFOPs flagged adicionar_imp_federais count,
	 * and services also count when no CFOP is linked. Each query wraps SUM in COALESCE, so it
	 * returns one non-null row. Unlike the other three, the returns query has no situacao filter.
	 */
	public BigDecimal findFaturamentoBruto() throws Exception {
		String sqlTotalServico = new StringBuilder(" SELECT COALESCE(SUM(sds.vr_total), 0) vr_total ")
				.append(" FROM ger_saida_divisao_servico AS sds ")
				.append("     INNER JOIN ger_saida AS s3 ON sds.id_ger_saida = s3.id ")
				.append("     INNER JOIN ger_empresa AS emp ON s3.id_ger_empresa = emp.id ")
				.append("     LEFT JOIN ger_cfop AS cfop3 ON sds.id_ger_cfop = cfop3.id ")
				.append("     LEFT JOIN mlf_cfop AS cfopMLF3 ON cfop3.id = cfopMLF3.id_ger_cfop")
				.append(" WHERE emp.id IN ").append(getMatrizFilialSQL())
				.append("     AND s3.situacao NOT IN (2, 3, 4, 5) ")
				.append("     AND (cfopMLF3 IS NULL OR cfopMLF3.adicionar_imp_federais = true) ")
				.append("     AND s3.dt_emissao >= ").append(getDtInicialSQL()).append(" ")
				.append("     AND s3.dt_emissao <= ").append(getDtFinalSQL())
				.toString();
		BigDecimal sumTotalServico = BigDecimal.ZERO;
		List<Map> listaTotalServico = openSQL(sqlTotalServico);
		for (Map item : listaTotalServico) {
			sumTotalServico = sumTotalServico.add((BigDecimal) item.get(ATTR_VR_TOTAL));
		}
		
		String sqlTotalProduto = new StringBuilder(" SELECT COALESCE(SUM(sdp.vr_total), 0) vr_total ")
				.append(" FROM ger_saida_divisao_produto AS sdp ")
				.append("     INNER JOIN ger_cfop AS cfop2 ON sdp.id_ger_cfop = cfop2.id ")
				.append("     INNER JOIN mlf_cfop AS cfopMLF2 ON cfop2.id = cfopMLF2.id_ger_cfop ")
				.append("     INNER JOIN ger_saida AS s ON sdp.id_ger_saida = s.id ")
				.append("     INNER JOIN ger_empresa AS emp ON s.id_ger_empresa = emp.id ")
				.append(" WHERE emp.id IN ").append(getMatrizFilialSQL())
				.append("     AND s.situacao NOT IN (2, 3, 4, 5) ")
				.append("     AND cfopMLF2.adicionar_imp_federais = true ")
				.append("     AND s.dt_emissao >= ").append(getDtInicialSQL()).append(" ")
				.append("     AND s.dt_emissao <= ").append(getDtFinalSQL())
				.toString();
		BigDecimal sumTotalProduto = BigDecimal.ZERO;
		List<Map> listaTotalProduto = openSQL(sqlTotalProduto);
		for (Map item : listaTotalProduto) {
			sumTotalProduto = sumTotalProduto.add((BigDecimal) item.get(ATTR_VR_TOTAL));
		}
		
		String sqlDevolucaoProduto = new StringBuilder(" SELECT COALESCE(SUM(edp.vr_total), 0) vr_total ")
				.append(" FROM ger_entrada_divisao_produto edp ")
				.append("     INNER JOIN ger_cfop AS cfop ON edp.id_ger_cfop = cfop.id ")
				.append("     INNER JOIN mlf_cfop AS cfopMLF ON cfop.id = cfopMLF.id_ger_cfop ")
				.append("     INNER JOIN ger_entrada AS e ON edp.id_ger_entrada = e.id ")
				.append("     INNER JOIN ger_empresa AS emp ON e.id_ger_empresa = emp.id ")
				.append(" WHERE emp.id IN ").append(getMatrizFilialSQL())
				.append("     AND e.dt_entrada >= ").append(getDtInicialSQL()).append(" ")
				.append("     AND e.dt_entrada <= ").append(getDtFinalSQL()).append(" ")
				.append("     AND cfopMLF.adicionar_imp_federais = true; ")
				.toString();
		BigDecimal sumDevolucaoProduto = BigDecimal.ZERO;
		List<Map> listaDevolucaoProduto = openSQL(sqlDevolucaoProduto);
		for (Map item : listaDevolucaoProduto) {
			sumDevolucaoProduto = sumDevolucaoProduto.add((BigDecimal) item.get(ATTR_VR_TOTAL));
		}
		
		String sqlCtEntrada = new StringBuilder(" SELECT COALESCE(SUM(ctr.vr_total), 0) vr_total ")
				.append(" FROM ger_conhecimento_transporte_saida AS ctr ")
				.append("     INNER JOIN ger_cfop AS cfop ON ctr.id_ger_cfop = cfop.id ")
				.append("     INNER JOIN mlf_cfop AS cfopMLF ON cfop.id = cfopMLF.id_ger_cfop ")
				.append("     INNER JOIN ger_empresa AS emp ON ctr.id_ger_empresa = emp.id ")
				.append(" WHERE emp.id IN ").append(getMatrizFilialSQL())
				.append("     AND ctr.situacao NOT IN (2, 3, 4, 5) ")
				.append("     AND cfopMLF.adicionar_imp_federais = true ")
				.append("     AND ctr.dt_emissao >= ").append(getDtInicialSQL()).append(" ")
				.append("     AND ctr.dt_emissao <= ").append(getDtFinalSQL())
				.toString();
		BigDecimal sumCtEntrada = BigDecimal.ZERO;
		List<Map> listaCtEntrada = openSQL(sqlCtEntrada);
		for (Map item : listaCtEntrada) {
			sumCtEntrada = sumCtEntrada.add((BigDecimal) item.get(ATTR_VR_TOTAL));
		}
		
		return sumTotalServico.add(sumTotalProduto.subtract(sumDevolucaoProduto)).add(sumCtEntrada);
	}

	/**
	 * Lists the documents behind the difference-of-rate total as E113, using the same selection
	 * that getVrDifAliquota sums. Entry items with vr_diferencia_aliquota > 0 come first, then
	 * CT-e entries with vr_dif_aliq > 0, both without situacao 2 to 5. Periods starting before
	 * 2017 use the 2016 layout without the access key, and CT-e lines carry an empty item code.
	 */
	public void getRegistroE113() throws Exception {
		StringBuilder sql = new StringBuilder(" SELECT forcli.codigo AS cod_part, esp.modelo, s.abreviacao AS serie, e.sub_serie, e.numero, e.dt_emissao, ")   
				.append("   p.codigo AS cod_item, ep.vr_diferencia_aliquota AS total, ")   
				.append(" e.chave_nfe || e.chave_nfe_cod_sequencia || e.chave_nfe_digito_verificador as chave_nfe ")   		
				.append(" FROM ger_entrada_produto AS ep ")   
				.append("    INNER JOIN ger_entrada AS e on e.id = ep.id_ger_entrada ") 
				.append(" 	  INNER JOIN ger_especie AS esp ON esp.id = e.id_ger_especie ")   
				.append("    LEFT JOIN ger_forcli AS forcli on forcli.id = e.id_ger_forcli ")   
				.append("    LEFT JOIN ger_produto AS p on p.id = ep.id_ger_produto ")   
				.append("    LEFT JOIN ger_serie AS s on s.id = e.id_ger_serie ") 
				.append(" WHERE e.id_ger_empresa in ").append(getMatrizFilialSQL())
				.append("    AND e.dt_entrada >= ").append(getDtInicialSQL()) 
				.append(" 	   AND e.dt_entrada <= ").append(getDtFinalSQL())
				.append("    AND not e.situacao in (2, 3, 4, 5)  ")
				.append("    AND ep.vr_diferencia_aliquota > 0");				

		List<Map> lista = openSQL(sql.toString());
		for (Map item : lista) {
			if (DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse(PRIMEIRO_DIA_2017)) < 0) {
				gerador.addRegister(new RegistroE1132016SpedFiscal(
						String.valueOf(item.get(ATTR_COD_PART) == null ?  "":item.get(ATTR_COD_PART)),							 
						(String) item.get(ATTR_MODELO),
						(String) item.get(ATTR_SERIE),
						(String) item.get(ATTR_SUB_SERIE), 
						(String) item.get(ATTR_NUMERO), 
						(Date) item.get(ATTR_DT_EMISSAO),								
						String.valueOf(item.get(ATTR_COD_ITEM) == null ?  "":item.get(ATTR_COD_ITEM)),
						(BigDecimal) item.get(ATTR_TOTAL)));
			} else { 
				gerador.addRegister(new RegistroE113SpedFiscal(
						String.valueOf(item.get(ATTR_COD_PART) == null ?  "":item.get(ATTR_COD_PART)),									
						(String) item.get(ATTR_MODELO),
						(String) item.get(ATTR_SERIE),
						(String) item.get(ATTR_SUB_SERIE), 
						(String) item.get(ATTR_NUMERO), 
						(Date) item.get(ATTR_DT_EMISSAO),								
						String.valueOf(item.get(ATTR_COD_ITEM) == null ?  "":item.get(ATTR_COD_ITEM)),
						(BigDecimal) item.get(ATTR_TOTAL),
						(String) item.get("chave_nfe"))); 
			}
		}

		sql = new StringBuilder(" SELECT forcli.codigo AS cod_part, esp.modelo, ser.abreviacao AS serie, ctr.sub_serie, ")
				.append(" 	ctr.numero, ctr.dt_emissao, ctr.vr_dif_aliq AS total, ctr.chave_cte ")
				.append(" FROM ger_conhecimento_transporte_entrada AS ctr ")
				.append(" 	INNER JOIN ger_especie AS esp ON esp.id = ctr.id_ger_especie ")
				.append(" 	LEFT JOIN ger_forcli AS forcli ON forcli.id = ctr.id_ger_forcli  ")
				.append(" 	LEFT JOIN ger_serie AS ser ON ser.id = ctr.id_ger_serie  ")
				.append(" WHERE ctr.id_ger_empresa in ").append(getMatrizFilialSQL())
				.append(" 	AND ctr.dt_entrada >= ").append(getDtInicialSQL())
				.append("	AND ctr.dt_entrada <= ").append(getDtFinalSQL())
				.append("   AND not ctr.situacao in (2, 3, 4, 5)  ")
				.append("   AND ctr.vr_dif_aliq > 0 ");

		lista = openSQL(sql.toString());
		for (Map item : lista) {
			if (DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse(PRIMEIRO_DIA_2017)) < 0) {
				gerador.addRegister(new RegistroE1132016SpedFiscal(
						String.valueOf(item.get(ATTR_COD_PART) == null ?  "":item.get(ATTR_COD_PART)),							 
						(String) item.get(ATTR_MODELO),
						(String) item.get(ATTR_SERIE),
						(String) item.get(ATTR_SUB_SERIE), 
						(String) item.get(ATTR_NUMERO), 
						(Date) item.get(ATTR_DT_EMISSAO),								
						"",
						(BigDecimal) item.get(ATTR_TOTAL)));
			} else { 
				gerador.addRegister(new RegistroE113SpedFiscal(
						String.valueOf(item.get(ATTR_COD_PART) == null ?  "":item.get(ATTR_COD_PART)),									
						(String) item.get(ATTR_MODELO),
						(String) item.get(ATTR_SERIE),
						(String) item.get(ATTR_SUB_SERIE), 
						(String) item.get(ATTR_NUMERO), 
						(Date) item.get(ATTR_DT_EMISSAO),								
						"",
						(BigDecimal) item.get(ATTR_TOTAL),
						(String) item.get("chave_cte"))); 
			}
		} 
	}

	/**
	 * Sums CT-e exit ICMS and applies the presumed-credit rate as a percentage, e.g. 10000 × 20 /
	 * 100 = 2000. With several rate groups, each group's total is multiplied by its own rate and
	 * the results are added up; the sum is rounded to 2 decimals.
	 */
	private BigDecimal getVrAjusteCreditosCteSaida(Integer tipoTributacao) throws Exception {
		BigDecimal vrAjusteCreditos = BigDecimal.ZERO;
		// Only CT-e exits of companies whose taxation has the given type are summed, through the
		// trib.tipo_tributacao filter.
		var sql = new StringBuilder(" SELECT sum(s.vr_icms) AS total, impConfig.credito_presumido_aliquota ")
				.append("     FROM ger_conhecimento_transporte_saida As s")
				.append("    INNER JOIN ger_empresa as emp on emp.id = s.id_ger_empresa")
				.append("   INNER JOIN ger_tributacao_empresa AS trib ON emp.id = trib.id_ger_empresa ")	   
				.append(" 	INNER JOIN mlf_imposto_configuracao AS impConfig ON impConfig.id_ger_tributacao_empresa = trib.id ")
				.append(WHERE_S_ID_GER_EMPRESA_IN).append(getMatrizFilialSQL())
				.append(" 	AND s.dt_emissao >= ").append(getDtInicialSQL())
				.append(" 	AND s.dt_emissao <= ").append(getDtFinalSQL()) 
				.append(" AND trib.tipo_tributacao = ").append(tipoTributacao)
				.append(" GROUP BY impConfig.credito_presumido_aliquota ");
		List<Map> lista = openSQL(sql.toString());
		for (Map item : lista) {			
			vrAjusteCreditos = vrAjusteCreditos.add(((BigDecimal) item.get(ATTR_TOTAL))
					.multiply(BigDecimalUtil.divide((BigDecimal) item.get(ATTR_CREDITO_PRESUMIDO_ALIQUOTA), BigDecimal.valueOf(100))));
		}
		return br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil.round(vrAjusteCreditos);
	}
	
	/**
	 * Turns a yyyyMM reference into MMyyyy, for example '202305' into '052023'; an empty reference
	 * stays empty.
	 */
	public String referenciaFmt(String referencia) {
		return "".equals(referencia) ? "" : new StringBuilder(referencia.substring(4, 6)).append(referencia.substring(0, 4)).toString();
	}

	public void setSimplesNacional(boolean simplesNacional) {
		this.simplesNacional = simplesNacional;
	}
	
	/**
	 * Reads through JPQL the revenue code of the difference-of-rate configuration for the matrix
	 * and branches. getRegistroE110 reads it once per E110 group, and getRegistroE116 writes two
	 * lines when it is non-null and one when it is null.
	 */
	public String getCodigoReceitaDifAliq() {		 		
		return (String) findSingleResult(
				entityManager.createQuery(" SELECT icmsDA.codigoReceita FROM ImpostoConfiguracao AS impConfig "
						+ " INNER JOIN impConfig.configICMSDAUsoConsumo AS icmsDA "
						+ " INNER JOIN impConfig.tributacaoEmpresa AS trib "
						+ " WHERE trib.empresa.id IN :idEmpresa")
				.setParameter("idEmpresa", idsMatrizFiliais));

	}
}
