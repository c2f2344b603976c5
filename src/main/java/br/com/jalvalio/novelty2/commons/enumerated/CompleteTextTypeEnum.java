/*
 * The constants have lowercase names, so name() gives left or right.
 */
package br.com.jalvalio.novelty2.commons.enumerated;

/**
 * Lado em que um texto e completado.
 */
public enum CompleteTextTypeEnum {
	left, right
}
