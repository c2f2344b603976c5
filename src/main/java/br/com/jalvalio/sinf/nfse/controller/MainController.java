/*
 * Runs one NFSe operation. It loads the company and its configuration and copies the run
 * parameters into NFSeController. It then sets the shared Aplicacao endpoints and taker tag for
 * the city and environment, and dispatches on the process number. Errors go to the static lstErros
 * list, and executar reports success only when that list is empty. The stored configuration backs
 * getConfiguracaoNFe and getAmbienteEnumSchema, so executar must run before them.
 */
package br.com.jalvalio.sinf.nfse.controller;

import br.com.jalvalio.nfse.Aplicacao;
import br.com.jalvalio.nfse.models.portalfacil.enumerated.AmbienteEnum;
import br.com.jalvalio.novelty2.swing.dialog.InformationWindow;
import br.com.jalvalio.sinf.model.ConfiguracaoNFe;
import br.com.jalvalio.sinf.model.Empresa;
import br.com.jalvalio.sinf.nfse.enumerated.TipoServicoNFSeEnum;

import java.util.ArrayList;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class MainController {
	
	@PersistenceContext
    EntityManager entityManager;
	
	@Resource(name="view") private InformationWindow view;
	
	@Autowired
	NFSeController nfSeController;
	
	/**
	 * Static, so every caller shares it, and nothing in this class clears it between runs.
	 */
	public static ArrayList<String> lstErros = new ArrayList<String>();
	private ConfiguracaoNFe configuracaoNFe;

	@Transactional
	public boolean executar(String numEmpresa, String ip, Integer processo, String pastaTemp, String pastaSinf, String entradaSaida, String idNotaFiscal, String ambiente, String codCancelamento){
        try{
        	view.addInformation("Nota Fiscal Eletrônica de Serviço \n", 0);
        	Empresa empresa = getEmpresa(numEmpresa);
	    	// getSingleResult throws when no company matches, so that case reaches the catch
	    	// directly instead of this check.
	    	if(empresa == null){
		        throw new Exception("Não foi possível encontrar a empresa.");
	    	}
	    	configuracaoNFe = getConfiguracaoNFSe(empresa);
	    	// A null here means getConfiguracaoNFSe already logged its own message, so the list
	    	// gets a second, more general entry.
	    	if(configuracaoNFe == null){
		        throw new Exception("Não foi possível encontrar as configurações da NF-e.");
	    	}
	    	
	    	// These values go onto the shared NFSeController bean before any operation below runs
	    	// on it, and each run overwrites the values of the one before.
	    	nfSeController.setEmpresa(empresa);
	    	nfSeController.setIp(ip);
	    	nfSeController.setProcesso(processo);
	    	nfSeController.setPastaTemp(pastaTemp);
	    	nfSeController.setPastaSinf(pastaSinf);
	    	nfSeController.setEntradaSaida(entradaSaida);
	    	nfSeController.setIdNotaFiscal(idNotaFiscal);
	    	nfSeController.setAmbiente(ambiente);
	    	nfSeController.setCodigoCancelamento(codCancelamento);
	    	
	    	//SE CIDADE FOR UBÁ
	    	if(nfSeController.getEmpresa().getCidade().getCodigoIBGE().equals("3169901")){
	    		    
	    		    // Aplicacao fields are static, so these choices hold for the whole process
	    		    // until the next run sets them again.
	    		    Aplicacao.TAG_TOMADOR = "TomadorServico";
	    		
		    	    // Any environment value other than the production one selects the homologation
		    	    // endpoints.
		    	    if(configuracaoNFe.getAmbiente().equals(AmbienteEnum.producao.toInt())){
		    	    	Aplicacao.XSD_SERVICOS = "http://nfe.uba.mg.gov.br/schema/nfse_v201.xsd";
		    	    	Aplicacao.WSDL_SERVICOS= "http://nfe.uba.mg.gov.br/webservice/nfse.wsdl";
		    	    }else{
		    	    	Aplicacao.XSD_SERVICOS = "http://homologacaouba.versatecnologia.com.br/schema/nfse_v201.xsd";
		    	    	Aplicacao.WSDL_SERVICOS= "http://homologacaouba.versatecnologia.com.br/webservice/nfse.wsdl";
		    	    }
		    	    
	    	//DEMAIS CIDADES (PORTAL FÁCIL)
	    	}else{
	    		
	    		    Aplicacao.TAG_TOMADOR = "Tomador";
	    		
	    	    	// For these cities the WSDL is the same in both environments; only the XSD
	    	    	// changes.
	    	    	Aplicacao.WSDL_SERVICOS = "http://nfejf.portalfacil.com.br/nfseserv/webservice/nfse.wsdl";
	    	    	
	    	    	if(configuracaoNFe.getAmbiente().equals(AmbienteEnum.producao.toInt())){
	    	    		Aplicacao.XSD_SERVICOS = "http://nfejf.portalfacil.com.br/nfseserv/schema/nfse_v202.xsd";
	    	    	}else{
	    	    		Aplicacao.XSD_SERVICOS = "http://nfejf.portalfacil.com.br/homologacao/schema/nfse_v202.xsd";
	    	    	}
	    	}
	    	
	    	//Inicia processo dependendo da opção
	    	switch(processo){
		    	case 1:
		    		if(!nfSeController.recepcionarLoteRPS(TipoServicoNFSeEnum.recepcaoLoteRPS))
		    			 return false;
		    		break;
	    		case 2:
		    		if(!nfSeController.envioNFSe(TipoServicoNFSeEnum.geracaoNFSe))
		    			 return false;
		    		break;
		    	case 3:
		    		if(!nfSeController.consultarSituacaoLoteRPS(TipoServicoNFSeEnum.consultarSituacaoLoteRPS))
		    			 return false;
		    		break;
		    	case 4:
		    		if(!nfSeController.consultaNFSePorRPS(TipoServicoNFSeEnum.consultaNFSeRps))
		    			 return false;
		    		break;
		    	case 5:
		    		if(!nfSeController.consultaNFSe(TipoServicoNFSeEnum.consultaNFse))
		    			 return false;
		    		break;
		    	case 6:
		    		if(!nfSeController.consultaLoteRPS(TipoServicoNFSeEnum.consultaLoteRps)) 
		    			 return false;
		    		break;
	    		case 7:
	    			if(!nfSeController.cancelarNFSe(TipoServicoNFSeEnum.cancelamentoNFSe)) 
	    				 return false;
		    		break;
	    		case 9:
	    			if(!nfSeController.envioXMLPDFNFSe(TipoServicoNFSeEnum.envioXMLPDFNFSe)) 
		    			 return false;
		    		break;
	    		case 10:
	    			if(!nfSeController.envioXMLPDFNFSeCancelamento(TipoServicoNFSeEnum.envioXMLPDFNFSeCancelamento)) 
		    			 return false;
		    		break;
		    	default:
			        throw new Exception("Não foi possível encontrar o processo a ser realizado. \n");
	    	}
	    	
	    	// Errors that the builders log go to NFSeController.lstErrosNfse, a separate list that
	    	// is not read here.
	    	if(lstErros.size() == 0){
	    		return true;
	    	}else{
	    		return false;
	    	}
	    	
        }catch (Exception e){
        	lstErros.add("Erro ao gerar Nota Fiscal Eletrônica de Serviço. \n" + e.getMessage());
        	e.printStackTrace();
        	return false;
        }
	}
	
	private Empresa getEmpresa(String numero){
		view.addInformation("Pesquisando empresa \n", 10);
	    String jpql = "select e from Empresa as e where e.numero = :numero";
	    Query query = entityManager.createQuery(jpql);
	    query.setParameter("numero", numero);
	    return (Empresa) query.getSingleResult();
	}
	
	private ConfiguracaoNFe getConfiguracaoNFSe(Empresa empresa){
		try{
		     String jpql = "select c from ConfiguracaoNFe c where c.empresa = :empresa";
		     Query query = entityManager.createQuery(jpql);
		     query.setParameter("empresa", empresa);
		     ConfiguracaoNFe nfe = (ConfiguracaoNFe) query.getSingleResult();
		     // getSingleResult throws NoResultException when no row matches and does not return
		     // null, so that case also goes through the catch.
		     if(nfe == null)
		    	 throw new Exception("Não existem dados de configuração de Nota Fiscal Eletrônica no SINF.");
		    	 
		     return nfe;
		}catch(Exception e){
			lstErros.add("Não foi possível obter as informações do certificado digital. \n" + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	public ConfiguracaoNFe getConfiguracaoNFe() {
		return configuracaoNFe;
	}

	public AmbienteEnum getAmbienteEnumSchema() {
        // Throws NullPointerException if executar has not yet stored a configuration.
        return AmbienteEnum.fromInt(this.configuracaoNFe.getAmbiente());
    }

	public InformationWindow getView() {
		return view;
	}
	

}
