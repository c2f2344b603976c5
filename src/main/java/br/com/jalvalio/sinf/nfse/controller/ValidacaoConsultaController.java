/*
 * Compares an NFS-e returned by a municipal query with the sale in the system, checking taker,
 * then net value, then service codes, and stopping at the first divergence. Divergences are
 * reported only as messages in the shared static NFSeController.lstErrosNfse. The boolean results
 * say whether checking finished, not whether the note matched. Only the first service of the sale
 * is used for the value and service checks.
 */
package br.com.jalvalio.sinf.nfse.controller;

import br.com.jalvalio.nfse.models.portalfacil.producao.TcDadosServico;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcDadosTomador;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcInfDeclaracaoPrestacaoServico;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcNfse;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcValoresNfse;
import br.com.jalvalio.sinf.model.FornecedorCliente;
import br.com.jalvalio.sinf.model.Venda;
import br.com.jalvalio.sinf.model.VendaNF;
import br.com.jalvalio.sinf.model.VendaServico;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

import org.springframework.stereotype.Component;

@Component
public class ValidacaoConsultaController {

	
	/**
	 * Returns true even after a divergence, and false only when an exception escapes, for example
	 * a missing InfNfse chain or a sale without services.
	 */
	public boolean efetuarValidacaoConsulta(TcNfse nfseConsulta, Venda venda) {
		try {
			TcInfDeclaracaoPrestacaoServico rpsNFSe = nfseConsulta.getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico();			
			Boolean valido = validarTomador(rpsNFSe.getTomador(), venda.getCliente());
			if (!valido) {
				return true;
			}			
			valido = validarValores(nfseConsulta.getInfNfse().getValoresNfse(), venda.getServicos().get(0));
			if (!valido) {
				return true;
			}
			// The outcome of this check reaches the caller only through the error list.
			validarServico(rpsNFSe.getServico(), venda.getServicos().get(0));					
			return true;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel gravar resultados: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean validarTomador(TcDadosTomador tomador, FornecedorCliente cliente) {
		try {
			String cpfTomador = null;
			String cnpjTomador = null;
			// A missing identification leaves both values null, and the taker then passes without
			// comparison.
			if (tomador.getIdentificacaoTomador() != null && tomador.getIdentificacaoTomador().getCpfCnpj() != null) {
				cnpjTomador = tomador.getIdentificacaoTomador().getCpfCnpj().getCnpj();
				cpfTomador = tomador.getIdentificacaoTomador().getCpfCnpj().getCpf();
			}
			// CNPJ takes precedence, and the CPF is checked only when no CNPJ came back. Both are
			// compared with cliente.getCnpj, which holds either kind of document.
			if (!TextUtil.isEmpty(cnpjTomador)) {
				if (!cnpjTomador.equals(cliente.getCnpj())) {
					NFSeController.lstErrosNfse.add("Tomador da NFs-e na prefeitura diverge do Tomador no SINF:\n" +
					"Prefeitura: " + formataCPF_CNPJ(cnpjTomador) + " - " + tomador.getRazaoSocial() + "\n" +
					"SINF: " + formataCPF_CNPJ(cliente.getCnpj()) + " - " + cliente.getRazaoSocial());
					return false;
				}
			} else {
				if (!TextUtil.isEmpty(cpfTomador)) {
					if (!cpfTomador.equals(cliente.getCnpj())) {
						NFSeController.lstErrosNfse.add("Tomador da NFs-e na prefeitura diverge do Tomador no SINF:\n" +
								"Prefeitura: " + formataCPF_CNPJ(cpfTomador) + " - " + tomador.getRazaoSocial() + "\n" +
								"SINF: " + formataCPF_CNPJ(cliente.getCnpj()) + " - " + cliente.getRazaoSocial());
						return false;
					}
				}
			}							
			return true;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel validar os dados do Tomador: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean validarServico(TcDadosServico nfseServico, VendaServico vendaServico) {
		try {
				// For the municipality with IBGE code 3136702, only the tax code is compared;
				// elsewhere the service municipality must match as well.
				if (vendaServico.getEmpresa().getCidade().getCodigoIBGE().equals("3136702")) {	
				if (!nfseServico.getCodigoTributacaoMunicipio().equals(vendaServico.getTributacao().getCodigoTributacao())) {
					NFSeController.lstErrosNfse.add("Dados dos Serviços divergem da Nota no SINF.(Verifique o Código do Município e Tributação.)");
					return false;
				}		
			} else {
				if ((!nfseServico.getCodigoTributacaoMunicipio().equals(vendaServico.getTributacao().getCodigoTributacao()))
						|| (nfseServico.getCodigoMunicipio() != Integer.valueOf(vendaServico.getCodIbgeServPrestado()).intValue())) {
					NFSeController.lstErrosNfse.add("Dados dos Serviços divergem da Nota no SINF.(Verifique o Código do Município e Tributação.)");
					return false;
				}
			}		
			return true;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel validar os dados do Serviço: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean validarValores(TcValoresNfse valores, VendaServico vendaServico) {
		try {
			VendaNF vendaNF = vendaServico.getVenda().getVendaNF();	
			// BigDecimal.equals also compares scale, so 100.0 and 100.00 count as different.
			if (!valores.getValorLiquidoNfse().equals(vendaNF.getValorTotalDocumento())) {
				NFSeController.lstErrosNfse.add("Valor Líquido da NFs-e diverge da Nota no SINF. (Verificar os valores dos serviços e retenções.)");
			}
			// Fails when the shared list holds any message, including ones added earlier by other
			// code, not only the one above.
			if (NFSeController.lstErrosNfse.size() > 0)
				return false;
			return true;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel validar os Valores: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Expects digits only, and the mask inserts the punctuation: the 11 digits 12345678901 become
	 * 123.456.789-01. More than 11 characters selects the CNPJ mask.
	 */
	private String formataCPF_CNPJ(String texto) throws ParseException {
		String mask;
		if (texto.length() > 11) {
			mask = "##.###.###/####-##";
		} else {
			mask = "###.###.###-##";
		}
		MaskFormatter mf = new MaskFormatter(mask);
		mf.setValueContainsLiteralCharacters(false);
		return mf.valueToString(texto);
	}

}
