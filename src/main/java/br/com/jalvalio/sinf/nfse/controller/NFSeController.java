/*
 * Runs NFS-e operations (generation, lot reception, consultations, cancellation and e-mailing) for
 * a batch of sales picked by id. Each public operation records the requested service type and
 * loads the matching records into lstNFSe through getNFSe. It then configures the web service and,
 * for each record, builds the request XML with an injected builder, signs it when needed and sends
 * it. The reply goes to GravarResultados, and the EntityManager is flushed once per record.
 * Company, folders, direction flag, ambiente and the id list come from the setters and must be set
 * before an operation runs. A failing record is reported to MainController.lstErros and the loop
 * goes on; only a setup failure makes an operation return false.
 */
package br.com.jalvalio.sinf.nfse.controller;

import br.com.jalvalio.nfse.io.FuncoesIO;
import br.com.jalvalio.nfse.models.portalfacil.producao.ConsultarNfseFaixaResposta;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcCancelamentoNfse;
import br.com.jalvalio.nfse.utils.XMLConverter;
import br.com.jalvalio.nfse.ws.portalfacil.producao.Input;
import br.com.jalvalio.nfse.ws.portalfacil.producao.Output;
import br.com.jalvalio.sinf.model.Empresa;
import br.com.jalvalio.sinf.model.Venda;
import br.com.jalvalio.sinf.nfse.enumerated.TipoServicoNFSeEnum;
import br.com.jalvalio.sinf.nfse.persistence.GravarResultados;
import br.com.jalvalio.sinf.nfse.signature.Assinador;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;
import br.com.jalvalio.sinf.nfse.xml.XMLCancelamentoNFSe;
import br.com.jalvalio.sinf.nfse.xml.XMLConsultaLoteRPS;
import br.com.jalvalio.sinf.nfse.xml.XMLConsultaNFSe;
import br.com.jalvalio.sinf.nfse.xml.XMLConsultaNFSePorRPS;
import br.com.jalvalio.sinf.nfse.xml.XMLConsultaSituacaoLoteRPS;
import br.com.jalvalio.sinf.nfse.xml.XMLGerarNFSe;
import br.com.jalvalio.sinf.nfse.xml.XMLRecepcaoLoteRPS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.xml.sax.SAXParseException;

/**
 * 
 * Controle para a realização da nota fiscal de serviço.
 * 
 */

@Component
public class NFSeController {
	
	/**
	 * Element that assinarNFSe signs first for every service type except cancelamentoNFSe. It is
	 * paired with TAG_POSICAO_RPS as the position argument given to Assinador.
	 */
	public static final String TAG_CRIACAO_INFORPS = "InfDeclaracaoPrestacaoServico";
	public static final String TAG_POSICAO_RPS = "Rps";
	/**
	 * Element that assinarNFSe signs second for non-cancellation types, with a null position
	 * argument, so those requests carry two signatures.
	 */
	public static final String TAG_CRIACAO_LOTERPS = "LoteRps";
	/**
	 * Element signed for cancellation requests, paired with TAG_POS_CANCELAMENTO. assinarNFSe
	 * picks this pair only when the current service type is cancelamentoNFSe.
	 */
	public static final String TAG_CANCELAMENTO = "InfPedidoCancelamento";
	public static final String TAG_POS_CANCELAMENTO = "Pedido";
	/**
	 * Index of the record being processed, set at the top of every loop. Progress positions are
	 * SEQUENCIA_NFSE * 100 plus a step offset: 31 at the start, 75 while signing and 59 before
	 * e-mail. This matches the bar maximum of size * 100 set in getNFSe; for index 2, signing
	 * shows at 275. Because the field is static, it is shared by every instance and by the nested
	 * consultation inside gerarNFSe.
	 */
	public static int SEQUENCIA_NFSE;
	
	/**
	 * Flushed after each successful record so that record's writes run inside its own try block.
	 * Cleared after a failed record so its pending changes are dropped before the next one.
	 */
	@PersistenceContext
	EntityManager entityManager;
	/**
	 * Company bound to :empresa in getNFSe's query and passed to web service setup and result
	 * recording. Every operation needs it.
	 */
	private Empresa empresa;
	private String numEmpresa;
	private String ip;
	private Integer processo;
	private String pastaTemp;
	/**
	 * Base folder for the nfse/envio and nfse/recebido files and for the per-CNPJ folders read by
	 * buscarNfseRecebidaXMLPath.
	 */
	private String pastaSinf;
	/**
	 * Direction flag. "0" makes getNFSe query VendaServico; any other value queries CompraServico.
	 * A null value throws inside getNFSe, so the operation returns false.
	 */
	private String entradaSaida;
	/**
	 * Comma-separated record ids that listarIdsNotaFiscal turns into the IN list of getNFSe.
	 * gerarNFSe swaps in a single id during its fallback and then puts the list back.
	 */
	private String idNotaFiscal;
	private String ambiente;
	
	/**
	 * Filled by getNFSe.
	 */
	private List<Object> lstNFSe;
	/**
	 * Service type of the running operation, set first by every public operation. It is passed to
	 * getResposta and gravarResultado, chooses the signing tags in assinarNFSe and is part of the
	 * envio and recebido file names.
	 */
	private TipoServicoNFSeEnum tipoServicoNFSe;
	/**
	 * Cancellation code handed to the cancellation XML builder by cancelarNFSe; it is read only
	 * there.
	 */
	private String codigoCancelamento;
	
	/**
	 * Static per-record error list. Every loop clears it before each record, and assinarNFSe adds
	 * to it when signing fails. Wherever checked, a non-empty list makes the record a failure
	 * whose text goes to MainController.lstErros.
	 */
	public static ArrayList<String> lstErrosNfse = new ArrayList<String>();
	
	@Autowired
	MainController mainController;
	
	@Autowired
	WebServiceController webServiceController;
	
	@Autowired
	XMLGerarNFSe xmlGerar;
	
	@Autowired
	XMLConsultaSituacaoLoteRPS xmlConsultaSituacaoLoteRPS;
	
	@Autowired
	XMLRecepcaoLoteRPS xmlRecepcaoLoteRPS;
	
	@Autowired
	XMLConsultaNFSePorRPS xmlConsultaNFSePorRPS;
	
	@Autowired
	GravarResultados gravarResultados;
	
	@Autowired
	XMLCancelamentoNFSe xmlCancelamentoNFSe;
	
	@Autowired
	XMLConsultaNFSe xmlConsultaNFSe;
	
	@Autowired
	XMLConsultaLoteRPS xmlConsultaLoteRPS;
	
	@Autowired
	EmailController emailController;
	
	/**
	 * Sends a lot consultation for each loaded record and records the reply. A record fails if its
	 * request is empty, its reply is null, recording returns false, the flush throws or
	 * lstErrosNfse is left non-empty. Such a record is reported and skipped. The method returns
	 * false only if getNFSe or web service setup fails.
	 */
	public boolean consultaLoteRPS(TipoServicoNFSeEnum tipoServico) {
		try {
			this.tipoServicoNFSe = tipoServico;
			if (!getNFSe()){
				// The empty message only jumps to the outer catch; getNFSe has already written its
				// reason to MainController.lstErros.
				throw new Exception("");
			}
			
			if (!webServiceController.configurarWebService(getPastaSinf(), getEmpresa(), getPastaTemp())){
				throw new Exception("");
			}
			
			for (int i = 0; i < lstNFSe.size(); i++) {
				SEQUENCIA_NFSE = i;
				
				Venda venda = (Venda) lstNFSe.get(i);
				// Cleared per record so the report built in the catch holds only this record's
				// messages.
				lstErrosNfse.clear();
				try {
					Input input = xmlConsultaLoteRPS.getConsultaLoteRPS(getEmpresa(), venda.getNseqVendas(), getEntradaSaida(), venda, mainController);
					// An empty message means the builder produced nothing to send; throwing here
					// skips only this record.
					if (input.getNfseDadosMsg().equals(""))
						throw new Exception("");
					
					// A null reply counts as a failure of this record and skips recording.
					Output output = webServiceController.getResposta(input, getTipoServicoNFSe(), venda.getNseqVendas());
					if (output == null)
						throw new Exception("");
					
					if(!gravarResultados.gravarResultado(mainController, output, getEmpresa(), venda.getNseqVendas(), getEntradaSaida(), getTipoServicoNFSe(),
							getAmbiente(), getPastaSinf(), pastaTemp))
						throw new Exception("");
					
					// Flushing here makes database errors of this record surface inside its try
					// block, where the catch can discard its changes.
					entityManager.flush();
					if (lstErrosNfse.size() > 0){
						throw new Exception(lstErrosNfse.toString());
					}
				} catch (Exception e) {
					// The joined error list is split into lines by replacing each comma, so any
					// comma inside a message also becomes a line break.
					MainController.lstErros.add("Processando Nota Fiscal Número RPS: " + venda.getCodigoVenda() + "\n" + lstErrosNfse.toString().replace(",", "\n") + "\n\n");
					// Clearing drops this record's unflushed changes so the next record's flush
					// does not write them.
					entityManager.clear();
				}
			}
			return true;
		} catch (Exception e) {
			MainController.lstErros.add("Erro ao realizar a consulta da NFS-e. \n" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Same per-record flow as consultaLoteRPS, using the NFS-e consultation builder. The request
	 * is also saved under nfse/envio before sending. lstErrosNfse is checked both before and after
	 * the flush.
	 */
	public boolean consultaNFSe(TipoServicoNFSeEnum tipoServico) {
		try {
			this.tipoServicoNFSe = tipoServico;
			mainController.getView().addInformation("Iniciando consulta de Nota Fiscal Eletrônica de Serviço... \n");
			if (!getNFSe()){
				throw new Exception("");
			}
			
			if (!webServiceController.configurarWebService(getPastaSinf(), getEmpresa(), getPastaTemp())){
				throw new Exception("");
			}
			
			for (int i = 0; i < lstNFSe.size(); i++) {
				SEQUENCIA_NFSE = i;
				
				Venda venda = (Venda) lstNFSe.get(i);
				lstErrosNfse.clear();
				try {
					// Position 31 within this record's 100-step slice of the progress bar; for
					// index 1 that is 131.
					mainController.getView().addInformation("Número do RPS: " + venda.getCodigoVenda() + " \n", (SEQUENCIA_NFSE * 100) + 31);
					Input input = xmlConsultaNFSe.getConsultaNFSe(getEmpresa(), venda.getNseqVendas(), getEntradaSaida(), venda, mainController);
					if (input.getNfseDadosMsg().equals(""))
						throw new Exception("");
					
					// The path has the form <pastaSinf>/nfse/envio/<nseqVendas>_<service
					// type>_envio.xml, the same name assinarNFSe writes. A later signing for the
					// same record and type overwrites it.
					String xmlPath = getPastaSinf() + "/nfse/envio/" + venda.getNseqVendas().toString() + "_" + getTipoServicoNFSe().toString() + "_envio.xml";
					FuncoesIO.saveStringAsFile(input.getNfseDadosMsg(), xmlPath);
					
					Output output = webServiceController.getResposta(input, getTipoServicoNFSe(), venda.getNseqVendas());
					if (output == null)
						throw new Exception("");
					
					if(!gravarResultados.gravarResultado(mainController, output, getEmpresa(), venda.getNseqVendas(), getEntradaSaida(), getTipoServicoNFSe(),
							getAmbiente(), getPastaSinf(), pastaTemp))
						throw new Exception("");
					
					// Checked before the flush so errors raised while recording send the record to
					// the catch, which clears its changes, before anything is flushed.
					if (lstErrosNfse.size() > 0){
						throw new Exception(lstErrosNfse.toString());
					}
					entityManager.flush();
					if (lstErrosNfse.size() > 0){
						throw new Exception(lstErrosNfse.toString());
					}
					
				} catch (Exception e) {
					MainController.lstErros.add("Processando Nota Fiscal Número RPS: " + venda.getCodigoVenda() + "\n" + lstErrosNfse.toString().replace(",", "\n") + "\n\n");
					entityManager.clear();
				}
			}
			return true;
		} catch (Exception e) {
			MainController.lstErros.add("Erro ao realizar a consulta da NFS-e. \n" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Loads the records and hands the per-record signing and sending to the private
	 * recepcionarLoteRPS. Failures of single records do not make it return false.
	 */
	public boolean recepcionarLoteRPS(TipoServicoNFSeEnum tipoServico) {
		try {
			this.tipoServicoNFSe = tipoServico;
			if (!getNFSe()){
				throw new Exception("");
			}
			
			if (!recepcionarLoteRPS()){
				throw new Exception("");
			}
			return true;
		} catch (Exception e) {
			MainController.lstErros.add("Erro ao realizar a recepção do lote RPS. \n" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Same per-record loop as consultaLoteRPS, but the lot-situation builder receives only the
	 * record's nseqVendas, not the Venda.
	 */
	public boolean consultarSituacaoLoteRPS(TipoServicoNFSeEnum tipoServico) {
		try {
			this.tipoServicoNFSe = tipoServico;
			if (!getNFSe())
				throw new Exception("");
			// SEQUENCIA_NFSE still holds whatever the previous loop left, since the loop below has
			// not set it yet.
			mainController.getView().addInformation("Iniciando Consulta da situação do Lote de RPS \n", (SEQUENCIA_NFSE * 100) + 31);
			
			if (!webServiceController.configurarWebService(getPastaSinf(), getEmpresa(), getPastaTemp())) 
				throw new Exception("");
			
			for (int i = 0; i < lstNFSe.size(); i++) {
				SEQUENCIA_NFSE = i;
				
				Venda venda = (Venda) lstNFSe.get(i);
				lstErrosNfse.clear();
				try {
					Input input = xmlConsultaSituacaoLoteRPS.getConsultaSituacaoLoteRPS(getEmpresa(), venda.getNseqVendas(), getEntradaSaida(), mainController);
					if (input.getNfseDadosMsg().equals(""))
						throw new Exception("");
					
					Output output = webServiceController.getResposta(input, getTipoServicoNFSe(), venda.getNseqVendas());
					if (output == null)
						throw new Exception("");
					
					if (!gravarResultados.gravarResultado(mainController, output, getEmpresa(), venda.getNseqVendas(), getEntradaSaida(), getTipoServicoNFSe(),
							getAmbiente(), getPastaSinf(), pastaTemp))
						throw new Exception("");
					entityManager.flush();
					if (lstErrosNfse.size() > 0){
						throw new Exception(lstErrosNfse.toString());
					}
				} catch (Exception e) {
					MainController.lstErros.add("Processando Nota Fiscal Número RPS: " + venda.getCodigoVenda() + "\n" + lstErrosNfse.toString().replace(",", "\n") + "\n\n");
					entityManager.clear();
				}
			}
			return true;
		} catch (Exception e) {
			MainController.lstErros.add("Erro ao consultar situação do lote RPS. \n" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Consults each loaded record by its RPS. gerarNFSe also calls it as a fallback for a single
	 * record. While running, it reloads lstNFSe, overwrites SEQUENCIA_NFSE and clears
	 * lstErrosNfse.
	 */
	public boolean consultaNFSePorRPS(TipoServicoNFSeEnum tipoServico) {
		try {
			this.tipoServicoNFSe = tipoServico;
			// The message is shown before getNFSe runs, so the position uses the index left by the
			// previous loop.
			mainController.getView().addInformation("Iniciando Consulta NFS-e por RPS \n", (SEQUENCIA_NFSE * 100) + 31);
			if (!getNFSe()){
				throw new Exception("");
			}
			
			if (!webServiceController.configurarWebService(getPastaSinf(), getEmpresa(), getPastaTemp())){
				throw new Exception("");
			}
			
			for (int i = 0; i < lstNFSe.size(); i++) {
				SEQUENCIA_NFSE = i;
				
				Venda venda = (Venda) lstNFSe.get(i);
				lstErrosNfse.clear();
				try {
					// Unlike the other builders here, this one is not given the company.
					Input input = xmlConsultaNFSePorRPS.getConsultaNFSePorRPS(venda.getNseqVendas(), getEntradaSaida(), venda, mainController);
					if (input.getNfseDadosMsg().equals(""))
						throw new Exception("");
					
					Output output = webServiceController.getResposta(input, getTipoServicoNFSe(), venda.getNseqVendas());
					if (output == null)
						throw new Exception("");
					
					if(!gravarResultados.gravarResultado(mainController, output, getEmpresa(), venda.getNseqVendas(), getEntradaSaida(), getTipoServicoNFSe(),
							getAmbiente(), getPastaSinf(), pastaTemp))
						throw new Exception("");
					
					if (lstErrosNfse.size() > 0){
						throw new Exception(lstErrosNfse.toString());
					}
					entityManager.flush();
					if (lstErrosNfse.size() > 0){
						throw new Exception(lstErrosNfse.toString());
					}
				} catch (Exception e) {
					MainController.lstErros.add("Processando Nota Fiscal Número RPS: " + venda.getCodigoVenda() + "\n" + lstErrosNfse.toString().replace(",", "\n") + "\n\n");
					entityManager.clear();
				}
			}
			return true;
		} catch (Exception e) {
			MainController.lstErros.add("Erro ao consultar situação da NFS-e por RPS. \n" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Loads the records and generates an NFS-e for each through gerarNFSe. This method's own
	 * failure text goes to lstErrosNfse, not MainController.lstErros. getNFSe and gerarNFSe still
	 * write their own setup failures to MainController.lstErros.
	 */
	public boolean envioNFSe(TipoServicoNFSeEnum tipoServico) {
		try {
			this.tipoServicoNFSe = tipoServico;
			if (!getNFSe()) {
				throw new Exception("");
			}
			
			if (!gerarNFSe()) {
				throw new Exception("");
			}
			return true;
		} catch (Exception e) {
			lstErrosNfse.add("Erro ao gerar Nota Fiscal Eletronica de Servico: " + e.getMessage());
			e.printStackTrace();
			return false;
		}	
	}
	
	/**
	 * E-mails the NFS-e of each loaded record that has a document number.
	 * buscarNfseRecebidaXMLPath finds the received XML on disk. When it returns null, the record
	 * is first consulted on the web service, the reply is recorded, and the lookup is repeated
	 * before e-mailing.
	 */
	public boolean envioXMLPDFNFSe(TipoServicoNFSeEnum tipoServico) {
		try {
			this.tipoServicoNFSe = tipoServico;
			if (!getNFSe()) {
				throw new Exception("");
			}
			
			mainController.getView().addInformation("Processando Envio da NFS-e por E-mail das NFs-e Confimadas...\n");
			for (int i = 0; i < lstNFSe.size(); i++) {
				SEQUENCIA_NFSE = i;
				
				Venda venda = (Venda) lstNFSe.get(i);
				lstErrosNfse.clear();
				try {
					// Records with no document number are skipped without any error entry.
					if (!TextUtil.isEmpty(venda.getVendaNF().getNumeroDocumento())) {
						mainController.getView().addInformation("Processando NFs-e: " + 
								venda.getVendaNF().getNumeroDocumento() + "...\n");
						
						// For integration models other than "1" this throws when the file is
						// missing; the catch below adds that message to the record's errors.
						String xmlRecebidoNfse = buscarNfseRecebidaXMLPath(venda, tipoServico);
						
						// ainda nao foi recebido o retorno
						if(xmlRecebidoNfse == null) {
							// consulta a NFS-e no webservice para gravar o retorno em disco
							if (! webServiceController.configurarWebService(getPastaSinf(), getEmpresa(), getPastaTemp())){
								throw new Exception("");
							}
							
							Input input = xmlConsultaNFSe.envioXMLPDFNFSe(getEmpresa(), venda.getNseqVendas(), getEntradaSaida(), venda, mainController);
							if (input.getNfseDadosMsg().equals("")) {
								throw new Exception("");
							}
							
							Output output = webServiceController.getResposta(input, getTipoServicoNFSe(), venda.getNseqVendas());
							if (output == null) {
								throw new Exception("");
							}
							
							if(!gravarResultados.gravarResultado(mainController, output, getEmpresa(), venda.getNseqVendas(), getEntradaSaida(), getTipoServicoNFSe(), getAmbiente(), getPastaSinf(), getPastaTemp()))
								throw new Exception("");
							
							// The lookup is repeated after recording, and whatever path it finds
							// now is the one passed to the e-mail.
							xmlRecebidoNfse = buscarNfseRecebidaXMLPath(venda, tipoServico);
							emailController.enviarEmailGeracao(mainController, getEmpresa(), xmlRecebidoNfse, venda, pastaSinf, pastaTemp);
						}
						// Já foi recebido o retorno da nota
						else {
							// Vamos enviar os dados para o E-mail do cliente
							mainController.getView().addInformation("Processando envio da NFs-e por e-mail para o destinatário... \n", (SEQUENCIA_NFSE * 100) + 59);
							// The reply is already on disk, so the e-mail is sent without
							// contacting the web service.
							emailController.enviarEmailGeracao(mainController, getEmpresa(), xmlRecebidoNfse, venda, pastaSinf, pastaTemp);
						}
						entityManager.flush();
						
						if (lstErrosNfse.size() > 0){
							throw new Exception(lstErrosNfse.toString());
						}
					}
				} catch (Exception e) {
					// Appending the exception message makes failures that carry text, such as a
					// missing XML file, appear in the report. Exceptions thrown with an empty
					// message add an empty entry.
					lstErrosNfse.add(e.getMessage());
					MainController.lstErros.add("Processando Nota Fiscal Número RPS: " + venda.getCodigoVenda() + "\n" + lstErrosNfse.toString().replace(",", "\n") + "\n\n");
					entityManager.clear();
				}
			}
			return true;
		} catch (Exception e) {
			MainController.lstErros.add("Erro ao realizar a consulta da NFS-e. \n" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Método que irá buscar o caminho de onde vai a pegar o XML para apartir dele montar e enviar um
	 * E-mail ao cliente com os dados da NFS-e
	 */
	private String buscarNfseRecebidaXMLPath(Venda venda, TipoServicoNFSeEnum tipoServico) throws Exception {
		// All four candidate paths are built before the model is checked, so the document number
		// is parsed as an int for every model. A non-numeric number throws NumberFormatException
		// even for model "1". Example: document "00123" becomes 123, giving
		// <pastaSinf>/<cnpj>/nfse/Recebidas/<codigoVenda>-<sigla>-123-nfse.xml.
		String pathXMLGeracao = getPastaSinf() + "/nfse/recebido/" + venda.getNseqVendas().intValue() + "_" + TipoServicoNFSeEnum.geracaoNFSe.toString() + "_recepcao.xml";
		String pathXMLConsulta = getPastaSinf() + "/nfse/recebido/" + venda.getNseqVendas().intValue() + "_" + tipoServico.toString() + "_recepcao.xml";
		String pathXMLDFe_SP = getPastaSinf() + "/" + getEmpresa().getCnpj() +  "/nfse/Recebidas/" + venda.getCodigoVenda() + "-" + venda.getVendaNF().getSerie().getSigla() + "-" + Integer.parseInt(venda.getVendaNF().getNumeroDocumento()) +  "-nfse.xml";
		String pathXMLDFe = getPastaSinf() + "/" + getEmpresa().getCnpj() +  "/nfse/Retorno/" + venda.getNseqVendas().intValue() + "-ret-loterps.xml";
		// Model "1" tries the generation reply, then the reply of the given service type, and
		// returns null when neither exists so the caller can consult. Models "7" and "10" need the
		// lot return file, and any other model needs the Recebidas file; in those cases a missing
		// file throws instead of returning null.
		if(mainController.getConfiguracaoNFe().getNFSeModeloIntegracao().equals("1")) {
			// Verificando se o retorno da geração foi gravado em disco
			if (new File(pathXMLGeracao).exists()) {
				return pathXMLGeracao;
			}
			
			// verificando se o retorno da consulta de lotes foi gravado em disco 
			else if (new File(pathXMLConsulta).exists()) {
				return pathXMLConsulta;
			} else
				return null;
		} else if (mainController.getConfiguracaoNFe().getNFSeModeloIntegracao().equals("7") || 
					mainController.getConfiguracaoNFe().getNFSeModeloIntegracao().equals("10")) {
			if (new File(pathXMLDFe).exists()) {
				return pathXMLDFe;
			} else {
				throw new Exception("Arquivo do XML da NFSe não encontrado (" + pathXMLDFe + ").");
			}
		} else {
			if (new File(pathXMLDFe_SP).exists()) {
				return pathXMLDFe_SP;
			} else {
				throw new Exception("Arquivo do XML da NFSe não encontrado (" + pathXMLDFe_SP + ").");
			}
		}
	}
	
	/**
	 * E-mails the cancellation of each loaded record that has a document number. When no
	 * cancellation XML is on disk, only integration model "1" consults the web service and repeats
	 * the lookup. Any other model records an error for that record.
	 */
	public boolean envioXMLPDFNFSeCancelamento(TipoServicoNFSeEnum tipoServico) {
		try {
			this.tipoServicoNFSe = tipoServico;
			if (!getNFSe()) {
				throw new Exception("");
			}
			
			mainController.getView().addInformation("Processando envio de cancelamento por e-mail das NFs-e Canceladas...\n");
			for (int i = 0; i < lstNFSe.size(); i++) {
				SEQUENCIA_NFSE = i;
				
				Venda venda = (Venda) lstNFSe.get(i);
				lstErrosNfse.clear();
				try {
					if (!TextUtil.isEmpty(venda.getVendaNF().getNumeroDocumento())) {
						mainController.getView().addInformation("Processando NFs-e: " + 
								venda.getVendaNF().getNumeroDocumento() + "...\n");
						
						// Returns null only when neither the cancellation file nor the
						// consultation file exists. When only the consultation reply exists, the
						// cancellation file is derived from it.
						String xmlRecebidoNfse = buscarNfseCanceladaXMLPath(venda, tipoServico);
						
						// ainda nao foi recebido o retorno de cancelamento
						if(xmlRecebidoNfse == null && mainController.getConfiguracaoNFe().getNFSeModeloIntegracao().equals("1")) {
							// consulta a NFS-e no webservice para gravar o retorno em disco
							if (! webServiceController.configurarWebService(getPastaSinf(), getEmpresa(), getPastaTemp())){
								throw new Exception("");
							}
							
							Input input = xmlConsultaNFSe.envioXMLPDFNFSe(getEmpresa(), venda.getNseqVendas(), getEntradaSaida(), venda, mainController);
							if (input.getNfseDadosMsg().equals("")) {
								throw new Exception("");
							}
							
							Output output = webServiceController.getResposta(input, getTipoServicoNFSe(), venda.getNseqVendas());
							if (output == null) {
								throw new Exception("");
							}
							
							if(!gravarResultados.gravarResultado(mainController, output, getEmpresa(), venda.getNseqVendas(), getEntradaSaida(), getTipoServicoNFSe(), getAmbiente(), getPastaSinf(), getPastaTemp()))
								throw new Exception("");
							
							xmlRecebidoNfse = buscarNfseCanceladaXMLPath(venda, tipoServico);
							emailController.enviarEmailCancelamento(mainController, getEmpresa(), xmlRecebidoNfse, venda, pastaSinf, pastaTemp);
						}
						// Nos outros modelos o retorno de cancelamento não é consultado
						else if (xmlRecebidoNfse == null) {
							// Added rather than thrown, so the check after the flush turns it into
							// this record's failure.
							lstErrosNfse.add("Arquivo do XML de cancelamento da NFS-e não encontrado.");
						}
						// Já foi recebido o retorno da nota
						else {
							mainController.getView().addInformation("Processando envio da NFS-e Cancelada por e-mail para o Destinatário... \n", (SEQUENCIA_NFSE * 100) + 59);
							emailController.enviarEmailCancelamento(mainController, getEmpresa(), xmlRecebidoNfse, venda, pastaSinf, pastaTemp);
						}
						
						entityManager.flush();
						if (lstErrosNfse.size() > 0){
							throw new Exception(lstErrosNfse.toString());
						}
					}
				} catch (Exception e) {
					MainController.lstErros.add("Processando Nota Fiscal Número RPS: " + venda.getCodigoVenda() + "\n" + lstErrosNfse.toString().replace(",", "\n") + "\n\n");
					entityManager.clear();
				}
			}
			return true;
		} catch (Exception e) {
			MainController.lstErros.add("Erro ao realizar a consulta da NFS-e. \n" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Busca o XML de cancelamento da NFS-e gravado em disco; se houver apenas o retorno
	 * da consulta, extrai dele o cancelamento e grava no caminho do cancelamento.
	 */
	private String buscarNfseCanceladaXMLPath(Venda venda, TipoServicoNFSeEnum tipoServico) throws Exception  {
		// The cancellation file is tried first. The derived XML is saved to that same path, so
		// later calls for the record return it without reading the consultation reply again.
		String pathXMLCancelamento = getPastaSinf() + "/nfse/recebido/" + venda.getNseqVendas().intValue() + "_" + TipoServicoNFSeEnum.cancelamentoNFSe.toString() + "_recepcao.xml";
		String pathXMLConsulta = getPastaSinf() + "/nfse/recebido/" + venda.getNseqVendas().intValue() + "_" + tipoServico.toString() + "_recepcao.xml";
		
		if (new File(pathXMLCancelamento).exists()) {
			return pathXMLCancelamento;
		} else if (new File(pathXMLConsulta).exists()) {
			 ConsultarNfseFaixaResposta resposta = new ConsultarNfseFaixaResposta();
			 // Reads the consultation reply as a ConsultarNfseFaixaResposta and uses only the
			 // cancellation of the first CompNfse. An empty list makes get(0) throw, and the
			 // caller's catch reports it.
			 resposta = (ConsultarNfseFaixaResposta) new XMLConverter(resposta, mainController.getAmbienteEnumSchema()).
						unMarshallXML(FileUtils.readFileToString(new File(pathXMLConsulta)));
			 TcCancelamentoNfse cancelamento = new TcCancelamentoNfse();
			 String xmlCancelamento = new XMLConverter(cancelamento, mainController.getAmbienteEnumSchema()).
					 				marshallObject(resposta.getListaNfse().getCompNfse().get(0).
					 						getNfseCancelamento());
			 
			// Same path as pathXMLCancelamento.
			String xmlPath = getPastaSinf() + "/nfse/recebido/" + venda.getNseqVendas().intValue() + "_" + TipoServicoNFSeEnum.cancelamentoNFSe.toString() + "_recepcao.xml";
			FuncoesIO.saveStringAsFile(xmlCancelamento, xmlPath);
			return xmlPath;
		} else {
			return null;
		}
	}
	
	/**
	 * Builds, signs and sends a generation request for each loaded record and records the reply.
	 * When recording returns false, a SAXParseException routes the record to a fallback that
	 * consults it by RPS instead of reporting it. Other failures are reported and the loop
	 * continues. Returns false only when web service setup fails.
	 */
	private boolean gerarNFSe() {
		try {
			mainController.getView().addInformation("Iniciando geração de Nota Fiscal Eletrônica de Serviço... \n");
			
			if (!webServiceController.configurarWebService(getPastaSinf(), getEmpresa(), getPastaTemp()))
				throw new Exception("");
			
			for (int i = 0; i < lstNFSe.size(); i++) {
				SEQUENCIA_NFSE = i;
				
				Venda venda = (Venda) lstNFSe.get(i);
				lstErrosNfse.clear();
				try {
					mainController.getView().addInformation("Nota Fiscal Número RPS: " + venda.getCodigoVenda() + " \n", (SEQUENCIA_NFSE * 100) + 31);
					Input input = xmlGerar.getXMLGerarNFSe(venda, getEntradaSaida(), mainController);
					// On failure assinarNFSe returns "" and adds to lstErrosNfse; the two checks
					// below stop the record before anything is sent.
					input.setNfseDadosMsg(assinarNFSe(input.getNfseDadosMsg(), venda));
					if (input.getNfseDadosMsg().equals(""))
						throw new Exception("");
					
					if (lstErrosNfse.size() > 0){
						throw new Exception("");
					}
					Output output = webServiceController.getResposta(input, getTipoServicoNFSe(), venda.getNseqVendas());
					if (output == null)
						throw new Exception("");
					
					if(!gravarResultados.gravarResultado(mainController, output, getEmpresa(), venda.getNseqVendas(), getEntradaSaida(), getTipoServicoNFSe(),
							getAmbiente(), getPastaSinf(), pastaTemp))
						throw new SAXParseException("", null);
					entityManager.flush();
					if (lstErrosNfse.size() > 0){
						throw new Exception(lstErrosNfse.toString());
					}
				} catch (SAXParseException e) {
					e.printStackTrace();
					mainController.getView().addInformation("Houve um problema ao converter o XML de retorno, efetuando consulta para verificar o status da Nota...\n" +
															lstErrosNfse.toString().replace(",", "\n") + "\n\n");
					// The fallback sets idNotaFiscal and tipoServicoNFSe to this single note and the
					// RPS consultation, which reloads lstNFSe through getNFSe. All three are put
					// back afterwards, so the loop goes on with the remaining notes.
					List<Object> notas = lstNFSe;
					String idNotas = getIdNotaFiscal();
					TipoServicoNFSeEnum tipoServico = getTipoServicoNFSe();
					setIdNotaFiscal(venda.getNseqVendas().toString());
					consultaNFSePorRPS(TipoServicoNFSeEnum.consultaNFSeRps);
					lstNFSe = notas;
					setIdNotaFiscal(idNotas);
					tipoServicoNFSe = tipoServico;
				} catch (Exception e) {
					MainController.lstErros.add("Processando Nota Fiscal Número RPS: " + venda.getCodigoVenda() + "\n" + lstErrosNfse.toString().replace(",", "\n") + "\n\n");
					entityManager.clear();
				}
			}
			return true;
		} catch (Exception e) {
			MainController.lstErros.add("Não foi possivel configurar o WebService . \n" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Per-record lot reception: builds the lot XML, signs it, sends it and records the reply,
	 * reporting and skipping any failing record. It relies on lstNFSe already being loaded by
	 * getNFSe.
	 */
	private boolean recepcionarLoteRPS() {
		try {
			mainController.getView().addInformation("Iniciando recepção de Lotes RPS \n", (SEQUENCIA_NFSE * 100) + 31);
			
			if (!webServiceController.configurarWebService(getPastaSinf(), getEmpresa(), getPastaTemp()))
				throw new Exception("");
			
			for (int i = 0; i < lstNFSe.size(); i++) {
				SEQUENCIA_NFSE = i;
				
				Venda venda = (Venda) lstNFSe.get(i);
				lstErrosNfse.clear();
				try {
					Input input = xmlRecepcaoLoteRPS.getXMLRecepcaoLoteRPS(venda, getEntradaSaida(), mainController);
					// Unless the service type is cancelamentoNFSe, this applies both the RPS and
					// the LoteRps signatures.
					input.setNfseDadosMsg(assinarNFSe(input.getNfseDadosMsg(), venda));
					if (input.getNfseDadosMsg().equals(""))
						throw new Exception("");
					
					Output output = webServiceController.getResposta(input, getTipoServicoNFSe(), venda.getNseqVendas());
					if (output == null)
						throw new Exception("");
					
					if(!gravarResultados.gravarResultado(mainController, output, getEmpresa(), venda.getNseqVendas(), getEntradaSaida(), getTipoServicoNFSe(),
							getAmbiente(), getPastaSinf(), pastaTemp))
						throw new Exception("");
					entityManager.flush();
					if (lstErrosNfse.size() > 0){
						throw new Exception(lstErrosNfse.toString());
					}
				} catch (Exception e) {
					MainController.lstErros.add("Processando Nota Fiscal Número RPS: " + venda.getCodigoVenda() + "\n" + lstErrosNfse.toString().replace(",", "\n") + "\n\n");
					entityManager.clear();
				}
			}
			return true;
		} catch (Exception e) {
			MainController.lstErros.add("Nao foi possivel recepcionar Lote RPS. \n" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Loads the records for idNotaFiscal into lstNFSe with a JPQL query filtered by company, then
	 * sizes the progress bar to 100 steps per record. It returns false and writes the reason to
	 * MainController.lstErros when nothing matches or the ids cannot be parsed; every operation
	 * stops there.
	 */
	private boolean getNFSe() {
		try {
			mainController.getView().addInformation("Pesquisando Notas de Serviço... \n", 0);
			String jpql = "";
			if (entradaSaida.equals("0")) {
				// The ids are written into the query text rather than bound, but
				// listarIdsNotaFiscal parses each one as a long, so only numbers reach the JPQL.
				// distinct keeps a sale with several service lines from appearing more than once.
				jpql = "select distinct vs.venda from VendaServico vs where vs.venda.empresa = :empresa "
						+ "  and vs.venda.nseqVendas in (" + " " + listarIdsNotaFiscal() + " ) ";
			} else {
				jpql = "select distinct cs.compra from CompraServico cs where cs.compra.empresa = :empresa "
						+ "  and cs.compra.nseqCompras in (" + " " + listarIdsNotaFiscal() + " )";
			}

			Query query = entityManager.createQuery(jpql);
			query.setParameter("empresa", getEmpresa());
			lstNFSe = query.getResultList();
			if (lstNFSe == null) throw new Exception("Não foram encontradas informações para a criação da NFS-e \n");
			// An empty result counts as an error, so the operation loops never run over zero
			// records.
			if (lstNFSe.size() == 0) throw new Exception("Não foram encontradas informações para a criação da NFS-e \n");
			
			// Each record gets a 100-step slice; with 3 records the maximum is 300.
			mainController.getView().getProgressBar().setMaximum(lstNFSe.size() * 100);
			return true;
		} catch (Exception e) {
			MainController.lstErros.add("Nao foi possivel buscar no banco de dados a Nota Fiscal. \n" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Example: " 12,7 , 30" gives "12, 7, 30". Each part is trimmed and parsed with
	 * Long.parseLong, so a non-numeric part throws NumberFormatException, and a null idNotaFiscal
	 * throws NullPointerException; getNFSe reports both.
	 */
	private String listarIdsNotaFiscal() {
		StringBuilder ids = new StringBuilder();
		for (String id : getIdNotaFiscal().split(",")) {
			if (ids.length() > 0) {
				ids.append(", ");
			}
			ids.append(Long.parseLong(id.trim()));
		}
		return ids.toString();
	}
	
	/**
	 * Writes the XML to <pastaSinf>/nfse/envio/<nseqVendas>_<service type>_envio.xml and signs
	 * that file in place. Signing uses the configured certificate file and password plus the key
	 * entry and keystore held statically by WebServiceController. The signed file is then read
	 * back. Every caller here configures the web service before signing. On any failure it adds
	 * the reason to lstErrosNfse and returns "", which callers treat as nothing to send.
	 */
	private String assinarNFSe(String xmlNFse, Venda venda) {
		try {
			mainController.getView().addInformation("Assinando arquivo XML de NFS-e. \n", (SEQUENCIA_NFSE * 100) + 75);
			String nfseAssinada = "";
			String xmlPath = getPastaSinf() + "/nfse/envio/" + venda.getNseqVendas().toString() + "_" + getTipoServicoNFSe().toString() + "_envio.xml";
			FuncoesIO.saveStringAsFile(xmlNFse, xmlPath);
			Assinador assinador = new Assinador();
			
			// Cancellation gets one signature. Every other type gets two, applied in sequence to
			// the same file: first the RPS declaration element, then LoteRps.
			if (getTipoServicoNFSe() == TipoServicoNFSeEnum.cancelamentoNFSe) {
				assinador.assinar(xmlPath, mainController.getConfiguracaoNFe().getArquivoCertificadoDigital(), 
						mainController.getConfiguracaoNFe().getSenhaCertificadoDigital(), xmlPath, NFSeController.TAG_CANCELAMENTO, 
						NFSeController.TAG_POS_CANCELAMENTO, WebServiceController.keyEntry, WebServiceController.ks);
			} else {
				assinador.assinar(xmlPath, mainController.getConfiguracaoNFe().getArquivoCertificadoDigital(), 
						mainController.getConfiguracaoNFe().getSenhaCertificadoDigital(), xmlPath, NFSeController.TAG_CRIACAO_INFORPS, 
						NFSeController.TAG_POSICAO_RPS, WebServiceController.keyEntry, WebServiceController.ks);

				assinador.assinar(xmlPath, mainController.getConfiguracaoNFe().getArquivoCertificadoDigital(), 
						mainController.getConfiguracaoNFe().getSenhaCertificadoDigital(), xmlPath, NFSeController.TAG_CRIACAO_LOTERPS, 
						null, WebServiceController.keyEntry, WebServiceController.ks);
			}
			nfseAssinada = FuncoesIO.readFileAsString(xmlPath);
			return nfseAssinada;
		} catch (Exception e) {
			lstErrosNfse.add("Nao foi possivel assinar a Nota Fiscal: " + e.getMessage());
			return "";
		}
	}
	
	/**
	 * Método para cancelar a NFS-e
	 */
	public boolean cancelarNFSe(TipoServicoNFSeEnum tipoServico) {
		// Sends a signed cancellation request for each loaded record using codigoCancelamento.
		// assinarNFSe uses the cancellation tags only when the type passed here is
		// cancelamentoNFSe; any other value signs with the RPS and LoteRps tags.
		try {
			this.tipoServicoNFSe = tipoServico;
			if (! getNFSe()) {
				throw new Exception("");
			}
			mainController.getView().addInformation("Cancelamento de NFS-e... \n");
			if (!webServiceController.configurarWebService(getPastaSinf(), getEmpresa(), getPastaTemp()))
				throw new Exception("");
			
			for (int i = 0; i < lstNFSe.size(); i++) {
				SEQUENCIA_NFSE = i;
				
				Venda venda = (Venda) lstNFSe.get(i);
				lstErrosNfse.clear();
				try {
					mainController.getView().addInformation("Nota Fiscal Número RPS: " + venda.getCodigoVenda() + " \n", (SEQUENCIA_NFSE * 100) + 31);
					Input input = xmlCancelamentoNFSe.getXMLCancelamentoNFSe(venda, getEntradaSaida(), mainController, getCodigoCancelamento() );
					input.setNfseDadosMsg(assinarNFSe(input.getNfseDadosMsg(), venda));
					if (input.getNfseDadosMsg().equals(""))
						throw new Exception("");
					
					Output output = webServiceController.getResposta(input, getTipoServicoNFSe(), venda.getNseqVendas());
					if (output == null)
						throw new Exception("");
					
					if(!gravarResultados.gravarResultado(mainController, output, getEmpresa(), venda.getNseqVendas(), getEntradaSaida(), getTipoServicoNFSe(),
							getAmbiente(), getPastaSinf(), pastaTemp))
						throw new Exception("");
					entityManager.flush();
					if (lstErrosNfse.size() > 0){
						throw new Exception(lstErrosNfse.toString());
					}
				} catch (Exception e) {
					// This report reads "Número" instead of "Número RPS", but otherwise matches
					// the other loops.
					MainController.lstErros.add("Processando Nota Fiscal Número: " + venda.getCodigoVenda() + "\n" + lstErrosNfse.toString().replace(",", "\n") + "\n\n");
					entityManager.clear();
				}
			}
			return true;
		} catch (Exception e) {
			MainController.lstErros.add("Nao foi possível cancelar a Nota Fiscal. \n" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public String getNumEmpresa() {
		return numEmpresa;
	}

	public void setNumEmpresa(String numEmpresa) {
		this.numEmpresa = numEmpresa;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Integer getProcesso() {
		return processo;
	}

	public void setProcesso(Integer processo) {
		this.processo = processo;
	}

	public String getPastaTemp() {
		return pastaTemp;
	}

	public void setPastaTemp(String pastaTemp) {
		this.pastaTemp = pastaTemp;
	}

	public String getPastaSinf() {
		return pastaSinf;
	}

	public void setPastaSinf(String pastaSinf) {
		this.pastaSinf = pastaSinf;
	}

	public String getEntradaSaida() {
		return entradaSaida;
	}

	public void setEntradaSaida(String entradaSaida) {
		this.entradaSaida = entradaSaida;
	}

	public String getIdNotaFiscal() {
		return idNotaFiscal;
	}

	public void setIdNotaFiscal(String idNotaFiscal) {
		this.idNotaFiscal = idNotaFiscal;
	}

	/**
	 * Returns the field's list itself, so changes made by a caller affect the next loop that reads
	 * lstNFSe.
	 */
	public List<Object> getLstNFSe() {
		return lstNFSe;
	}

	public TipoServicoNFSeEnum getTipoServicoNFSe() {
		return tipoServicoNFSe;
	}

	public String getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(String ambiente) {
		this.ambiente = ambiente;
	}

	public String getCodigoCancelamento() {
		return codigoCancelamento;
	}

	public void setCodigoCancelamento(String codigoCancelamento) {
		this.codigoCancelamento = codigoCancelamento;
	}
	
}
