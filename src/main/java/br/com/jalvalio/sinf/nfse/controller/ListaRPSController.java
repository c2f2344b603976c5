/*
 * Builds the RPS list for a sale's batch: one RPS declaration carrying the sale's services,
 * numbered from the sale code. Errors are logged to the shared NFSe error list and turn the result
 * into null.
 */
package br.com.jalvalio.sinf.nfse.controller;

import br.com.jalvalio.nfse.models.portalfacil.producao.TcDeclaracaoPrestacaoServico;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcLoteRps;
import br.com.jalvalio.sinf.model.Compra;
import br.com.jalvalio.sinf.model.Empresa;
import br.com.jalvalio.sinf.model.Venda;
import br.com.jalvalio.sinf.model.VendaServico;

import java.util.Iterator;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ListaRPSController{
	
	@Autowired
	private InformacaoRPSController informacaoRPSController;

	@PersistenceContext
    private EntityManager entityManager;
	
	/**
	 * Obter a lista de RPS da compra
	 * **/
	public TcLoteRps.ListaRps getListaRPS(Compra compra){
		
		return null;
	}
	
	/**
	 * Obter a lista de RPS da venda
	 * **/
	public TcLoteRps.ListaRps getListaRPS(Venda venda, Empresa empresa){
		try{
			TcLoteRps.ListaRps listaRps = new TcLoteRps.ListaRps();
	    	// Starts one below the sale code because the counter is raised before use, so code
	    	// "57" gives RPS number 57. A non-numeric code throws, and the method returns null.
	    	Integer numeroRPS = Integer.parseInt(venda.getCodigoVenda()) - 1;
	    	//Preencher lista de RPS: um único RPS com todos os serviços da venda
	    	if(venda.getServicos() != null && venda.getServicos().size() != 0){
	    		Iterator iterator = venda.getServicos().iterator();
	    		// An if and not a loop: only the first service drives the RPS, and the full
	    		// service list is passed along with it.
	    		if(iterator.hasNext()){
	    			VendaServico vendaServico = (VendaServico) iterator.next();
	    			numeroRPS++;
	    			TcDeclaracaoPrestacaoServico rps = new TcDeclaracaoPrestacaoServico();
	    			rps.setInfDeclaracaoPrestacaoServico(informacaoRPSController.criarInformacaoRPS(numeroRPS, vendaServico, empresa, venda.getServicos()));
	    			listaRps.getRps().add(rps);
	    		}
	    	}
			// A sale with no services returns an empty list, not null.
			return listaRps;
		}catch(Exception e){
			NFSeController.lstErrosNfse.add("Não foi possível criar o conteudo de LoteRPS do bloco de dados: " + e.getMessage());
			e.printStackTrace();
			return null;
        }
	   
	}
}
