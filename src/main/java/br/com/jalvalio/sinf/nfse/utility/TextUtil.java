package br.com.jalvalio.sinf.nfse.utility;

import br.com.jalvalio.novelty2.commons.enumerated.CompleteTextTypeEnum;
import br.com.jalvalio.novelty2.commons.utility.ObjectUtil;

import java.util.List;

/**
 * Static text helpers. The paired tables below are read by index, so ACCENT/WITHOUT_ACCENT,
 * CRIPT_CHAR/CRIPT_VALUE and SPECIAL_CHARACTER/WITHOUT_SPECIAL_CHARACTER must each keep the same
 * length and order.
 */
public class TextUtil {

	/**
	 * Tabela de substituicao de acentos encontrados
	 */
	public static char[] ACCENT = new char[] { 'À', 'à', 'Á', 'á', 'Â', 'â', 'Ã', 'ã', 'È', 'è', 'É', 'é', 'Ê', 'ê', 'Ì',
			'ì', 'Í', 'í', 'Î', 'î', 'Ò', 'ò', 'Ó', 'ó', 'Ô', 'ô', 'Õ', 'õ', 'Ù', 'ù', 'Ú', 'ú', 'Û', 'û', 'Ü', 'ü',
			'Ç', 'ç', 'Ñ', 'ñ' };

	/**
	 * Tabela de substituicao de acentos encontrados
	 */
	public static char[] WITHOUT_ACCENT = new char[] { 'A', 'a', 'A', 'a', 'A', 'a', 'A', 'a', 'E', 'e', 'E', 'e', 'E',
			'e', 'I', 'i', 'I', 'i', 'I', 'i', 'O', 'o', 'O', 'o', 'O', 'o', 'O', 'o', 'U', 'u', 'U', 'u', 'U', 'u',
			'U', 'u', 'C', 'c', 'N', 'n' };

	/**
	 * Tabela de substituicao de caracteres especiais
	 */
	public static String[] CRIPT_CHAR = new String[] { "À", "à", "Á", "á","Â", "â", "Ã", "ã","È",
		"è", "É", "é", "Ê", "ê","Ì", "ì", "Í", "í","Î", "î", "Ò", "ò", "Ó", "ó", "Ô", 
		"ô", "Õ", "õ", "Ù", "ù", "Ú", "ú","Û","û", "Ü", "ü","Ç", "ç","Ñ", "ñ", "º","ª","\r","\n"};

	/**
	 * Tabela de substituicao de caracteres especiais
	 */
	public static String[] CRIPT_VALUE = new String[] { "&{#01}", "&{#02}", "&{#03}", "&{#04}", "&{#05}", "&{#06}",
			"&{#07}", "&{#08}", "&{#09}", "&{#10}", "&{#11}", "&{#12}", "&{#13}", "&{#14}", "&{#15}", "&{#16}",
			"&{#17}", "&{#18}", "&{#19}", "&{#20}", "&{#21}", "&{#22}", "&{#23}", "&{#24}", "&{#25}", "&{#26}",
			"&{#27}", "&{#28}", "&{#29}", "&{#30}", "&{#31}", "&{#32}", "&{#33}", "&{#34}", "&{#35}", "&{#36}",
			"&{#37}", "&{#38}", "&{#39}", "&{#40}", "&{#41}", "&{#42}", "&{#43}", "&{#44}"};

	/**
	 * Tabela de substituicao de caracteres especiais
	 */
	public static char[] SPECIAL_CHARACTER = new char[] { 'º','ª' };

	/**
	 * Tabela de substituicao de caracteres especiais
	 */
	public static char[] WITHOUT_SPECIAL_CHARACTER = new char[] { '.','.' };

	/**
	 * Completa um texto a direita com o caractere informado.
	 *
	 * @param txt
	 * @param chr
	 * @param length
	 * @return
	 */
	public static String completeRight(String txt, char chr, int length) {
		return complete(txt, chr, length, CompleteTextTypeEnum.right);
	}

	/**
	 * Completa um texto a esquerda com o caractere informado.
	 *
	 * @param txt
	 * @param chr
	 * @param length
	 * @return
	 */
	public static String completeLeft(String txt, char chr, int length) {
		return complete(txt, chr, length, CompleteTextTypeEnum.left);
	}

	/**
	 * Completa o texto em um dos lados com o caractere informado.
	 *
	 * @param txt
	 * @param chr
	 * @param length
	 * @param type
	 * @return
	 */
	public static String complete(String txt, char chr, int length, CompleteTextTypeEnum type) {
		// A null text pads as empty. A text already at or past length is returned whole and never
		// cut. A null type throws, and any type other than right pads on the left.
		if (txt == null) {
			txt = "";
		}

		StringBuilder result = new StringBuilder(txt);
		// right
		if (type.equals(CompleteTextTypeEnum.right)) {
			for (int i = txt.length(); i < length; i++) {
				result.append(chr);
			}
		} else {
			// left
			for (int i = txt.length(); i < length; i++) {
				// Inserting at index 0 on each step gives completeLeft("42", '0', 5) = "00042".
				result.insert(0, chr);
			}
		}

		return result.toString();
	}

	/**
	 * Conta a quantidade de caracteres existentes no texto informado.
	 *
	 * @param text
	 * @param character
	 * @return
	 */
	public static int countCharacters(String text, char character) {
		// Blank text counts as 0, even when the character sought is a space.
		if (isEmpty(text)) {
			return 0;
		}

		int r = 0;

		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == character) {
				r++;
			}
		}

		return r;
	}

	/**
	 * Altera os caracteres especiais pelos outros abaixo.
	 *
	 * @param str
	 * @return
	 */
	public static String changeSpecialCharacters(String str) {
		if (isEmpty(str)) {
			return str;
		}

		// Accents are removed first, then º and ª become '.'. A null or blank input comes back as
		// given.
		String r = removeAccents(str);

		for (int i = 0; i < SPECIAL_CHARACTER.length; i++) {
			r = r.replace(SPECIAL_CHARACTER[i], WITHOUT_SPECIAL_CHARACTER[i]);
		}

		return r;
	}

	public static String removeAccents(String str) {
		// Unlike the blank case below, null becomes "" here.
		if (str == null) {
			return "";
		}

		if (isEmpty(str)) {
			return str;
		}

		// ACCENT[i] maps to WITHOUT_ACCENT[i], so "Ação" becomes "Acao".
		for (int i = 0; i < ACCENT.length; i++) {
			str = str.replace(ACCENT[i], WITHOUT_ACCENT[i]);
		}

		return str;
	}

	/**
	 * Ajusta a string, a fim de que o null nao apareca na tela.
	 *
	 * @param value
	 * @return
	 */
	public static String adjustString(String value) {
		if (value == null) {
			return "";
		}

		return value;
	}

	/**
	 * Realiza a limpeza da String informada de acordo com a tabela.
	 *
	 * @param str
	 * @param chrsCleaning
	 * @return
	 */
	public static String cleanString(String str, String[] chrsCleaning) {
		// Neither str nor chrsCleaning may be null. Each entry is removed wherever it occurs, in
		// table order.
		for (String strAux : chrsCleaning) {
			str = str.replace(strAux, "");
		}

		return str;
	}

	/**
	 * Retorna apenas os numeros contidos na String passada por parametro
	 *
	 * @param str
	 * @return Somente os numeros da String
	 */
	public static String getNumbers(String str) {
		// str must not be null. Character.isDigit also keeps non-ASCII digits.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			if (Character.isDigit(str.charAt(i))) {
				buffer.append(str.charAt(i));
			}
		}
		
		return buffer.toString();
	}

	/**
	 * Metodo responsavel por colocar a primeira letra de cada palava da String
	 * passada em caixa alta.
	 *
	 * @param str
	 * @return
	 */
	public static String convertFirstCharsToUpper(String str) {
		if (str == null || str.trim().equals("")) {
			return str;
		}

		StringBuffer result = new StringBuffer();
		// The whole text is lowercased first and split on single spaces, so "JOAO  DA silva" gives
		// "Joao  Da Silva". Trailing spaces are dropped by split.
		String[] strs = str.toLowerCase().split(" ");

		for (int i = 0; i < strs.length; i++) {
			if (i > 0) {
				result.append(" ");
			}

			// Empty pieces from repeated spaces still got their separator above, which keeps the
			// original spacing.
			if (strs[i] == null || strs[i].trim().equals("")) {
				continue;
			}

			result.append(Character.toUpperCase(strs[i].charAt(0)) + strs[i].substring(1));
		}

		return result.toString();
	}

	/**
	 * Converte a primeira letra de uma palavra para maiuscula.
	 *
	 * @param str
	 * @return
	 */
	public static String convertFirstCharToUpper(String str) {
		if (isEmpty(str)) {
			return str;
		}

		// Only ' ' is skipped as a leading blank. The rest of the text keeps its case.
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != ' ') {
				String r = str.substring(0, i);

				r += String.valueOf(str.charAt(i)).toUpperCase();

				if (str.length() > i + 1) {
					r += str.substring(i + 1);
				}

				return r;
			}
		}

		return str;
	}

	/**
	 * Converte a primeira letra de uma palavra para minuscula.
	 *
	 * @param str
	 * @return
	 */
	public static String convertFirstCharToLower(String str) {
		if (isEmpty(str)) {
			return str;
		}

		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != ' ') {
				String r = str.substring(0, i);

				r += String.valueOf(str.charAt(i)).toLowerCase();

				if (str.length() > i + 1) {
					r += str.substring(i + 1);
				}

				return r;
			}
		}

		return str;
	}

	/**
	 * Retorna somente letras e numeros encontrados no texto informado.
	 *
	 * @param text
	 * @return
	 */
	public static String getLettersAndNumbers(String text) {
		if (text == null) {
			return null;
		}
		
		if (text.trim().equals("")) {
			return "";
		}

		// Accented letters from ACCENT are kept along with ASCII letters and digits. Null stays
		// null and blank text yields "".
		String aux = new String(ACCENT);
		StringBuilder r = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char chr = text.charAt(i);
			if ((chr >= '0' && chr <= '9') || (chr >= 'a' && chr <= 'z') || (chr >= 'A' && chr <= 'Z')) {
				r.append(chr);
			} else {
				if (aux.indexOf(chr) >= 0) {
					r.append(chr);
				}
			}
		}

		return r.toString();
	}

	/**
	 * Verifica se uma String ou lista informado eh nulo ou vazio.
	 *
	 * @param obj
	 * @return
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}

		if (obj instanceof String) {
			// The cast selects the String overload; without it this call would recurse on itself.
			return isEmpty((String) obj);
		}

		// Any other non-null object counts as not empty.
		if (obj instanceof List<?>) {
			return ObjectUtil.isEmpty((List<?>) obj);
		}

		return false;
	}

	/**
	 * Valida se a String informada esta vazia.
	 *
	 * @param obj
	 * @return
	 */
	public static boolean isEmpty(String obj) {
		if (obj == null || obj.trim().equals("")) {
			return true;
		}

		return false;
	}

	/**
	 * Formata uma String, a fim de satisfazer o tamanho informado, removendo os caracteres em excesso.
	 * @param text
	 * 	String a ser formatada
	 * @param maxLength
	 * 	Tamanho maximo/limite
	 * @return
	 * 	String formatada ou null, se a string informada for null
	 */
	public static String formatStrToMaxLength(String text, int maxLength) {
		if (text == null) {
			return null;
		}
		
		// A maxLength below 1 means no limit. The text is trimmed before cutting, so ("  abcdef ",
		// 3) gives "abc".
		if (maxLength < 1) {
			return text.trim();
		}
		
		String r = text.trim();
		if (r.length() > maxLength) {
			return r.substring(0, maxLength);
		}
		
		return r;
	}
	
	/**
	 * Quebra o texto informado, a fim de obter um array de String com um tamanho maximo por item do array.
	 * @param text
	 * @param lengthToSplit
	 * @return
	 */
	public static String[] splitByLength(String text, int lengthToSplit) {
		if (text == null) {
			return null;
		}
		
		if (lengthToSplit <= 0) {
			return new String[] { text };
		}
		
		// The piece count is rounded up: 10 chars split by 4 gives 3 pieces, "abcd", "efgh" and
		// "ij". Empty text gives an empty array.
		int total = text.length() / lengthToSplit;
		if ((text.length() % lengthToSplit) > 0) {
			total++;
		}
		
		String[] r = new String[total];
		int count = 0;
		int index = 0;
		StringBuilder textAux = new StringBuilder();
		
		for (int i = 0; i < text.length(); i++) {
			textAux.append(text.charAt(i));
			count++;
			if (count == lengthToSplit) {
				r[index++] = textAux.toString();
				textAux = new StringBuilder();
				count = 0;
			}
		}
		
		text = textAux.toString();
		
		// A remainder shorter than lengthToSplit fills the last slot.
		if (text.length() > 0) {
			r[index++] = text;
		}
		
		return r;
	}

	/**
	 * Realiza a limpeza dos caracteres especiais e acentuados do texto informado.
	 *
	 * @param str
	 * @return
	 */
	public static String clearCharacters(String str) {
		if (isEmpty(str)) {
			return str;
		}

		// Same steps as changeSpecialCharacters.
		String r = removeAccents(str);

		for (int i = 0; i < SPECIAL_CHARACTER.length; i++) {
			r = r.replace(SPECIAL_CHARACTER[i], WITHOUT_SPECIAL_CHARACTER[i]);
		}

		return r;
	}

	public static String encodeCript(String str) {
		if (isEmpty(str)) {
			return str;
		}

		String r = str;

		// Each listed character, including \r and \n, becomes the token at the same index in
		// CRIPT_VALUE, so the result holds no line breaks.
		for (int i = 0; i < CRIPT_CHAR.length; i++) {
			r = r.replace(CRIPT_CHAR[i], CRIPT_VALUE[i]);
		}

		return r;
	}

	public static String encodeDecript(String str) {
		if (isEmpty(str)) {
			return str;
		}

		String r = str;

		// Reverses encodeCript. Text that already held a token before encoding is also turned into
		// a character here.
		for (int i = 0; i < CRIPT_VALUE.length; i++) {
			r = r.replace(CRIPT_VALUE[i], CRIPT_CHAR[i]);
		}

		return r;
	}

}
