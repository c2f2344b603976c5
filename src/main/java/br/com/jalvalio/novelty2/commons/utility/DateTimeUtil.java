/*
 * Date helpers built on Calendar and SimpleDateFormat in the JVM's default time zone. Text goes
 * through converter, which parses strictly and wraps failures as IllegalArgumentException. Date
 * values go through calendario, and day comparisons strip the time with zeroHora. Reference
 * strings are parsed to midnight on the first day of their month and reformatted with formatRef,
 * which is how addRef(String, int) shifts months.
 */
package br.com.jalvalio.novelty2.commons.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Operacoes com datas. Datas em texto no formato dd/MM/yyyy; referencias (periodos mensais) no
 * formato yyyyMM, como 202203 para marco de 2022.
 */
public class DateTimeUtil {

	private static final String FORMATO_DATA = "dd/MM/yyyy";

	private static final String FORMATO_REFERENCIA = "yyyyMM";

	public static int getYear(Date data) {
		// Reads the year in the default time zone, like every other getter here.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Mes da data, de 1 (janeiro) a 12.
	 */
	public static int getMonth(Date data) {
		// Calendar months start at 0, hence the + 1.
		return calendario(data).get(Calendar.MONTH) + 1;
	}

	/**
	 * Dia do mes da data.
	 */
	public static int getDay(Date data) {
		return calendario(data).get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Dia da semana da data, nas constantes de Calendar (Calendar.SUNDAY ... Calendar.SATURDAY).
	 */
	public static int getDayOfWeek(Date data) {
		return calendario(data).get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Data do dia informado, a zero hora; o mes vai de 1 a 12.
	 */
	public static Date getDate(int ano, int mes, int dia) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time fields, so the result is midnight rather than the current time.
		calendar.clear();
		// Non-lenient, so getDate(2022, 2, 30) throws IllegalArgumentException when getTime
		// computes the fields, instead of rolling over to 2 March.
		calendar.setLenient(false);
		calendar.set(ano, mes - 1, dia);
		return calendar.getTime();
	}

	/**
	 * Converte o texto dd/MM/yyyy, como "31/12/2019", na data a zero hora. Texto invalido lanca
	 * IllegalArgumentException.
	 */
	public static Date parse(String data) {
		return converter(data, FORMATO_DATA);
	}

	/**
	 * Data do dia informado na referencia yyyyMM: parse(5, "202203") da 05/03/2022.
	 */
	public static Date parse(int dia, String referencia) {
		// converter yields midnight on the first day of the month; only the day is then replaced.
		Calendar calendar = calendario(converter(referencia, FORMATO_REFERENCIA));
		// With lenient off, parse(31, "202202") throws IllegalArgumentException in getTime instead
		// of rolling into March.
		calendar.setLenient(false);
		calendar.set(Calendar.DAY_OF_MONTH, dia);
		return calendar.getTime();
	}

	/**
	 * Como parse(String): a data no primeiro instante do dia (00:00:00.000).
	 */
	public static Date parseFirstTime(String data) {
		// Delegates unchanged, because parse already returns midnight.
		return parse(data);
	}

	/**
	 * Ultimo dia do mes da referencia yyyyMM, a zero hora: "202202" da 28/02/2022.
	 */
	public static Date parseLastDay(String referencia) {
		Calendar calendar = calendario(converter(referencia, FORMATO_REFERENCIA));
		// getActualMaximum follows leap years: "202402" gives 29/02/2024.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return calendar.getTime();
	}

	/**
	 * Compara so o dia das duas datas, sem as horas: negativo, zero ou positivo como compareTo.
	 */
	public static int compareDate(Date data1, Date data2) {
		// Both sides are cut to midnight first, so 15/03 08:00 and 15/03 23:59 compare as 0.
		return Long.compare(zeroHora(data1).getTimeInMillis(), zeroHora(data2).getTimeInMillis());
	}

	public static Date addDay(Date data, int dias) {
		Calendar calendar = calendario(data);
		// add carries across months and years: 31/12/2022 plus 1 gives 01/01/2023, and a negative
		// count goes back.
		calendar.add(Calendar.DAY_OF_MONTH, dias);
		return calendar.getTime();
	}

	/**
	 * Soma meses a data; o dia passa ao ultimo do mes quando nao existe nele (31/01 + 1 = 28/02).
	 */
	public static Date addRef(Date data, int meses) {
		Calendar calendar = calendario(data);
		calendar.add(Calendar.MONTH, meses);
		return calendar.getTime();
	}

	/**
	 * Soma meses a referencia yyyyMM: addRef("202212", 1) da "202301".
	 */
	public static String addRef(String referencia, int meses) {
		return formatRef(addRef(converter(referencia, FORMATO_REFERENCIA), meses));
	}

	/**
	 * Meses de calendario entre as duas datas, sem olhar o dia: de 15/01/2022 a 31/03/2022 sao 2.
	 * Negativo quando a segunda data e anterior a primeira.
	 */
	public static Integer monthsBetween(Date dataInicial, Date dataFinal) {
		Calendar inicio = calendario(dataInicial);
		Calendar fim = calendario(dataFinal);
		return (fim.get(Calendar.YEAR) - inicio.get(Calendar.YEAR)) * 12 + fim.get(Calendar.MONTH) - inicio.get(Calendar.MONTH);
	}

	/**
	 * A data no formato dd/MM/yyyy.
	 */
	public static String format(Date data) {
		// Makes a new formatter on each call, because SimpleDateFormat is not thread-safe and must
		// not be shared.
		return new SimpleDateFormat(FORMATO_DATA).format(data);
	}

	/**
	 * A referencia yyyyMM da data: 15/03/2022 da "202203".
	 */
	public static String formatRef(Date data) {
		return new SimpleDateFormat(FORMATO_REFERENCIA).format(data);
	}

	/**
	 * A data como literal SQL entre aspas, no formato ISO: '2022-03-15'.
	 */
	public static String formatToStrSQL(Date data) {
		return new StringBuilder("'").append(new SimpleDateFormat("yyyy-MM-dd").format(data)).append("'").toString();
	}

	private static Date converter(String texto, String formato) {
		SimpleDateFormat formatador = new SimpleDateFormat(formato);
		// Strict parsing rejects out-of-range values such as "31/02/2022" or "202213", which
		// lenient parsing would roll over.
		formatador.setLenient(false);
		try {
			return formatador.parse(texto);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Data invalida para o formato " + formato + ": " + texto, e);
		}
	}

	/** Um java.sql.Date tambem serve: so getTime() e lido. */
	private static Calendar calendario(Date data) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(data.getTime());
		return calendar;
	}

	private static Calendar zeroHora(Date data) {
		Calendar calendar = calendario(data);
		// HOUR_OF_DAY rather than HOUR, so afternoon times are also cleared to 00:00.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

}
