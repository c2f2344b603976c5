/*
 * Lists the additional-information types; ICMSInfCompGuiaAdicionais stores them by constant name,
 * so renaming a constant breaks existing rows.
 */
package br.com.jalvalio.calima.mlf.model.enumerated;

/**
 * Tipo de uma informação adicional da guia de ICMS (ICMSInfCompGuiaAdicionais). Each type is
 * written as an E115 line with its own default code; it is stored by name.
 */
public enum TipoInformacaoComplementarEnum {

	E115,
	E116,
	E117,
	E118,
	E119,
	E120,
	OUTROS

}
