package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.mlf.model.entity.ConfigEFDIcmsIpi;
import br.com.jalvalio.calima.mlf.model.enumerated.PerfilApresentacaoSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.spedfiscal.GeracaoSPEDFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC001SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC100SpedFiscal;
import br.com.jalvalio.spedfiscal.util.SPEDFiscalFunc;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/*
 * DAO that builds the block C (merchandise documents) of the SPED Fiscal file.
 */
@Repository
public class SPEDFiscalBlocoCDAO extends SPEDFiscalBlocoBasicDAO {
	@Autowired
	private SPEDFiscalBloco0DAO bloco0DAO;
	private static final String ATTR_VL_FCP_OP = "vl_fcp_op";
	/**
	 * COALESCE turns the sums into 0 when no item row matches, so callers never read null FCP
	 * values.
	 */
	private static final String SQL_VLR_FCP_ENTRADA_SAIDA = "   COALESCE(SUM(ep.vr_icms_fpc), 0) AS vl_fcp_op, COALESCE(SUM(ep.vr_icms_fcp_st), 0) as vl_fcp_st,  COALESCE(SUM(ep.vr_icms_fcp_st_ret), 0) AS vl_fcp_ret ";
	private static final String WHERE_S_ID_GER_EMPRESA_IN = " WHERE s.id_ger_empresa IN ";
	private static final Date DEZEMBRO_2018 = DateTimeUtil.parse("31/12/2018");
	private static final Date DEZEMBRO_2019 = DateTimeUtil.parse("31/12/2019");
	private static final Date DEZEMBRO_2021 = DateTimeUtil.parse("31/12/2021");
	private static final Date DEZEMBRO_2022 = DateTimeUtil.parse("31/12/2022");
	private static final String INICIO_VERSAO_2023 = "01/01/2023";
	private static final String ATTR_CSTSN = "cstsn";
	private static final String ATTR_ALIQUOTA_ICMS_ST_UF_DESTINO = "aliquota_icms_st_uf_destino";
	private static final String ATTR_CONTA = "conta";
	private static final String ATTR_ABREVIACAO = "abreviacao";
	private static final String ATTR_QUANTIDADE = "quantidade";
	private static final String ATTR_VR_DESCONTO = "vr_desconto";
	private static final String ATTR_VR_ICMS_ALIQUOTA = "vr_icms_aliquota";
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
	/**
	 * limit 1 keeps the account subquery scalar when several accounts are linked, taking an
	 * arbitrary one.
	 */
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
	private static final List<EnumModeloDocumento> listSerieSaida = Arrays.asList(
			EnumModeloDocumento.modelo01,
			EnumModeloDocumento.modelo1B,
			EnumModeloDocumento.modelo04);
	private static final List<EnumModeloDocumento> listNumDocSaida = Arrays.asList(
			EnumModeloDocumento.modelo01,
			EnumModeloDocumento.modelo1B,
			EnumModeloDocumento.modelo02,
			EnumModeloDocumento.modelo2D,
			EnumModeloDocumento.modelo04);
	private static final List<EnumModeloDocumento> listChavDfeSaida = Arrays.asList(
			EnumModeloDocumento.modelo55,
			EnumModeloDocumento.modelo59,
			EnumModeloDocumento.modelo65);
	public static final String FINALIDADE_DOC = "1";
	public static final String CHAVE_NFE_REFERENCIADA = "";
	private static final String ATT_PERC_MISTURA_BIODIESEL_B100 = "perc_mistura_biodiesel_b100";
	private static final List<String> cstMonofasico = Arrays.asList("02","15","53","61");
	private boolean simplesNacional;
	
	/**
	 * Only stores the run parameters and returns this for chaining; it must be called before
	 * gerarRegistroC001, since every query reads these fields.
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
	 * Writes block C in file order: C001, C100, then C300 to C495 for outputs, C500, and the
	 * profile-dependent C800 or C860. Reordering these calls reorders the records in the file.
	 */
	public void gerarRegistroC001(String existeDadosRegC001) throws Exception {
		// When validation reports a problem, nothing is written, not even C001.
		if (validarEmpresaData()) {
			return;
		}
		gerador.addRegister(new RegistroC001SpedFiscal(existeDadosRegC001));
		this.getRegistroC100();
		// The null test keeps a missing configuration from throwing here; with no configuration,
		// only C001, C100 entries and C500 are produced.
		boolean hasConfigAndGerarSaidas = getConfigEFDIcmsIpi() != null && getConfigEFDIcmsIpi().getGerarSaidas();
		if (hasConfigAndGerarSaidas) {
			this.getRegistroC300();
			// C350 and C495 are written only for states where gerador enables them, and only when
			// outputs are generated.
			if (this.gerador.gerarRegistroEspecPorUF("C350")) {
				this.getRegistroC350();
			}
			this.getRegistroC400();
			if (this.gerador.gerarRegistroEspecPorUF("C495")) {
				this.getRegistroC495();
			}
		}
		// C500 is outside the outputs condition, so it is always attempted after C100.
		this.getRegistroC500();
		// C800 requires profile A, while C860 requires profile B or C, so one run never produces
		// both.
		if (hasConfigAndGerarSaidas && gerador.gerarRegistroEspecPorUF("C800")
				&& getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_A)
			this.getRegistroC800();
		if (hasConfigAndGerarSaidas && gerador.gerarRegistroEspecPorUF("C860")
				&& (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_B
						|| getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C))
			this.getRegistroC860();
	}

	/**
	 * Builds two C100 passes, entries first and outputs second, each filtered by company list,
	 * period, situation and the models accepted by RegistroC100SpedFiscal.
	 */
	public void getRegistroC100() throws Exception {
		// Both lists must be non-empty, or get(0) throws. Only the first company and first tax
		// regime decide the Simples Nacional flag for the whole run.
		Long idEmpresa = this.idsMatrizFiliais.get(0);//Inicializa o idEmpresa
		Long idTributacao = this.idsTributacoes.get(0);//Inicializa o idTributacao
		// Kept in an instance field, so it reflects the most recent call on this DAO.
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
		// The company state is passed so each record can be compared with the document's state.
		this.gerarRegistroC100(TipoOperacaoSpedFiscalEnum.entrada, sqle, gerador.getUfEmpresa());
		
		// SAIDA, somente quando configurar para isso
		if(this.getConfigEFDIcmsIpi().getGerarSaidas())
		{
			// Outputs have no total table, so values are summed over the items. A document with
			// items worth 100 and 50 reports vr_total 150. The inner join on ger_saida_produto
			// leaves out outputs with no item rows. vr_total_mercadorias is the same sum as
			// vr_total. Outputs are filtered by issue date, and because of the GROUP BY, the rows
			// come back in no set order.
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
					.append(" GROUP BY s.id, forcli.codigo, esp.modelo, ser.abreviacao, uf.sigla ").toString();
			this.gerarRegistroC100(TipoOperacaoSpedFiscalEnum.saida, sqls, gerador.getUfEmpresa());
		}
	}

	
}
