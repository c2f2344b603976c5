/*
 * Builds the cancellation request for a sale's service invoice. gerarInformacoesPedido for a Venda
 * asks obterIdentificacaoNFSe for the latest confirmed NFSe record of the sale, builds its
 * identification from the company's tax data, and derives the request id and code from it. Any
 * failure is added to NFSeController.lstErrosNfse and yields null, so callers must check the
 * result.
 */
package br.com.jalvalio.sinf.nfse.controller;

import br.com.jalvalio.nfse.models.portalfacil.producao.TcCpfCnpj;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcIdentificacaoNfse;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcInfPedidoCancelamento;
import br.com.jalvalio.sinf.model.Compra;
import br.com.jalvalio.sinf.model.Venda;
import br.com.jalvalio.sinf.model.VendaNFSe;

import java.math.BigInteger;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import novelty.function.UtilFunc;

import org.springframework.stereotype.Component;

@Component
public class InformacaoPedidoCancelamento {
	
	@PersistenceContext
    EntityManager entityManager;

	/**
	 * Gera informacoes do pedido de cancelamento de venda
	 * **/
	public TcInfPedidoCancelamento gerarInformacoesPedido(Venda venda, String codigoCancelamento){
		try{
			TcInfPedidoCancelamento infPedidoCancelamento = new TcInfPedidoCancelamento();
			TcIdentificacaoNfse identificacaoNfse = obterIdentificacaoNFSe(venda);
			// obterIdentificacaoNFSe returns null only after logging its own error, so throwing
			// here adds a second entry from this method's catch.
			if(identificacaoNfse == null)
			     throw new Exception("");
			infPedidoCancelamento.setIdentificacaoNfse(identificacaoNfse);
			
			// Uses the CPF when isClear reports it as not clear, otherwise the CNPJ, matching
			// whichever field obterIdentificacaoNFSe filled.
			String cnpjCpf = !UtilFunc.isClear(identificacaoNfse.getCpfCnpj().getCpf()) ? identificacaoNfse.getCpfCnpj().getCpf() : identificacaoNfse.getCpfCnpj().getCnpj();
			
			// The parts are joined with no separators, so CNPJ 12345678000190, IM 999 and number
			// 15 give "pedidoCancelamento_1234567800019099915".
			String idCancelamento = "pedidoCancelamento_" + cnpjCpf + identificacaoNfse.getInscricaoMunicipal() + identificacaoNfse.getNumero().toString();
			infPedidoCancelamento.setId(idCancelamento);
			// A code that is non-numeric or outside the byte range throws NumberFormatException,
			// and the whole request becomes null.
			infPedidoCancelamento.setCodigoCancelamento(Byte.valueOf(codigoCancelamento));
			
			return infPedidoCancelamento;
		}catch(Exception e){
			NFSeController.lstErrosNfse.add("Não foi possível gerar as Informações do Pedido de Cancelamento: " + e.getMessage());
			e.printStackTrace();
			return null;
        }
	}
	
	/**
	 * Gera informacoes do pedido de cancelamento da compra 
	 * **/
	public TcInfPedidoCancelamento gerarInformacoesPedido(Compra compra, String codigoCancelamento){
		
		return null;
	}
	
	private TcIdentificacaoNfse obterIdentificacaoNFSe(Venda venda){
		try{
			TcIdentificacaoNfse identificacaoNfse = new TcIdentificacaoNfse();
			String jpql = "select v from VendaNFSe v where v.empresa = :empresa "
		        	+ "  and v.venda = :venda "
		        	+ "  and v.numeroRPS is not null "
		        	+ "  and v.confirmada = 'T' order by v.numeroRPS desc";
		    
			Query query = entityManager.createQuery(jpql);
		    query.setParameter("empresa", venda.getEmpresa());
		    query.setParameter("venda", venda);
		    List<VendaNFSe> lstVendaNFSe = query.getResultList();
		    if(lstVendaNFSe == null)
		    	throw new Exception("");
		    
		    // An empty result makes get(0) throw, and the catch turns that into a logged error and
		    // a null identification.
		    VendaNFSe vendaNFSe = lstVendaNFSe.get(0);
		    TcCpfCnpj cpfCnpj = new TcCpfCnpj();
		    // An 11-character document is stored as a CPF; any other length goes into the CNPJ
		    // field.
		    if(venda.getEmpresa().getCnpj().length() == 11)
		    	cpfCnpj.setCpf(venda.getEmpresa().getCnpj());
		    else
		    	cpfCnpj.setCnpj(venda.getEmpresa().getCnpj());
		    identificacaoNfse.setCpfCnpj(cpfCnpj);
		    identificacaoNfse.setInscricaoMunicipal(venda.getEmpresa().getIm());
		    identificacaoNfse.setCodigoMunicipio(Integer.parseInt(venda.getEmpresa().getCidade().getCodigoIBGE()));
		    identificacaoNfse.setNumero(new BigInteger(vendaNFSe.getNumeroNFSe()));
			return identificacaoNfse;
		}catch(Exception e){
			NFSeController.lstErrosNfse.add("Não foi possível a Identificão da NFS-e: " + e.getMessage());
			e.printStackTrace();
			return null;
        }
	}
}
