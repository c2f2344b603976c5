/*
 * Collects record objects and, in generate(), turns each one into a delimited line by reading its
 * MapText fields through reflection, lets every listener adjust that line, then writes it. The
 * field list of each concrete class is built once and cached in camposPorClasse; formatar converts
 * each value and uses codigoEnum for enums. The setters must run before generate(): a null
 * delimiter or maskDate makes it throw NullPointerException, while decimalSeparator is needed only
 * for numeric fields.
 */
package br.com.jalvalio.novelty2.text.generator;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumTypeGeneration;
import br.com.jalvalio.novelty2.text.generator.event.GeneratorLine;
import br.com.jalvalio.novelty2.text.generator.event.GeneratorReadingLineListener;
import br.com.jalvalio.novelty2.text.generator.event.GeneratorReadingLineObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Writes the added records to a delimited text file, one line per record in the order they were
 * added: |field 1|field 2|...|. The fields are the MapText fields of the record's whole class
 * chain, ordered by index. Values are read only when generate() runs.
 */
public class Generator {

	/** Replaced in every line by the number of lines of the file. */
	private static final String TOTAL_FILE_LINES = "<++TOTAL_FILE_LINES--/>";

	/** The SPED layout ends every line with CR LF. */
	private static final String FIM_LINHA = "\r\n";

	/**
	 * Matches runs of combining marks, which NFD splits off their letters: "ação" becomes "a" plus
	 * marks, then "acao".
	 */
	private static final Pattern ACENTOS = Pattern.compile("\\p{M}+");

	/** Kept but never read: generate() always writes the delimited text file. */
	private final EnumTypeGeneration typeGeneration;

	private String delimiter;

	private String decimalSeparator;

	private String maskDate;

	private boolean trim;

	private boolean removeAccentuation;

	private String fileName;

	private String filePath;

	private String tempPath;

	private final List<Object> registers = new ArrayList<>();

	private final List<GeneratorReadingLineListener> listeners = new ArrayList<>();

	/** Mapped fields of each record class, already ordered by index. */
	private final Map<Class<?>, List<Field>> camposPorClasse = new HashMap<>();

	public Generator(EnumTypeGeneration typeGeneration) {
		this.typeGeneration = typeGeneration;
	}

	public void addGeneratorReadingLineListener(GeneratorReadingLineListener listener) {
		listeners.add(listener);
	}

	/**
	 * Keeps the record itself, not a copy: its values are read when generate() runs. A null record is
	 * ignored.
	 */
	public void addRegister(Object register) {
		if (register != null) {
			registers.add(register);
		}
	}

	/**
	 * Writes the file &lt;filePath&gt;/&lt;fileName&gt; in ISO-8859-1. Every listener sees each line
	 * before it is written, then the TOTAL_FILE_LINES placeholder becomes the number of lines.
	 *
	 * @return true when the file was written; false when no record was added, and nothing is written
	 */
	public boolean generate() throws IOException, ReflectiveOperationException {
		if (registers.isEmpty()) {
			return false;
		}
		// One line per record, so the record count is the line total: 3 records put "3" in place
		// of every placeholder.
		String totalLinhas = String.valueOf(registers.size());
		// Built before the file is opened, so a null or invalid mask fails before anything on disk
		// changes.
		SimpleDateFormat formatoData = new SimpleDateFormat(maskDate);
		// With a null filePath, File uses fileName alone, relative to the working directory.
		File arquivo = new File(filePath, fileName);
		// An existing file is overwritten, and characters outside ISO-8859-1 are written as '?'.
		// If a listener or reflection throws, the writer is still closed and the lines already
		// written stay in the file.
		try (Writer writer = new BufferedWriter(
				new OutputStreamWriter(new FileOutputStream(arquivo), StandardCharsets.ISO_8859_1))) {
			for (Object registro : registers) {
				GeneratorLine linha = new GeneratorLine(montarLinha(registro, formatoData));
				GeneratorReadingLineObject event = new GeneratorReadingLineObject(linha);
				for (GeneratorReadingLineListener listener : listeners) {
					listener.adjustLine(event);
				}
				// The replacement runs after the listeners, so a placeholder that a listener
				// inserts is also replaced.
				writer.write(linha.getLineStr().replace(TOTAL_FILE_LINES, totalLinhas));
				writer.write(FIM_LINHA);
			}
		}
		return true;
	}

	private String montarLinha(Object registro, SimpleDateFormat formatoData) throws ReflectiveOperationException {
		// The line opens with the delimiter and each field is followed by one: fields "0000" and
		// "A" with "|" give "|0000|A|", and a class with no mapped fields gives "|".
		StringBuilder linha = new StringBuilder(delimiter);
		for (Field campo : camposMapeados(registro.getClass())) {
			linha.append(formatar(campo.get(registro), campo.getAnnotation(MapText.class), formatoData));
			linha.append(delimiter);
		}
		return linha.toString();
	}

	/**
	 * The class itself is read before its parents, so a subclass field keeps an index that a parent
	 * field also maps, and the parent's one is left out.
	 */
	private List<Field> camposMapeados(Class<?> classe) {
		List<Field> campos = camposPorClasse.get(classe);
		if (campos == null) {
			Map<Integer, Field> porIndice = new TreeMap<>();
			for (Class<?> c = classe; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field campo : c.getDeclaredFields()) {
					MapText map = campo.getAnnotation(MapText.class);
					// getDeclaredFields returns fields in no set order, so when two fields of one
					// class share an index, either one may be kept.
					if (map != null && !porIndice.containsKey(map.index())) {
						campo.setAccessible(true);
						porIndice.put(map.index(), campo);
					}
				}
			}
			// The TreeMap yields ascending index order, and gaps close up: indexes 1, 3 and 7
			// become the first, second and third fields.
			campos = new ArrayList<>(porIndice.values());
			camposPorClasse.put(classe, campos);
		}
		return campos;
	}

	/**
	 * Null gives an empty field, a String is kept as it is, an enum gives its code. Then accents are
	 * removed, the value trimmed and cut to size, as set.
	 */
	private String formatar(Object valor, MapText map, SimpleDateFormat formatoData) throws ReflectiveOperationException {
		// The enum becomes its code first, so that result, for example an Integer from toInt, then
		// goes through the same chain as any other value.
		if (valor instanceof Enum) {
			valor = codigoEnum((Enum<?>) valor, map.format());
		}
		if (valor == null) {
			return "";
		}
		String texto;
		if (valor instanceof String) {
			texto = (String) valor;
		} else if (map.format() == EnumDataFormat.numeric && valor instanceof Number) {
			// Any other Number goes through toString: a Double 1.5 gives 1.5 and an Integer 7
			// gives 7. A Double NaN or infinity makes the BigDecimal constructor throw
			// NumberFormatException.
			BigDecimal numero = valor instanceof BigDecimal ? (BigDecimal) valor : new BigDecimal(valor.toString());
			// Never rounded: at least 2 decimals, more when the value has them.
			if (numero.scale() < 2) {
				// 7 becomes 7.00 and 1.5 becomes 1.50, while 1.234 keeps its scale of 3; raising
				// the scale never needs a rounding mode.
				numero = numero.setScale(2);
			}
			// toPlainString avoids exponent notation, so 1E+3 comes out as 1000.00; with "," as
			// the separator, 7.00 is written as 7,00.
			texto = numero.toPlainString().replace(".", decimalSeparator);
		} else if (map.format() == EnumDataFormat.date && valor instanceof Date) {
			texto = formatoData.format((Date) valor);
		} else if (valor instanceof BigDecimal) {
			// Outside the numeric format a BigDecimal still avoids exponent notation; an Integer
			// under integer, or a Date outside the date format, falls through to String.valueOf.
			texto = ((BigDecimal) valor).toPlainString();
		} else {
			texto = String.valueOf(valor);
		}
		if (removeAccentuation) {
			texto = ACENTOS.matcher(Normalizer.normalize(texto, Normalizer.Form.NFD)).replaceAll("");
		}
		if (trim) {
			texto = texto.trim();
		}
		// The cut comes after trimming: size 5 turns "ABCDEFG" into "ABCDE".
		if (map.size() > 0 && texto.length() > map.size()) {
			texto = texto.substring(0, map.size());
		}
		return texto;
	}

	/**
	 * The project's enums give the description in toString() and the code in toInt(), toStr() or
	 * value(). The code is taken from the first of these the enum has, toInt() first for the integer
	 * format and toStr() first otherwise; an enum with none of them gives its name().
	 */
	private Object codigoEnum(Enum<?> valor, EnumDataFormat format) throws ReflectiveOperationException {
		// getMethod finds only public methods with no arguments, inherited ones included; a name
		// the enum lacks moves on to the next.
		String[] metodos = format == EnumDataFormat.integer
				? new String[] { "toInt", "value", "toStr" }
				: new String[] { "toStr", "value", "toInt" };
		for (String nome : metodos) {
			Method metodo;
			try {
				metodo = valor.getDeclaringClass().getMethod(nome);
			} catch (NoSuchMethodException e) {
				continue;
			}
			// Lets the call succeed even when the enum class itself is not public.
			metodo.setAccessible(true);
			// A null code comes back as null and becomes an empty field; an exception thrown
			// inside the method arrives as InvocationTargetException.
			return metodo.invoke(valor);
		}
		return valor.name();
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public void setDecimalSeparator(String decimalSeparator) {
		this.decimalSeparator = decimalSeparator;
	}

	public void setMaskDate(String maskDate) {
		this.maskDate = maskDate;
	}

	public void setTrim(boolean trim) {
		this.trim = trim;
	}

	public void setRemoveAccentuation(boolean removeAccentuation) {
		this.removeAccentuation = removeAccentuation;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/** Kept for the callers; the file is written straight to filePath. */
	public String getTempPath() {
		return tempPath;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}

}
