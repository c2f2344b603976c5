/*
 * Generator reads it with Field.getAnnotation, which works only because retention is RUNTIME; it
 * applies only to fields.
 */
package br.com.jalvalio.novelty2.text.generator.annotation;

import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a record field to a position of its text line. The fields of the whole class chain are
 * written ordered by index; a subclass field takes the place of a parent field with the same index.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MapText {

	/** Position of the field in the line, starting at 1. */
	int index();

	/**
	 * Selects the conversion in Generator.formatar; with integer, an enum's toInt() is tried
	 * before toStr().
	 */
	EnumDataFormat format();

	/** Longest value written; a longer one is cut. 0 means no limit. */
	int size() default 0;

}
