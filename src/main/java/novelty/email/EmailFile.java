/*
 * Holds an attachment's name and bytes and turns them into a DataSource typed by the name's
 * extension, for building the message.
 */
package novelty.email;

import java.net.URLConnection;

import javax.activation.DataSource;
import javax.mail.util.ByteArrayDataSource;

/**
 * Arquivo anexado a um e-mail.
 */
public class EmailFile {

	private String name;
	private byte[] bytes;

	/**
	 * O tipo MIME vem da extensao do nome; sem tipo conhecido vai como binario.
	 */
	public DataSource getDataSource() {
		// Looks only at the name's extension and never reads the bytes.
		String tipo = URLConnection.guessContentTypeFromName(name);
		ByteArrayDataSource dataSource = new ByteArrayDataSource(bytes, tipo != null ? tipo : "application/octet-stream");
		// Gives the data source the same name as the attachment.
		dataSource.setName(name);
		return dataSource;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

}
