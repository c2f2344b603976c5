/*
 * Its one constant is the value callers pass to the Generator constructor.
 */
package br.com.jalvalio.novelty2.text.generator.annotation.enumerated;

/**
 * Kind of output the Generator writes. Only the delimited text file exists.
 */
public enum EnumTypeGeneration {

	textFile

}
