package br.com.jalvalio.spedfiscal.model.dao;
import br.com.jalvalio.calima.ger.model.enumerated.EnumSituacaoDocumento;
import br.com.jalvalio.calima.mlf.model.enumerated.PerfilApresentacaoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoRegistroC425SpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC350SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC370SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC390SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC400SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC405SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC410SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC420SpedFiscal;
import br.com.jalvalio.spedfiscal.util.SPEDFiscalFunc;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import novelty.function.JDBCFunc;
import org.springframework.stereotype.Repository;

@Repository
public class SPEDFiscalBlocoCDAO extends SPEDFiscalBlocoBasicDAO {

	/**
	 * This emits one C350 per document of the period and of the companies in getMatrizFilialSQL.
	 * Cancelled documents and models outside RegistroC350SpedFiscal.getModelosRegistro() are left
	 * out. Output is ordered by issue date, then number.
	 */
	public void getRegistroC350() throws Exception {

		// O registro C350 só deve ser gerado para o Perfil A
		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() != PerfilApresentacaoSpedFiscalEnum.PERFIL_A) {
			return;
		}

		// The subquery picks one credit account per document with limit 1 and no ordering, so with
		// several accounts, which one comes back is not fixed. The series and customer are LEFT
		// JOINed, so documents without them still appear, with a null serie or cnpj.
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

			// The C370 and C390 children are generated right after their own C350, so each
			// document's items follow it in the output.
			Long id = (Long) item.get("id");
			getRegistrosC370(id);
			getRegistrosC390(id);
		}
	}

	/**
	 * This lists the non-cancelled items of one document. Items whose product or unit is missing
	 * are dropped by the inner joins.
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
		// Item numbers start at 1 for each document and follow the order the rows are returned,
		// since the query sets no ORDER BY.
		int nroItem = 1;
		for (Map item : lista) {
			gerador.addRegister(new RegistroC370SpedFiscal(Integer.valueOf(nroItem),
					(String) item.get("codigo"),
					(BigDecimal) item.get("quantidade"),
					(String) item.get("abreviacao"), (BigDecimal) item
							.get("vr_total"), (BigDecimal) item
							.get("vr_desconto")));
			nroItem++;
		}
	}

	/**
	 * This groups the non-cancelled items of one document by CST, CFOP and ICMS rate. The CST is
	 * origin code joined to tax situation code; since both are LEFT JOINed, a missing side makes
	 * the concatenation null in standard SQL.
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
			// The last field is always passed as an empty string.
			gerador.addRegister(new RegistroC390SpedFiscal((String) item
					.get("cst"), (String) item.get("cfop"), (BigDecimal) item
					.get("vr_icms_aliquota"), (BigDecimal) item
					.get("vr_total"), (BigDecimal) item.get("vr_icms_base"),
					(BigDecimal) item.get("vr_icms"), (BigDecimal) item
							.get("vr_icms_parc_base_calc_reduzida"), ""));
		}
	}

	/**
	 * Each distinct model, serial and equipment number found in the period's Z reductions gives
	 * one C400, limited to C400 models and the selected companies.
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
			// A null equipment number becomes an empty string before it goes to the register and
			// into the C405 query.
			String nroEquipamento = String.valueOf(item.get("nroequipamento") == null ? "": item.get("nroequipamento"));

			// The model value fills both of the first two constructor arguments.
			gerador.addRegister(new RegistroC400SpedFiscal(
					(String) item.get("modelo"),
					(String) item.get("modelo"), (String) item.get("nroserie"),
					nroEquipamento));

			// The C405 records of this equipment are added right after its C400, keeping them
			// under that header.
			getRegistroC405(nroEquipamento);
		}
	}

	/**
	 * This walks the equipment's Z reductions in the period by movement date. nroEquipamento is
	 * placed into the SQL exactly as given, without quotes.
	 */
	public void getRegistroC405(String nroEquipamento) throws Exception {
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
				.append(" 	AND ef.nroequipamento = ")
				.append(nroEquipamento)
				.append("   order by z.data_movimento").toString();

		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			gerador.addRegister(new RegistroC405SpedFiscal((Date) item
					.get("data_movimento"), (Integer) item
					.get("contador_reinicio_operacao"), (Integer) item
					.get("nro_coo"), (Integer) item
					.get("nro_ultimo_documento_dia"), (BigDecimal) item
					.get("vr_totalizador_geral"), (BigDecimal) item
					.get("vr_venda_bruta")));

			Long id = (Long) item.get("id");
			// This holds the equipment id, id_ger_equipamento_fiscal, not the equipment number,
			// and the child queries filter on it as an id.
			Long nroEquip = (Long) item.get("id_ger_equipamento_fiscal");
			Date data = (Date) item.get("data_movimento");

			// Quando o valor for maior que zero, verifica pela UF da empresa
			// selecionada se os registros C410 e C460 devem ser gerados.

			if (((BigDecimal) item.get("vr_venda_bruta"))
					.compareTo(BigDecimal.ZERO) > 0) {

				if (gerador.gerarRegistroEspecPorUF("C410")) {
					getRegistrosC410(id, nroEquip, data);
				}

				getRegistrosC420(id, nroEquip, data);

				if (gerador.gerarRegistroEspecPorUF("C460")) {
					getRegistrosC460(id, nroEquip, data);
				}

				getRegistroC490(id, nroEquip, data);
			}
		}
	}

	/**
	 * The sums cover sales of this equipment on this date whose number, cast to integer, lies
	 * between the first and last document of the day in this Z reduction.
	 */
	public void getRegistrosC410(long idReducaoZ, long idEquipamentoFiscal,
			Date data) throws Exception {
		// Não gera nada para o perfil apresentação C
		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C) {
			return;
		}
		// The sums have no GROUP BY, so the query always returns exactly one row. When no sale
		// falls in the range, that row holds null sums, and one C410 is still emitted with null
		// values.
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
	 * This reads the single Z reduction row by id. Each total above zero becomes one C420 with a
	 * fixed totalizer code. Only the ST, exempt and non-taxed totals of ICMS and ISSQN also
	 * produce C425 entries, with a zero rate. After that come the per-rate ICMS totals and then
	 * the per-rate ISSQN totals.
	 */
	public void getRegistrosC420(long idReduzoZ, long idGerEquipamentoFiscal,
			Date data) throws Exception {
		// ICMS
		String sql = new StringBuilder()
				.append(" SELECT z.vr_cancelamento_icms, z.vr_cancelamento_issqn, z.vr_desconto_icms, z.vr_desconto_issqn, ")
				.append(" 	z.vr_substituicao_tributaria_icms, z.vr_isento_icms, z.vr_nao_tributado_icms, z.vr_nao_tributado_issqn, ")
				.append(" 	z.vr_isento_issqn, z.vr_substituicao_tributaria_issqn, z.vr_acrescimo_icms, z.vr_acrescimo_issqn, ")
				.append("   z.vr_total_opnf, z.vr_acrescimo_opnf, z.vr_desconto_opnf, z.vr_cancelamento_opnf")
				.append(" FROM mlf_reducaoz").append(" AS z ")
				.append(" WHERE ").append("	z.id = ").append(idReduzoZ)
				.toString();

		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			// ST
			if (((BigDecimal) item.get("vr_substituicao_tributaria_icms"))
					.compareTo(BigDecimal.ZERO) > 0) {
				gerador
						.addRegister(new RegistroC420SpedFiscal(
								"F1",
								(BigDecimal) item
										.get("vr_substituicao_tributaria_icms"),
								null, null));
				// O registro C425 foi criado específico para tratar o Perfil B
				getRegistrosC425(idReduzoZ, BigDecimal.ZERO, data,
						idGerEquipamentoFiscal,
						TipoRegistroC425SpedFiscalEnum.ICMS_SUBSTITUICAO_TRIBUTARIA);
			}

			// Isenta
			if (((BigDecimal) item.get("vr_isento_icms")).compareTo(BigDecimal.ZERO) > 0) {
				gerador.addRegister(new RegistroC420SpedFiscal("I1",
						(BigDecimal) item.get("vr_isento_icms"), null, null));
				// O registro C425 foi criado específico para tratar o Perfil B
				getRegistrosC425(idReduzoZ, BigDecimal.ZERO, data,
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
				getRegistrosC425(idReduzoZ, BigDecimal.ZERO, data,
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
				getRegistrosC425(idReduzoZ, BigDecimal.ZERO, data,
						idGerEquipamentoFiscal,
						TipoRegistroC425SpedFiscalEnum.ISSQN_SUBSTITUICAO_TRIBUTARIA);
			}

			// Isenta
			if (((BigDecimal) item.get("vr_isento_issqn")).compareTo(BigDecimal.ZERO) > 0) {
				gerador.addRegister(new RegistroC420SpedFiscal("IS1",
						(BigDecimal) item.get("vr_isento_issqn"), null, null));
				// Registro C425 foi criado específico para o perfil B.
				getRegistrosC425(idReduzoZ, BigDecimal.ZERO, data,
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
				getRegistrosC425(idReduzoZ, BigDecimal.ZERO, data,
						idGerEquipamentoFiscal,
						TipoRegistroC425SpedFiscalEnum.ISSQN_NAO_TRIBUTADO);
			}

			// OPNF
			if (((BigDecimal) item.get("vr_total_opnf")).compareTo(BigDecimal.ZERO) > 0) {
				// OPNF, discounts, surcharges and cancellations use the five-argument constructor
				// and produce no C425.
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

		// These are the ICMS per-rate totals of this Z reduction.
		String sql1 = new StringBuilder()
				.append(" SELECT zicms.aliquota, zicms.valor FROM mlf_reducaoz_icms").append(" AS zicms ")
				.append(" WHERE ")
				.append("	zicms.id_mlf_reducaoz = ").append(idReduzoZ)
				.append(" order by zicms.aliquota ").toString();

		lista = openSQL(sql1);

		// Starting the previous rate at -1 makes the first row open a new sequence at 1, since
		// only a row whose rate is exactly -1 would compare equal.
		BigDecimal aliqAnt = new BigDecimal(-1);
		int contador = 0;

		// Rows sharing a rate get an increasing sequence, and it restarts at 1 when the rate
		// changes. For example, rates 17, 17, 25 in that order give 1, 2, 1. This depends on the
		// ORDER BY aliquota in the query, which keeps equal rates adjacent.
		for (Map item : lista) {
			if (aliqAnt.compareTo((BigDecimal) item.get("aliquota")) == 0) {
				contador++;
			} else {
				contador = 1;
			}
			aliqAnt = (BigDecimal) item.get("aliquota");

			// The totalizer code is "T" followed by the rate text from
			// SPEDFiscalFunc.getAliquotaStr. The sequence goes in as a string.
			gerador.addRegister(new RegistroC420SpedFiscal(new StringBuilder()
					.append("T").append(
							SPEDFiscalFunc.getAliquotaStr((BigDecimal) item
									.get("aliquota"))).toString(),
					(BigDecimal) item.get("valor"), String.valueOf(contador),
					null));

			// Registro C425 foi criado específico para o perfil B.
			getRegistrosC425(idReduzoZ, (BigDecimal) item.get("aliquota"),
					data, idGerEquipamentoFiscal,
					TipoRegistroC425SpedFiscalEnum.ICMS);
		}

		// These are the ISSQN per-rate totals of this Z reduction.
		String sql2 = new StringBuilder()
				.append(" SELECT zissqn.aliquota, zissqn.valor FROM mlf_reducaoz_issqn").append(" AS zissqn ")
				.append(" WHERE ")
				.append("	zissqn.id_mlf_reducaoz = ").append(idReduzoZ)
				.toString();

		lista = openSQL(sql2);

		aliqAnt = new BigDecimal(-1);
		contador = 0;

		// The counter only grows while equal rates arrive back to back in the returned row order,
		// so rows of one rate that are not adjacent each start again at 1.
		for (Map item : lista) {
			if (aliqAnt.compareTo((BigDecimal) item.get("aliquota")) == 0) {
				contador++;
			} else {
				contador = 1;
			}
			aliqAnt = (BigDecimal) item.get("aliquota");

			// The prefix "S" marks the ISSQN rate totalizers, as "T" does for ICMS.
			gerador.addRegister(new RegistroC420SpedFiscal(new StringBuilder()
					.append("S").append(
							SPEDFiscalFunc.getAliquotaStr((BigDecimal) item
									.get("aliquota"))).toString(),
					(BigDecimal) item.get("valor"), String.valueOf(contador),
					null));

			// Registro C425 foi criado específico para o perfil B;
			getRegistrosC425(idReduzoZ, (BigDecimal) item.get("aliquota"),
					data, idGerEquipamentoFiscal,
					TipoRegistroC425SpedFiscalEnum.ISSQN);
		}
	}

	/**
	 * The ICMS and ISS variants are both called for every type, always in that order. Any
	 * filtering by type has to happen inside them.
	 */
	public void getRegistrosC425(long idReduzoZ, BigDecimal aliquota,
			Date data, Long idGerEquipamentoFiscal,
			TipoRegistroC425SpedFiscalEnum tipo) throws Exception {
		// Não gera nada para perfil de apresentação diferente de B.
		if (getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo()
				.compareTo(PerfilApresentacaoSpedFiscalEnum.PERFIL_B) != 0) {
			return;
		}
		getRegistrosC425ICMS(idReduzoZ, aliquota, data, idGerEquipamentoFiscal,
				tipo);
		getRegistrosC425ISS(idReduzoZ, aliquota, data, idGerEquipamentoFiscal,
				tipo);
	}


}
