package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.mlf.model.enumerated.EnumPeriodoApuracao;
import br.com.jalvalio.calima.mlf.model.enumerated.PerfilApresentacaoSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoEmpresaEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.exception.InformationException;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.novelty2.commons.utility.TextUtil;
import br.com.jalvalio.spedfiscal.model.enumerated.MovimentacaoItemSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.PeriodoApuracaoIPISpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC170SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC170SpedFiscal2019;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC172SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC175SpedFiscal;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import novelty.function.UtilFunc;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class SPEDFiscalBlocoCDAO extends SPEDFiscalBlocoBasicDAO {
		

	/**
	 * Periods starting on or after this date are written with the 2019 C170 layout, which needs
	 * VL_ABAT_NT set.
	 */
	private static final Date DEZEMBRO_2018 = DateTimeUtil.parse("31/12/2018");
	
	/**
	 * CST codes that take the monophase path below, and only for entries.
	 */
	private static final List<String> cstMonofasico = Arrays.asList("02", "15", "53", "61");	
	
	private boolean simplesNacional;
	
	

	/**
	 * Writes one C170 per row of sql, each followed by its C172, C175 and ST children, and returns
	 * the next free item number. For example, nroItem 5 and three rows give items 5, 6 and 7 and
	 * return 8.
	 */
	private int gerarRegistroC170(TipoOperacaoSpedFiscalEnum tipoOperacao, String sql, int nroItem) throws Exception {		
	
		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			String cst = getCstCsosn(item);
			PeriodoApuracaoIPISpedFiscalEnum periodoApuracaoIpi = getPeriodoApuracaoIPISpedFiscalEnum((Integer) item.get("periodo_apuracao"));
			// Falls back to the unit abbreviation when undsaida is null or empty.
			String unid = Optional.ofNullable((String) item.get("undsaida"))
					.filter(it -> !TextUtil.isEmpty(it))
					.orElse((String) item.get("abreviacao"));
			// A true movimentacao_fisica maps to 0 and false to 1. A null value fails on unboxing.
			MovimentacaoItemSpedFiscalEnum indMov = MovimentacaoItemSpedFiscalEnum.fromInt(((Boolean) item.get("movimentacao_fisica")) ? 0 :1);
			RegistroC170SpedFiscal registroC170 = null; 
			// A result of zero or more means the initial date is on or after 31/12/2018, so the
			// 2019 record is used with a zero abatement.
			if (DateTimeUtil.compareDate(getDtInicial(), DEZEMBRO_2018) >= 0) {
				registroC170 = new RegistroC170SpedFiscal2019().vlAbatNt(BigDecimal.ZERO);
			} else {
				registroC170 = new RegistroC170SpedFiscal();
			}		
			
			BigDecimal vrBcIcms = BigDecimal.ZERO;
			BigDecimal aliqIcms = BigDecimalUtil.round((BigDecimal) item.get("vr_icms_aliquota"));
			BigDecimal aliqIcmsSt = BigDecimalUtil.convertNullToZero((BigDecimal) item.get("aliquota_icms_st_uf_destino"));
			BigDecimal vrBcIcmsSt;
			BigDecimal vrIcmsSt;
			// Monophase entries keep both ICMS base and ST base at zero and take only the ST value
			// from the row. Every other row takes all three values from the row.
			if (cstMonofasico.contains(cst) && tipoOperacao.compareTo(TipoOperacaoSpedFiscalEnum.entrada) == 0) {				
				// CST 61 forces the ICMS rate to zero before the checks, so the nonzero rule below
				// never applies to it.
				if (StringUtils.compare(cst, "61") == 0) {
					aliqIcms = BigDecimal.ZERO;
				}								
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
				// CST 02 and 61 drop the ST rate only after the CST 53 check has run.
				if (StringUtils.compare(cst, "02") == 0 || StringUtils.compare(cst, "61") == 0) {
					aliqIcmsSt= BigDecimal.ZERO;
				}				
				if (StringUtils.compare(cst, "15") == 0 && BigDecimalUtil.compare(aliqIcmsSt, BigDecimal.ZERO) < 0) {
					throw new InformationException("A Aliquota ICMS ST deve ser maior que 0");
				}								
				vrBcIcmsSt = BigDecimal.ZERO;
				vrIcmsSt = (BigDecimal) item.get("vr_icms_st");
			} else {
				vrBcIcms = (BigDecimal) item.get("vr_icms_base");
				vrBcIcmsSt = (BigDecimal) item.get("vr_icms_st_base");
				vrIcmsSt = (BigDecimal) item.get("vr_icms_st");
			}
			
			// Simples Nacional zeroes the ST base and value on both paths, but the ST rate is
			// still written.
			vrBcIcmsSt = simplesNacional ? BigDecimal.ZERO : vrBcIcmsSt;
			vrIcmsSt   = simplesNacional ? BigDecimal.ZERO : vrIcmsSt;
			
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
			// The parent is added before its children so that C172 and C175 follow their C170 in
			// the file.
			gerador.addRegister(registroC170);
			Long id = (Long) item.get("id");
			getRegistrosC172(id, tipoOperacao);
			getRegistrosC175(id, tipoOperacao);
			// The item number advances once per C170, whatever children were written.
			nroItem++;
			getRegistrosSt(id, tipoOperacao);
		}
		return nroItem;
	}
	
	/**
	 * Returns null for a null code, an unknown code, or any period other than monthly or ten-day.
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
	
	public void getRegistrosC172(long idSaidaServico, TipoOperacaoSpedFiscalEnum tipoOperacao) throws Exception {
		// C172 is written only for outgoing operations outside profile C, and only when both the
		// id and the operation are set.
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
		// A C175 is written for each pair of company row and chassis, so several matrix or branch
		// rows repeat the same chassis.
		for (Map item : lista) {
			String cnpj = (String) item.get("cnpj");
			String uf = (String) item.get("sigla");
			// This check is the same for every row, so anything other than new-vehicle operations
			// writes no C175 at all.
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

	}
