package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.ger.model.entity.AjusteInfoFiscal;
import br.com.jalvalio.calima.ger.model.entity.CFOP;
import br.com.jalvalio.calima.ger.model.entity.EntradaProduto;
import br.com.jalvalio.calima.ger.model.entity.OrigemMercadoria;
import br.com.jalvalio.calima.ger.model.entity.Produto;
import br.com.jalvalio.calima.ger.model.entity.SaidaProduto;
import br.com.jalvalio.calima.ger.model.entity.SituacaoTributaria;
import br.com.jalvalio.calima.ger.model.entity.UnidadeMedida;
import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.mlf.model.entity.EntradaProdutoDevolucaoST;
import br.com.jalvalio.calima.mlf.model.entity.SaidaProdutoDevolucaoST;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.novelty2.commons.utility.TextUtil;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC181SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC186SpedFiscal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import javax.persistence.EntityGraph;
import javax.persistence.Subgraph;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class SPEDFiscalBlocoCDAO extends SPEDFiscalBlocoBasicDAO {

	/** Para períodos iniciados após esta data, as notas com situação 4 ou 5 são desconsideradas. **/
	private static final Date DEZEMBRO_2022 = DateTimeUtil.parse("31/12/2022");
	
	private static final List<EnumModeloDocumento> listSerieSaida = Arrays.asList(EnumModeloDocumento.modelo01, EnumModeloDocumento.modelo1B, EnumModeloDocumento.modelo04);
	
	private static final List<EnumModeloDocumento> listNumDocSaida = Arrays.asList(EnumModeloDocumento.modelo01, EnumModeloDocumento.modelo1B, EnumModeloDocumento.modelo02,
																					EnumModeloDocumento.modelo2D, EnumModeloDocumento.modelo04);

	private static final List<EnumModeloDocumento> listChavDfeSaida = Arrays.asList(EnumModeloDocumento.modelo55, EnumModeloDocumento.modelo59, EnumModeloDocumento.modelo65);

	private List<SaidaProduto> findItensSaidaByIdItem(Long idItensNotas) {
		return entityManager.createQuery(" SELECT sProduto " + 
										" FROM SaidaProduto sProduto " + 
										" INNER JOIN sProduto.produto produto " + 
										" INNER JOIN produto.unidadeMedida uniMedida " + 
										" LEFT JOIN sProduto.origemMercadoria origemMerc" + 
										" LEFT JOIN sProduto.ajusteInfoFiscal infoFiscal" + 
										" LEFT JOIN sProduto.situacaoTributaria situacaoTributaria " + 
										" WHERE sProduto.id =:idItensNotas " + 
										" AND sProduto.vrICMSSTBase > 0 ", SaidaProduto.class)
				.setParameter("idItensNotas", idItensNotas).setHint("javax.persistence.fetchgraph", getSaidaProdutoGraph())
				.setHint("eclipselink.read-only", "True").setHint("eclipselink.query-type", "ReadAll")
				.getResultList();

	}
	
	/**
	 * Attribute names must match the entity's fields exactly; an unknown name makes
	 * addAttributeNodes or addSubgraph throw IllegalArgumentException.
	 */
	public EntityGraph<EntradaProduto> getEntradaProdutoGraph() {
		EntityGraph<EntradaProduto> entradaProdutoEntityGraph = entityManager.createEntityGraph(EntradaProduto.class);
		entradaProdutoEntityGraph.addAttributeNodes("quantidade", "vrUnitario", "vrICMS", "vrICMSSTBase", "vrICMSST", "vrICMSFCPST");
		Subgraph<Produto> produtoSubgraph = entradaProdutoEntityGraph.addSubgraph("produto");
		Subgraph<UnidadeMedida> unidadeMedidaSubgraph = produtoSubgraph.addSubgraph("unidadeMedida");
		unidadeMedidaSubgraph.addAttributeNodes("abreviacao");
		return entradaProdutoEntityGraph;
	}

	/**
	 * Also loads the codes of CFOP, origin, tax situation and fiscal adjustment, plus the ST
	 * pass-through and complement values.
	 */
	public EntityGraph<SaidaProduto> getSaidaProdutoGraph() {
		EntityGraph<SaidaProduto> entradaProdutoEntityGraph = entityManager.createEntityGraph(SaidaProduto.class);
		entradaProdutoEntityGraph.addAttributeNodes("quantidade", "vrUnitario", "vrICMS", "vrICMSSTBase", "vrICMSST", "vrICMSFCPST", "vrICMSSTRepasse", "vrICMSSTComplemento"); 
		Subgraph<Produto> produtoSubgraph = entradaProdutoEntityGraph.addSubgraph("produto");
		produtoSubgraph.addAttributeNodes("codigo");
		Subgraph<CFOP> cfopSubgraph = entradaProdutoEntityGraph.addSubgraph("cfop");
		cfopSubgraph.addAttributeNodes("codigo");
		Subgraph<UnidadeMedida> unidadeMedidaSubgraph = produtoSubgraph.addSubgraph("unidadeMedida");
		unidadeMedidaSubgraph.addAttributeNodes("abreviacao");
		Subgraph<OrigemMercadoria> origemMercadoriaSubGraph = entradaProdutoEntityGraph.addSubgraph("origemMercadoria");
		origemMercadoriaSubGraph.addAttributeNodes("codigo");
		Subgraph<SituacaoTributaria> situacaoTributariaSubgraph = entradaProdutoEntityGraph.addSubgraph("situacaoTributaria");
		situacaoTributariaSubgraph.addAttributeNodes("codigo");
		Subgraph<AjusteInfoFiscal> ajusteInfoFiscalSubgraph = entradaProdutoEntityGraph.addSubgraph("ajusteInfoFiscal");
		ajusteInfoFiscalSubgraph.addAttributeNodes("codigo");
		return entradaProdutoEntityGraph;
	}
	
	/**
	 * Periods starting before the first cutoff parsed here produce no ST records. For entries,
	 * C181 is written only from the later cutoff onward and only when C180 was not generated.
	 * Exits follow the same rule with C185 and C186.
	 */
	private void getRegistrosSt(Long idItemNota, TipoOperacaoSpedFiscalEnum tipo) throws Exception {
		if(getDtInicial().compareTo(DateTimeUtil.parse("01/01/2020")) >= 0) {
			if (tipo == TipoOperacaoSpedFiscalEnum.entrada) {
				boolean registroC180gerado = false;
				if(gerador.gerarRegistroEspecPorUF("C180")) {
					registroC180gerado = getRegistrosC180(idItemNota);
				}

				if(DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse("01/01/2021")) >= 0 && gerador.gerarRegistroEspecPorUF("C181") && !registroC180gerado) {
					getRegistrosC181(idItemNota);
				}
			} else {
				boolean registroC185gerado = false;
				if(gerador.gerarRegistroEspecPorUF("C185")) {
					registroC185gerado = getRegistrosC185(idItemNota);
				}

				if(DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse("01/01/2021")) >= 0 && gerador.gerarRegistroEspecPorUF("C186") && !registroC185gerado) {
					getRegistrosC186(idItemNota);
				}
			}
		}
	}

	public void getRegistrosC181(Long idItemNota) throws Exception {
		// Looks up the exit devolution whose entry item is this id; the id passed here is an entry
		// item.
		SaidaProdutoDevolucaoST item = findItensSaidaDevStByIdItem(idItemNota);
		if (Objects.nonNull(item)) {
			// The flag and the id are recorded before the record is built, so they stay set even
			// if a later getter throws.
			gerador.setExistemRegistrosStEntrada(Boolean.TRUE);
			gerador.getIdsItensPossuemSt().add(idItemNota);
			RegistroC181SpedFiscal registroC181 = new RegistroC181SpedFiscal().codMotRestCompl(getCodigoRestComplFmt(item.getSaidaProdutoDevSt())) 
																			  .quantConv(item.getSaidaProdutoDevSt().getQuantidade()) 
																			  .unid(item.getSaidaProdutoDevSt().getProduto().getUnidadeMedida().getAbreviacao()) 
																			  .codModSaida(item.getSaidaProdutoDevSt().getSaida().getEspecie().getModelo().toStr()) 
																			  .serieSaida(null) 
																			  .ecfFabSaida(null) 
																			  .numDocSaida(null) 
																			  .dtDocSaida(item.getSaidaProdutoDevSt().getSaida().getDtEmissao()) 
																			  .numItemSaida(Integer.valueOf(item.getSaidaProdutoDevSt().getSaida().getNumero())) 
																			  .vlUnitConvSaida(null) 
																			  .vlUnitIcmsOpEstoqueConvSaida(null) 
																			  .vlUitIcmsStEstoqueConvSaida(null) 
																			  .vlUnitFcpIcmsStEstoqueConvSaida(null) 
																			  .vlUnitIcmsNaOperacaoConvSaida(null) 
																			  .vlUnitIcmsOpConvSaida(null) 
																			  .vlUnitIcmsStConvRest(null) 
																			  .vlUnitFcpStConvRest(null) 
																			  .vlUnitIcmsStConvCompl(null) 
																			  .vlUnitFcpStconvCompl(null);
			// Each list decides which identifiers are set. Models 01, 1B and 04 get series and
			// number, 02 and 2D get only the number, and 55, 59 and 65 get only the access key.
			if (listSerieSaida.contains(item.getSaidaProdutoDevSt().getSaida().getEspecie().getModelo())) {
				registroC181.serieSaida(item.getSaidaProdutoDevSt().getSaida().getSerie().getAbreviacao());
			}
			if (listChavDfeSaida.contains(item.getSaidaProdutoDevSt().getSaida().getEspecie().getModelo())) {
				registroC181.chvDfeSaida(item.getSaidaProdutoDevSt().getSaida().getChaveNFeCompleta());
			}
			if (listNumDocSaida.contains(item.getSaidaProdutoDevSt().getSaida().getEspecie().getModelo())) {
				registroC181.numDocSaida(Integer.valueOf(item.getSaidaProdutoDevSt().getSaida().getNumero()));
			}

			preencherValoresCondicionaisC185(registroC181);

			gerador.addRegister(registroC181);
		}
	}
 
	private void preencherValoresCondicionaisC185(RegistroC181SpedFiscal registroC181) {
		if(!TextUtil.isEmpty(registroC181.getCodMotRestCompl())){
			// The code must have at least three characters or charAt throws
			// StringIndexOutOfBoundsException. Only the third character is read: '5' clears six
			// unit values, '6' and '8' clear three each, '7' clears two, and any other character
			// leaves the record as built.
			switch (registroC181.getCodMotRestCompl().charAt(2)) {
			case '5':
				registroC181.vlUnitIcmsNaOperacaoConvSaida(null)
							.vlUnitIcmsOpConvSaida(null) 
							.vlUnitIcmsStConvRest(null) 
							.vlUnitFcpStConvRest(null) 
							.vlUnitIcmsStConvCompl(null) 
							.vlUnitFcpStconvCompl(null);
				break;
	
			case '6':
				registroC181.vlUnitIcmsOpConvSaida(null) 
							.vlUnitIcmsStConvRest(null) 
							.vlUnitFcpStConvRest(null);
				break; 
				
			case '7':
				registroC181.vlUnitIcmsStConvRest(null) 
							.vlUnitFcpStConvRest(null);
				break;
	
			case '8':
				registroC181.vlUnitIcmsOpConvSaida(null) 
							.vlUnitIcmsStConvCompl(null) 
							.vlUnitFcpStconvCompl(null);
				break;
			}
		}
	}

	public void getRegistrosC186(Long idItemNota) throws Exception {
		// Looks up the entry devolution whose exit item is this id.
		EntradaProdutoDevolucaoST item = findItensEntradaDevStByIdItem(idItemNota);
		// The counter is created on every call, so numItem is always 1 within one record.
		AtomicInteger numItem = new AtomicInteger();
		if (!TextUtil.isEmpty(item)) {
			RegistroC186SpedFiscal registroC186 = new RegistroC186SpedFiscal().numItem(numItem.incrementAndGet()) 
																			  .codItem(item.getSaidaProduto().getProduto().getCodigo())
																			  .cstIcms(item.getSaidaProduto().getCst())
																			  .cfop(item.getSaidaProduto().getCfop().getCodigo())
																			  .quantConv(item.getSaidaProduto().getQuantidade()) 
																			  .unid(item.getSaidaProduto().getProduto().getUnidadeMedida().getAbreviacao())
																			  .codMotRestCompl(getCodigoRestComplFmt(item.getEntradaProdutoDevSt())) 
																			  .codModEntrada(item.getEntradaProdutoDevSt().getEntrada().getEspecie().getModelo().toStr())
																			  .serieEntrada(null) 
																			  .numDocEntrada(null)
																			  .chvDfeEntrada(null)
																			  .dtDocEntrada(item.getEntradaProdutoDevSt().getEntrada().getDtEmissao()) 
																			  .numItemEntrada(Integer.valueOf(item.getEntradaProdutoDevSt().getEntrada().getNumero()))
																			  .vlUnitConvEntrada(null) 
																			  .vlUnitIcmsOpconvEntrada(null) 
																			  .vlUnitBcIcmsStConvEntrada(null) 
																			  .vlUnitIcmsStConvEntrada(null) 
																			  .vlUnitFcpStConvEntrada(null) ;						
			// Model 55 gets only the access key. Every other model the query admits (01, 1B, 04)
			// gets series and number instead.
			if (item.getEntradaProdutoDevSt().getEntrada().getEspecie().getModelo() == EnumModeloDocumento.modelo55) {
				registroC186.chvDfeEntrada(item.getEntradaProdutoDevSt().getEntrada().getChaveNFeCompleta());
			} else {
				registroC186.serieEntrada(item.getEntradaProdutoDevSt().getEntrada().getSerie().getAbreviacao());
				// Integer.valueOf throws NumberFormatException when the document number is not
				// purely numeric.
				registroC186.numDocEntrada(Integer.valueOf(item.getEntradaProdutoDevSt().getEntrada().getNumero()));
			}
			gerador.addRegister(registroC186);
		}
	}

	private EntradaProdutoDevolucaoST findItensEntradaDevStByIdItem(Long idItensNotas) {
		return (EntradaProdutoDevolucaoST) findSingleResult(entityManager.createQuery(" SELECT eProdDevSt " + 
															" FROM EntradaProdutoDevolucaoST eProdDevSt " + 
															" INNER JOIN eProdDevSt.entradaProdutoDevSt as eProduto" +
															" INNER JOIN eProduto.entrada as entrada" +
															" INNER JOIN entrada.especie as especie" +
															" WHERE eProdDevSt.saidaProduto.id = :idItensNotas " + 
															" AND especie.modelo in :listModelo", EntradaProdutoDevolucaoST.class)
										.setParameter("idItensNotas", idItensNotas)
										.setParameter("listModelo", Arrays.asList(EnumModeloDocumento.modelo01, EnumModeloDocumento.modelo1B, EnumModeloDocumento.modelo04, EnumModeloDocumento.modelo55))
		);
	}

	private SaidaProdutoDevolucaoST findItensSaidaDevStByIdItem(Long idItensNotas) {
		return (SaidaProdutoDevolucaoST) findSingleResult(entityManager.createQuery(" SELECT sProdDevSt " + 
															" FROM SaidaProdutoDevolucaoST sProdDevSt " + 
															" INNER JOIN sProdDevSt.saidaProdutoDevSt as sProduto" + 
															" INNER JOIN sProduto.saida as saida" +
															" INNER JOIN saida.especie as especie" +
															" WHERE sProdDevSt.entradaProduto.id = :idItensNotas " + 
															" AND especie.modelo in :listModelo", SaidaProdutoDevolucaoST.class)
										.setParameter("idItensNotas", idItensNotas)
										.setParameter("listModelo", Arrays.asList(EnumModeloDocumento.modelo01, EnumModeloDocumento.modelo1B, 
																				  EnumModeloDocumento.modelo02, EnumModeloDocumento.modelo2D, 
																				  EnumModeloDocumento.modelo04, EnumModeloDocumento.modelo55, 
																				  EnumModeloDocumento.modelo59, EnumModeloDocumento.modelo65))
		);
	}

	private String getClausulaSituacaoByLayout(boolean isSaida) {
		String retorno = "";
		
		// The comparison is strict, so a period starting exactly on the constant still keeps
		// situations 4 and 5.
		if (DateTimeUtil.compareDate(getDtInicial(), DEZEMBRO_2022) > 0) {
			// The fragment assumes the caller's query aliases exits as "s" and entries as "e". An
			// empty string leaves the query unfiltered.
			retorno = isSaida ? " AND s.situacao not in (4, 5) " : " AND e.situacao not in (4, 5) ";
		}
		
		return retorno;
	}
	
	private String getCstCsosn(Map item) {
		String codigoOrigemMercadoria = (String) item.get("codigo_origem_mercadoria");
		String codigoSituacaoTributaria = (String) item.get("codigo_situacao_tributaria");
		
		String cst = "";
		if (StringUtils.isNotEmpty(codigoOrigemMercadoria) && StringUtils.isNotEmpty(codigoSituacaoTributaria)) {
			// The CST is origin followed by situation, for example "0" and "60" give "060". If
			// either part is empty, the result stays "".
			cst = new StringBuilder(codigoOrigemMercadoria).append(codigoSituacaoTributaria).toString();
		}
		
		// Above the Simples Nacional limit, empty parts fall back to the generator defaults and
		// cstsn is ignored.
		if (gerador.isLimiteSimplesNacionalUltrapassado()) {
			if (StringUtils.isEmpty(codigoOrigemMercadoria)) {
				codigoOrigemMercadoria = gerador.getCodigoOrigemMercadoria();
			}
			
			if (StringUtils.isEmpty(codigoSituacaoTributaria)) {
				codigoSituacaoTributaria = gerador.getCodigoSituacaoTributaria();
			}
			
			if (StringUtils.isNotEmpty(codigoOrigemMercadoria) && StringUtils.isNotEmpty(codigoSituacaoTributaria)) {
				cst = new StringBuilder(codigoOrigemMercadoria).append(codigoSituacaoTributaria).toString();
			}
		} else {
			// Below the limit, a non-empty cstsn replaces the concatenated CST. Otherwise the
			// concatenation is kept.
			if(item.get("cstsn") != null && !item.get("cstsn").equals("")) {
				cst = (String) item.get("cstsn");
			}
		}
		return cst;
	}
}
