/*
 * Builds the SOAP Input that asks for the processing state of an RPS lote that was sent earlier,
 * identified by the protocolo stored for the note, and maps returned state codes to display text.
 * getConsultaSituacaoLoteRPS stores entradaSaida first, because obterProtocolo reads that field to
 * choose between the VendaNFSe and CompraNFSe tables. getDadosXML then refuses to build the
 * request when no protocolo is found. Errors are appended to NFSeController.lstErrosNfse and
 * printed rather than thrown to the caller.
 */
package br.com.jalvalio.sinf.nfse.xml;

import br.com.jalvalio.nfse.models.portalfacil.producao.ConsultarLoteRpsEnvio;
import br.com.jalvalio.nfse.utils.XMLConverter;
import br.com.jalvalio.nfse.ws.portalfacil.producao.Input;
import br.com.jalvalio.sinf.model.Empresa;
import br.com.jalvalio.sinf.nfse.controller.MainController;
import br.com.jalvalio.sinf.nfse.controller.NFSeController;
import br.com.jalvalio.sinf.nfse.controller.PrestadorController;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class XMLConsultaSituacaoLoteRPS extends XMLBasico {
	@PersistenceContext EntityManager entityManager;
	private String entradaSaida;
	@Autowired PrestadorController prestadorController;
	
	/*
	 * Cabecalho e dados para consulta da situacao do lote RPS
	 */
	public Input getConsultaSituacaoLoteRPS(Empresa empresa, Integer idNota, String entradaSaida, MainController main) {
		try {
			// exibindo progresso na tela
			main.getView().addInformation("Criando XML de Consulta a situação do Lote RPS \n", (NFSeController.SEQUENCIA_NFSE * 100) + 59);
			// Must be set before getDadosXML, since obterProtocolo reads this field directly.
			this.entradaSaida = entradaSaida;
			Input input = new Input();
			input.setNfseCabecMsg(getCabecalhoXML());
			input.setNfseDadosMsg(getDadosXML(empresa, idNota));
			return input;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar o XML de consulta a situação do lote RPS: " + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	// montando dados do XML
	private String getDadosXML(Empresa empresa, Integer idNota) {
		try {
			String protocolo = obterProtocolo(empresa, idNota);
			// obterProtocolo returns "" when its lookup fails, after adding its own message, so a
			// missing protocolo leaves two entries in the error list and makes this method return
			// "".
			if (protocolo.equals("")) {
   			   throw new Exception("O protocolo da Nota informada Não existe no banco de dados. \n");
			}
			ConsultarLoteRpsEnvio loteRpsEnvio = new ConsultarLoteRpsEnvio();
			loteRpsEnvio.setPrestador(prestadorController.criarPrestador(empresa));
			loteRpsEnvio.setProtocolo(protocolo);
			XMLConverter xmlConverter = new XMLConverter(loteRpsEnvio, getAmbienteEnumSchema());
			return xmlConverter.marshallObject(loteRpsEnvio);
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível criar o XML de Dados de Consulta do Lote RPS: " + e.getMessage());
			e.printStackTrace();
		}
		return "";
	}

	// obtendo o protocolo de envio do lote de RPS 
	private String obterProtocolo(Empresa empresa, Integer idNota) {
		try {
  		    String jpql;
		    // Only rows flagged loteEspera = 'T' that already hold a protocolo qualify, whichever
		    // table is queried.
		    if (entradaSaida.equals("0")) {
				jpql = "select v.protocolo from VendaNFSe v " +
					   "where v.empresa = :empresa " +
					   "  and v.loteEspera = 'T' " +
					   "  and v.protocolo is not null " +
					   "  and v.venda.nseqVendas = :idNota";
			} else {
				jpql = "select c.protocolo from CompraNFSe c " +
					   "where c.empresa = :empresa " +
					   "  and c.loteEspera = 'T' " +
					   "  and c.protocolo is not null " +
					   "  and c.compra.nseqCompras = :idNota";
			}
			Query query = this.entityManager.createQuery(jpql);
			query.setParameter("empresa", empresa);
			query.setParameter("idNota", idNota);
			// getSingleResult throws when no row or more than one row matches; both cases end in
			// the catch and yield "".
			return(String) query.getSingleResult();
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível obter o protocolo de envio do lote: " + e.getMessage());
			e.printStackTrace();
		}
		return "";
	}
	
	// situacao do loteRPS
	public static String situacaoLote(String situacao) {
		// Codes "1" to "4" map to fixed labels, and any other string falls through to the default
		// label; a null situacao throws NullPointerException from equals.
		if (situacao.equals("1")) {
			return "Não Recebido";
		} else if (situacao.equals("2")) {
			return "Não Processado";
		} else if (situacao.equals("3")) {
			return "Processado com erro";
		} else if (situacao.equals("4")) {
			return "Processado com sucesso";
		} else {
			return "Nenhuma situação associada";
		}
	}
}
