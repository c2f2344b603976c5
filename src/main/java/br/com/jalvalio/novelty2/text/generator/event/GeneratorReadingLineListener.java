/*
 * A runtime exception thrown by adjustLine ends generate(), and the file then holds only the lines
 * written before it.
 */
package br.com.jalvalio.novelty2.text.generator.event;

import java.util.EventListener;

/**
 * Called by Generator.generate() for every line, in the order the listeners were added, before the
 * line is written. The listener may change the line through event.getLine().setLineStr.
 */
public interface GeneratorReadingLineListener extends EventListener {

	void adjustLine(GeneratorReadingLineObject event);

}
