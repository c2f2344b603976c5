/*
 * JPA converter that maps EnumTipoTributacao to and from its integer code.
 */
package br.com.jalvalio.calima.ger.model.entity;

import br.com.jalvalio.calima.mlf.model.enumerated.EnumTipoTributacao;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Grava o regime de tributação pelo seu código inteiro.
 */
@Converter
public class TipoTributacaoConverter implements AttributeConverter<EnumTipoTributacao, Integer> {

	@Override
	public Integer convertToDatabaseColumn(EnumTipoTributacao tipo) {
		// Null passes through on write, so an unset tipo stores NULL.
		return tipo == null ? null : tipo.value();
	}

	@Override
	public EnumTipoTributacao convertToEntityAttribute(Integer codigo) {
		// Reading delegates to EnumTipoTributacao.fromInt, which decides how null or unknown codes
		// are handled.
		return EnumTipoTributacao.fromInt(codigo);
	}
}
