/*
 * Builds the block K records of the SPED Fiscal file and appends them, in order, to the shared
 * generator passed to init. init must run first, because every other method reads the generator,
 * period, configuration, stored-inventory id and company ids it sets. gerarRegistroK001 is the
 * entry point: it writes K001, then, when block K is enabled, K010 and K100, and K100 writes its
 * K200 children. K200 lines come either from a stored inventory selected by id or from the
 * generator's calculated stock, filtered by product type.
 */
package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.mlf.model.entity.ConfigEFDIcmsIpi;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoPropriedadeEnum;
import br.com.jalvalio.novelty2.commons.utility.ObjectUtil;
import br.com.jalvalio.spedfiscal.GeracaoSPEDFiscal;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoLeiauteSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.blocok.RegistroK001SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocok.RegistroK010SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocok.RegistroK100SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocok.RegistroK200SpedFiscal;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Repository;

@Repository
public class SPEDFiscalBlocoKDAO extends SPEDFiscalBlocoBasicDAO {

	/**
	 * Returns this so the call can be chained straight into gerarRegistroK001 on the same
	 * instance.
	 */
	public SPEDFiscalBlocoKDAO init(GeracaoSPEDFiscal geracaoSPEDFiscal, List<Long> idsMatrizFiliais, Date dtInicial, Date dtFinal, ConfigEFDIcmsIpi configEFDIcmsIpi, Long idEstoqueEscriturado) {
		this.gerador = geracaoSPEDFiscal;
		this.setDtInicial(dtInicial);
		this.setDtFinal(dtFinal);
		this.setConfigEFDIcmsIpi(configEFDIcmsIpi);
		this.setIdEstoqueEscriturado(idEstoqueEscriturado);
		this.idsMatrizFiliais = idsMatrizFiliais;
		return this;
	}

	public void gerarRegistroK001(String existeDadosRegK001) throws Exception {
		// When validarEmpresaData() returns true, nothing is written for the block, not even K001.
		if ( this.validarEmpresaData() ) {
			return;
		}
		gerador.addRegister(new RegistroK001SpedFiscal(existeDadosRegK001));
		// K001 is written whatever the configuration, but K010, K100 and K200 only when block K
		// generation is on; their order here is the order they appear in the file.
		if ( this.getConfigEFDIcmsIpi().isGerarBlocoK() ) {
			gerarRegistroK010();
			gerarRegistroK100();
		}
	}

	public void gerarRegistroK010() throws Exception {
		gerador.addRegister(new RegistroK010SpedFiscal(TipoLeiauteSpedFiscalEnum.LEIAUTE_SIMPLIFICADO));
	}

	public void gerarRegistroK100() throws Exception {
		// K200 is generated after K100 so its stock lines follow the period record they belong to.
		gerador.addRegister(new RegistroK100SpedFiscal(this.getDtInicial(), this.getDtFinal()));
		gerarRegistroK200();
	}

	public void gerarRegistroK200() throws Exception {
		Long idEstoqueEscriturado = this.getIdEstoqueEscriturado();
		// Both paths need the generator's calculated stock to be non-empty, including the
		// stored-inventory path that never reads it; with empty stock, no K200 is written.
		if ( this.isEstoqueCalculadoNotEmpty() ) {
			if ( idEstoqueEscriturado != null ) {
				gerarRegistroK200ComEstoque(idEstoqueEscriturado);
	
			} else {
				gerarRegistroK200SemEstoque();
			}
		}
	}

	private boolean isEstoqueCalculadoNotEmpty() {
		return CollectionUtils.isNotEmpty(gerador.getEstoqueCalculado());
	}

	public void gerarRegistroK200ComEstoque(final Long idEstoqueEscriturado) throws Exception {
		// Reads each product line of the stored inventory with its quantity, ownership flag,
		// product code and the inventory's end date, which becomes the K200 date.
		String sql = new StringBuilder(" SELECT ep.id_ger_produto as id, ep.quantidade as quantidade, ep.indicativo_propriedade as indicativo_propriedade, p.codigo as codigo, e.data_final_estoque as data"
				+ " FROM mlf_estoque_escriturado AS e"
				+ " INNER JOIN mlf_estoque_escriturado_produto as ep ON ep.id_mlf_estoque_escriturado = e.id"
				+ " INNER JOIN ger_produto AS p ON ep.id_ger_produto = p.id"
				+ " WHERE e.id = ").append(idEstoqueEscriturado).toString();
		List<Map<String, Object>> itens = executeEstoqueSQL(sql);
		if ( !ObjectUtil.isEmpty(itens) ) {
			List<RegistroK200SpedFiscal> itensFiltered = itens.stream().map(it -> {
				// String.valueOf turns a null column into the text "null" before it reaches
				// convertValue.
				String indicativoPropriedadeStr = String.valueOf(it.get("indicativo_propriedade"));
				TipoPropriedadeEnum indicativoPropriedade = TipoPropriedadeEnum.convertValue(indicativoPropriedadeStr);
				return new RegistroK200SpedFiscal(it.get("data"), it.get("codigo"), it.get("quantidade"), indicativoPropriedade, "");
			}).filter(Objects::nonNull).collect(Collectors.toList());
			
			addRegistroK200Register(itensFiltered);
		}
	}

	public void gerarRegistroK200SemEstoque() throws Exception {
		// The text from getIdsProdutosEstoqueCalculado() is placed right after IN, and only
		// product types with the listed tipo_item codes are returned.
		String sql = new StringBuilder("SELECT p.id FROM ger_produto AS p ")
				  .append(" INNER JOIN ger_tipo_produto AS tp ON ")
				  .append(" tp.id = p.id_ger_tipo_produto ")
				  .append(" WHERE p.id IN ").append(gerador.getIdsProdutosEstoqueCalculado())
				  .append(" AND tp.tipo_item IN ('00', '01', '02', '03', '04', '05', '06', '10')").toString();

		List<Map<String, Object>> itens = executeEstoqueSQL(sql);
		List<Long> idsProdutos = extractIdsFromItens(itens);

		if ( !ObjectUtil.isEmpty(itens) ) {
			// Keeps only calculated-stock rows whose idproduto was returned by the query, and
			// marks every line as owned by the informant in its own possession. For example, stock
			// for products 1, 2 and 3 with a query returning 1 and 3 yields two K200 records.
			List<RegistroK200SpedFiscal> itensFiltered = gerador.getEstoqueCalculado().stream()
					.filter(it -> idsProdutos.contains((Long) it.get("idproduto")))
					.map(it -> new RegistroK200SpedFiscal(it.get("data"), it.get("codigo"), it.get("quantidade"), TipoPropriedadeEnum.PROPRIEDADE_INFORMANTE_EM_SEU_PODER, ""))
					.collect(Collectors.toList());
			
			addRegistroK200Register(itensFiltered);
		}
	}

	private List<Map<String, Object>> executeEstoqueSQL(String sql) throws Exception {
		return this.openSQL(sql);
	}

	private List<Long> extractIdsFromItens(List<Map<String, Object>> itens) {
		return itens.stream().map(prod -> (Long) prod.get("id")).collect(Collectors.toList());
	}
	
	private void addRegistroK200Register(List<RegistroK200SpedFiscal> registros) throws Exception {
		for (RegistroK200SpedFiscal registro : registros) {
			gerador.addRegister(registro);
		}
	}

}
