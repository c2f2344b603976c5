/*
 * Builds the SOAP Input for a range query of a single issued NFS-e: the inherited getCabecalhoXML
 * supplies the header, and the data message is a marshalled ConsultarNfseFaixaEnvio whose initial
 * and final numbers are the same value. Both public methods first copy their arguments into the
 * fields entradaSaida, empresa and idNota, which the private methods read back through the
 * getters, so these fields must be set before the data is built. Failures are appended to an error
 * list and printed rather than thrown, so callers get null or an empty data string instead.
 */
package br.com.jalvalio.sinf.nfse.xml;

import br.com.jalvalio.nfse.models.portalfacil.producao.ConsultarNfseFaixaEnvio;
import br.com.jalvalio.nfse.utils.XMLConverter;
import br.com.jalvalio.nfse.ws.portalfacil.producao.Input;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;
import br.com.jalvalio.sinf.model.Empresa;
import br.com.jalvalio.sinf.model.Venda;
import br.com.jalvalio.sinf.nfse.controller.MainController;
import br.com.jalvalio.sinf.nfse.controller.NFSeController;
import br.com.jalvalio.sinf.nfse.controller.PrestadorController;
import br.com.jalvalio.sinf.nfse.controller.TomadorController;

import java.math.BigInteger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class XMLConsultaNFSe extends XMLBasico {
	@PersistenceContext private EntityManager entityManager;
	/**
	 * "0" selects the VendaNFSe path, both in getDadosXML and in obterNumeroNFSe; any other value
	 * gives an empty request in getDadosXML and the CompraNFSe query in obterNumeroNFSe.
	 */
	private String entradaSaida;
	private Integer idNota;
	private Empresa empresa;
	@Autowired private PrestadorController prestadorController;
	@Autowired private TomadorController tomadorController;

	/*
	 * Cabecalho para consulta de NFS-e
	 */
	public Input getConsultaNFSe(Empresa empresa, Integer idNota, String entradaSaida, Venda venda,
			MainController main) {
		try {
			// exibindo progresso na tela
			main.getView().addInformation("Criando XML de Consulta NFS-e \n", (NFSeController.SEQUENCIA_NFSE * 100) + 59);
			// These assignments must come before getDadosXML, which reads empresa and entradaSaida
			// through the getters, not from its parameters.
			this.entradaSaida = entradaSaida;
			this.empresa = empresa;
			this.idNota = idNota;
			Input input = new Input();
			input.setNfseCabecMsg(getCabecalhoXML());
			// getDadosXML catches its own errors and returns "", so a failed data build still
			// yields a non-null Input with an empty data message; callers must check lstErrosNfse,
			// not only the return value.
			input.setNfseDadosMsg(getDadosXML(venda));
			return input;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar o XML de consulta NFS-e: " + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	// XML de envio de PDF/XML da NFS-e por e-mail
	public Input envioXMLPDFNFSe(Empresa empresa, Integer idNota, String entradaSaida, Venda venda,
			MainController main) {
		// Produces the same header and the same ConsultarNfseFaixaEnvio data as getConsultaNFSe;
		// only the progress text and the error message differ.
		try {
			main.getView().addInformation("Processando envio da NFs-e (XML, DANFE, Boleto) por e-mail para o Destinatário.\n", (NFSeController.SEQUENCIA_NFSE * 100) + 59);
			this.entradaSaida = entradaSaida;
			this.empresa = empresa;
			this.idNota = idNota;
			Input input = new Input();
			input.setNfseCabecMsg(getCabecalhoXML());
            input.setNfseDadosMsg(getDadosXML(venda));
			return input;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Erro ao montar Dados do arquivo XML para envio por e-mail: " + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	// montando dados do XML
	private String getDadosXML(Venda venda) {
		try {
			ConsultarNfseFaixaEnvio nfseEnvio = new ConsultarNfseFaixaEnvio();
			Empresa empresa = null;
			// Only a non-null venda with entradaSaida "0" fills the request; otherwise an empty
			// ConsultarNfseFaixaEnvio, with no prestador or faixa, is marshalled.
			if (venda != null && getEntradaSaida().equals("0")) {
				empresa = this.getEmpresa();
	  			// The prestador is built from the empresa passed to the public method, not from
	  			// venda.getEmpresa().
	  			nfseEnvio.setPrestador(prestadorController.criarPrestador(empresa));
	  			String anoNFSe = String.valueOf(DateTimeUtil.getYear(venda.getVendaNF().getDtEmissao()));
	  			// The number is the emission year's digits followed by the completeLeft result for
	  			// the document number with '0' and 11, parsed as one BigInteger; any non-digit
	  			// character makes the constructor throw NumberFormatException, which lands in the
	  			// catch below.
	  			BigInteger numeroNFSe = new BigInteger(anoNFSe + TextUtil.completeLeft(venda.getVendaNF().getNumeroDocumento(), '0', 11));
	  			if (numeroNFSe != null)	{   
	  		        ConsultarNfseFaixaEnvio.Faixa faixa = new ConsultarNfseFaixaEnvio.Faixa();
	  		        faixa.setNumeroNfseInicial(numeroNFSe);
	  		        // Initial and final numbers are equal, so the range covers just this one
	  		        // NFS-e, and only page 1 is asked for.
	  		        faixa.setNumeroNfseFinal(numeroNFSe);
	  		        nfseEnvio.setPagina(1);
	  		        nfseEnvio.setFaixa(faixa);	
	  			} else {
	  				throw new Exception("");
	  			}
			}
			XMLConverter xmlConverter = new XMLConverter(nfseEnvio, getAmbienteEnumSchema());
			return xmlConverter.marshallObject(nfseEnvio);
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar o XML de Consulta de NFS-e: " + e.getMessage());
			e.printStackTrace();
		}
		return "";
	}

	// obtendo o numero da NFS-e 
	private BigInteger obterNumeroNFSe() {
		// Looks up the largest numeroNFSe stored for the current empresa and idNota, in VendaNFSe
		// when entradaSaida is "0" and in CompraNFSe otherwise.
		try {
			String jpql;
			if (getEntradaSaida().equals("0")) {
				jpql = "select max(v.numeroNFSe) from VendaNFSe v " +
	                   "where v.empresa = :empresa " +
					   "  and v.venda.nseqVendas = :idNota";
			} else {
				jpql = "select max(c.numeroNFSe) from CompraNFSe c " +
	                   "where c.empresa = :empresa " +
					   "  and c.compra.nseqCompras = :idNota";
			}
			Query query = entityManager.createQuery(jpql);
			query.setParameter("empresa", this.getEmpresa());
			query.setParameter("idNota", this.getIdNota());
		    // An aggregate max() query returns one row even with no match, holding null, and
		    // Long.parseLong then throws, so the method logs and returns null.
		    String numeroNFSe = (String) query.getSingleResult();
			return BigInteger.valueOf(Long.parseLong(numeroNFSe));
		} catch (Exception e) {
			// Failures here go to MainController.lstErros, while the rest of the class uses
			// NFSeController.lstErrosNfse.
			MainController.lstErros.add("Não foi possível obter o número da NFS-e. \n" + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/* Getters... */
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
