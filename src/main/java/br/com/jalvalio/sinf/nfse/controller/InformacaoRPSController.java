/*
 * Assembles the full service declaration for one RPS of a sale. It combines the output of the
 * identification, service, provider and taker builders with values read from the sale's invoice
 * and company. A builder that fails logs its own error and returns null without stopping this
 * method, so the result can be partly filled; only an exception thrown here makes the whole result
 * null.
 */
package br.com.jalvalio.sinf.nfse.controller;

import br.com.jalvalio.nfse.models.portalfacil.producao.TcDadosConstrucaoCivil;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcInfDeclaracaoPrestacaoServico;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcInfRps;
import br.com.jalvalio.nfse.utils.NFSeUtils;
import br.com.jalvalio.sinf.model.CompraServico;
import br.com.jalvalio.sinf.model.Empresa;
import br.com.jalvalio.sinf.model.VendaServico;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InformacaoRPSController{
	
	@Autowired
	private TomadorController tomadorController;
	@Autowired
	private ServicoController servicoController;
	@Autowired
	private IdentificacaoRPSController identificacaoRPSController;
	@Autowired
	private PrestadorController prestadorController;
	
	public InformacaoRPSController(){
	}
	
	/**
	 * Cria Inforamções do RPS
	 * **/
	public TcInfDeclaracaoPrestacaoServico criarInformacaoRPS(Integer numeroRPS, VendaServico vendaServico, Empresa empresa, List<VendaServico> servicos){
		try{
			TcInfDeclaracaoPrestacaoServico infoRPS = new TcInfDeclaracaoPrestacaoServico();
			// Uses the same number-plus-series id as the inner RPS block built on the next line.
			infoRPS.setId(numeroRPS.toString() + vendaServico.getVenda().getVendaNF().getSerie().getSigla());
			infoRPS.setRps(identificacaoRPSController.criarInfoRPS(numeroRPS, vendaServico.getVenda().getVendaNF(), vendaServico));
			infoRPS.setCompetencia(NFSeUtils.getDate(vendaServico.getVenda().getData()));
			//Regime Tributação de serviço
			if(vendaServico.getVenda().getVendaNF().getRegimeTribServico() != null)
				infoRPS.setRegimeEspecialTributacao(Byte.valueOf(vendaServico.getVenda().getVendaNF().getRegimeTribServico().toString()));
			//Optante simples nacional
			infoRPS.setOptanteSimplesNacional(Byte.valueOf(vendaServico.getVenda().getEmpresa().getSimplesNacional() ? "1" : "2"));
			//Incentivo Fiscal
			infoRPS.setIncentivoFiscal(Byte.valueOf(vendaServico.getEmpresa().getIncentivadorCultural() ? "1" : "2"));
			//Informações do serviço
			infoRPS.setServico(servicoController.criarDadosServico(vendaServico, empresa, servicos));
			//Informações do prestador de serviço
			infoRPS.setPrestador(prestadorController.criarPrestador(vendaServico.getEmpresa()));
			//Informações do tomador de serviço
			infoRPS.setTomador(tomadorController.criarDadosTomador(vendaServico));
			//Informações do construção civíl
			TcDadosConstrucaoCivil construcaoCivil = new TcDadosConstrucaoCivil();
			construcaoCivil.setCodigoObra(vendaServico.getVenda().getVendaNF().getNumeroCEIObraEmpresa());
			construcaoCivil.setArt(vendaServico.getVenda().getVendaNF().getNumeroART());
			
			// The construction block is attached when either an ART or a work code is present, so
			// an ART with no work code still attaches it.
			if(construcaoCivil.getArt() != null || construcaoCivil.getCodigoObra() != null)
				infoRPS.setConstrucaoCivil(construcaoCivil);
			
			return infoRPS;
		}catch(Exception e){
			NFSeController.lstErrosNfse.add("Não foi possível criar as informaões do RPS: " + e.getMessage());
			e.printStackTrace();
			return null;
        }
	}
	
	
	/**
	 * Cria Inforamções do RPS
	 * **/
	public TcInfRps criarInformacaoRPS(Integer numeroRPS, CompraServico compraServico){
		
		return null;
	}
}
