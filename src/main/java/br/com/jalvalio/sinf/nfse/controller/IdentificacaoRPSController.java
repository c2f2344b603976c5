/*
 * Builds the RPS identity blocks for a sale: criarInfoRPS fills the emission date, a fixed status
 * and an id, then calls criarIdentificacaoRPS for the number, series and type.
 */
package br.com.jalvalio.sinf.nfse.controller;

import br.com.jalvalio.nfse.models.portalfacil.producao.TcIdentificacaoRps;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcInfRps;
import br.com.jalvalio.nfse.utils.NFSeUtils;
import br.com.jalvalio.sinf.model.VendaNF;
import br.com.jalvalio.sinf.model.VendaServico;

import java.math.BigInteger;

import org.springframework.stereotype.Component;

@Component
public class IdentificacaoRPSController {
	
	/**
	 * Cria Informações do RPS
	 * **/
	public TcInfRps criarInfoRPS(Integer numeroRPS, VendaNF vendaNF, VendaServico vendaServico){
		TcInfRps infoRPS = new TcInfRps();
		// criarInfoRPS has no catch of its own, so an exception here reaches the caller;
		// InformacaoRPSController catches it and returns null.
		infoRPS.setDataEmissao(NFSeUtils.getDate(vendaNF.getDtEmissao()));
		infoRPS.setStatus(Byte.valueOf("1"));
		// The id is the RPS number followed by the series code, so 57 and "A" give "57A"; the
		// series is read through vendaServico, not through the vendaNF argument.
		infoRPS.setId(numeroRPS.toString() + vendaServico.getVenda().getVendaNF().getSerie().getSigla());
		infoRPS.setIdentificacaoRps(criarIdentificacaoRPS(numeroRPS, vendaNF));
		return infoRPS;
	}
	
	/**
	 * Cria Identificação do RPS
	 * **/
	public TcIdentificacaoRps criarIdentificacaoRPS(Integer numeroRPS, VendaNF vendaNF){
		try{
			TcIdentificacaoRps identificacaoRps = new TcIdentificacaoRps();
			identificacaoRps.setNumero(new BigInteger(numeroRPS.toString()));
			identificacaoRps.setSerie(vendaNF.getSerie().getSigla());
			// Tipo goes through its string form into a byte, so a value that is non-numeric or
			// outside -128..127 throws and ends in the catch.
			identificacaoRps.setTipo(Byte.valueOf(vendaNF.getTipoNotaServico().toString()));
			return identificacaoRps;
		}catch(Exception e){
			// The error is queued in the shared static list and null is returned, so criarInfoRPS
			// stores a null identification and does not fail.
			NFSeController.lstErrosNfse.add("Não foi possível criar a identificão do RPS: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
}
