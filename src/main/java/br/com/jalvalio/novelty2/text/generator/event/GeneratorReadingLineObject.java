/*
 * Each line gets a new event, so an event a listener keeps refers to that one line only; the line
 * reference itself cannot be swapped.
 */
package br.com.jalvalio.novelty2.text.generator.event;

/**
 * Event given to each listener for every line. All listeners of a line share the same line, so each
 * one sees the changes of the ones before it.
 */
public class GeneratorReadingLineObject {

	private final GeneratorLine line;

	public GeneratorReadingLineObject(GeneratorLine line) {
		this.line = line;
	}

	public GeneratorLine getLine() {
		return line;
	}

}
