/*
 * Builds XMLGregorianCalendar values for the NFS-e model from java.util.Date; both overloads end
 * in the same conversion.
 */
package br.com.jalvalio.nfse.utils;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class NFSeUtils {

	/** Data e hora atuais. */
	public static XMLGregorianCalendar getDate() {
		return getDate(new Date());
	}

	/** Data e hora locais, sem fuso e sem milissegundos (ex.: 2024-05-01T10:15:30). */
	public static XMLGregorianCalendar getDate(Date data) {
		try {
			// Uses the JVM's default time zone, so the local wall-clock time is what stays in the
			// value once the offset is dropped below.
			GregorianCalendar calendario = new GregorianCalendar();
			calendario.setTime(data);
			XMLGregorianCalendar xmlData = DatatypeFactory.newInstance().newXMLGregorianCalendar(calendario);
			xmlData.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
			xmlData.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
			return xmlData;
		} catch (DatatypeConfigurationException e) {
			// Turns the checked configuration exception into an unchecked one, so callers need no
			// throws clause.
			throw new IllegalStateException(e);
		}
	}
}
