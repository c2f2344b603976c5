/*
 * Provides date helpers through a single shared instance.
 */
package novelty.function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Operacoes com datas (instancia unica).
 */
public class DateTimeUtil {

	private static final DateTimeUtil INSTANCIA = new DateTimeUtil();

	public static DateTimeUtil getInstance() {
		return INSTANCIA;
	}

	public Date getCurrentDateTime() {
		return new Date();
	}

	/**
	 * Converte o texto dd/MM/yyyy, como "01/01/2016", na data a zero hora.
	 */
	public Date parseDate(String data) throws ParseException {
		// A new formatter on each call, because SimpleDateFormat is not thread-safe and the
		// instance is shared.
		SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");
		// Strict parsing: "31/02/2016" throws ParseException instead of rolling over to 2 March;
		// trailing text after a valid date is still ignored by parse.
		formatador.setLenient(false);
		return formatador.parse(data);
	}

}
