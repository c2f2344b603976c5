package br.com.jalvalio.spedfiscal.util;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoFreteSpedFiscalEnum;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Funções úteis para uso nas implementações
 * das regras de seleção de dados do SPEDFiscal.
 * 
 */
public final class SPEDFiscalFunc {

	/**
	 * Unidades de Federação Brasileiras.
	 */
	private static final List<String> UFS = Arrays.asList("AC", "AL", "AP", "AM", "BA", "CE", "DF", "ES", "GO", "MA", "MT", "MS", "MG", "PR", "PB", "PA", "PE", "PI", "RJ", "RN", "RS", "RO", "RR", "SC", "SE", "SP", "TO");
	/**
	 * Tipo de apuração do ICMS.
	 */
	private static final List<String> TIPO_APURACAO_ICMS = Arrays.asList("0", "3", "4", "5", "6", "7", "8");
	
	/**
	 * Construtor privado.
	 */
	private SPEDFiscalFunc() {
		
	}
	
	/**
	 * Retorna a lista de modelos de documento em formato
	 * compatível para consulta em banco de dados.
	 * 
	 * @param modelosRegistro lista de modelos
	 * 
	 * @return String
	 */
	public static String getModelos(List<EnumModeloDocumento> modelosRegistro) {
		StringBuilder stringBuilder = new StringBuilder();
		if (modelosRegistro != null) {
			modelosRegistro.forEach(it -> stringBuilder.append("'")
					.append(it.toStr())
					.append("'")
					.append(","));
			if (stringBuilder.length() > 0)  {
				// Drops the trailing comma, giving 'a','b' for two models. A null or empty list
				// yields "".
				stringBuilder.delete(stringBuilder.length()-1, stringBuilder.length());	
			}
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Retorna a aliquota ICMS como string.
	 * 
	 * @param aliquota BigDecimal
	 * @return String
	 */
	public static String getAliquotaStr(BigDecimal aliquota) {
		// The dot is removed and the result left-padded to four digits, so the string depends on
		// the scale. For example, 17.00 gives "1700", 7.5 gives "0075" and 18 gives "0018".
		return aliquota == null ? "" : TextUtil.completeLeft(aliquota.toString().replace(".", ""), '0', 4);
	}

	/**
	 * Retorna a enumeração referente ao 
	 * tipo de frete ou null quando o modelo for o 63.
	 * 
	 * @param tipoFrete integer
	 * @param modelo modelo do documento
	 * @return TipoFreteSpedFiscalEnum
	 */
	public static TipoFreteSpedFiscalEnum getTipoFrete(Integer tipoFrete, String modelo) {
		// Uses contains, so any modelo text holding the model 63 code returns null before
		// tipoFrete is looked at.
		if (!TextUtil.isEmpty(modelo) && modelo.contains(EnumModeloDocumento.modelo63.toStr())) {
			return null;
		}
		if (tipoFrete == null) {
			/* 9 - sem frete - caso n seja devolução	 */
			return TipoFreteSpedFiscalEnum.SEMFRETE;
		}
		switch (tipoFrete) {
			case 0: // Por conta de terceiros
				return TipoFreteSpedFiscalEnum.TERCEIRO;
			case 1: // Por conta do emitente
				return TipoFreteSpedFiscalEnum.EMITENTE;
			case 2: // Por conta do destinatário
				return TipoFreteSpedFiscalEnum.DESTINATARIO_REMETENTE;				
			// Any other code, like a null tipoFrete, maps to SEMFRETE.
			default:
				return TipoFreteSpedFiscalEnum.SEMFRETE;
		}
	}
	
	/**
	 * <p>
	 *     Regras:
	 *     <ul>
	 *         <li>Dia = diaVencimento ou 1, limitado ao último dia do mês de vencimento</li>
	 *         <li>Verificar dia útil para o mês de vencimento</li>
	 *         <li>Obter data vencimento</li>
	 *     </ul>
	 * </p>
	 * <p>OBS:
	 *    A data de vencimento é gerada no período seguinte.
	 * </p>
	 *
	 * @param refAtual período atual
	 * @param diaVencimento Dia de vencimento, pode ser null
	 * @return Data de vencimento, ajustada para ser em um dia útil
	 */
	public static Date gerarDtVencimento(String refAtual, Integer diaVencimento) {
        // The due date always falls in the period after refAtual.
        String refVenc  = DateTimeUtil.addRef(refAtual, 1);
	    Integer ultimoDia = DateTimeUtil.getDay(DateTimeUtil.parseLastDay(refVenc));
        // A null or zero day means day 1. Any day past the month's end is clamped, so 31 in a
        // 30-day month becomes 30.
        Integer dia = diaVencimento == null || diaVencimento == 0 ? 1 : diaVencimento;
        if (dia > ultimoDia) {
            dia = ultimoDia;
        }
        Date dtVencimento = DateTimeUtil.parse(dia, refVenc);
        return ajustarDataParaDiaUtil(dtVencimento);
    }

	/**
	 * Ajusta a data para um dia útil, recuando para o dia anterior
	 * enquanto ela cair em sábado ou domingo.
	 *
	 * @param data data atual calculada
	 * @return data ajustada para um dia útil
	 */
	public static Date ajustarDataParaDiaUtil(Date data) {
		Date dateResult = data;
		int weekDay = diaSemana(data);
		// Walks backwards only. Saturday moves back one day and Sunday two days, both to Friday.
		// If the date is the 1st of a month, the result can fall in the previous month.
		while (weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY) {
			dateResult = DateTimeUtil.addDay(dateResult, -1);
			weekDay = diaSemana(dateResult);
		}
		return dateResult;
	}

	private static Integer diaSemana(Date dtAux) {
		return DateTimeUtil.getDayOfWeek(dtAux);
	}
	
	/**
	 * Consulta a lista de UF do Brasil.
	 * 
	 * @param uf String
	 * @return boolean
	 */
	public static boolean isUFBrasil(String uf) {
		// Exact, case-sensitive match, so "sp" and null give false.
		return UFS.contains(uf);
	}
	
	/**
	 * Verificar se o valor esta null, e atribui 0.0
	 * @param value valor a ser verificado
	 * @return BigDecimal valor ou 0.0
	 */
	public static BigDecimal getVal(BigDecimal value) {
		return value == null ? BigDecimal.ZERO : value;
	}

	/**
	 * Retorna lista de tipo de apuração de ICMS
	 *
	 * @return List<String>
	 */
	public static List<String> getTipoApuracaoIcms() {
		return TIPO_APURACAO_ICMS;
	}	

	/**
	 * Retorna a data inicial dos bens, 47 períodos antes da data inicial.
	 * Se o ano resultante for negativo, retorna a própria data inicial.
	 *
	 * @param dataInicial data inicial
	 * @return Date
	 */
	public static Date getDataInicialBensValida(Date dataInicial) {
		Date dtInicialBens = DateTimeUtil.addRef(dataInicial, -47);
		// A negative year falls back to the unchanged dataInicial.
		if (DateTimeUtil.getYear(dtInicialBens) < 0) {
			return dataInicial;
		}
		return dtInicialBens;
	}
}
