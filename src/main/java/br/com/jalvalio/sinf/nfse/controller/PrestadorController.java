/*
 * Maps a company to the provider identification sent with each RPS, logging failures to the shared
 * NFSe error list and returning null.
 */
package br.com.jalvalio.sinf.nfse.controller;

import br.com.jalvalio.nfse.models.portalfacil.producao.TcCpfCnpj;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcIdentificacaoPrestador;
import br.com.jalvalio.sinf.model.Empresa;

import org.springframework.stereotype.Component;

@Component
public class PrestadorController{
	
	/**
	 * Cria informação do prestador
	 * **/
	public TcIdentificacaoPrestador criarPrestador(Empresa empresa){
		try{
			TcIdentificacaoPrestador prestador = new TcIdentificacaoPrestador();
			TcCpfCnpj cpfCnpj = new TcCpfCnpj();
			
			// An 11-character document is stored as a CPF and any other length as a CNPJ; a null
			// document throws, and the method returns null.
			if(empresa.getCnpj().length() == 11)
				cpfCnpj.setCpf(empresa.getCnpj());
			else
				cpfCnpj.setCnpj(empresa.getCnpj());
			
			prestador.setCpfCnpj(cpfCnpj);
			prestador.setInscricaoMunicipal(empresa.getIm());
			return prestador;
		}catch(Exception e){
			NFSeController.lstErrosNfse.add("Não foi possível criar as informações do prestador: " + e.getMessage());
			e.printStackTrace();
			return null;
        }
	}

}
