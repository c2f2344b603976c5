/*
 * JPA converter that maps MotivoInventarioEnum to and from its two-digit code string.
 */
package br.com.jalvalio.calima.ger.model.entity;

import br.com.jalvalio.calima.ger.model.enumerated.MotivoInventarioEnum;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Grava o motivo do inventário pelo seu código ("01", "06"...).
 */
@Converter
public class MotivoInventarioConverter implements AttributeConverter<MotivoInventarioEnum, String> {

	@Override
	public String convertToDatabaseColumn(MotivoInventarioEnum motivo) {
		// Null passes through on write, so an unset motivo stores NULL.
		return motivo == null ? null : motivo.value();
	}

	@Override
	public MotivoInventarioEnum convertToEntityAttribute(String codigo) {
		// Matching uses Objects.equals, so a null code or one not listed in the enum reads back as
		// null instead of failing.
		return MotivoInventarioEnum.fromValue(codigo);
	}
}
