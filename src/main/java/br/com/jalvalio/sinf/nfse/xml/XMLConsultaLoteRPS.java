/*
 * Builds the Input for querying an RPS batch: the XMLBasico header plus a ConsultarLoteRpsEnvio
 * payload. getConsultaLoteRPS stores the company, note id and entradaSaida flag in fields that
 * getDadosXML and obterProtocolo read through getters, so it must be called before them. The
 * payload gets a prestador and the batch protocol only when a Venda is given and the flag is "0";
 * otherwise an empty envio is marshalled. Every failure is logged to NFSeController.lstErrosNfse
 * instead of thrown.
 */
package br.com.jalvalio.sinf.nfse.xml;

import br.com.jalvalio.nfse.models.portalfacil.producao.ConsultarLoteRpsEnvio;
import br.com.jalvalio.nfse.utils.XMLConverter;
import br.com.jalvalio.nfse.ws.portalfacil.producao.Input;
import br.com.jalvalio.sinf.model.Empresa;
import br.com.jalvalio.sinf.model.Venda;
import br.com.jalvalio.sinf.nfse.controller.MainController;
import br.com.jalvalio.sinf.nfse.controller.NFSeController;
import br.com.jalvalio.sinf.nfse.controller.PrestadorController;
import br.com.jalvalio.sinf.nfse.controller.TomadorController;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class XMLConsultaLoteRPS extends XMLBasico {

	private String entradaSaida;
	private Integer idNota;
	private Empresa empresa;

	@PersistenceContext private EntityManager entityManager;
	
	@Autowired private PrestadorController prestadorController;
	@Autowired private TomadorController tomadorController;
	
	public Input getConsultaLoteRPS(Empresa empresa, Integer idNotaFiscal, String entradaSaida, Venda venda, MainController mainController) {
		try {
			mainController.getView().addInformation("Criando XML de Consulta ao Lote RPS \n", NFSeController.SEQUENCIA_NFSE * 100 + 59);
			
			this.entradaSaida = entradaSaida;
			this.empresa= empresa;
			this.idNota = idNotaFiscal;
				
			Input input = new Input();
			input.setNfseCabecMsg(getCabecalhoXML());
			input.setNfseDadosMsg(getDadosXML(venda));
			return input;
		}catch(Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar o XML de consulta ao Lote RPS: " + e.getMessage());
			e.printStackTrace();
		}
		
		return null;
	}
	
	private String getDadosXML(Venda venda) {
		try {
			ConsultarLoteRpsEnvio envio = new ConsultarLoteRpsEnvio();
			Empresa empresa = null;
			if(venda != null) {
				// Any flag other than "0" leaves prestador and protocolo unset.
				if(getEntradaSaida().equals("0")) {
					empresa = getEmpresa();
					envio.setPrestador(prestadorController.criarPrestador(empresa));
					String protocolo = obterProtocolo();
					// A null protocol means no matching row had one; the exception with an empty
					// message sends control to the catch, which returns an empty payload.
					if(protocolo == null) {
						throw new Exception("");
					}else {
						envio.setProtocolo(protocolo);
					}
				}
			}
			XMLConverter xmlConverter = new XMLConverter(envio, getAmbienteEnumSchema());
			return xmlConverter.marshallObject(envio);
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar o XML de Consulta de Lote RPS: " + e.getMessage());
			e.printStackTrace();
		}
		
		return "";
	}
	
	private String obterProtocolo() {
		try {
			String jpql;
			Query query;
			
			// Flag "0" queries sales (VendaNFSe matched on nseqVendas); other values query
			// purchases (CompraNFSe matched on nseqCompras).
			if(getEntradaSaida().equals("0")) {
				jpql=
					"select max(v.protocolo) from VendaNFSe v "+
					"where v.empresa = :empresa "+ 
					"  and v.venda.nseqVendas = :idNota "+
					"  and v.protocolo is not null ";
			}else {
				jpql= 
					"select max(c.protocolo) from CompraNFSe c "+
					"where c.empresa = :empresa "+ 
					"  and c.compra.nseqCompras = :idNota "+
					"  and c.protocolo is not null ";
			}
			
			query = entityManager.createQuery(jpql);
			query.setParameter("empresa", getEmpresa());
			query.setParameter("idNota", getIdNota());
			
			// max() always yields one row, so getSingleResult returns the highest protocol, or
			// null when no row matches; on failure an empty string is returned instead.
			return (String)query.getSingleResult();
		}catch(Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível obter o número da NFS-e: " + e.getMessage());
			e.printStackTrace();
		}
		
		return "";
		
	}

	public String getEntradaSaida() {
		return entradaSaida;
	}

	public Integer getIdNota() {
		return idNota;
	}

	public Empresa getEmpresa() {
		return empresa;
	}
	
	
}
