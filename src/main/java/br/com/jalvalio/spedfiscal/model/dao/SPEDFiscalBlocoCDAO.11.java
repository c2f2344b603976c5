package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.ger.model.entity.SaidaProduto;
import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC330SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC380SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC430SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC480SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC591SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC595SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC597SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC810SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC815SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroInfComplMercadoriaSt;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import novelty.function.UtilFunc;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class SPEDFiscalBlocoCDAO extends SPEDFiscalBlocoBasicDAO {
	
	/**
	 * A fourth character of the adjustment code found in this list sends the row to the own-ICMS
	 * branch of C597. "1" is handled separately as ST.
	 */
	private static final List<String> ICMS_ESTORNOS = Arrays.asList("0", "3", "4", "5", "6", "7");
	
	/**
	 * Preenche os valores condicionais do registro de informação complementar de mercadoria ST,
	 * conforme o terceiro caractere do código do motivo de restituição/complementação.
	 *
	 * @param item O item de SaidaProduto que contém os valores
	 * @param registro O registro que será preenchido
	 */
	private void preencherValoresCondicionais(SaidaProduto item, RegistroInfComplMercadoriaSt registro) {
		
		// When the code is null or empty, nothing is overwritten.
		if (StringUtils.isNotEmpty(registro.getCodMotRestCompl())) {
			// The code must have at least three characters, or substring throws. Only the third
			// character picks which value fields are filled.
			final String terceiroCaractere = registro.getCodMotRestCompl().substring(2, 3);
			
			// Only "0" to "3" are handled. Any other character leaves every value field as the
			// caller set it, which is null in every caller here. In every handled case the stock
			// ICMS field is zero and the stock ST and FCP ST fields come from the item.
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
							.vlUnitIcmsOpConv(item.getVrICMSSTBase())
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
		// Only exits produce C330. Any other operation type returns without querying.
		if (tipo == TipoOperacaoSpedFiscalEnum.saida) {
			
			// Only items with an ST base above zero come back. An empty result means the entry has
			// no ST, so no flag or id is recorded and no record is added.
			final List<SaidaProduto> itens = findItensSaida(idLancamento);
			if (CollectionUtils.isNotEmpty(itens)) {
				// The flag and id are set once per call, before any record is added. C330, C380,
				// C430, C480 and C810 each add the same id again when they run for one entry.
				gerador.setExistemRegistrosStSaida(Boolean.TRUE);
				gerador.getIdsNotasPossuemSt().add(idLancamento);
				
				for (final SaidaProduto item : itens) {
					// Every conditional field is set to null first so that an empty code, or a
					// third character outside "0" to "3", still yields a record with those fields
					// blank. preencherValoresCondicionais then overwrites only the fields of its
					// case.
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
		// C591 is written only for model 66 documents. A null summary map, or any other model,
		// adds nothing.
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
		if (Objects.nonNull(idEntradaSaida) && Objects.nonNull(tipoOperacao)) {
			final Map<String, String> mapObs = getMapObservacaoDasDivisoesLancamento(idEntradaSaida, tipoOperacao);
			// Entries from the general observations replace division entries that have the same
			// code. Each code therefore yields a single C595.
			mapObs.putAll(getMapObservacaoGeralDoSistema(idEntradaSaida, tipoOperacao));
			
			for (final Map.Entry<String, String> entry : mapObs.entrySet()) {
				gerador.addRegister(new RegistroC595SpedFiscal().codObs(entry.getKey())
						.txtCompl(StringUtils.substring(entry.getValue(), 0, 254)));
				// C597 records for this code are added right after their C595, so each child
				// follows its parent in the output.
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
		
		if (!UtilFunc.isClear(idEntradaSaida) && !UtilFunc.isClear(tipoOperacao) && !UtilFunc.isClear(codigoObsPadrao)) {
			String sql;
			// Any operation type other than entry is queried against the exit tables.
			if (tipoOperacao == TipoOperacaoSpedFiscalEnum.entrada) {
				// The entry id is appended as a number, and the observation code is placed inside
				// quotes only after its single quotes are doubled. Grouping by the three rates
				// gives one row per product, adjustment and rate combination.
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
			// Rows whose code matches no branch are skipped silently.
			List<Map> lista = openSQL(sql);
			
			for (Map item : lista) {
				final String codigoAjuste = (String) item.get("codigo_ajuste");
				final String descricao = (String) item.get("descricao");
				final String codigoProduto = this.getCodigoProduto(item);
				
				// The fourth character of the adjustment code selects the branch, so the code must
				// be non-null with at least four characters, or this throws. For example, a code
				// whose fourth character is "3" takes the own-ICMS branch, one with "1" takes the
				// ST branch, and any other character ("2", "8", "9", a letter) adds no record.
				String tipoApuracao = codigoAjuste.substring(3, 4);
				
				if (ICMS_ESTORNOS.contains(tipoApuracao)) {
					// o registro só é gerado quando a soma dos valores é positiva
					final BigDecimal valor = BigDecimalUtil.add(getValor(item.get("vr_icms_base_m")),
							getValor(item.get("vr_icms_base")),
							getValor(item.get("vr_icms_outras_m")),
							getValor(item.get("vr_icms_outras")),
							getValor(item.get("vr_icms_outras_p")),
							getValor(item.get("vr_icms_base_p")));
					
					// A record is added only when the sum is strictly positive. Rows summing to
					// zero or to a negative value are dropped.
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
					
					// Same rule as the own-ICMS branch, but summed over ST bases. A zero or
					// negative total adds nothing.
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
		// Doubling quotes lets the value sit inside a quoted SQL literal. For example, d'agua
		// becomes d''agua. A null value throws here.
		return valor.replace("'", "''");
	}
	
	/**
	 * Método para registro C810
	 *
	 * @param idLancamento
	 * @throws Exception
	 */
	public void getRegistrosC810(Long idLancamento) throws Exception {
		
		// Unlike the C330 to C480 methods, this one does not check the operation type. It always
		// reads exit items.
		List<SaidaProduto> itens = findItensSaida(idLancamento);
		// Numbering starts at 1 for each call, because incrementAndGet on a fresh counter returns
		// 1, 2, 3 and so on.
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
					// C815 is added right after its C810, so each child follows its item. It is
					// added only when the generator enables C815 for the state.
					gerarRegistroC815(item);
				}
			}
		}
	}
	
	public void gerarRegistroC815(SaidaProduto item) throws Exception {
		// A null item adds no record.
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
		// The ST base filter excludes both zero and null bases. The inner joins guarantee each
		// item has a product and a unit of measure, which the record builders read without checks.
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

}
