/*
 * Two plain constants with no codes attached; SpedPisCofinsExportacaoParam holds one of them, or
 * null.
 */
package br.com.jalvalio.spedpiscofins.model.enumerated;

/**
 * Como as contribuições e os créditos do período são apurados: pelos registros de consolidação
 * (F500/F550) ou documento a documento, nos blocos A, C, D e F.
 */
public enum ApuracaoContribCreditoSpedPisCofinsEnum {

	registro_consolidacao,

	registro_individualizado

}
