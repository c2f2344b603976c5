/*
 * JPA converter that stores PerfilApresentacaoSpedFiscalEnum as its one-letter code.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.mlf.model.enumerated.PerfilApresentacaoSpedFiscalEnum;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Grava o perfil de apresentação pelo seu código ("A", "B" ou "C").
 */
@Converter
public class PerfilApresentacaoConverter implements AttributeConverter<PerfilApresentacaoSpedFiscalEnum, String> {

	@Override
	public String convertToDatabaseColumn(PerfilApresentacaoSpedFiscalEnum perfil) {
		// Null stays null, so an empty column round-trips.
		return perfil == null ? null : perfil.toStr();
	}

	@Override
	public PerfilApresentacaoSpedFiscalEnum convertToEntityAttribute(String codigo) {
		// Linear search over the constants that compares toStr with the column value; a null or
		// unknown code, for example "D" or lowercase "a", matches nothing and gives null. Calling
		// equals on the constant's code means a null column causes no exception.
		for (PerfilApresentacaoSpedFiscalEnum perfil : PerfilApresentacaoSpedFiscalEnum.values()) {
			if (perfil.toStr().equals(codigo)) {
				return perfil;
			}
		}
		return null;
	}
}
