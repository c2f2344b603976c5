package br.com.jalvalio.novelty2.text.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumTypeGeneration;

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

class GeneratorTest {

	/** Code in toInt(), description in toString(), as the project's enums do. */
	enum Layout {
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

	static class Valores extends Base {
		@MapText(index = 3, format = EnumDataFormat.numeric) BigDecimal valor;
		@MapText(index = 2, size = 5, format = EnumDataFormat.alfaNumeric) String texto;
		@MapText(index = 4, format = EnumDataFormat.integer) Integer quantidade;
		@MapText(index = 5, size = 8, format = EnumDataFormat.date) java.util.Date data;
		@MapText(index = 6, size = 1, format = EnumDataFormat.integer) Layout layout;
	}

	static class Antigo extends Base {
		@MapText(index = 2, size = 3, format = EnumDataFormat.alfaNumeric) String proc = null;
		@MapText(index = 3, format = EnumDataFormat.alfaNumeric) String fim = "F";
	}

	/** Takes index 2 over the parent's field and adds index 4. */
	static class Novo extends Antigo {
		@MapText(index = 2, size = 60, format = EnumDataFormat.alfaNumeric) String proc = "PROCESSO LONGO";
		@MapText(index = 4, format = EnumDataFormat.alfaNumeric) String mes = "012023";
	}

	@TempDir
	Path pasta;

	private Generator novo(String nome) {
		Generator gerador = new Generator(EnumTypeGeneration.textFile);
		gerador.setDelimiter("|");
		gerador.setDecimalSeparator(",");
		gerador.setMaskDate("ddMMyyyy");
		gerador.setTrim(true);
		gerador.setRemoveAccentuation(true);
		gerador.setFileName(nome);
		gerador.setTempPath(System.getProperty("java.io.tmpdir"));
		gerador.setFilePath(pasta.toString());
		return gerador;
	}

	private static <T extends Base> T reg(T registro, String codigo) {
		registro.reg = codigo;
		return registro;
	}

	private List<String> linhas(Generator gerador) throws Exception {
		assertTrue(gerador.generate());
		return Files.readAllLines(pasta.resolve(gerador.getFileName()), StandardCharsets.ISO_8859_1);
	}

	@Test
	void formatosEValoresNulos() throws Exception {
		Generator gerador = novo("formatos.txt");
		Valores cheio = reg(new Valores(), "E116");
		cheio.texto = "  Ação Fiscal  ";
		cheio.valor = new BigDecimal("1234.5");
		cheio.quantidade = 42;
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
		gerador.addRegister(reg(new Novo(), "E316"));
		gerador.addRegister(reg(new Antigo(), "E116"));
		assertEquals(Arrays.asList("|E316|PROCESSO LONGO|F|012023|", "|E116||F|"), linhas(gerador));
	}

	@Test
	void listenersAlteramALinhaETotalDeLinhas() throws Exception {
		Generator gerador = novo("listener.txt");
		gerador.addGeneratorReadingLineListener(event -> event.getLine()
				.setLineStr(event.getLine().getLineStr().replace("<++TOTAL_BLOCO--/>", "7")));
		// a second listener sees the change of the first one
		gerador.addGeneratorReadingLineListener(event -> event.getLine()
				.setLineStr(event.getLine().getLineStr().replace("|7|", "|8|")));
		Antigo abertura = reg(new Antigo(), "0990");
		abertura.fim = "<++TOTAL_BLOCO--/>";
		Antigo fim = reg(new Antigo(), "9999");
		fim.fim = "<++TOTAL_FILE_LINES--/>";
		gerador.addRegister(abertura);
		gerador.addRegister(null);
		gerador.addRegister(fim);
		assertEquals(Arrays.asList("|0990||8|", "|9999||2|"), linhas(gerador));
	}

	@Test
	void arquivoNoCaminhoInformado() throws Exception {
		Generator gerador = novo("SPED.txt");
		assertFalse(gerador.generate());
		gerador.addRegister(reg(new Antigo(), "0000"));
		assertTrue(gerador.generate());
		File arquivo = pasta.resolve("SPED.txt").toFile();
		assertEquals(pasta.toString(), gerador.getFilePath());
		assertEquals("|0000||F|\r\n", new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.ISO_8859_1));
	}
}
