package br.com.jalvalio.spedfiscal.model.dao;
import br.com.jalvalio.calima.ger.model.enumerated.EnumSituacaoDocumento;
import br.com.jalvalio.calima.mlf.model.enumerated.PerfilApresentacaoSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.spedfiscal.model.enumerated.DocumentoImportacaoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoFreteSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoPagamentoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC100SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC101SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC110SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC1132016SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC113SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC114SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC120SpedFiscal;
import br.com.jalvalio.spedfiscal.util.SPEDFiscalFunc;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import novelty.function.UtilFunc;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class SPEDFiscalBlocoCDAO extends SPEDFiscalBlocoBasicDAO {

	private static final List<String> cstMonofasico = Arrays.asList("02", "15", "53", "61");

	private boolean simplesNacional;

	public void gerarRegistroC100(TipoOperacaoSpedFiscalEnum tipo, String sql, String ufEmpresa)
			throws Exception {

		List<Map> lista = openSQL(sql);

		for (Map item : lista) {

			TipoEmitenteSpedFiscalEnum emitente = TipoEmitenteSpedFiscalEnum.proprio;
			if (tipo == TipoOperacaoSpedFiscalEnum.entrada) {
				// Only entries read the issuer from the row. Exits are always own-issued.
				emitente = TipoEmitenteSpedFiscalEnum.fromInt((Integer) item.get("tipo_emitente"));
			}

			String chaveNFe = (String) item.get("chavenfe");
			// For periods starting before 2012, third-party documents are written without an
			// access key.
			if (emitente == TipoEmitenteSpedFiscalEnum.terceiro && (getDtInicial().compareTo(DateTimeUtil.parse("01/01/2012")) < 0)) {
				chaveNFe = "";
			}

			TipoPagamentoSpedFiscalEnum tipoPagamento = TipoPagamentoSpedFiscalEnum.fromInt((Integer) item
					.get("tipo_pagamento"));
			// For periods starting on or after 01/07/2012, SEM_PAGAMENTO is reported as OUTROS.
			if (getDtInicial().compareTo(DateTimeUtil.parse("01/07/2012")) >= 0) {
				if (tipoPagamento == TipoPagamentoSpedFiscalEnum.SEM_PAGAMENTO) {
					tipoPagamento = TipoPagamentoSpedFiscalEnum.OUTROS;
				}
			}

			// Only models 55, 57 and 65 keep an access key. This clears it for every other model,
			// whatever the earlier check decided.
			if (!"57".equals(item.get("modelo")) && !"55".equals(item.get("modelo")) && !"65".equals(item.get("modelo"))) {
				chaveNFe = "";
			}

			// The cast unboxes the value, so a null situacao throws.
			int situacao = (int) item.get("situacao");
			Long id = (Long) item.get("id");

			String modelo = (String) item.get("modelo");

			// Model 65 is always reported without freight, whatever the row holds.
			TipoFreteSpedFiscalEnum tipoFrete = SPEDFiscalFunc.getTipoFrete((Integer) item.get("tipo_frete"), null);

			if ("65".equals(modelo)) {
				tipoFrete = TipoFreteSpedFiscalEnum.SEMFRETE;
			}

			// Cancelled, denied, voided-numbering and late-cancelled documents get a C100 with
			// identification fields only, and no child registers.
			if (EnumSituacaoDocumento.fromInt(situacao) == EnumSituacaoDocumento.cancelado
					|| EnumSituacaoDocumento.fromInt(situacao) == EnumSituacaoDocumento.denegada
					|| EnumSituacaoDocumento.fromInt(situacao) == EnumSituacaoDocumento.numeracaoInutilizada
					|| EnumSituacaoDocumento.fromInt(situacao) == EnumSituacaoDocumento.extemporaneoCancelado) {

				gerador.addRegister(new RegistroC100SpedFiscal().indOper(tipo).indEmit(emitente).codMod((String) item
						.get("modelo")).codSit(EnumSituacaoDocumento.fromInt(situacao).toStr()).ser(
								(String) item.get("serie")).numDoc((String) item.get("numero"))
								.chvNfe(chaveNFe));

			} else {

				if (EnumSituacaoDocumento.fromInt(situacao) == EnumSituacaoDocumento.ajuste
						|| EnumSituacaoDocumento.fromInt(situacao) == EnumSituacaoDocumento.devolucaoRetorno) {
					// Ajuste and devolucaoRetorno are written with situation 0. After this remap,
					// only extemporaneo documents take the emission date below.
					situacao = 0;
				}
				BigDecimal vlBcIcms = (BigDecimal) item.get("vr_icms_base");
				BigDecimal vlIcms = (BigDecimal) item.get("vr_icms");

				String sqlCst = new StringBuilder("SELECT st.codigo, sp.id_ger_produto FROM ger_situacao_tributaria AS st ")
						.append("         LEFT JOIN ger_saida_produto AS sp ON st.id = sp.id_ger_situacao_tributaria")
						.append(" WHERE sp.id_ger_saida = ").append(item.get("s.id"))
						.append(" AND sp.vr_icms_base > 0 ")
						.append("GROUP BY sp.id_ger_produto, st.codigo;")
						.toString();

				List<Map> cstResult = openSQL(sqlCst);
				if (!cstResult.isEmpty()) {

					// Only the first row's CST is used, and a non-empty cstsn on the document
					// overrides it. With no rows, the ICMS base and value stay as read from the
					// document.
					var firstRow = cstResult.get(0);
					var cst = (String) firstRow.get("codigo");
					if (item.get("cstsn") != null && !item.get("cstsn").equals("")) {
						cst = (String) item.get("cstsn");
					}

					// One leading "0" is stripped before the lookup, so a three-digit code such as
					// "061" is matched as "61" and "015" as "15". A match zeroes the ICMS base and
					// value of this C100.
					if (cstMonofasico.contains(StringUtils.removeStart(cst, "0"))) {
						vlBcIcms = BigDecimal.ZERO;
						vlIcms = BigDecimal.ZERO;
					}
				}

				BigDecimal vrBcIcmsSt = simplesNacional ? BigDecimal.ZERO : (BigDecimal) item.get("vr_icms_st_base");
				BigDecimal vrIcmsSt = simplesNacional ? BigDecimal.ZERO : (BigDecimal) item.get("vr_icms_st");

				// A null dt_saida_entrada throws here. A date after the period end is reported as
				// empty.
				Date dtEntradaSaida = ((Date) item.get("dt_saida_entrada")).compareTo(getDtFinal()) > 0 ? null
						: (Date) item.get("dt_saida_entrada");

				// Late-filed documents report the emission date as the entry or exit date.
				dtEntradaSaida = EnumSituacaoDocumento.extemporaneo.equals(EnumSituacaoDocumento.fromInt(situacao))
						? (Date) item.get("dt_emissao")
						: dtEntradaSaida;

				var vrTotal = (BigDecimal) item.get("vr_total");
				var vrTotalMercadorias = (BigDecimal) item.get("vr_total_mercadorias");
				var vrDesconto = (BigDecimal) item.get("vr_total_desconto");

				// The discount is subtracted only when the total still equals the goods value. For
				// example, total 100.00, goods 100.00 and discount 10.00 give 90.00. Adding ST
				// 5.00 on the next step gives 95.00.
				if (vrTotal.equals(vrTotalMercadorias) && vrDesconto.compareTo(BigDecimal.ZERO) > 0) {
					vrTotal = BigDecimalUtil.subtract(vrTotal, vrDesconto);
				}

				// ST is added to the document value for every model, even though model 65 later
				// reports the ST fields as null. Under Simples Nacional the ST read here is zero,
				// so nothing is added.
				vrTotal = BigDecimalUtil.add(vrTotal, vrIcmsSt);

				// The participant code is blank for model 65 or when codigo is null. The ST, IPI,
				// PIS and COFINS fields start as null and are filled only for models other than
				// 65.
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
					registroC100.vlBcIcmsSt(vrBcIcmsSt)
							.vlIcmsSt(vrIcmsSt)
							.vlIpi((BigDecimal) item.get("vr_ipi"))
							.vlPis((BigDecimal) item.get("vr_pis"))
							.vlCofins((BigDecimal) item.get("vr_cofins"))
							.vlPisSt((BigDecimal) item.get("vr_pis_st"))
							.vlCofinsSt((BigDecimal) item.get("vr_cofins_st"));
				}

				gerador.addRegister(registroC100);

				// The child registers are added right after this C100, in the order below. Model
				// 65 gets only C110 and C190.
				if ("65".equals(modelo)) {

					// Gerando C110
					getRegistrosC110(id, tipo);

					// Gerando C190
					getRegistrosC190(id, tipo, modelo);

				} else {

					// Gerando C101
					if ("55".equals(modelo)) {
						var ufNota = (String) item.get("uf");
						// C101 is produced only for model 55 when the document UF differs from the
						// company UF and is a Brazilian UF. The method itself also skips periods
						// before 2016.
						if (!Objects.equals(ufNota, ufEmpresa) && SPEDFiscalFunc.isUFBrasil(ufNota)) {
							getRegistrosC101(id, tipo);
						}
					}

					// Third-party documents always get C110, C120 and C170, plus C140 when the UF
					// requires it.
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
						getRegistrosC120(id);

						// Own-issued model 55 stops at C110 and C120. Other own-issued models also
						// get C130, C140 and C170.
						if (!"55".equals(modelo)) {

							// Gerando C130
							if (gerador.gerarRegistroEspecPorUF("C130")) {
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

					// From 2020 periods, C330 and C380 apply to model 02, and C430 and C480 apply
					// to models 02, 2D and 60. Each is produced only where gerarRegistroEspecPorUF
					// allows it.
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
	 * Writes nothing for a null or empty id or operation, or for periods before 2016.
	 */
	private void getRegistrosC101(Long idEntradaSaida, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {

		if (UtilFunc.isClear(idEntradaSaida) || UtilFunc.isClear(tipoOperacao)) {
			return;
		}

		// Gerado somente a partir de 2016.
		if (getDtInicial().compareTo(DateTimeUtil.parseFirstTime("01/01/2016")) < 0) {
			return;
		}

		// The table names are built from this word, so only the two enum branches map to real
		// tables.
		String entradaSaida = tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada ? "entrada" : "saida";

		// Without GROUP BY, the aggregate returns one row or none. HAVING drops it when the summed
		// FCP and DIFAL values are not positive, so at most one C101 is written per document.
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

			gerador.addRegister(new RegistroC101SpedFiscal(// Vr total do fcp da divisão
					BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_icms_fpc")),
					// Vr total da DIFAL - UF do Destino da divisão
					BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_icms_interestadual_uf_destino")),
					// Vr total da DIFAL - UF do Remetente da divisão
					BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_icms_interestadual_uf_origem"))));

		}

	}

	/**
	 * PERFIL_C files carry no C110, C113, C114 or C120 registers.
	 */
	public void getRegistrosC110(Long idEntradaSaida, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {

		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C
				|| UtilFunc.isClear(idEntradaSaida) || UtilFunc.isClear(tipoOperacao)) {

			return;
		}

		String sql;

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

		// Each C110 is followed by its own C113 and C114 children, looked up by the
		// complementary-information row id.
		for (Map item : lista) {

			// Gerando C110
			gerador.addRegister(new RegistroC110SpedFiscal((String) item.get("codigo"), (String) item.get("complemento")));

			// Gerando C113
			getRegistrosC113((Long) item.get("id"), tipoOperacao);

			// Gerando C114
			getRegistrosC114((Long) item.get("id"), tipoOperacao);
		}

	}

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
			TipoOperacaoSpedFiscalEnum tipoOperacao = TipoOperacaoSpedFiscalEnum.fromInt((Integer) item.get("tipo_operacao"));
			String modelo = (String) item.get("modelo");
			String serie = (String) item.get("serie");
			String subserie = (String) item.get("subserie");
			String numero = (String) item.get("numero");
			Date dtEmissao = (Date) item.get("dt_emissao");

			// Periods before 2017 use the layout without the document key chave_doce.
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
	 * The parameter is a primitive long, so passing a null Long throws before the check below.
	 */
	public void getRegistrosC120(long idEntrada) throws Exception {

		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C
				|| UtilFunc.isClear(Long.valueOf(idEntrada))) {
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

			// The last field is always written empty.
			gerador.addRegister(new RegistroC120SpedFiscal(DocumentoImportacaoSpedFiscalEnum.fromInt((Integer) item
					.get("cod_documento_importacao")), (String) item.get("nro_documento_importacao"),
					(BigDecimal) item.get("vr_pago_pis"), (BigDecimal) item.get("vr_pago_cofins"), ""));
		}
	}

}
