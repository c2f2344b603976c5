package br.com.jalvalio.spedfiscal.model.dao;
import br.com.jalvalio.calima.ger.model.enumerated.EnumSituacaoDocumento;
import br.com.jalvalio.calima.mlf.model.enumerated.PerfilApresentacaoSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.novelty2.commons.utility.MoedaUtil;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC197SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC300SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC310SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC320SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC321SpedFiscal;
import br.com.jalvalio.spedfiscal.util.SPEDFiscalFunc;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import novelty.function.JDBCFunc;
import novelty.function.UtilFunc;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@SuppressWarnings("all")
@Repository
public class SPEDFiscalBlocoCDAO extends SPEDFiscalBlocoBasicDAO {
	// C - Documentos Fiscais I - ICMS/IPI

	private Map<String, String> getMapObservacaoDasDivisoesLancamento(Long idEntradaSaida, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {
		String sql;
		if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {
			// DISTINCT on code plus complement means two divisions carrying the same code with the
			// same complement are counted once before the per-code summing below.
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
			// A null complement becomes an empty string, so every map value is a non-null string.
			String complemento = item.get("complemento") == null ? "" : String.valueOf(item.get("complemento"));
			// Rows arrive ordered by code, so repeated codes are merged one after another into the
			// same map entry.
			somarComplementosObsDivisoes(mapObs, codigoObs, complemento);
		}
		return mapObs;
	}

	private void somarComplementosObsDivisoes(Map<String, String> mapObs, String codigoObs, String complemento) {
		// A code seen again is summed as a currency amount only when its stored value is not
		// blank. If the first value was blank, later complements for that code are dropped and the
		// entry stays blank.
		if (mapObs.containsKey(codigoObs)) {
			String valor = mapObs.get(codigoObs);
			if (StringUtils.isNotBlank(valor)) {
				mapObs.remove(codigoObs);
				// The entry is replaced with the numeric sum as BigDecimal.toString(), and that
				// string is parsed again on the next merge for the same code.
				valor = MoedaUtil.convertMoedaToBigDecimal(valor).add(MoedaUtil.convertMoedaToBigDecimal(complemento)).toString();
				mapObs.put(codigoObs, valor);
			}
		} else {
			mapObs.put(codigoObs, Optional.ofNullable(complemento).orElse(""));
		}
	}

	/**
	 * Fourth characters of the adjustment code that route a row to the own-ICMS path. "1" takes
	 * the substitution path, and any other character emits nothing.
	 */
	private static final List<String> ICMS_ESTORNOS = Arrays.asList("0", "3", "4", "5", "6", "7");

	public void getRegistrosC197(long idEntradaSaida, String codigoObsPadrao, TipoOperacaoSpedFiscalEnum tipoOperacao, String ufEmpresa) throws Exception {
		// Returns without querying when the id, the operation or the standard observation code is
		// clear.
		if(UtilFunc.isClear(idEntradaSaida) || UtilFunc.isClear(tipoOperacao) || UtilFunc.isClear(codigoObsPadrao)) {
			return;
		}
		String sql;
		if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {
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
			String codigoProduto = getCodigoProduto(item);
			// O quarto caractere do código de ajuste define o tipo de apuração:
			// ajustes/estornos do ICMS próprio ou apuração do ICMS por substituição ("1").
			// Colunas com sufixo _m vêm da observação padrão da divisão, com sufixo _p vêm do produto
			// e sem sufixo vêm da divisão do lançamento.
			String tipoApuracao = codigoAjuste.substring(3, 4);
			if (ICMS_ESTORNOS.contains(tipoApuracao)) {
				BigDecimal valor = BigDecimalUtil.add(
						getValor(item.get("vr_icms_base_m")),
						getValor(item.get("vr_icms_base")),
						getValor(item.get("vr_icms_outras_m")),
						getValor(item.get("vr_icms_outras")),
						getValor(item.get("vr_icms_outras_p")),
						getValor(item.get("vr_icms_base_p")));
				// A C197 is emitted only when the bases and other amounts add up to more than
				// zero, so all-zero rows produce no register.
				if(valor.compareTo(BigDecimal.ZERO) > 0) {
					gerador.addRegister(new RegistroC197SpedFiscal(codigoAjuste, descricao, codigoProduto, getIcmsBase(item),
							getIcmsAliquota(item), getVrIcms(item), getIcmsOutras(item)));
				}
			} else if ("1".equals(tipoApuracao)) {
				BigDecimal valor = BigDecimalUtil.add(
						getValor(item.get("vr_icms_base_m")),
						getValor(item.get("vr_icms_st_base")),
						getValor(item.get("vr_icms_outras_m")),
						getValor(item.get("vr_icms_st_base_p")));
				// The substitution path checks ST bases instead of own bases, but still counts the
				// observation's own base and other amounts.
				if(valor.compareTo(BigDecimal.ZERO) > 0) {
					// apuração de ICMS por substituição
					gerador.addRegister(new RegistroC197SpedFiscal(codigoAjuste, descricao, codigoProduto,
							getIcmsBaseST(item), getIcmsAliquotaST(item), getVrIcmsST(item, ufEmpresa), getIcmsOutrasST(item)));
				}
			}
		}
	}

	/**
	 * Gives an empty code when the row has no linked product, since the product join is a LEFT
	 * JOIN.
	 */
	private String getCodigoProduto(Map item) {
		String retorno = "";
		if (isProduto(item)) {
			retorno = String.valueOf(item.get("produto"));
		}
		return retorno;
	}

	/**
	 * Precedence for base, rate and ICMS: observation values (_m) when the observation base is
	 * positive, then product values (_p) when a product is linked, else division values.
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
	 * Unlike the base, this precedence is decided by the observation's other amount, not by its
	 * base.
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
	 * The ST rate comes only from the observation. Without a positive observation base it is zero,
	 * even when the product or division has ST values.
	 */
	private BigDecimal getIcmsAliquotaST(Map item) {
		BigDecimal retorno = BigDecimal.ZERO;
		if (contemVrIcmsBase(item)) {
			retorno = getValor(item.get("vr_icms_aliquota_m"));
		}
		return retorno;
	}

	private BigDecimal getVrIcmsST(Map item, String ufEmpresa) {
		BigDecimal retorno;
		if (contemVrIcmsBase(item)) {
			retorno = getValor(item.get("vr_icms_m"));
			// For a company in MG, the FCP ST from the observation is added to the ST ICMS, but
			// only on the observation branch.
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
	 * Like the ST rate, ST other amounts come only from the observation and are otherwise zero.
	 */
	private BigDecimal getIcmsOutrasST(Map item) {
		BigDecimal retorno = BigDecimal.ZERO;
		if (contemVrIcmsOutras(item)) {
			retorno = getValor(item.get("vr_icms_outras_m"));
		}
		return retorno;
	}

	private boolean contemVrIcmsBase(Map item) {
		if (BigDecimalUtil.compare(getValor(item.get("vr_icms_base_m")), BigDecimal.ZERO) > 0) {
			return true;
		}
		return false;
	}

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
	 * The column is cast to BigDecimal, so a value of any other type throws ClassCastException.
	 */
	public BigDecimal getValor(Object v) {
		return BigDecimalUtil.convertNullToZero((BigDecimal) v);
	}

	public void getRegistroC300() throws Exception {
		// Profile A produces no C300 group at all.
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
			gerador.addRegister(new RegistroC300SpedFiscal((String) item.get("modelo"), (String) item.get("serie"),
					(String) item.get("sub_serie"),
					gerador.truncarNroNota((String) item.get("numero")),
					UtilFunc.isClear((String) item.get("numero_final")) ? gerador.truncarNroNota((String) item.get("numero")) : gerador.truncarNroNota((String) item.get("numero_final")),
					(Date) item.get("dt_emissao"),
					(BigDecimal) item.get("vr_total"),
					(BigDecimal) item.get("vr_pis"),
					(BigDecimal) item.get("vr_cofins"),
                    (String) item.get("conta")));
			// Children are added right after their C300, so C310 and C320 records follow the
			// parent row they belong to.
			Long id = (Long)item.get("id");
			getRegistroC310(id);
			getRegistroC320(id);
		}
	}

	public void getRegistroC310(long idSaida) throws Exception {
		// Yields a C310 only when this saída is cancelled, and then at most one.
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

	public void getRegistroC320(long idSaida) throws Exception {
		// One C320 per origin plus CST, CFOP and rate, with cancelled product lines left out. The
		// CST is the origin code concatenated with the tax-situation code.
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
			// Each C320 is followed by the C321 items of the same CFOP, rate and CST, so the
			// filters there must match this grouping.
			getRegistrosC321(idSaida, (String) item.get("cfop"), (BigDecimal) item.get("vr_icms_aliquota"),
					(String) item.get("cst"));
		}
	}

	public void getRegistrosC321(long idSaida, String cfop, BigDecimal aliquota, String cst) throws Exception {
		// Profile C produces C320 without C321 detail.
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
		// Concatenation with NULL yields NULL when origin or tax situation is missing, and an
		// equality test never matches NULL. So a null CST needs IS NULL to find the same lines
		// that were grouped in C320.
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
}
