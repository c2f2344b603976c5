/*
 * JPA converter that maps OrigemLancamentoMLFEnum to and from its integer code.
 */
package br.com.jalvalio.calima.ger.model.entity;

import br.com.jalvalio.calima.mlf.model.enumerated.OrigemLancamentoMLFEnum;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Grava a origem do lançamento pelo seu código inteiro.
 */
@Converter
public class OrigemLancamentoMLFConverter implements AttributeConverter<OrigemLancamentoMLFEnum, Integer> {

	@Override
	public Integer convertToDatabaseColumn(OrigemLancamentoMLFEnum origem) {
		// Null passes through on write, so an unset origem stores NULL.
		return origem == null ? null : origem.toInt();
	}

	@Override
	public OrigemLancamentoMLFEnum convertToEntityAttribute(Integer codigo) {
		// Reading delegates entirely to OrigemLancamentoMLFEnum.fromInt, which decides how null or
		// unknown codes are handled.
		return OrigemLancamentoMLFEnum.fromInt(codigo);
	}
}
