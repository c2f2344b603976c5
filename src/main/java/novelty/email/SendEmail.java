/*
 * Holds the sending account, recipient lists, subject, body and attachments, and offers
 * prepareRecipients so a subclass can add recipients to its Message. Account values are read from
 * the ConfigEmail at call time, so later changes to that object are seen.
 */
package novelty.email;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;

import novelty.exception.NoveltyException;

/**
 * Base do envio de e-mail: guarda a conta, os destinatarios, o assunto, o corpo e os anexos. A
 * subclasse monta a mensagem e a envia.
 */
public abstract class SendEmail {

	private ConfigEmail configEmail;
	/**
	 * Created empty so callers can add before any sending; getEmailTo and getEmailBcc return these
	 * same lists, so adding to them changes the recipients.
	 */
	private List<String> emailTo = new ArrayList<String>();
	private List<String> emailBcc = new ArrayList<String>();
	private String subject;
	private String textBody;
	private List<EmailFile> attachments = new ArrayList<EmailFile>();

	public SendEmail(ConfigEmail configEmail) throws NoveltyException {
		// Fails at construction, so every getter that reads the account can rely on a non-null
		// configEmail.
		if (configEmail == null)
			throw new NoveltyException("Configuração de e-mail não informada.");
		this.configEmail = configEmail;
	}

	/**
	 * Acrescenta os enderecos a mensagem no tipo de destinatario informado; enderecos vazios sao
	 * ignorados.
	 */
	protected void prepareRecipients(Message msg, List<String> enderecos, Message.RecipientType tipo) throws MessagingException {
		// Example: a padded address, an empty string and a null add only the trimmed address; a
		// malformed address makes InternetAddress throw, leaving the recipients already added on
		// the message.
		for (String endereco : enderecos) {
			if (endereco != null && !endereco.trim().isEmpty())
				msg.addRecipient(tipo, new InternetAddress(endereco.trim()));
		}
	}

	public void addEmailTo(String email) {
		emailTo.add(email);
	}

	public List<String> getEmailTo() {
		return emailTo;
	}

	public List<String> getEmailBcc() {
		return emailBcc;
	}

	public String getEmailFrom() {
		return configEmail.getEmail();
	}

	public String getEmailName() {
		return configEmail.getName();
	}

	public String getPasswordFrom() {
		return configEmail.getPassword();
	}

	public String getSmtp() {
		return configEmail.getSmtp();
	}

	public String getPort() {
		return configEmail.getPort();
	}

	public boolean isAuthentic() {
		return configEmail.isAuthenticate();
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTextBody() {
		return textBody;
	}

	public void setTextBody(String textBody) {
		this.textBody = textBody;
	}

	public List<EmailFile> getAttachments() {
		return attachments;
	}

	/**
	 * Replaces the list instead of copying it, so later changes to the caller's list show up here.
	 */
	public void setAttachments(List<EmailFile> attachments) {
		this.attachments = attachments;
	}

}
