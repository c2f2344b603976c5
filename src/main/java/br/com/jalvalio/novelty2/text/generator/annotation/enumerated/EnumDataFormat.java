package br.com.jalvalio.novelty2.text.generator.annotation.enumerated;

/**
 * How the Generator renders a field mapped with MapText. A String value is written as it is under
 * any format, so placeholder tokens pass through untouched.
 */
public enum EnumDataFormat {

	/** Text, written as it is. */
	alfaNumeric,

	/** Decimal number: plain digits, the generator's decimal separator, at least 2 decimals. */
	numeric,

	/** Whole number, written as plain digits. */
	integer,

	/** java.util.Date, written with the generator's date mask. */
	date

}
