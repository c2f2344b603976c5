/*
 * JPA converter that stores TipoOperacaoEmpresaEnum as its integer code and hands the reverse
 * lookup to fromInt.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoEmpresaEnum;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Grava o tipo de operação da empresa pelo seu código inteiro.
 */
@Converter
public class TipoOperacaoEmpresaConverter implements AttributeConverter<TipoOperacaoEmpresaEnum, Integer> {

	@Override
	public Integer convertToDatabaseColumn(TipoOperacaoEmpresaEnum tipo) {
		return tipo == null ? null : tipo.toInt();
	}

	@Override
	public TipoOperacaoEmpresaEnum convertToEntityAttribute(Integer codigo) {
		// fromInt returns null for a null column and for any code other than 1; for example, 2
		// loads as null.
		return TipoOperacaoEmpresaEnum.fromInt(codigo);
	}
}
