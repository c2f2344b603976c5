/*
 * Reads a whole file into memory at once; a missing path and a directory both return null, because
 * isFile is false for them.
 */
package br.com.jalvalio.novelty2.commons.utility;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Leitura de arquivos.
 */
public class IOUtil {

	/**
	 * Le o arquivo inteiro em ISO-8859-1. Um arquivo inexistente devolve null.
	 */
	public static String readFileAsStringISO8859_1(String caminho) throws IOException {
		File arquivo = new File(caminho);
		if (!arquivo.isFile())
			return null;
		// ISO-8859-1 maps every byte to one character, so decoding never fails.
		return new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.ISO_8859_1);
	}

}
