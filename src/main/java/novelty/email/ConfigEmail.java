/*
 * Holds the sending account's settings as a mutable bean; SendEmail reads each value through its
 * getters at the moment it needs it.
 */
package novelty.email;

/**
 * Configuracao da conta de envio de e-mail.
 */
public class ConfigEmail {

	private String name;
	private String email;
	private String password;
	private String smtp;
	/**
	 * Kept as text, as given, with no parsing or range check here.
	 */
	private String port;
	/**
	 * False until it is set, since a boolean field starts as false.
	 */
	private boolean authenticate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSmtp() {
		return smtp;
	}

	public void setSmtp(String smtp) {
		this.smtp = smtp;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public boolean isAuthenticate() {
		return authenticate;
	}

	public void setAuthenticate(boolean authenticate) {
		this.authenticate = authenticate;
	}

}
