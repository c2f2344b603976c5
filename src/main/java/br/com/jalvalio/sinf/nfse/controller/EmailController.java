/*
 * Sends the customer e-mail for a generated or a cancelled NFS-e through SendEmailSSL. Each public
 * method works out the recipients, loads the company's ConfigEmail row and collects attachments
 * from disk. It then builds the HTML body and sends. Both methods store the company and
 * configuration in fields that the no-argument getConfigEmail reads, so one instance must not
 * serve two sends at once. Failures never propagate: the message goes to
 * NFSeController.lstErrosNfse and the method returns false.
 */
package br.com.jalvalio.sinf.nfse.controller;

import br.com.jalvalio.sinf.model.ConfigEmail;
import br.com.jalvalio.sinf.model.ContaReceberParcela;
import br.com.jalvalio.sinf.model.Empresa;
import br.com.jalvalio.sinf.model.Venda;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import novelty.email.EmailFile;

import org.springframework.stereotype.Component;

@Component
public class EmailController {

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Loaded from the database per send and turned into the mail library's config by
	 * getConfigEmail().
	 */
	private ConfigEmail configEmail;
	/**
	 * Company of the most recent send; used for the sender name and exposed through getEmpresa.
	 */
	private Empresa empresa;
	private String html;
	/**
	 * Raw recipient text, which may hold several addresses separated by commas or semicolons.
	 */
	private String emailDeEnvioNFSe;
	private String pastaSinf;

	/**
	 * Attaches the XML, the DANFSE PDF and every boleto PDF found for the sale's receivable
	 * instalments. The subject mentions the boleto when at least one was attached.
	 */
	public boolean enviarEmailGeracao(MainController mainController, Empresa empresa, String xmlPath, Venda venda, String pastaSinf, String pastaTemp) {
		try {
			mainController.getView().addInformation("Enviando e-mail da NFS-e... \n", NFSeController.SEQUENCIA_NFSE * 100 + 95);
			this.pastaSinf = pastaSinf;
			// Se tiver e-mail de envio definido na Venda, usar o dele. Do contrário, usar o e-mail do cliente cadastrado no sistema
			if (!TextUtil.isEmpty(venda.getVendaNF().getEmailDeEnvioNFSe()))
				emailDeEnvioNFSe = venda.getVendaNF().getEmailDeEnvioNFSe();
			else {
				// Only null is rejected here; an empty address passes through to the split below.
				if (venda.getCliente().getEmailEnvioDFe() == null)
					throw new Exception("O Cliente para qual a nota será enviada não possui e-mail de envio de NFS-e cadastrado no sistema.");
				emailDeEnvioNFSe = venda.getCliente().getEmailEnvioDFe();
			}

			// empresa and configEmail must both be assigned before getConfigEmail() builds the
			// sender settings below.
			configEmail = getConfigEmail(empresa);					
			this.empresa = empresa;
			if (configEmail == null)
				throw new Exception("");

			List<EmailFile> attachments = new ArrayList<EmailFile>();
			EmailFile file;

			file = getXML(xmlPath);
			if (file != null) {
				attachments.add(file);
			}
			// The DANFSE is expected at pastaTemp + sale sequence + ".pdf"; if absent it is just
			// left out.
			file = getPDFDanfe(pastaTemp + venda.getNseqVendas() + ".pdf", venda.getVendaNF().getNumeroDocumento());
			if (file != null) {
				attachments.add(file);
			}

			// Se tiver boleto anexar
			boolean possuiBoleto = false;
			if (venda.getContaReceberVenda() != null) {
				for (ContaReceberParcela parcela : venda.getContaReceberVenda().getContaReceber().getParcelas()) {
					// Each instalment's PDF is looked up as <nSeqUnico>_boleto.pdf and named after
					// its due month, e.g. "Boleto 03-" plus the four-digit year; missing files are
					// skipped.
					file = getPDFBoleto(pastaTemp + parcela.getnSeqUnico() + "_boleto.pdf", "Boleto " + new SimpleDateFormat("MM-yyyy").format(parcela.getDataVencimento()));
					if (file != null) {
						attachments.add(file);
						possuiBoleto = true;
					}
				}
			}

			// Enviando os anexos e mensagem
			SendEmailSSL sendEmail = new SendEmailSSL(getConfigEmail());
			sendEmail.setAttachments(attachments);
			String[] destinatarios;
			if (emailDeEnvioNFSe.contains(","))
				destinatarios = emailDeEnvioNFSe.split(",");
			else
				destinatarios = emailDeEnvioNFSe.split(";");
			for (String destino : destinatarios) {
				sendEmail.addEmailTo(destino);
			}
			if (possuiBoleto) {
				sendEmail.setSubject("Boleto e NFS-e Nota Fiscal Eletrônica de Serviço");
			}
			else {
				sendEmail.setSubject("NFS-e Nota Fiscal Eletrônica de Serviço");
			}
			
			sendEmail.setTextBody(getMensagemEnvio(venda));
			sendEmail.setCertificadoInvalido(configEmail.getCertificadoInvalido());
			sendEmail.send();
			System.out.println("E-mail enviado");
			return true;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível enviar o e-mail para o cliente: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	
	

	/**
	 * Same flow as enviarEmailGeracao, but it falls back to the customer's general e-mail,
	 * attaches no boletos and uses the cancellation text and subject.
	 */
	public boolean enviarEmailCancelamento(MainController mainController, Empresa empresa, String xmlPath, Venda venda, String pastaSinf, String pastaTemp) {
		try {
			mainController.getView().addInformation("Enviando e-mail de Cancelamento da NFS-e... \n", NFSeController.SEQUENCIA_NFSE * 100 + 95);
			this.pastaSinf = pastaSinf;
			// Se tiver e-mail de envio definido na Venda, usar o dele. Do contrário, usar o e-mail do cliente cadastrado no sistema
			if (!TextUtil.isEmpty(venda.getVendaNF().getEmailDeEnvioNFSe()))
				emailDeEnvioNFSe = venda.getVendaNF().getEmailDeEnvioNFSe();
			else {
				if (venda.getCliente().getEmail() == null)
					throw new Exception("O Cliente para qual a nota será enviada não possui e-mail cadastrado no sistema.");
				emailDeEnvioNFSe = venda.getCliente().getEmail();
			}
			
			configEmail = getConfigEmail(empresa);
			this.empresa = empresa;
			if (configEmail == null)
				throw new Exception("");

			List<EmailFile> attachments = new ArrayList<EmailFile>();
			EmailFile file;

			file = getXML(xmlPath);
			if (file != null) {
				attachments.add(file);
			}
			file = getPDFDanfe(pastaTemp + venda.getNseqVendas() + ".pdf", venda.getVendaNF().getNumeroDocumento());
			if (file != null) {
				attachments.add(file);
			}

			// Enviando os anexos e mensagem
			SendEmailSSL sendEmail = new SendEmailSSL(getConfigEmail());
			sendEmail.setAttachments(attachments);
			String[] destinatarios;
			if (emailDeEnvioNFSe.contains(","))
				destinatarios = emailDeEnvioNFSe.split(",");
			else
				destinatarios = emailDeEnvioNFSe.split(";");
			for (String destino : destinatarios) {
				sendEmail.addEmailTo(destino);
			}
			sendEmail.setSubject("NFS-e Nota Fiscal Eletrônica de Serviço - Cancelamento");
			sendEmail.setTextBody(getMensagemCancelamento(venda));
			sendEmail.setCertificadoInvalido(configEmail.getCertificadoInvalido());
			sendEmail.send();
			System.out.println("E-mail enviado");
			return true;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível enviar o e-mail para o cliente: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	
	

	private novelty.email.ConfigEmail getConfigEmail() {
		novelty.email.ConfigEmail cfg = new novelty.email.ConfigEmail();
		cfg.setName(empresa.getRazaoSocial());
		cfg.setAuthenticate(true);
		cfg.setPassword(configEmail.getSenha());
		cfg.setPort(configEmail.getPorta());
		cfg.setSmtp(configEmail.getSmtp());
		cfg.setEmail(configEmail.getLogin() + configEmail.getDominio());
		return cfg;
	}

	private String getMensagemCancelamento(Venda venda) {
		// Builds "20" + series sigla + "/" + number with leading zeros removed: sigla "A" and
		// number "000123" give "20A/123". A non-numeric number throws, which the calling method
		// records as a send failure.
		String numeroDoc = new StringBuilder("20").append(venda.getVendaNF().getSerie().getSigla())
				.append("/").append(Integer.parseInt(venda.getVendaNF().getNumeroDocumento()))
				.toString();
		String data = new SimpleDateFormat("dd/MM/yyyy").format(venda.getVendaNF().getDtEmissao());
		
		return new StringBuilder("<br>Prezado(a) <b>").append(venda.getCliente().getRazaoSocial().toUpperCase())
				.append("</b><br><br>")
				.append("A ").append(venda.getEmpresa().getRazaoSocial()).append(" informa que a Nota Fiscal de Serviço Eletrônica (NFSe) nº ")
				.append(numeroDoc).append(", emitida em nome de sua empresa no dia ").append(data)
				.append(" foi cancelada. O processo ocorreu após análise do setor especializado. <br><br>")
				.append("Garantimos que a área responsável está analisando a situação e, caso seja necessário, ")
				.append("fará em breve o envio da nova NFS-e gerada, em que constarão o DANFSE e o XML do novo documento. ")
				.append("Caso tenha alguma dúvida, por favor, entre em contato. ")
				.append("Pedimos desculpas pelo incômodo. <br><br>")
				.append("Atenciosamente,<br>")
				.append(venda.getEmpresa().getRazaoSocial())
				.toString();
	}

	private String getMensagemEnvio(Venda venda) {
		// HTML body listing number, series, access key, status and taker, followed by the
		// company's address and phone; any null in these chains throws and the send is reported as
		// failed.
		return new StringBuilder("<br>Prezado(a) <b>").append(venda.getCliente().getRazaoSocial().toUpperCase())
				.append("</b>, você está recebendo um espelho do DANFSE (Documento Auxiliar da Nota Fiscal de Serviços Eletrônica) ")
				.append(".</br>")
				.append("<br>em anexo o DANFSE no formato PDF e o ")
				.append("arquivo XML da Nota Fiscal de Serviços Eletrônica.</br>")
				.append("<br><br><b><u>Dados da Nota Fiscal de Serviço Eletrônica (NFS-e)</u></b>")
				.append("<br><b>Número:</b> ").append(venda.getVendaNF().getNumeroNota())
				.append("<br><b>Série:</b> ").append(venda.getVendaNF().getSerie().getSigla())
				.append("<br><b>Chave de Acesso:</b> ").append(venda.getVendaNF().getChaveNFe())
				.append("<br><b>Situação:</b> ").append(venda.getVendaNF().getSituacaoDocumento())
				.append("<br><b>Destinatário:</b> ").append(venda.getCliente().getRazaoSocial().toUpperCase())
				.append("<br><b>CPF/CNPJ:</b> ").append(venda.getCliente().getCnpj())
				.append("</br><br><br>Atenciosamente,")
				.append("<br><b>").append(venda.getEmpresa().getRazaoSocial())
				.append("<br>").append(venda.getEmpresa().getEndereco()).append(", ").append(venda.getEmpresa().getNumeroEndereco())
				.append(" - ").append(venda.getEmpresa().getBairro()).append(" - ").append(venda.getEmpresa().getCidade().getNome())
				.append("<br>").append(venda.getEmpresa().getTel1())
				.append("<br><hr>Este e-mail foi enviado automaticamente pelo ")
				.append("Sistema de Nota Fiscal de Serviço Eletrônica (NFS-e) de ").append(venda.getEmpresa().getRazaoSocial().toUpperCase())
				.append(". Por favor, não responda.")
				.append("<br><br>Tecnologia Empresa Exemplo - Sistema de Gestao - 0800 000 0000")
				.append("<br><br>O arquivo em anexo poderá ser visualizado ou importado por sistemas específicos que entendam o padrão XML.</b>")
				.toString();
	}

	/**
	 * A null path just means no XML attachment, but a path to a missing file throws and aborts the
	 * whole send, unlike the PDF helpers. The file is read whole into memory and keeps its own
	 * file name.
	 */
	private EmailFile getXML(String xmlPath) throws IOException {
		if (xmlPath == null)
			return null;
		EmailFile emailFile = new EmailFile();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try (FileInputStream fis = new FileInputStream(xmlPath); BufferedInputStream bis = new BufferedInputStream(fis)) {
			int ch;
			while ((ch = bis.read()) != -1)
				baos.write(ch);
		}
		byte[] buffer = baos.toByteArray();
		emailFile.setBytes(buffer);
		emailFile.setName(new File(xmlPath).getName());
		return emailFile;
	}

	/**
	 * Returns null when the PDF is absent; the attachment is renamed to the document number, e.g.
	 * "000123.pdf".
	 */
	private EmailFile getPDFDanfe(String pdfPath, String numeroDoc) throws IOException {
		if (!new File(pdfPath).exists())
			return null;
		EmailFile emailFile = new EmailFile();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try (FileInputStream fis = new FileInputStream(pdfPath); BufferedInputStream bis = new BufferedInputStream(fis)) {
			int ch;
			while ((ch = bis.read()) != -1)
				baos.write(ch);
		}
		byte[] buffer = baos.toByteArray();
		emailFile.setBytes(buffer);
		emailFile.setName(numeroDoc + ".pdf");
		return emailFile;
	}

	private EmailFile getPDFBoleto(String pdfPath, String pdfName) throws IOException {
		if (!new File(pdfPath).exists())
			return null;
		EmailFile emailFile = new EmailFile();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try (FileInputStream fis = new FileInputStream(pdfPath); BufferedInputStream bis = new BufferedInputStream(fis)) {
			int ch;
			while ((ch = bis.read()) != -1)
				baos.write(ch);
		}
		byte[] buffer = baos.toByteArray();
		emailFile.setBytes(buffer);
		// The fallback name applies only when no name was given.
		if (!TextUtil.isEmpty(pdfName))
			emailFile.setName(new StringBuilder(pdfName).append(".pdf").toString());
		else
			emailFile.setName("Boleto.pdf");
		return emailFile;
	}
	
	

	/**
	 * Expects exactly one ConfigEmail row for the company; none or several make getSingleResult
	 * throw, which is recorded and returns null.
	 */
	private ConfigEmail getConfigEmail(Empresa empresa) {
		try {
			String jpql = "select c from ConfigEmail c where c.empresa = :empresa ";

			Query query = entityManager.createQuery(jpql);
			query.setParameter("empresa", empresa);

			return (ConfigEmail) query.getSingleResult();
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível  obter as configurações de e-mail: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	public Empresa getEmpresa() {
		return empresa;
	}
}
