/*
 * Service types for the NFS-e client; WebServiceController.getOperacao turns each one into a SOAP
 * operation name, and three of them share the ConsultarNfsePorFaixa fallback.
 */
package br.com.jalvalio.sinf.nfse.enumerated;

/**
 * Serviço pedido ao web service da NFS-e. O nome de cada constante faz parte dos arquivos
 * gravados em nfse/envio e nfse/recebido.
 */
public enum TipoServicoNFSeEnum {

	recepcaoLoteRPS,
	geracaoNFSe,
	consultarSituacaoLoteRPS,
	consultaNFSeRps,
	consultaNFse,
	consultaLoteRps,
	cancelamentoNFSe,
	envioXMLPDFNFSe,
	envioXMLPDFNFSeCancelamento

}
