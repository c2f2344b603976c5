package br.com.jalvalio.novelty2.text.generator.annotation.enumerated;

/**
 * How the Generator renders a field mapped with MapText. A String value skips the format's
 * conversion under any format, so placeholder tokens keep their shape; like every value, it then
 * loses its accents and is trimmed when the Generator is set to, and is cut to MapText.size.
 */
public enum EnumDataFormat {

	/** Text. */
	alfaNumeric,

	/** Decimal number: plain digits, the generator's decimal separator, at least 2 decimals. */
	numeric,

	/** Whole number, written as plain digits. */
	integer,

	/** java.util.Date, written with the generator's date mask. */
	date

}
