/*
 * Builds the service taker part of an NFS-e declaration from the sale's client. It sets the
 * identification through CPF or CNPJ and municipal registration, the company name, and the address
 * from EnderecoController. Each method catches its own failures, adds a message to
 * NFSeController.lstErrosNfse and returns null instead of throwing.
 */
package br.com.jalvalio.sinf.nfse.controller;

import br.com.jalvalio.nfse.models.portalfacil.producao.TcContato;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcCpfCnpj;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcDadosTomador;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcIdentificacaoTomador;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;
import br.com.jalvalio.sinf.model.FornecedorCliente;
import br.com.jalvalio.sinf.model.VendaServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TomadorController {

	@Autowired
	private EnderecoController enderecoController;
	
	public TcDadosTomador criarDadosTomador(VendaServico vendaServico) {		
		try {
			TcDadosTomador dadosTomador = new TcDadosTomador();
			dadosTomador.setIdentificacaoTomador(criarIdentificadorTomador(vendaServico.getVenda().getCliente()));
			// Accents are removed and & is escaped for the XML, so "A & B" becomes "A &amp; B".
			dadosTomador.setRazaoSocial(TextUtil.removeAccents(vendaServico.getVenda().getCliente().getRazaoSocial()).replaceAll("&", "&amp;"));
			dadosTomador.setEndereco(enderecoController.criarEndereco(vendaServico.getVenda().getCliente()));
			return dadosTomador;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar os dados do tomador: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}	
	
	public TcIdentificacaoTomador criarIdentificadorTomador(FornecedorCliente forcli) {		
		try {
			TcIdentificacaoTomador identificacaoTomador = new TcIdentificacaoTomador();
			TcCpfCnpj cpfCnpj = new TcCpfCnpj();
			// The client's document is kept in getCnpj for both kinds: 11 characters are taken as
			// a CPF and 14 as a CNPJ, and any other length sets neither.
			if(forcli.getCnpj() != null ){	
			if (forcli.getCnpj().length()==11) {
				cpfCnpj.setCpf(forcli.getCnpj());
			} else if (forcli.getCnpj().length()==14) {
				cpfCnpj.setCnpj(forcli.getCnpj());
				}
			}
			// The CpfCnpj element is attached only when one of the two was set, so it stays absent
			// for clients without a document of valid length.
			if (cpfCnpj.getCnpj() != null || cpfCnpj.getCpf() != null) {
				identificacaoTomador.setCpfCnpj(cpfCnpj);
			}
			// Municipal registration is sent only when not empty.
			if (!TextUtil.isEmpty(forcli.getInscricaoMunicipal())) {
				identificacaoTomador.setInscricaoMunicipal(forcli.getInscricaoMunicipal());
			}	
			return identificacaoTomador;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar as identificações do tomador: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
		
	/**
	 * Copies phone and e-mail, with accents removed from the e-mail.
	 */
	private TcContato criarContato(FornecedorCliente forcli) {
		try {
			TcContato contato = new TcContato();
			contato.setTelefone(forcli.getTelefone());
			contato.setEmail(TextUtil.removeAccents(forcli.getEmail()));
			return contato;			
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar o contato: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
	
}
