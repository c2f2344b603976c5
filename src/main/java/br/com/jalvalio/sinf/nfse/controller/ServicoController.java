/*
 * Turns a sale's service items, its NF record and the company into the TcDadosServico and
 * TcValoresDeclaracaoServico objects of an NFS-e declaration. criarDadosServico calls criarValores
 * for the amounts. It then assembles the free-text discriminação from all services, standard
 * notes, NF observations, the approximate tax note and the installment due dates. Neither method
 * throws: each records a message in a static error list and returns null, so callers must check
 * both the result and those lists.
 */
package br.com.jalvalio.sinf.nfse.controller;

import br.com.jalvalio.nfse.models.portalfacil.producao.TcDadosServico;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcValoresDeclaracaoServico;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.sinf.model.ContaReceberParcela;
import br.com.jalvalio.sinf.model.Empresa;
import br.com.jalvalio.sinf.model.VendaNF;
import br.com.jalvalio.sinf.model.VendaObservacaoPadrao;
import br.com.jalvalio.sinf.model.VendaServico;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;
import br.com.jalvalio.sinf.nfse.utility.Validator;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ServicoController {

	/**
	 * vendaServico supplies the tax codes, the sale and the service municipality, and servicos
	 * supplies the item lines of the description. servicos must not be empty, since trimming the
	 * last separator would then fail and the method would return null.
	 */
	public TcDadosServico criarDadosServico(VendaServico vendaServico, Empresa empresa, List<VendaServico> servicos) {
		try {
			Validator.required(vendaServico.getTributacao(), "Código Tributação Serviço");
			Validator.required(vendaServico.getCodIbgeServPrestado(), "Município de Prestação do Serviço");
			TcDadosServico dadosServico = new TcDadosServico();
			
			if (vendaServico.getVenda().getVendaNF().getNaturezaServico() != null) {
				dadosServico.setExigibilidadeISS(Byte.valueOf(vendaServico.getVenda().getVendaNF().getNaturezaServico().toString()));
			}
			
			dadosServico.setValores(criarValores(vendaServico.getVenda().getVendaNF(), empresa));
			
			
			// 1 marks ISS as retained and 2 as not retained; when ISS is retained, the responsible
			// party is also set to 1.
			dadosServico.setIssRetido(Byte.valueOf(vendaServico.getVenda().getVendaNF().getIssRetido() ? "1" : "2"));
			// CNAE is sent only when filled; a non-numeric value throws and the whole method
			// returns null.
			if (empresa.getCnaeFiscal() != null && !empresa.getCnaeFiscal().equals("")) {
				dadosServico.setCodigoCnae(Integer.parseInt(empresa.getCnaeFiscal()));				
			}
			if (vendaServico.getVenda().getVendaNF().getIssRetido()) {
				dadosServico.setResponsavelRetencao(Byte.valueOf("1"));
			}
			dadosServico.setItemListaServico(vendaServico.getTributacao().getListaServico().getCodigo());
			dadosServico.setCodigoTributacaoMunicipio(vendaServico.getTributacao().getCodigoTributacao());
			String discriminacao = "";
			for (VendaServico servico : servicos) {
				// Each item becomes quantity, dash, description, a space and the currency value
				// with spaces removed, then " / ". For 2 units of Consultoria totalling 150, this
				// starts "2-Consultoria " followed by the formatted 150. The currency format
				// follows the JVM default locale.
				discriminacao = discriminacao + String.format("%.0f", servico.getQuantidade()) + "-";
	    		discriminacao = discriminacao + servico.getServico().getDescricao();
	    		discriminacao = discriminacao + " " + NumberFormat.getCurrencyInstance().format(servico.getVrTotal()).replace(" ", "");
	    		discriminacao = discriminacao + " / ";
			}
			// Drops only the trailing " / " after the last item.
			discriminacao = discriminacao.substring(0, discriminacao.lastIndexOf(" / "));
			try {
				
				for (VendaObservacaoPadrao obsPadrao : vendaServico.getVenda().getVendaObservacaoPadrao()) {
					// A pipe separates each appended block, and newlines in the observations are
					// turned into pipes too.
					discriminacao = discriminacao + "|" + obsPadrao.getObservacao();
				}
				if (!TextUtil.isEmpty(vendaServico.getVenda().getVendaNF().getObservacoes())) {
					discriminacao = discriminacao + "|" + vendaServico.getVenda().getVendaNF().getObservacoes().replace("\n", "|");
				}
				BigDecimal decimal = BigDecimal.ZERO;
				if(BigDecimalUtil.compare(vendaServico.getVenda().getVendaNF().getValorTotalDocumento(),BigDecimal.ZERO, 2, BigDecimal.ROUND_HALF_DOWN) > 0){
					decimal = BigDecimalUtil.divide(vendaServico.getVenda().getVendaNF().getValorTributos(),vendaServico.getVenda().getVendaNF().getValorTotalDocumento(),2,BigDecimal.ROUND_HALF_DOWN);
				}
				discriminacao = discriminacao + "|" + vendaServico.getVenda().getVendaNF().getObsValorAproximadoTributos();
				
				if (vendaServico.getVenda().getContaReceberVenda() != null) {
					discriminacao = discriminacao + "|Vencimento(s): ";
					for (ContaReceberParcela parcela : vendaServico.getVenda().getContaReceberVenda().getContaReceber().getParcelas()) {
						// Installment amount is principal minus discount plus interest plus fine,
						// e.g. 100 - 10 + 2 + 1 = 93, written after its due date in dd/MM/yyyy.
						BigDecimal valorTotalParcela = parcela.getValorPrincipal().subtract(parcela.getValorDesconto()).add(parcela.getValorJuros()).add(parcela.getValorMulta());
						discriminacao = discriminacao + new SimpleDateFormat("dd/MM/yyyy").format(parcela.getDataVencimento()) + "  " +
						 NumberFormat.getCurrencyInstance().format(valorTotalParcela).replace(" ", "") + " ";
					}				
				}	
				dadosServico.setDiscriminacao(TextUtil.removeAccents(discriminacao));
				
			} catch (Exception e) {
				MainController.lstErros.add("Não foi possível criar os Valores de Tributos. "
						+ "Favor Veriricar se os Serviços estão com o NBS informados e recadastrar a NFS-e. \n");
				throw e;
			}
			// The service municipality must be a numeric IBGE code; its presence was already
			// checked at the start.
			dadosServico.setCodigoMunicipio(Integer.parseInt(vendaServico.getCodIbgeServPrestado()));
			return dadosServico;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar os dados do Serviço: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Every amount is set to zero first so no field stays null, then each one is overwritten from
	 * vendaNF.
	 */
	public TcValoresDeclaracaoServico criarValores(VendaNF vendaNF, Empresa empresa) {
		try {
			TcValoresDeclaracaoServico valorServico = new TcValoresDeclaracaoServico();
			valorServico.setValorServicos(BigDecimal.valueOf(0));
			valorServico.setValorDeducoes(BigDecimal.valueOf(0));
			valorServico.setValorPis(BigDecimal.valueOf(0));
			valorServico.setValorCofins(BigDecimal.valueOf(0));
			valorServico.setValorInss(BigDecimal.valueOf(0));
			valorServico.setValorIr(BigDecimal.valueOf(0));
			valorServico.setValorCsll(BigDecimal.valueOf(0));
			valorServico.setValorIss(BigDecimal.valueOf(0));
			valorServico.setOutrasRetencoes(BigDecimal.valueOf(0));
			valorServico.setAliquota(BigDecimal.valueOf(0));
			valorServico.setDescontoCondicionado(BigDecimal.valueOf(0));
			valorServico.setDescontoIncondicionado(BigDecimal.valueOf(0));
			// Materials are added both to the service value and to the deductions, so services of
			// 1000 with materials of 200 give a service value of 1200, and the deductions grow by
			// 200.
			valorServico.setValorServicos(vendaNF.getVrTotalServicos().add(vendaNF.getValorMateriaisEmpresagos()));
			valorServico.setValorDeducoes(vendaNF.getVrDeducaoServico().add(vendaNF.getValorMateriaisEmpresagos()));
			valorServico.setValorPis(vendaNF.getVrTotalPisServicoRetido());
			valorServico.setValorCofins(vendaNF.getVrTotalCofinsServicoRetido());
			valorServico.setValorInss(vendaNF.getVrINSSServico());
			valorServico.setValorIr(vendaNF.getValorIRRFServicos());
			valorServico.setValorCsll(vendaNF.getVrCSLL());
			// This second setValorInss replaces the value from getVrINSSServico, so the
			// previdência amount is the one kept.
			valorServico.setValorInss(vendaNF.getValorPrevidencia());
			if (vendaNF.getIssRetido()) {
				valorServico.setValorIss(vendaNF.getVrTotalIssRetido());
			} else {
				valorServico.setValorIss(vendaNF.getValorISSQNServicos());
			}			
			valorServico.setOutrasRetencoes(vendaNF.getVrOutrasRetencoes() != null ? vendaNF.getVrOutrasRetencoes() : BigDecimal.ZERO);
			// The rate comes only from the first service of the sale and is turned from percent
			// into a fraction, e.g. 5 becomes 0.05; an empty service list or a null rate ends in
			// the catch.
			valorServico.setAliquota(vendaNF.getVenda().getServicos().get(0).getAliquotaISS().divide(new BigDecimal(100)));
			valorServico.setDescontoCondicionado(BigDecimal.valueOf(0));
			valorServico.setDescontoIncondicionado(vendaNF.getVrTotalDescontoServicos());
			
			return valorServico;			
		} catch (Exception e) {
			MainController.lstErros.add("Não foi possível criar os valores do Serviço. \n" + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

}
