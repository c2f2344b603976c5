/*
 * Records the outcome of NFS-e web service calls in the database and on disk. gravarResultado
 * stores the call's context (company, note id, sale-or-purchase flag, service type, environment,
 * folders) in fields, then picks one handler by service type. Each handler unmarshals the returned
 * XML through XMLConverter and writes VendaNFSe or CompraNFSe rows through the shared helpers
 * gravarNFSe, gravarCancelamentoNFSe, gravaMensagemRetorno and gravarMensagemRetornoLote. The
 * helpers look up the Venda or Compra again by the stored id and company, so gravarResultado must
 * run before any of them. The boolean methods catch their own exceptions, append a message to the
 * static NFSeController.lstErrosNfse and return false, and their caller turns that false into a
 * new exception, so one failure leaves a chain of messages in that list.
 */
package br.com.jalvalio.sinf.nfse.persistence;

import br.com.jalvalio.nfse.io.FuncoesIO;
import br.com.jalvalio.nfse.models.portalfacil.producao.CancelarNfseResposta;
import br.com.jalvalio.nfse.models.portalfacil.producao.ConsultarLoteRpsResposta;
import br.com.jalvalio.nfse.models.portalfacil.producao.ConsultarNfseFaixaResposta;
import br.com.jalvalio.nfse.models.portalfacil.producao.ConsultarNfseRpsResposta;
import br.com.jalvalio.nfse.models.portalfacil.producao.EnviarLoteRpsResposta;
import br.com.jalvalio.nfse.models.portalfacil.producao.EnviarLoteRpsSincronoResposta;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcCancelamentoNfse;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcCompNfse;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcMensagemRetorno;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcMensagemRetornoLote;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcNfse;
import br.com.jalvalio.nfse.utils.NFSeUtils;
import br.com.jalvalio.nfse.utils.XMLConverter;
import br.com.jalvalio.nfse.ws.portalfacil.producao.Output;
import br.com.jalvalio.sinf.enumerated.SituacaoDocumentoEnum;
import br.com.jalvalio.sinf.model.Compra;
import br.com.jalvalio.sinf.model.CompraNFSe;
import br.com.jalvalio.sinf.model.Empresa;
import br.com.jalvalio.sinf.model.Venda;
import br.com.jalvalio.sinf.model.VendaNFSe;
import br.com.jalvalio.sinf.nfse.controller.EmailController;
import br.com.jalvalio.sinf.nfse.controller.MainController;
import br.com.jalvalio.sinf.nfse.controller.NFSeController;
import br.com.jalvalio.sinf.nfse.controller.ValidacaoConsultaController;
import br.com.jalvalio.sinf.nfse.enumerated.TipoServicoNFSeEnum;
import br.com.jalvalio.sinf.nfse.xml.XMLConsultaSituacaoLoteRPS;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.datatype.XMLGregorianCalendar;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.xml.sax.SAXParseException;

/**
 * The call context lives in instance fields between gravarResultado and the private handlers it
 * invokes, so ids, flags and folders are not passed down as arguments.
 */
@Component
public class GravarResultados {

	/**
	 * Every persist, merge, query and flush in this class goes through this context; no
	 * transaction is opened in this class.
	 */
	@PersistenceContext
	EntityManager entityManager;

	@Autowired
	EmailController emailController;

	/**
	 * After this validation runs, the query handlers check NFSeController.lstErrosNfse and stop
	 * before saving if the list holds any entry.
	 */
	@Autowired
	ValidacaoConsultaController validaConsultaController;

	/**
	 * The fields below hold the arguments of the current gravarResultado call. The handlers read
	 * them through the getters, so they are only meaningful after gravarResultado has set them.
	 */
	private MainController mainController;
	private Empresa empresa;
	private Integer idNota;
	private String entradaSaida;
	private TipoServicoNFSeEnum tipoServico;
	private String ambiente;
	private String pastaSinf;
	private String pastaTemp;


	/**
	 * Returns true when the chosen handler succeeds, or when the service type has no case. In the
	 * handlers, entradaSaida "0" selects the sale (Venda) path and any other value the purchase
	 * (Compra) path. Example: consultaNFse with entradaSaida "0" reaches gravarConsultaNFSe, which
	 * validates and records against the sale whose nseqVendas equals idNota.
	 */
	public boolean gravarResultado(MainController controller,Output output,Empresa empresa,Integer idNota,String entradaSaida,TipoServicoNFSeEnum tipoServico,String ambiente, String pastaSinf,String pastaTemp ){
		try{
			// The fields are assigned before the switch because every handler reads them through
			// the getters rather than taking them as parameters.
			mainController = controller;
			this.pastaTemp = pastaTemp;
			this.empresa = empresa;
			this.idNota = idNota;
			this.entradaSaida = entradaSaida;
			this.tipoServico = tipoServico;
			this.ambiente = ambiente;
			this.pastaSinf = pastaSinf;
			// A null tipoServico makes the switch throw NullPointerException, which the catch
			// below reports like any handler failure.
			switch (tipoServico) {
			case recepcaoLoteRPS:
				// The handler has already logged its detailed error before returning false. The
				// empty-message exception thrown here only adds a second, generic entry.
				if(!gravarRecepcaoLote(output))
					throw new Exception("");
				break;
			case geracaoNFSe:
				// This branch raises SAXParseException instead of Exception. Both land in the same
				// catch and produce the same message.
				if(!gravarGerarNFSe(output))
					throw new SAXParseException("",null);
				break;
			case consultarSituacaoLoteRPS:
				if(!gravarSituacaoLoteRPS(output))
					throw new Exception("");				
				break;
			case consultaNFSeRps:
				if(!gravarConsultaNFSePorRPS(output))
					throw new Exception("");				
				break;
			case consultaNFse:
				if(!gravarConsultaNFSe(output))
					throw new Exception("");				
				break;
			case consultaLoteRps:
				if(!gravarConsultaLoteRPS(output,tipoServico))
					throw new Exception("");				
				break;	
			case cancelamentoNFSe:
				if(!gravarCancelamentoNFSe(output))
					throw new Exception("");
				break;
			// Both e-mail service types share one handler. The stored tipoServico still differs,
			// so the file name written by gravarNFSe differs between them.
			case envioXMLPDFNFSe:
				if(!gravarEnvioXMLPDFNFSe(output,tipoServico))
					throw new Exception("");
				break;
			case envioXMLPDFNFSeCancelamento:
				if(!gravarEnvioXMLPDFNFSe(output,tipoServico))
					throw new Exception("");
				break;
			// Any other service type records nothing and still returns true.
			default:
				break;
			}
			return true;
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel gravar resultados: "+e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Records a cancellation confirmation as a new row marked cancelled and not confirmed, and
	 * sets the fiscal document to CANCELADO. It then saves the response XML. The confirmation's
	 * date-time supplies both the reception date and the hora text.
	 */
	private boolean gravarCancelamentoNFSe(TcCancelamentoNfse cancelamento,Output output) {
		try{
			// hora is built from unpadded int fields, so 09:05:03 becomes "9:5:3". The other
			// handlers build hora the same way.
			String hora = cancelamento.getConfirmacao().getDataHora().getHour()+":"+cancelamento.getConfirmacao().getDataHora().getMinute()+":"+cancelamento.getConfirmacao().getDataHora().getSecond();
			if(getEntradaSaida().equals("0")){
				// obterVenda returns null when no single matching sale exists. This branch does
				// not check for null, so the NullPointerException at venda.getData() is caught
				// below and reported.
				Venda venda = obterVenda(getIdNota(), getEmpresa());
				VendaNFSe vendaNFSe =  new VendaNFSe();
				vendaNFSe.setAmbiente(Integer.valueOf(getAmbiente()));
				vendaNFSe.setConfirmada("F");
				vendaNFSe.setData(venda.getData());
				vendaNFSe.setReferencia(venda.getReferencia());
				vendaNFSe.setDataRecebimento(cancelamento.getConfirmacao().getDataHora().toGregorianCalendar().getTime());
				vendaNFSe.setHoraRecebimento(hora);
				vendaNFSe.setErro("F");
				vendaNFSe.setLoteEspera("F");
				vendaNFSe.setCancelada("T");
				vendaNFSe.setEmpresa(getEmpresa());
				vendaNFSe.setMotivo("NFS-e cancelada");
				// Double.parseDouble("1.00") is 1.0, and BigDecimal.valueOf(1.0) yields 1.0 with
				// scale 1. Every row this class writes gets this same version value.
				vendaNFSe.setVersaoNFSe(BigDecimal.valueOf(Double.parseDouble("1.00")));
				vendaNFSe.setUf(getEmpresa().getCidade().getUf());
				vendaNFSe.setVenda(venda);
				// idLote and numeroRPS both come from codigoVenda parsed as int. Example:
				// codigoVenda "125" gives idLote 125 and numeroRPS 125L. A non-numeric code throws
				// NumberFormatException, which is caught below.
				vendaNFSe.setIdLote(Integer.parseInt(venda.getCodigoVenda()));
				vendaNFSe.setNumeroRPS((long) Integer.parseInt(venda.getCodigoVenda()));
				vendaNFSe.setTipo(venda.getVendaNF().getTipoNotaServico());
				vendaNFSe.setSerie(venda.getVendaNF().getSerie().getSigla());

				// The status is set on the sale's fiscal document, so the cancellation shows on
				// the sale itself and not only in the new VendaNFSe row.
				venda.getVendaNF().setSituacaoDocumento(SituacaoDocumentoEnum.CANCELADO);

				entityManager.persist(vendaNFSe);

			}else{
				// Purchase branch: idLote and numeroRPS come from the purchase's numeroNota, and
				// unlike the sale branch no tipo is set.
				Compra compra = obterCompra(getIdNota(), getEmpresa());
				CompraNFSe compraNFSe =  new CompraNFSe();
				compraNFSe.setAmbiente(Integer.valueOf(getAmbiente()));
				compraNFSe.setConfirmada("F");
				compraNFSe.setData(compra.getData());
				compraNFSe.setReferencia(compra.getReferencia());
				compraNFSe.setDataRecebimento(cancelamento.getConfirmacao().getDataHora().toGregorianCalendar().getTime());
				compraNFSe.setHoraRecebimento(hora);
				compraNFSe.setErro("F");
				compraNFSe.setLoteEspera("F");
				compraNFSe.setCancelada("T");
				compraNFSe.setEmpresa(getEmpresa());
				compraNFSe.setMotivo("NFS-e cancelada");
				compraNFSe.setVersaoNFSe(BigDecimal.valueOf(Double.parseDouble("1.00")));
				compraNFSe.setUf(getEmpresa().getCidade().getUf());
				compraNFSe.setCompra(compra);
				compraNFSe.setIdLote(Integer.parseInt(compra.getCompraNF().getNumeroNota()));
				compraNFSe.setNumeroRPS((long) Integer.parseInt(compra.getCompraNF().getNumeroNota()));
				compraNFSe.setSerie(compra.getCompraNF().getSerie().getSigla());

				compra.getCompraNF().setSituacaoDocumento(SituacaoDocumentoEnum.CANCELADO);

				entityManager.persist(compraNFSe);

			}
			// The path is
			// <pastaSinf>/nfse/recebido/<idNota>_<tipoServico.toString()>_recepcao.xml, so idNota
			// 42 yields a name starting "42_". Other handlers write the same path for the same
			// note and service, so a later write overwrites this file.
			String xmlPath = getPastaSinf() + "/nfse/recebido/"+getIdNota()+"_"+getTipoServico().toString()+"_recepcao.xml";
			FuncoesIO.saveStringAsFile(output.getOutputXML(), xmlPath);


			return true;
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel gravar o cancelamento da NFS-e: "+e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Records one issued NFS-e as a confirmed, non-error, non-cancelled row. It copies the number
	 * and verification code from InfNfse and the RPS identification from the declaration.
	 * dataRecebimento and protocolo come from the caller: the query handlers pass the emission
	 * date and a null protocol, and gravarGerarNFSe passes the response's values.
	 */
	private boolean gravarNFSe(TcNfse nfse,Output output,Date dataRecebimento,String protocolo,TipoServicoNFSeEnum tipoServico) {
		try{
			// The response XML is saved before any database work, so the file exists even when the
			// rest of this method fails.
			String xmlPath = getPastaSinf() + "/nfse/recebido/"+getIdNota()+"_"+getTipoServico().toString()+"_recepcao.xml";
			FuncoesIO.saveStringAsFile(output.getOutputXML(), xmlPath);
			// Here hora comes from the NFS-e emission date, not from dataRecebimento.
			String hora = nfse.getInfNfse().getDataEmissao().getHour()+":"+nfse.getInfNfse().getDataEmissao().getMinute()+":"+nfse.getInfNfse().getDataEmissao().getSecond();
			if(getEntradaSaida().equals("0")){
				Venda venda = obterVenda(getIdNota(), getEmpresa());
				if(venda == null)
					throw new Exception("O objeto de venda está vazio.");
				VendaNFSe vendaNFSe =  new VendaNFSe();
				vendaNFSe.setAmbiente(Integer.valueOf(getAmbiente()));
				vendaNFSe.setConfirmada("T");
				vendaNFSe.setData(venda.getData());
				vendaNFSe.setReferencia(venda.getReferencia());
				vendaNFSe.setDataRecebimento(dataRecebimento);
				vendaNFSe.setHoraRecebimento(hora);
				vendaNFSe.setErro("F");
				vendaNFSe.setLoteEspera("F");
				vendaNFSe.setEmpresa(getEmpresa());
				vendaNFSe.setIdLote(Integer.parseInt(venda.getCodigoVenda()));
				vendaNFSe.setMotivo("Nota fiscal gerada com sucesso");
				vendaNFSe.setVersaoNFSe(BigDecimal.valueOf(Double.parseDouble("1.00")));
				vendaNFSe.setUf(getEmpresa().getCidade().getUf());
				vendaNFSe.setProtocolo(protocolo);
				vendaNFSe.setVenda(venda);
				vendaNFSe.setCancelada("F");
				// The sale branch accepts a missing declaration and leaves the RPS fields unset.
				// The purchase branch below reads the declaration unconditionally, so a null there
				// raises NullPointerException, which is caught below.
				if(nfse.getInfNfse().getDeclaracaoPrestacaoServico() != null)	{	
					if(nfse.getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getNumero()!= null)
						vendaNFSe.setNumeroRPS(Long.valueOf(nfse.getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getNumero().toString()));
					vendaNFSe.setTipo((int)nfse.getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getTipo());
					vendaNFSe.setSerie(nfse.getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getSerie());
				}
				vendaNFSe.setNumeroNFSe(nfse.getInfNfse().getNumero().toString());
				vendaNFSe.setCodigoNFSe(nfse.getInfNfse().getCodigoVerificacao());

				entityManager.persist(vendaNFSe);
				// Keeps characters 6 to 14 of the NFS-e number, nine in all. Example:
				// "123456789012345" gives "789012345". A number shorter than 15 characters throws
				// StringIndexOutOfBoundsException, which is caught below after the VendaNFSe has
				// already been passed to persist.
				venda.getVendaNF().setNumeroNota(nfse.getInfNfse().getNumero().toString().substring(6, 15));
				venda.getVendaNF().setNumeroDocumento(venda.getVendaNF().getNumeroNota());
				// dtEmissao is set to the local current time, not to the NFS-e emission date.
				venda.getVendaNF().setDtEmissao(new Date());
				// The sale is merged so the new number and date reach the Venda. The purchase
				// branch changes no Compra field and merges nothing.
				entityManager.merge(venda);
			}else{
				Compra compra = obterCompra(getIdNota(), getEmpresa());
				if(compra == null)
					throw new Exception("O objeto de compra está vazio.");
				CompraNFSe compraNFSe =  new CompraNFSe();
				compraNFSe.setAmbiente(Integer.valueOf(getAmbiente()));
				compraNFSe.setConfirmada("T");
				compraNFSe.setData(compra.getData());
				compraNFSe.setReferencia(compra.getReferencia());
				compraNFSe.setDataRecebimento(dataRecebimento);
				compraNFSe.setHoraRecebimento(hora);
				compraNFSe.setErro("F");
				compraNFSe.setLoteEspera("F");
				compraNFSe.setEmpresa(getEmpresa());
				// idLote is the purchase's numeroNota parsed as int, so that note number must be
				// numeric text.
				compraNFSe.setIdLote(Integer.parseInt(compra.getCompraNF().getNumeroNota()));
				compraNFSe.setMotivo("Nota fiscal gerada com sucesso");
				compraNFSe.setVersaoNFSe(BigDecimal.valueOf(Double.parseDouble("1.00")));
				compraNFSe.setUf(getEmpresa().getCidade().getUf());
				compraNFSe.setProtocolo(protocolo);
				compraNFSe.setCompra(compra);
				compraNFSe.setCancelada("F");
				compraNFSe.setNumeroRPS(Long.valueOf(nfse.getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getNumero().toString()));
				compraNFSe.setTipo((int)nfse.getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getTipo());
				compraNFSe.setSerie(nfse.getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getSerie());
				compraNFSe.setNumeroNFSe(nfse.getInfNfse().getNumero().toString());
				compraNFSe.setCodigoNFSe(nfse.getInfNfse().getCodigoVerificacao());

				entityManager.persist(compraNFSe);
			}

			return true;
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel gravar os resultados da NFS-e: "+e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Records one lot-level return message as an error row (erro "T", not confirmed, not
	 * cancelled) whose status and motivo are the message code and text. It then adds a summary
	 * naming the sale's codigoVenda or the purchase's numeroNota as the note number.
	 */
	private boolean gravarMensagemRetornoLote(TcMensagemRetornoLote msg,Output output,String protocolo,XMLGregorianCalendar data) {
		try{
			// Unlike gravaMensagemRetorno, a null data is not replaced here. gravarGerarNFSe
			// passes the response's reception date and gravarConsultaLoteRPS passes
			// NFSeUtils.getDate().
			String hora = data.getHour()+":"+data.getMinute()+":"+data.getSecond();
			String numeroNota = "";
			if(getEntradaSaida().equals("0")){
				Venda venda = obterVenda(getIdNota(), getEmpresa());
				if(venda == null)
					throw new Exception("O objeto de venda está vazio.");
				numeroNota = venda.getCodigoVenda();
				VendaNFSe vendaNFSe =  new VendaNFSe();
				vendaNFSe.setAmbiente(Integer.valueOf(getAmbiente()));
				vendaNFSe.setConfirmada("F");
				vendaNFSe.setData(venda.getData());
				vendaNFSe.setReferencia(venda.getReferencia());
				vendaNFSe.setDataRecebimento(data.toGregorianCalendar().getTime());
				vendaNFSe.setHoraRecebimento(hora);
				vendaNFSe.setErro("T");
				vendaNFSe.setLoteEspera("F");
				vendaNFSe.setCancelada("F");
				vendaNFSe.setEmpresa(getEmpresa());
				vendaNFSe.setIdLote(Integer.parseInt(venda.getCodigoVenda()));
				vendaNFSe.setStatus(msg.getCodigo());
				vendaNFSe.setMotivo(msg.getMensagem());
				vendaNFSe.setVersaoNFSe(BigDecimal.valueOf(Double.parseDouble("1.00")));
				vendaNFSe.setUf(getEmpresa().getCidade().getUf());
				vendaNFSe.setProtocolo(protocolo);
				vendaNFSe.setVenda(venda);

				entityManager.persist(vendaNFSe);
			}else{
				Compra compra = obterCompra(getIdNota(), getEmpresa());
				if(compra == null)
					throw new Exception("O objeto de compra está vazio.");
				numeroNota = compra.getCompraNF().getNumeroNota();
				CompraNFSe compraNFSe =  new CompraNFSe();
				compraNFSe.setAmbiente(Integer.valueOf(getAmbiente()));
				compraNFSe.setConfirmada("F");
				compraNFSe.setData(compra.getData());
				compraNFSe.setReferencia(compra.getReferencia());
				compraNFSe.setDataRecebimento(data.toGregorianCalendar().getTime());
				compraNFSe.setHoraRecebimento(hora);
				compraNFSe.setErro("T");
				compraNFSe.setLoteEspera("F");
				compraNFSe.setEmpresa(getEmpresa());
				compraNFSe.setIdLote(Integer.parseInt(compra.getCompraNF().getNumeroNota()));
				compraNFSe.setStatus(msg.getCodigo());
				compraNFSe.setMotivo(msg.getMensagem());
				compraNFSe.setVersaoNFSe(BigDecimal.valueOf(Double.parseDouble("1.00")));
				compraNFSe.setUf(getEmpresa().getCidade().getUf());
				compraNFSe.setProtocolo(protocolo);
				compraNFSe.setCompra(compra);

				entityManager.persist(compraNFSe);
			}
			// This line is reached only after the row was written. The message is still reported
			// through the shared error list while the method returns true.
			NFSeController.lstErrosNfse.add("Erros na geração da NFS-e. \n Código: "+msg.getCodigo()+"\n Mensagem: "+msg.getMensagem()+"\n Nota Fiscal: "+numeroNota);

			return true;
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel gravar as mensagens de retorno de Lote: "+e.getMessage());	
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Records one return message as an error row, taking cancelada and confirmada from the flags.
	 * Every caller passes cancelada false. confirmada is true from the lot, RPS, e-mail and
	 * cancellation handlers, and false from gravarConsultaNFSe, gravarGerarNFSe and
	 * gravarRecepcaoLote.
	 */
	private boolean gravaMensagemRetorno(TcMensagemRetorno msg,Output output,String protocolo,XMLGregorianCalendar data,boolean cancelada, boolean confirmada) {
		try{
			// With the fallback to NFSeUtils.getDate(), a response without a reception date still
			// gets a timestamp and hora.
			if(data == null)
			  data = NFSeUtils.getDate();
			String hora = data.getHour()+":"+data.getMinute()+":"+data.getSecond();
			String numeroNota = "";
			if(getEntradaSaida().equals("0")){
				Venda venda = obterVenda(getIdNota(), getEmpresa());
				if(venda == null)
					throw new Exception("O objeto de venda está vazio.");
				numeroNota = venda.getCodigoVenda();
				VendaNFSe vendaNFSe =  new VendaNFSe();
				vendaNFSe.setAmbiente(Integer.valueOf(getAmbiente()));
				vendaNFSe.setConfirmada((confirmada ? "T" : "F"));
				vendaNFSe.setData(venda.getData());
				vendaNFSe.setReferencia(venda.getReferencia());
				vendaNFSe.setDataRecebimento(data.toGregorianCalendar().getTime());
				vendaNFSe.setHoraRecebimento(hora);
				vendaNFSe.setErro("T");
				vendaNFSe.setIdLote(Integer.parseInt(venda.getCodigoVenda()));
				vendaNFSe.setLoteEspera("F");
				vendaNFSe.setCancelada((cancelada ? "T" : "F"));
				vendaNFSe.setEmpresa(getEmpresa());
				vendaNFSe.setStatus(msg.getCodigo());
				vendaNFSe.setMotivo(msg.getMensagem());
				vendaNFSe.setVersaoNFSe(BigDecimal.valueOf(Double.parseDouble("1.00")));
				vendaNFSe.setUf(getEmpresa().getCidade().getUf());
				vendaNFSe.setVenda(venda);
				// numeroRPS parses codigoVenda with Long.valueOf, while idLote above used
				// Integer.parseInt on the same text. A code such as "3000000000" therefore already
				// fails at idLote with NumberFormatException.
				vendaNFSe.setNumeroRPS(Long.valueOf(venda.getCodigoVenda()));

				entityManager.persist(vendaNFSe);
				// For codes "31" or "78" on a sale, all VendaNFSe rows of that sale are
				// unconfirmed and the note number is replaced. Purchases get no such update. A
				// null code makes equals throw, which the catch below reports.
				if(msg.getCodigo().equals("31") || msg.getCodigo().equals("78"))
					atualizarVendaNFSeInexistente(venda);
			}else{
				Compra compra = obterCompra(getIdNota(), getEmpresa());
				if(compra == null)
					throw new Exception("O objeto de Compra está vazio.");
				numeroNota = compra.getCompraNF().getNumeroNota();
				CompraNFSe compraNFSe =  new CompraNFSe();
				compraNFSe.setAmbiente(Integer.valueOf(getAmbiente()));
				compraNFSe.setConfirmada((confirmada ? "T" : "F"));
				compraNFSe.setData(compra.getData());
				compraNFSe.setReferencia(compra.getReferencia());
				compraNFSe.setDataRecebimento(data.toGregorianCalendar().getTime());
				compraNFSe.setHoraRecebimento(hora);
				compraNFSe.setErro("T");
				compraNFSe.setIdLote(Integer.parseInt(compra.getCompraNF().getNumeroNota()));
				compraNFSe.setLoteEspera("F");
				compraNFSe.setCancelada((cancelada ? "T" : "F"));
				compraNFSe.setEmpresa(getEmpresa());
				compraNFSe.setStatus(msg.getCodigo());
				compraNFSe.setMotivo(msg.getMensagem());
				compraNFSe.setVersaoNFSe(BigDecimal.valueOf(Double.parseDouble("1.00")));
				compraNFSe.setUf(getEmpresa().getCidade().getUf());
				compraNFSe.setCompra(compra);
				compraNFSe.setNumeroRPS(Long.valueOf(compra.getCompraNF().getNumeroNota()));

				entityManager.persist(compraNFSe);
			}
			// The summary is added only after the row was saved. It names the same note number as
			// the row.
			NFSeController.lstErrosNfse.add("Erros na geração da NFS-e. \n Código: "+msg.getCodigo()+"\n Mensagem: "+msg.getMensagem()+"\n Nota Fiscal: "+numeroNota);


			return true;
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possível gravar a mensagen de retorno: "+e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Handles a lot query. Each returned NFS-e is recorded through gravarNFSe with its emission
	 * date as reception date and no protocol, followed by its cancellation when present. Plain and
	 * lot-level return messages are recorded afterwards. Unlike the single-note queries, no
	 * validation against the sale runs here.
	 */
	private boolean gravarConsultaLoteRPS(Output output,TipoServicoNFSeEnum tipoServico) {
		try{
			mainController.getView().addInformation("Gravando informações de consulta Lote RPS \n",NFSeController.SEQUENCIA_NFSE*100+90);
			ConsultarLoteRpsResposta resposta = new ConsultarLoteRpsResposta();
			// The converter is built from an empty response object and the environment's schema.
			// unMarshallXML's result is cast to the expected type, so a response of another type
			// raises ClassCastException, which is caught below.
			XMLConverter xmlResposta = new XMLConverter(resposta,mainController.getAmbienteEnumSchema());
			resposta = (ConsultarLoteRpsResposta) xmlResposta.unMarshallXML(output.getOutputXML());

			if(resposta.getListaNfse() != null && resposta.getListaNfse().getCompNfse() != null){
				for(TcCompNfse compNfse : resposta.getListaNfse().getCompNfse()){

					// Each NFS-e in the lot is written separately, and each gravarNFSe call
					// rewrites the same XML path with the same content.
					if(!gravarNFSe(compNfse.getNfse(),output,compNfse.getNfse().getInfNfse().getDataEmissao().toGregorianCalendar().getTime(), null,tipoServico))
						throw new Exception("");
					if(compNfse.getNfseCancelamento() != null){
						TcCancelamentoNfse cancelamento = compNfse.getNfseCancelamento();
						if(!gravarCancelamentoNFSe(cancelamento,output))
							throw new Exception("");
					}
				}
			}
			if(resposta.getListaMensagemRetorno() != null)
				for(TcMensagemRetorno msg : resposta.getListaMensagemRetorno().getMensagemRetorno())
					if(!gravaMensagemRetorno(msg, output, null,NFSeUtils.getDate(),false,true))
						throw new Exception("");
			if(resposta.getListaMensagemRetornoLote() != null)
				for(TcMensagemRetornoLote msg : resposta.getListaMensagemRetornoLote().getMensagemRetorno())
					if(!gravarMensagemRetornoLote(msg, output, null,NFSeUtils.getDate()))
						throw new Exception("");

			return true;
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possível  gravar resultados de Geração de NFS-e: "+e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Handles a range query but processes only the first CompNfse of the list. An empty list
	 * raises IndexOutOfBoundsException, which is caught below.
	 */
	private boolean gravarConsultaNFSe(Output output) {
		try{
			mainController.getView().addInformation("Gravando informações de consulta a NFS-e \n",NFSeController.SEQUENCIA_NFSE*100+90);
			ConsultarNfseFaixaResposta resposta = new ConsultarNfseFaixaResposta();
			XMLConverter xmlResposta = new XMLConverter(resposta,mainController.getAmbienteEnumSchema());
			resposta = (ConsultarNfseFaixaResposta) xmlResposta.unMarshallXML(output.getOutputXML());
			if(resposta.getListaNfse() != null){
				if(resposta.getListaNfse().getCompNfse().get(0).getNfse() != null){
					
					// Only a sale is validated; a purchase has no sale to compare with.
					if(getEntradaSaida().equals("0"))
						validaConsultaController.efetuarValidacaoConsulta(resposta.getListaNfse().getCompNfse().get(0).getNfse(), obterVenda(getIdNota(), getEmpresa()));
					// Returns true without saving once the shared list holds any entry, including
					// entries from earlier steps and not only from the validation above.
					// Cancellations and return messages are then skipped as well.
					if(NFSeController.lstErrosNfse.size() > 0)
						return true;
					if(!gravarNFSe(resposta.getListaNfse().getCompNfse().get(0).getNfse(),output,resposta.getListaNfse().getCompNfse().get(0).getNfse().getInfNfse().getDataEmissao().toGregorianCalendar().getTime(), null,tipoServico))
						throw new Exception("");
				}
				// A cancellation in the first entry is recorded even when that entry has no Nfse.
				if(resposta.getListaNfse().getCompNfse().get(0).getNfseCancelamento() != null){
					TcCancelamentoNfse cancelamento = resposta.getListaNfse().getCompNfse().get(0).getNfseCancelamento();
					if(!gravarCancelamentoNFSe(cancelamento,output))
						throw new Exception("");
				}

			}
			// Return messages from this query are stored with confirmada false.
			if(resposta.getListaMensagemRetorno() != null){
				for(TcMensagemRetorno msg : resposta.getListaMensagemRetorno().getMensagemRetorno())
					if(!gravaMensagemRetorno(msg, output, null,NFSeUtils.getDate(),false,false))
						throw new Exception("");
			}
			return true;
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possível gravar resultados de Geração de NFS-e: "+e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Parses the response as a range query and records only the first NFS-e, with none of the
	 * validation or cancellation handling of gravarConsultaNFSe. It then records any return
	 * messages as confirmed.
	 */
	private boolean gravarEnvioXMLPDFNFSe(Output output,TipoServicoNFSeEnum tipoServico) {
		try{
			mainController.getView().addInformation("Processando envio do DANFE e em anexo o arquivo XML por e-mail para o Destinatário da NFS-e \n",NFSeController.SEQUENCIA_NFSE*100+90);
			ConsultarNfseFaixaResposta resposta = new ConsultarNfseFaixaResposta();
			XMLConverter xmlResposta = new XMLConverter(resposta,mainController.getAmbienteEnumSchema());
			resposta = (ConsultarNfseFaixaResposta) xmlResposta.unMarshallXML(output.getOutputXML());
			if(resposta.getListaNfse() != null){
				if(resposta.getListaNfse().getCompNfse().get(0).getNfse() != null){
					if(!gravarNFSe(resposta.getListaNfse().getCompNfse().get(0).getNfse(),output,resposta.getListaNfse().getCompNfse().get(0).getNfse().getInfNfse().getDataEmissao().toGregorianCalendar().getTime(), null,tipoServico))
						throw new Exception("");
				}
			}
			if(resposta.getListaMensagemRetorno() != null)
				for(TcMensagemRetorno msg : resposta.getListaMensagemRetorno().getMensagemRetorno())
					if(!gravaMensagemRetorno(msg, output, null,NFSeUtils.getDate(),false,true))
						throw new Exception("");
			
			return true;
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possível gravar resultados de Geração de NFS-e: "+e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Follows the same flow as gravarConsultaNFSe for a query by RPS. The response holds a single
	 * CompNfse instead of a list, so no index is read. Return messages are recorded with
	 * confirmada true.
	 */
	private boolean gravarConsultaNFSePorRPS(Output output) {
		try{
			mainController.getView().addInformation("Gravando informações de consulta a NFS-e por RPS \n",NFSeController.SEQUENCIA_NFSE*100+90);
			ConsultarNfseRpsResposta resposta = new ConsultarNfseRpsResposta();
			XMLConverter xmlResposta = new XMLConverter(resposta,mainController.getAmbienteEnumSchema());
			resposta = (ConsultarNfseRpsResposta) xmlResposta.unMarshallXML(output.getOutputXML());
			if(resposta.getCompNfse() != null){
				if(resposta.getCompNfse().getNfse() != null){
					
					if(getEntradaSaida().equals("0"))
						validaConsultaController.efetuarValidacaoConsulta(resposta.getCompNfse().getNfse(), obterVenda(getIdNota(), getEmpresa()));
					// Any entry already in the shared list, from validation or from an earlier
					// step, ends the method here with true and no rows written.
					if(NFSeController.lstErrosNfse.size() > 0)
						return true;
					
					if(!gravarNFSe(resposta.getCompNfse().getNfse(),output,resposta.getCompNfse().getNfse().getInfNfse().getDataEmissao().toGregorianCalendar().getTime(), null,tipoServico))
						throw new Exception("");
				}
				if(resposta.getCompNfse().getNfseCancelamento() != null){
					TcCancelamentoNfse cancelamento = resposta.getCompNfse().getNfseCancelamento();
					if(!gravarCancelamentoNFSe(cancelamento,output))
						throw new Exception("");
				}

			}
			if(resposta.getListaMensagemRetorno() != null)
				for(TcMensagemRetorno msg : resposta.getListaMensagemRetorno().getMensagemRetorno())
					if(!gravaMensagemRetorno(msg, output, null,NFSeUtils.getDate(),false,true))
						throw new Exception("");
			return true;
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel gravar resultados de Geração de NFS-e: "+e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Records the lot status only when the response has no return messages and only for a sale.
	 * The row is pending (loteEspera "T"), its status is the situacao value, and its motivo is the
	 * text XMLConsultaSituacaoLoteRPS.situacaoLote returns for that value.
	 */
	private boolean gravarSituacaoLoteRPS(Output output) {
		try{
			mainController.getView().addInformation("Gravando informaões de consulta a situação do lote RPS \n",NFSeController.SEQUENCIA_NFSE*100+90);
			ConsultarLoteRpsResposta resposta = new ConsultarLoteRpsResposta();
			XMLConverter xmlResposta = new XMLConverter(resposta,mainController.getAmbienteEnumSchema());
			resposta = (ConsultarLoteRpsResposta) xmlResposta.unMarshallXML(output.getOutputXML());
			String hora = NFSeUtils.getDate().getHour() +":"+NFSeUtils.getDate().getMinute()+":"+NFSeUtils.getDate().getSecond();
			if(getEntradaSaida().equals("0")){
				Venda venda = obterVenda(getIdNota(), getEmpresa());
				// When return messages are present, nothing is written, no file is saved and the
				// method still returns true.
				if(resposta.getListaMensagemRetorno() == null ){
					VendaNFSe vendaNFSe =  new VendaNFSe();
					vendaNFSe.setAmbiente(Integer.valueOf(getAmbiente()));
					vendaNFSe.setData(venda.getData());
					vendaNFSe.setReferencia(venda.getReferencia());
					vendaNFSe.setDataRecebimento(NFSeUtils.getDate().toGregorianCalendar().getTime());
					vendaNFSe.setHoraRecebimento(hora);
					vendaNFSe.setErro("F");
					vendaNFSe.setLoteEspera("T");
					vendaNFSe.setConfirmada("F");
					// String.valueOf gives the same text to the lookup and to status, so both hold
					// the same digits.
					vendaNFSe.setMotivo(XMLConsultaSituacaoLoteRPS.situacaoLote(String.valueOf(resposta.getSituacao())));
					vendaNFSe.setStatus(String.valueOf(resposta.getSituacao()));
					vendaNFSe.setEmpresa(getEmpresa());
					vendaNFSe.setVersaoNFSe(BigDecimal.valueOf(Double.parseDouble("1.00")));
					vendaNFSe.setUf(getEmpresa().getCidade().getUf());
					vendaNFSe.setVenda(venda);
					// Records the number of the first NFS-e of the lot.
					if(resposta.getListaNfse() != null)
						vendaNFSe.setNumeroNFSe(resposta.getListaNfse().getCompNfse().get(0).getNfse().getInfNfse().getNumero().toString());

					entityManager.persist(vendaNFSe);
					// The XML is saved only when a status row was written.
					String xmlPath = getPastaSinf() + "/nfse/recebido/"+getIdNota()+"_"+getTipoServico().toString()+"_recepcao.xml";
					FuncoesIO.saveStringAsFile(output.getOutputXML(), xmlPath);
				}
			}

			return true;
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel gravar a consulta da situação do lote RPS: "+e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Parses a cancellation response. The confirmation, if present, goes to the two-argument
	 * overload, and any return messages are recorded as confirmed but not cancelled.
	 */
	private boolean gravarCancelamentoNFSe(Output output) {
		try{
			mainController.getView().addInformation("Gravando informações de Cancelamento de NFS-e \n",NFSeController.SEQUENCIA_NFSE*100+90);
			CancelarNfseResposta resposta = new CancelarNfseResposta();
			XMLConverter xmlResposta = new XMLConverter(resposta,mainController.getAmbienteEnumSchema());
			resposta = (CancelarNfseResposta) xmlResposta.unMarshallXML(output.getOutputXML());
			if(resposta.getRetCancelamento() != null && resposta.getRetCancelamento().getNfseCancelamento() != null){
				if(resposta.getRetCancelamento().getNfseCancelamento() != null){
					TcCancelamentoNfse cancelamento = resposta.getRetCancelamento().getNfseCancelamento();
					if(!gravarCancelamentoNFSe(cancelamento,output))
						throw new Exception("");
				}
			}

			if(resposta.getListaMensagemRetorno() != null)
				for(TcMensagemRetorno msg : resposta.getListaMensagemRetorno().getMensagemRetorno())
					if(!gravaMensagemRetorno(msg, output, null,NFSeUtils.getDate(),false,true))
						throw new Exception("");

			return true;
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel gravar resultados de Cancelamento de NFS-e: "+e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Handles a synchronous lot submission. The raw XML is saved before parsing, so it is kept
	 * even when unmarshalling fails. Issued NFS-e are recorded with the response's protocol and
	 * reception date.
	 */
	private boolean gravarGerarNFSe(Output output) {
		try{
			mainController.getView().addInformation("Gravando informações de geração da NFS-e \n",NFSeController.SEQUENCIA_NFSE*100+90);
			String xmlPath = getPastaSinf() + "/nfse/recebido/"+getIdNota()+"_"+getTipoServico().toString()+"_recepcao.xml";
			FuncoesIO.saveStringAsFile(output.getOutputXML(), xmlPath);
			EnviarLoteRpsSincronoResposta resposta = new EnviarLoteRpsSincronoResposta();
			XMLConverter xmlResposta = new XMLConverter(resposta,mainController.getAmbienteEnumSchema());
			resposta = (EnviarLoteRpsSincronoResposta) xmlResposta.unMarshallXML(output.getOutputXML());
			if(resposta.getListaNfse() != null){
				for(TcCompNfse compNfse : resposta.getListaNfse().getCompNfse()){
					// A list of NFS-e requires a reception date in the response; without one,
					// toGregorianCalendar raises NullPointerException, which is caught below.
					if(!gravarNFSe(compNfse.getNfse(), output, resposta.getDataRecebimento().toGregorianCalendar().getTime(), resposta.getProtocolo(),tipoServico))
						throw new Exception("");
					
					// Validation runs after the row is saved, so its findings do not stop the
					// record. They only add to the error list. Only a sale is validated.
					if(getEntradaSaida().equals("0"))
						validaConsultaController.efetuarValidacaoConsulta(compNfse.getNfse(), obterVenda(getIdNota(), getEmpresa()));
				}
				
			}
			if(resposta.getListaMensagemRetornoLote() != null)
				for(TcMensagemRetornoLote msg : resposta.getListaMensagemRetornoLote().getMensagemRetorno())
					if(!gravarMensagemRetornoLote(msg, output, resposta.getProtocolo(),resposta.getDataRecebimento()))
						throw new Exception("");

			if(resposta.getListaMensagemRetorno() != null)
				for(TcMensagemRetorno msg : resposta.getListaMensagemRetorno().getMensagemRetorno())
					if(!gravaMensagemRetorno(msg, output,resposta.getProtocolo(),NFSeUtils.getDate(),false,false))
						throw new Exception("");

			return true;
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel gravar resultados de Geração de NFS-e: "+e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Handles an asynchronous lot submission. An accepted lot becomes one pending row (loteEspera
	 * "T", motivo "Lote enviado") keyed by the returned lot number and protocol, after which the
	 * XML is saved.
	 */
	private boolean gravarRecepcaoLote(Output output) {
		try{
			mainController.getView().addInformation("Gravando informações de recepção de lotes RPS \n",NFSeController.SEQUENCIA_NFSE*100+90);
			EnviarLoteRpsResposta resposta = new EnviarLoteRpsResposta();
			XMLConverter xmlResposta = new XMLConverter(resposta,mainController.getAmbienteEnumSchema());
			resposta = (EnviarLoteRpsResposta) xmlResposta.unMarshallXML(output.getOutputXML());
			// Com mensagens de retorno o lote nao foi aceito: grava as mensagens e encerra
			if(resposta.getListaMensagemRetorno() != null){
				for(TcMensagemRetorno msg : resposta.getListaMensagemRetorno().getMensagemRetorno())
					if(!gravaMensagemRetorno(msg, output, resposta.getProtocolo(),resposta.getDataRecebimento(),false,false))
						throw new Exception("");
				// Returning here skips both the pending row and the XML file, so a rejected lot
				// leaves only the message rows.
				return true;
			}

			// From here on the reception date must be present; a null raises NullPointerException,
			// which is caught below.
			String hora = resposta.getDataRecebimento().getHour()+":"+resposta.getDataRecebimento().getMinute()+":"+resposta.getDataRecebimento().getSecond();
			if(getEntradaSaida().equals("0")){
				Venda venda = obterVenda(getIdNota(), getEmpresa());
				VendaNFSe vendaNFSe =  new VendaNFSe();
				vendaNFSe.setAmbiente(Integer.valueOf(getAmbiente()));
				vendaNFSe.setConfirmada("F");
				vendaNFSe.setData(venda.getData());
				vendaNFSe.setReferencia(venda.getReferencia());
				vendaNFSe.setDataRecebimento(resposta.getDataRecebimento().toGregorianCalendar().getTime());
				vendaNFSe.setHoraRecebimento(hora);
				vendaNFSe.setErro("F");
				vendaNFSe.setLoteEspera("T");
				vendaNFSe.setCancelada("F");
				vendaNFSe.setMotivo("Lote enviado");
				vendaNFSe.setEmpresa(getEmpresa());
				// idLote goes through toString and Integer.valueOf. Example: lot number 17 gives
				// 17, while a value beyond the int range throws NumberFormatException.
				vendaNFSe.setIdLote(Integer.valueOf(resposta.getNumeroLote().toString()));
				vendaNFSe.setVersaoNFSe(BigDecimal.valueOf(Double.parseDouble("1.00")));
				vendaNFSe.setUf(getEmpresa().getCidade().getUf());
				vendaNFSe.setProtocolo(resposta.getProtocolo());
				vendaNFSe.setVenda(venda);
				vendaNFSe.setSerie(venda.getVendaNF().getSerie().getSigla());

				entityManager.persist(vendaNFSe);
			}else{
				Compra compra = obterCompra(getIdNota(), getEmpresa());
				CompraNFSe compraNFSe =  new CompraNFSe();
				compraNFSe.setAmbiente(Integer.valueOf(getAmbiente()));
				compraNFSe.setConfirmada("F");
				compraNFSe.setData(compra.getData());
				compraNFSe.setReferencia(compra.getReferencia());
				compraNFSe.setDataRecebimento(resposta.getDataRecebimento().toGregorianCalendar().getTime());
				compraNFSe.setHoraRecebimento(hora);
				compraNFSe.setErro("F");
				compraNFSe.setLoteEspera("T");
				compraNFSe.setCancelada("F");
				compraNFSe.setMotivo("Lote enviado");
				compraNFSe.setEmpresa(getEmpresa());
				compraNFSe.setIdLote(Integer.valueOf(resposta.getNumeroLote().toString()));
				compraNFSe.setVersaoNFSe(BigDecimal.valueOf(Double.parseDouble("1.00")));
				compraNFSe.setUf(getEmpresa().getCidade().getUf());
				compraNFSe.setProtocolo(resposta.getProtocolo());
				compraNFSe.setCompra(compra);
				compraNFSe.setSerie(compra.getCompraNF().getSerie().getSigla());

				entityManager.persist(compraNFSe);
			}
			String xmlPath = getPastaSinf() + "/nfse/recebido/"+getIdNota()+"_"+getTipoServico().toString()+"_recepcao.xml";
			FuncoesIO.saveStringAsFile(output.getOutputXML(), xmlPath);
			return true;
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel gravar resultados de Recepção de Lotes RPS: "+e.getMessage());
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * Looks up the sale by company and nseqVendas, which is the idNota passed in. getSingleResult
	 * throws when there is no row or more than one. Both cases are caught, logged to the error
	 * list and turned into null, so callers see null rather than an exception.
	 */
	private Venda obterVenda(Integer nSeqVenda,Empresa empresa) {
		try{
			String jpql = "Select v from Venda v where v.empresa = :empresa   and v.nseqVendas = :nSeqVendas";
			Query query = entityManager.createQuery(jpql);
			query.setParameter("empresa", empresa);
			query.setParameter("nSeqVendas", nSeqVenda);

			return (Venda) query.getSingleResult();
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel buscar a venda relacionada: "+e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Sets confirmada "F" on every VendaNFSe of the sale and replaces the fiscal document number
	 * with "N.IMP.". The company comes from the stored field, not from the sale. There is no catch
	 * here, so any exception propagates to gravaMensagemRetorno's handler.
	 */
	private void atualizarVendaNFSeInexistente(Venda venda){
		String jpql = "Select v from VendaNFSe v where v.empresa = :empresa   and v.venda = :vendaNFSe";
		Query query = entityManager.createQuery(jpql);
		query.setParameter("empresa", empresa);
		query.setParameter("vendaNFSe", venda);
		
		List<VendaNFSe> vendaNFSes = query.getResultList();
		for (VendaNFSe vendaNFSe : vendaNFSes) {
			vendaNFSe.setConfirmada("F");
			entityManager.merge(vendaNFSe);
		}
		venda.getVendaNF().setNumeroNota("N.IMP.");
		entityManager.merge(venda);
		// flush writes the pending inserts and updates now, so database errors surface inside
		// gravaMensagemRetorno rather than later.
		entityManager.flush();
		
	}

	/**
	 * Mirrors obterVenda for purchases, matching nseqCompras. It returns null after logging when
	 * the lookup finds no single row.
	 */
	private Compra obterCompra(Integer nSeqCompra,Empresa empresa) {
		try{
			String jpql = "Select c from Compra c where c.empresa = :empresa   and c.nseqCompras = :nSeqCompras";
			Query query = entityManager.createQuery(jpql);
			query.setParameter("empresa", empresa);
			query.setParameter("nSeqCompras", nSeqCompra);
			return (Compra) query.getSingleResult();
		}catch (Exception e) {
			NFSeController.lstErrosNfse.add("Nao foi possivel buscar a Compra relacionada: "+e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * These getters expose the context stored by gravarResultado and return null before its first
	 * call.
	 */
	public Empresa getEmpresa() {
		return empresa;
	}

	public Integer getIdNota() {
		return idNota;
	}

	public String getEntradaSaida() {
		return entradaSaida;
	}

	public TipoServicoNFSeEnum getTipoServico() {
		return tipoServico;
	}

	public String getAmbiente() {
		return ambiente;
	}

	public String getPastaSinf() {
		return pastaSinf;
	}


}
