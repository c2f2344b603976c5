/*
 * Reads and writes whole text files as UTF-8 through java.nio.file.Files, so text written by
 * saveStringAsFile reads back unchanged through readFileAsString.
 */
package br.com.jalvalio.nfse.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Leitura e gravação de arquivos texto em UTF-8. */
public class FuncoesIO {

	/** Grava o texto no caminho, criando as pastas que faltam e substituindo o arquivo existente. */
	public static void saveStringAsFile(String texto, String caminho) throws IOException {
		File arquivo = new File(caminho);
		// A bare file name has no parent, so the folder step is skipped. A false result from
		// mkdirs is ignored, and a real failure surfaces as an IOException from Files.write.
		if (arquivo.getParentFile() != null) {
			arquivo.getParentFile().mkdirs();
		}
		Files.write(arquivo.toPath(), texto.getBytes(StandardCharsets.UTF_8));
	}

	public static String readFileAsString(String caminho) throws IOException {
		return new String(Files.readAllBytes(Paths.get(caminho)), StandardCharsets.UTF_8);
	}
}
