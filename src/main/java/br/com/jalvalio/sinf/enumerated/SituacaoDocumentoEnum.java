/*
 * Renaming a constant would break the match with rows that hold the old name.
 */
package br.com.jalvalio.sinf.enumerated;

/**
 * Situação do documento fiscal, gravada pelo nome (VENDA_NF.SITUACAO_DOCUMENTO).
 */
public enum SituacaoDocumentoEnum {

	REGULAR,
	CANCELADO

}
