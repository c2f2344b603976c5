/*
 * Renders Java values as text to place directly in SQL statements, with unquoted NULL for null.
 */
package novelty.function;

import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * Valores Java escritos como literais do texto SQL.
 */
public class JDBCFunc {

	/**
	 * A data como literal SQL entre aspas, no formato ISO ('2022-03-01'), que o banco le igual com
	 * qualquer DateStyle. Nula da NULL.
	 */
	public static String parseJavaDateToSqlStr(Date data) {
		if (data == null) {
			return "NULL";
		}
		// The formatting itself is done by the novelty2 DateTimeUtil.
		return DateTimeUtil.formatToStrSQL(data);
	}

	/**
	 * O numero com as casas decimais informadas e ponto decimal, como 17.50. Nulo da NULL.
	 */
	public static String parseJavaBigDecimalToSqlStr(BigDecimal valor, int casasDecimais) {
		if (valor == null) {
			return "NULL";
		}
		// Example: 17.505 at 2 places gives 17.51; toPlainString writes 1E+3 at scale 0 as 1000,
		// not in exponent form.
		return valor.setScale(casasDecimais, RoundingMode.HALF_UP).toPlainString();
	}

}
