package br.com.jalvalio.novelty2.text.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumTypeGeneration;
import br.com.jalvalio.calima.mlf.model.enumerated.OrigemProcessoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0220SpedFiscal2022;
import br.com.jalvalio.spedfiscal.model.registro.bloco9.Registro9900SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco9.Registro9999SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE1162010SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE3162023SpedFiscal;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the text Generator end to end: each test sets up a generator that writes into its own
 * JUnit temporary folder, adds records, generates and reads the file back to compare exact lines.
 * It covers field formats and nulls, index inheritance in record subclasses, line listeners that
 * replace tokens, and generating with no records. The expected strings depend on the settings made
 * in novo.
 */
class GeneratorTest {

	/** Code in toInt(), description in toString(), as the project's enums do. */
	enum Layout {
		/**
		 * Code 0 differs from the description, so the expected "0" shows the generator writes the
		 * enum's toInt and not its toString.
		 */
		SIMPLES(0, "Leiaute simplificado");
		private final Integer value;
		private final String description;
		Layout(Integer value, String description) { this.value = value; this.description = description; }
		public Integer toInt() { return value; }
		@Override public String toString() { return description; }
	}

	static class Base {
		@MapText(index = 1, format = EnumDataFormat.alfaNumeric)
		String reg;
	}

	/**
	 * Fields are declared out of index order, so the output order shows that the index, not the
	 * declaration, decides the position; reg comes from Base at index 1.
	 */
	static class Valores extends Base {
		@MapText(index = 3, format = EnumDataFormat.numeric) BigDecimal valor;
		@MapText(index = 2, size = 5, format = EnumDataFormat.alfaNumeric) String texto;
		@MapText(index = 4, format = EnumDataFormat.integer) Integer quantidade;
		@MapText(index = 5, size = 8, format = EnumDataFormat.date) java.util.Date data;
		@MapText(index = 6, size = 1, format = EnumDataFormat.integer) Layout layout;
	}

	@TempDir
	Path pasta;

	private Generator novo(String nome) {
		// Delimiter, comma decimal separator, ddMMyyyy dates, trimming and accent removal are what
		// the expected lines are built on; changing one changes every assertion.
		Generator gerador = new Generator(EnumTypeGeneration.textFile);
		gerador.setDelimiter("|");
		gerador.setDecimalSeparator(",");
		gerador.setMaskDate("ddMMyyyy");
		gerador.setTrim(true);
		gerador.setRemoveAccentuation(true);
		gerador.setFileName(nome);
		gerador.setTempPath(System.getProperty("java.io.tmpdir"));
		// The @TempDir folder is new for each test, so files from one test never affect another.
		gerador.setFilePath(pasta.toString());
		return gerador;
	}

	/**
	 * Generic so the typed record comes back after the code is set, ready to add.
	 */
	private static <T extends Base> T reg(T registro, String codigo) {
		registro.reg = codigo;
		return registro;
	}

	private List<String> linhas(Generator gerador) throws Exception {
		// Asserts a successful generation before reading, so a false result fails here rather than
		// as a missing file.
		assertTrue(gerador.generate());
		// Decoded as ISO-8859-1, the same charset used for the byte comparison in the last test.
		return Files.readAllLines(pasta.resolve(gerador.getFileName()), StandardCharsets.ISO_8859_1);
	}

	@Test
	void formatosEValoresNulos() throws Exception {
		Generator gerador = novo("formatos.txt");
		Valores cheio = reg(new Valores(), "E116");
		cheio.texto = "  Ação Fiscal  ";
		cheio.valor = new BigDecimal("1234.5");
		cheio.quantidade = 42;
		// Month 0 is January, hence "31012023".
		cheio.data = new GregorianCalendar(2023, 0, 31).getTime();
		cheio.layout = Layout.SIMPLES;
		Valores escala = reg(new Valores(), "E116");
		escala.valor = new BigDecimal("0.123456");
		gerador.addRegister(cheio);
		gerador.addRegister(reg(new Valores(), "E116"));
		gerador.addRegister(escala);
		// accents removed, trimmed, cut to size 5; at least 2 decimals with a comma; enum by toInt()
		assertEquals(Arrays.asList("|E116|Acao |1234,50|42|31012023|0|", "|E116||||||", "|E116||0,123456||||"),
				linhas(gerador));
	}

	@Test
	void campoDaSubclasseTomaOIndiceDoPai() throws Exception {
		Generator gerador = novo("heranca.txt");
		// Month 1 is February, hence "09022023".
		java.util.Date vencimento = new GregorianCalendar(2023, 1, 9).getTime();
		String processo = "PROCESSO ADMINISTRATIVO 2023";
		gerador.addRegister(new Registro0220SpedFiscal2022("CX", new BigDecimal("12"), "7891234567895"));
		gerador.addRegister(new RegistroE1162010SpedFiscal("000", new BigDecimal("150.5"), vencimento, "1234", processo,
				OrigemProcessoSpedFiscalEnum.SEFAZ, "P", "TEXTO"));
		gerador.addRegister(new RegistroE3162023SpedFiscal("000", new BigDecimal("150.5"), vencimento, "1234", processo,
				OrigemProcessoSpedFiscalEnum.SEFAZ, "P", "TEXTO", "012023"));
		// the 2023 record widens NUM_PROC (size 60 over the parent's 15) and adds MES_REF
		assertEquals(Arrays.asList("|0220|CX|12,00|7891234567895|",
				"|E116|000|150,50|09022023|1234|PROCESSO ADMINI|0|P|TEXTO|",
				"|E316|000|150,50|09022023|1234|PROCESSO ADMINISTRATIVO 2023|0|P|TEXTO|012023|"), linhas(gerador));
	}

	@Test
	void listenersAlteramALinhaETotalDeLinhas() throws Exception {
		Generator gerador = novo("listener.txt");
		// Listeners get each line before it is written and change it in place through setLineStr.
		gerador.addGeneratorReadingLineListener(event -> event.getLine()
				.setLineStr(event.getLine().getLineStr().replace("<++QTD_9900--/>", "7")));
		// a second listener sees the change of the first one
		gerador.addGeneratorReadingLineListener(event -> event.getLine()
				.setLineStr(event.getLine().getLineStr().replace("|7|", "|8|")));
		gerador.addRegister(new Registro9900SpedFiscal("9900", "<++QTD_9900--/>"));
		// A null record produces no line, so the file has two lines and the total-lines token
		// becomes 2.
		gerador.addRegister(null);
		gerador.addRegister(new Registro9999SpedFiscal("<++TOTAL_FILE_LINES--/>"));
		// The 8 shows the listeners run in registration order on the same line: the token becomes
		// 7, then "|7|" becomes "|8|".
		assertEquals(Arrays.asList("|9900|9900|8|", "|9999|2|"), linhas(gerador));
	}

	@Test
	void arquivoNoCaminhoInformado() throws Exception {
		Generator gerador = novo("SPED.txt");
		// With no records, generate returns false.
		assertFalse(gerador.generate());
		gerador.addRegister(new Registro9999SpedFiscal("1"));
		assertTrue(gerador.generate());
		File arquivo = pasta.resolve("SPED.txt").toFile();
		// Compares raw bytes to pin the CRLF line ending and that nothing follows the last line.
		assertEquals("|9999|1|\r\n", new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.ISO_8859_1));
	}
}
