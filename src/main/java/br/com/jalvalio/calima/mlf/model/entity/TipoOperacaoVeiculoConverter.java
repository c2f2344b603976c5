/*
 * JPA converter that stores TipoOperacaoVeiculoSpedFiscalEnum as an integer through toInt and
 * reads it back through fromInt.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoVeiculoSpedFiscalEnum;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Grava o tipo de operação com veículo pelo seu código inteiro.
 */
@Converter
public class TipoOperacaoVeiculoConverter implements AttributeConverter<TipoOperacaoVeiculoSpedFiscalEnum, Integer> {

	@Override
	public Integer convertToDatabaseColumn(TipoOperacaoVeiculoSpedFiscalEnum tipo) {
		// Null passes through unchanged, so a null attribute writes a null column.
		return tipo == null ? null : tipo.toInt();
	}

	@Override
	public TipoOperacaoVeiculoSpedFiscalEnum convertToEntityAttribute(Integer codigo) {
		return TipoOperacaoVeiculoSpedFiscalEnum.fromInt(codigo);
	}
}
