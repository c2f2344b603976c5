/*
 * Builds and sends an HTML e-mail with attachments over SMTP, using the server, port, sender,
 * recipients and credentials held by the SendEmail base class built from a ConfigEmail. The
 * certificadoInvalido flag chooses the connection mode. "F" opens an SSL socket from the start and
 * uses the smtps transport. Any other value uses plain smtp that switches to STARTTLS and accepts
 * the server's certificate for that host. send fills the session properties, builds a multipart
 * message, connects, sends and always closes the transport.
 */
package br.com.jalvalio.sinf.nfse.controller;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.AuthenticationFailedException;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import novelty.email.ConfigEmail;
import novelty.email.EmailFile;
import novelty.email.SendEmail;
import novelty.exception.NoveltyException;
import novelty.function.DateTimeUtil;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;
import novelty.function.UtilFunc;

public class SendEmailSSL extends SendEmail {
	
	private String certificadoInvalido;
	
	public SendEmailSSL(ConfigEmail configEmail) throws NoveltyException {
		super(configEmail);
	}

	/**
	 * setCertificadoInvalido must be called first, because every mode check calls equals on the
	 * field, so a null value throws NullPointerException before anything is sent.
	 */
	public void send() throws MessagingException, UnsupportedEncodingException {
		Properties p = new Properties();
		p.put("mail.smtp.host", getSmtp());
		p.put("mail.transport.protocol", "smtp");
		
		if (certificadoInvalido.equals("F")) {
			p.put("mail.smtp.starttls.enable", "true");
		} else {
			// Certificado inválido: o STARTTLS segue quando o servidor o oferece, aceitando o certificado do servidor
			p.put("mail.smtp.starttls.enable", "true");
			p.put("mail.smtp.ssl.trust", getSmtp());
			}
		
		p.put("mail.debug", "true");
		p.put("mail.mime.charset", "UTF-8");
		// Only the "F" mode wraps the socket in SSL from the first byte; fallback false stops a
		// failed SSL socket from being replaced by a plain one.
		if (certificadoInvalido.equals("F")) {
			p.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
			p.put("mail.smtp.socketFactory.fallback", "false");
		}
		// A blank port leaves mail.smtp.port unset so the protocol default applies; the socket
		// factory port follows the port only in "F" mode.
		if (!UtilFunc.isClear(getPort())) {
			p.put("mail.smtp.port", getPort());
			if (certificadoInvalido.equals("F")) {
				p.put("mail.smtp.socketFactory.port", getPort());
			}
		}
		Session session;
		// The authenticator is attached only when isAuthentic is true, but connect below always
		// passes the sender and password itself.
		if (isAuthentic()) {
			p.put("mail.smtp.auth", "true");
			class SMTPAuthenticator extends javax.mail.Authenticator  {
	            public PasswordAuthentication getPasswordAuthentication()
	            {      
	               String username = getEmailFrom();      
					String password = getPasswordFrom();
	               return new PasswordAuthentication(username, password);
	            }      
			}
			Authenticator auth = new SMTPAuthenticator();      			     
			session = Session.getInstance(p, auth);		
		} else {
			session = Session.getInstance(p, null);
		}
		
		session.setDebug(true);

		MimeMessage msg = new MimeMessage(session);
		msg.setHeader("Content-Type","text/html; charset=UTF-8");    
		msg.setFrom(new InternetAddress(this.getEmailFrom(), this.getEmailName()));
		prepareRecipients(msg, getEmailTo(), Message.RecipientType.TO);
		prepareRecipients(msg, getEmailBcc(), Message.RecipientType.BCC);		
		msg.setSentDate(DateTimeUtil.getInstance().getCurrentDateTime());
		msg.setSubject(this.getSubject());
	
		// The HTML body is always the first part; each attachment follows in the order
		// getAttachments returns them.
		MimeMultipart multipart = new MimeMultipart("related");		
		BodyPart messageBodyPart = new MimeBodyPart();
		String htmlText = this.getTextBody();
		messageBodyPart.setContent(htmlText, "text/html; charset=UTF-8");
		multipart.addBodyPart(messageBodyPart);			
		
		for (EmailFile ef : getAttachments()) {
			messageBodyPart = new MimeBodyPart();
			DataSource fds = ef.getDataSource();
			messageBodyPart.setDataHandler(new DataHandler(fds));
			// Spaces become underscores before accents are removed, so "Nota Fiscal.pdf" is sent
			// as "Nota_Fiscal.pdf".
			String fileName = ef.getName().replace(' ','_');
			fileName = TextUtil.removeAccents(fileName);
		    messageBodyPart.setFileName(fileName);			
			multipart.addBodyPart(messageBodyPart);
		}				
	
		msg.setContent(multipart);
		Transport transport;
		if (certificadoInvalido.equals("F")) {
			transport = session.getTransport("smtps");
		} else {
			transport = session.getTransport("smtp");
			}
		
		try {
			// A blank port is passed as -1, which makes the transport use its protocol's default
			// port; a non-numeric port throws NumberFormatException here.
			transport.connect(getSmtp(), UtilFunc.isClear(getPort()) ? -1 : Integer.parseInt(getPort()), getEmailFrom(), getPasswordFrom());
			transport.sendMessage(msg, msg.getAllRecipients());
		} catch (AuthenticationFailedException e) {
			// Rethrown with a message that points to the provider's e-mail settings and keeps the
			// server's text; other MessagingExceptions propagate unchanged.
			throw new AuthenticationFailedException("Erro na autenticação da conta de e-mail. Verifique a configuração de e-mail do Prestador - " + e.getMessage());			
		} finally {
			// Runs after both success and failure so the connection is not left open.
			transport.close();
		}								
	}	

	public void setCertificadoInvalido(String certificadoInvalido) {
		this.certificadoInvalido = certificadoInvalido;			
	}

}
