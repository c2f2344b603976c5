/*
 * JPA converter that maps EnumModeloDocumento to and from its code string.
 */
package br.com.jalvalio.calima.ger.model.entity;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Grava o modelo do documento pelo seu código ("55", "1B"...).
 */
@Converter
public class ModeloDocumentoConverter implements AttributeConverter<EnumModeloDocumento, String> {

	@Override
	public String convertToDatabaseColumn(EnumModeloDocumento modelo) {
		// Null passes through on write, so an unset modelo stores NULL.
		return modelo == null ? null : modelo.toStr();
	}

	@Override
	public EnumModeloDocumento convertToEntityAttribute(String codigo) {
		// A null or unknown code reads back as null, because fromStr returns null when nothing
		// matches.
		return EnumModeloDocumento.fromStr(codigo);
	}
}
