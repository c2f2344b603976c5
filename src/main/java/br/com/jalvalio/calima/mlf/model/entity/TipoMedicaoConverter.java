/*
 * JPA converter that stores TipoMedicaoSpedFiscalEnum as its integer code.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoMedicaoSpedFiscalEnum;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Grava o tipo de medição da bomba pelo seu código (0 analógico, 1 digital).
 */
@Converter
public class TipoMedicaoConverter implements AttributeConverter<TipoMedicaoSpedFiscalEnum, Integer> {

	@Override
	public Integer convertToDatabaseColumn(TipoMedicaoSpedFiscalEnum tipo) {
		return tipo == null ? null : tipo.getValue();
	}

	@Override
	public TipoMedicaoSpedFiscalEnum convertToEntityAttribute(Integer codigo) {
		for (TipoMedicaoSpedFiscalEnum tipo : TipoMedicaoSpedFiscalEnum.values()) {
			// The null check must come first, because comparing an int with a null Integer unboxes
			// it and throws. An unknown code such as 2 matches nothing and gives null.
			if (codigo != null && tipo.getValue() == codigo) {
				return tipo;
			}
		}
		return null;
	}
}
