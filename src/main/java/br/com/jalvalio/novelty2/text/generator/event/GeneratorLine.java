/*
 * A mutable holder: a listener replaces the text, and Generator then writes that text after
 * replacing the placeholder.
 */
package br.com.jalvalio.novelty2.text.generator.event;

/**
 * One rendered line, delimiters included, as the listeners see it before it is written.
 */
public class GeneratorLine {

	private String lineStr;

	public GeneratorLine(String lineStr) {
		this.lineStr = lineStr;
	}

	public String getLineStr() {
		return lineStr;
	}

	public void setLineStr(String lineStr) {
		this.lineStr = lineStr;
	}

}
