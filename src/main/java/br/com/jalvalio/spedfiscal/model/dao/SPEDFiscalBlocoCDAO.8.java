package br.com.jalvalio.spedfiscal.model.dao;
import br.com.jalvalio.calima.ger.model.enumerated.EnumSituacaoDocumento;
import br.com.jalvalio.calima.mlf.model.enumerated.PerfilApresentacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoRegistroC425SpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC400SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC425SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC460SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC470SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC490SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC495SpedFiscal;
import br.com.jalvalio.spedfiscal.util.SPEDFiscalFunc;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import novelty.function.JDBCFunc;
import org.springframework.stereotype.Repository;

/**
 * Builds the block C records for fiscal coupon equipment from the sales tables and appends them to
 * gerador in call order, so callers control where each record lands in the file.
 */
@Repository
public class SPEDFiscalBlocoCDAO extends SPEDFiscalBlocoBasicDAO {

	public void getRegistrosC425ICMS(long idReduzoZ, BigDecimal aliquota, Date data, Long idGerEquipamentoFiscal, TipoRegistroC425SpedFiscalEnum tipo) throws Exception {
		// Only the four ICMS types are handled here and any other type returns without output, so
		// a caller can pass every C425 type to both this method and getRegistrosC425ISS.
		if (tipo != TipoRegistroC425SpedFiscalEnum.ICMS &&
				tipo != TipoRegistroC425SpedFiscalEnum.ICMS_ISENTO &&
				tipo != TipoRegistroC425SpedFiscalEnum.ICMS_NAO_TRIBUTADO && 
				tipo != TipoRegistroC425SpedFiscalEnum.ICMS_SUBSTITUICAO_TRIBUTARIA)
			return;

		// Only documents from this equipment on this date whose number, cast to integer, lies
		// within the first and last numbers of the given Z reduction are summed. Cancelled items
		// and situations 2 to 5 are left out. Each line counts as total minus discount plus
		// surcharge: 100 - 10 + 5 = 95.
		String sql = " SELECT prod.codigo, und.abreviacao, sum(sp.quantidade) AS quantidade, " +
					 " sum(sp.vr_total - sp.vr_desconto + sp.vr_acrescimo) AS vr_total, sum(sp.vr_pis) AS vr_pis,  " +
					 " \tsum(sp.vr_cofins) AS vr_cofins FROM ger_saida_produto AS sp" +
					 " \tINNER JOIN   ger_saida AS sai ON sai.id = sp.id_ger_saida" +
					 " \tINNER JOIN   ger_produto AS prod ON prod.id = sp.id_ger_produto" +
					 " \tLEFT JOIN ger_unidade_medida AS und ON und.id = prod.id_ger_unidade_medida " +
					 " WHERE" + 
					 " \tsai.id_ger_equipamento_fiscal = " + idGerEquipamentoFiscal +
					 "\tAND sai.dt_emissao = " + JDBCFunc.parseJavaDateToSqlStr(data) +
					 "\tAND cast (sai.numero AS INTEGER) >= (select z.nro_primeiro_documento_dia from  mlf_reducaoz AS z WHERE  z.id = " + idReduzoZ + " ) " +
					 "\tAND cast (sai.numero AS INTEGER) <= (select z.nro_ultimo_documento_dia from  mlf_reducaoz AS z WHERE  z.id = " + idReduzoZ + ") " +
					 "\tAND sp.vr_icms_aliquota = " + aliquota + 
					 "   AND not sai.situacao in (2, 3, 4, 5)  " +
					 "   AND sp.cancelado = false ";

		// ICMS adds no filter, so it sums every item at the rate, including the items the other
		// three types narrow down to.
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
		
		// Yields one C425 per product code and unit pair.
		sql += " GROUP BY prod.codigo, und.abreviacao ";
		
		List<Map> lista = this.openSQL(sql);
		
		for (Map item : lista) {
			gerador.addRegister(new RegistroC425SpedFiscal((String)item.get("codigo"), (BigDecimal)item.get("quantidade"), (String)item.get("abreviacao"), (BigDecimal)item.get("vr_total"), (BigDecimal)item.get("vr_pis"), (BigDecimal)item.get("vr_cofins")));
		}
	}
	
	/**
	 * Service counterpart of getRegistrosC425ICMS; only the four ISSQN types produce output.
	 */
	public void getRegistrosC425ISS(long idReduzoZ, BigDecimal aliquota, Date data, Long idGerEquipamentoFiscal, TipoRegistroC425SpedFiscalEnum tipo) throws Exception {
		if (tipo != TipoRegistroC425SpedFiscalEnum.ISSQN &&
				tipo != TipoRegistroC425SpedFiscalEnum.ISSQN_ISENTO &&
				tipo != TipoRegistroC425SpedFiscalEnum.ISSQN_NAO_TRIBUTADO && 
				tipo != TipoRegistroC425SpedFiscalEnum.ISSQN_SUBSTITUICAO_TRIBUTARIA)
			return;

		// Unlike the product query, the total is the plain vr_total without discount or surcharge,
		// and there is no per-item cancelled filter.
		String sql = " SELECT ser.codigo, sum(ss.quantidade) AS quantidade, sum(ss.vr_total) AS vr_total " + 
				 	 " FROM ger_saida_servico AS ss" +
				 	 " \tINNER JOIN   ger_saida AS sai ON sai.id = ss.id_ger_saida" +
				 	 " \tINNER JOIN   ger_servico AS ser ON ser.id = ss.id_ger_servico " +
				 	 " WHERE" + 
				 	 " \tsai.id_ger_equipamento_fiscal = " + idGerEquipamentoFiscal +
				 	 "\tAND sai.dt_emissao = " + JDBCFunc.parseJavaDateToSqlStr(data) +
				 	 "\tAND cast (sai.numero AS INTEGER) >= (select z.nro_primeiro_documento_dia from  mlf_reducaoz AS z WHERE  z.id = " + idReduzoZ + " ) " +
				 	 "\tAND cast (sai.numero AS INTEGER) <= (select z.nro_ultimo_documento_dia from  mlf_reducaoz AS z WHERE  z.id = " + idReduzoZ + ") " +
					 "\tAND ss.vr_iss_aliquota = " + aliquota +
					 "   AND not sai.situacao in (2, 3, 4, 5)  ";
	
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
			// PIS and COFINS are always written as zero for services.
			gerador.addRegister(new RegistroC425SpedFiscal((String)item.get("codigo"), (BigDecimal)item.get("quantidade"), (String)item.get("abreviacao"), (BigDecimal)item.get("vr_total"), BigDecimal.ZERO, BigDecimal.ZERO));
		}
	}
	
			
	public void getRegistrosC460(long idReducaoZ, long idGerEquipamentoFiscal, Date data) throws Exception {
		// Profiles B and C get no C460 and, because C470 is only reached from here, no C470
		// either.
		if (this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_B ||
				this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C)
			return;
		
		// This query does not filter on situation, so cancelled documents are read and still
		// reported below.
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
			
			// A cancelled document keeps only model, situation and number, and gets no C470 items.
			if (situacao == EnumSituacaoDocumento.cancelado) {
				gerador.addRegister(new RegistroC460SpedFiscal((String)item.get("modelo"), EnumSituacaoDocumento.cancelado.toStr(), gerador.truncarNroNota((String)item.get("numero")), null, null, null, null, null, null));
			} else { 
				gerador.addRegister(new RegistroC460SpedFiscal((String)item.get("modelo"), situacao.toStr(), gerador.truncarNroNota((String)item.get("numero")), 
						(Date)item.get("dt_emissao"), (BigDecimal)item.get("vr_total"), (BigDecimal)item.get("vr_pis"), (BigDecimal)item.get("vr_cofins"), (String)item.get("cnpj"), (String)item.get("razao_social")));
				// Items are appended right after their own C460 so each document is followed by
				// its lines.
				this.getRegistrosC470((Long)item.get("id"));
			}
		}
	}
	
	/**
	 * Appends product items first, then service items, for a single sale.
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
			// Cancelled quantity is always zero, and the total is the raw vr_total with no
			// discount or surcharge applied.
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
			// Services go out with unit "SER", CST "090" and a zero rate. The same "090" and zero
			// rate form the C490 key for services.
			gerador.addRegister(new RegistroC470SpedFiscal((String)item.get("codigo"), (BigDecimal)item.get("quantidade"), BigDecimal.ZERO,
					"SER", (BigDecimal)item.get("vr_total"), "090", (String)item.get("cfop"), BigDecimal.ZERO,
					(BigDecimal)item.get("vr_pis"), (BigDecimal)item.get("vr_cofins")));
		}
	}
	
	public void getRegistroC490(long idReducaoZ, long idGerEquipamentoFiscal, Date data) throws Exception {

		// Records are keyed by CST + CFOP + rate joined as strings, so product and service rows
		// with the same key merge into one C490.
		Map<String, RegistroC490SpedFiscal> map90 = new HashMap<String, RegistroC490SpedFiscal>();
		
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
			// The rate enters the key through its BigDecimal string form, scale included. A merge
			// happens only on an exact string match, e.g. "090" + "5102" + "0" = "09051020".
			map90.put((String)item.get("cst") + item.get("cfop") + item.get("vr_icms_aliquota"), 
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
			// Services count as CST "090" at rate zero, matching the values written in C470.
			BigDecimal aliqICMS = BigDecimal.ZERO;
			String cfopISS = (String)item.get("cfop");
			BigDecimal vrTotalISS = (BigDecimal)item.get("vr_total");
			RegistroC490SpedFiscal aux = map90.get("090" + cfopISS + aliqICMS);
			
			if (aux != null) { 
				// Only the operation value accumulates; base and ICMS of the existing record stay
				// as they were.
				aux.setVlOpr(aux.getVlOpr().add(vrTotalISS));
				map90.put("090" + cfopISS + aliqICMS, aux);
			} else
				map90.put("090" + cfopISS + aliqICMS, new RegistroC490SpedFiscal( "090", cfopISS, aliqICMS, vrTotalISS, BigDecimal.ZERO, BigDecimal.ZERO, ""));
		}
		
		// HashMap iteration order is unspecified, so the order of C490 records within the group is
		// not fixed.
		for (Map.Entry<String, RegistroC490SpedFiscal> reg : map90.entrySet()) {
			gerador.addRegister(reg.getValue());
		}
	}
	
	//Gerando registros do Cupom Fiscal.
	public void getRegistroC495() throws Exception {
		// Profile C gets no C495.
		if (this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C)
			return;

		// Nothing is produced for periods ending after the fixed cutoff date.
		if (this.getDtFinal().compareTo(DateTimeUtil.parse("31/12/2013")) > 0)
			return;
		
		// The company, address and state joins act as a gate: rows appear only when a listed
		// company's principal address is in state 'BA'. Unlike the other queries, this one covers
		// the whole period across all equipment, limited to the C400 models.
		String sql = " SELECT sp.vr_icms_aliquota, p.codigo, und.abreviacao AS undmedida," +
		             " \tSUM(sp.quantidade) AS quantidade, SUM(sp.vr_total) AS vr_total, SUM(sp.vr_desconto) AS vr_desconto," + 
					 " \tSUM(sp.vr_acrescimo) AS vr_acrescimo, SUM(sp.vr_icms_base) AS vr_icms_base, SUM(sp.vr_icms) AS vr_icms," +
					 " \tSUM(sp.vr_icms_isento) AS vr_icms_isento, SUM(sp.vr_icms_nao_tributado) AS vr_icms_nao_tributado, SUM(sp.vr_icms_st) AS vr_icms_st" + 
					 " FROM ger_saida_produto AS sp " +
					 " \tINNER JOIN   ger_empresa AS emp ON emp.id in " + this.getMatrizFilialSQL() + 
					 " \tINNER JOIN   ger_empresa_endereco AS ender ON ender.id_ger_empresa = emp.id AND ender.tipo_endereco_principal = 'T' " +
					 "\tINNER JOIN   ger_cep_uf AS uf ON uf.id = ender.id_ger_cep_uf AND uf.sigla = 'BA' " +
					 "\tINNER JOIN   ger_saida AS s ON s.id = sp.id_ger_saida " +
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
			// Cancelled quantity and cancelled value are always zero; discount and surcharge are
			// passed separately instead of netted into the total.
			gerador.addRegister(new RegistroC495SpedFiscal((BigDecimal)item.get("vr_icms_aliquota"), (String)item.get("codigo"),
									(BigDecimal)item.get("quantidade"), BigDecimal.ZERO, (String)item.get("undmedida"), 
									(BigDecimal)item.get("vr_total"), (BigDecimal)item.get("vr_desconto"), BigDecimal.ZERO, 
									(BigDecimal)item.get("vr_acrescimo"), (BigDecimal)item.get("vr_icms_base"), (BigDecimal)item.get("vr_icms"), 
									(BigDecimal)item.get("vr_icms_isento"), (BigDecimal)item.get("vr_icms_nao_tributado"), (BigDecimal)item.get("vr_icms_st")));
		}
	}
}
