/*
 * Configures a Commons DBCP pool for the Firebird JDBC driver, starting with ten connections. The
 * database location and password come from sinf.ini in the folder held by
 * ConfigureConnection.pastaSinf. That file is read once, when the constructor first needs it, and
 * then cached in properties. If the file is empty, neither URL nor password is set.
 */
package br.com.jalvalio.sinf.nfse.connection;

import br.com.jalvalio.novelty2.commons.utility.IOUtil;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class BasicDataSource extends org.apache.commons.dbcp.BasicDataSource {

	private Properties properties;

	public BasicDataSource() throws IOException {
		this.setDriverClassName("org.firebirdsql.jdbc.FBDriver");
		this.setUsername("SYSDBA");
		this.setInitialSize(10);
		this.setUrl(montaURL());
		// Password is set only when sinf.ini produced properties; otherwise the pool keeps
		// whatever password it already has.
		if (getProperties() != null)
			this.setPassword(getSenhaFirebird());
	}

	private String getSenhaFirebird() throws IOException {
		String senhaFirebird = (String) getProperties().get("Password");
		// A blank or absent Password key falls back to a built-in default; otherwise surrounding
		// spaces are trimmed.
		if (TextUtil.isEmpty(senhaFirebird))
			senhaFirebird = "masterkey";
		else
			senhaFirebird = senhaFirebird.trim();
		return senhaFirebird;
	}

	/**
	 * Gives "jdbc:firebirdsql:" + Database + "?lc_ctype=UTF8"; Database "srv:C:/db/x.fdb" yields
	 * "jdbc:firebirdsql:srv:C:/db/x.fdb?lc_ctype=UTF8". A missing Database key throws inside, so
	 * null is returned.
	 */
	private String montaURL() {
		try {
			if (getProperties() == null)
				return null;
			return new StringBuilder("jdbc:firebirdsql:")
					.append(properties.get("Database").toString().trim())
					.append("?lc_ctype=UTF8").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private Properties getProperties() throws IOException {
		if (properties == null) {
			String arquivo = IOUtil.readFileAsStringISO8859_1(ConfigureConnection.pastaSinf + "/sinf.ini");
			if (TextUtil.isEmpty(arquivo))
				return null;
			// Properties.load treats backslashes as escapes, so a Windows path such as C:\db\x.fdb
			// is turned into C:/db/x.fdb before loading.
			arquivo = arquivo.replace("\\", "/");
			InputStream is = new ByteArrayInputStream(arquivo.getBytes("ISO8859_1"));
			properties = new Properties();
			properties.load(is);
		}
		return properties;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return null;
	}
	
}
