/*
 * JPA converter that maps ClassificacaoContribuinteIpiEnum to and from its code string.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.mlf.model.enumerated.ClassificacaoContribuinteIpiEnum;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Grava a classificação do contribuinte do IPI pelo seu código ("00" a "09").
 */
@Converter
public class ClassificacaoContribuinteIpiConverter implements AttributeConverter<ClassificacaoContribuinteIpiEnum, String> {

	@Override
	public String convertToDatabaseColumn(ClassificacaoContribuinteIpiEnum classificacao) {
		return classificacao == null ? null : classificacao.value();
	}

	@Override
	public ClassificacaoContribuinteIpiEnum convertToEntityAttribute(String codigo) {
		// Scans the constants in declaration order using exact string equality; a code that
		// matches no constant's value reads back as null.
		for (ClassificacaoContribuinteIpiEnum classificacao : ClassificacaoContribuinteIpiEnum.values()) {
			if (classificacao.value().equals(codigo)) {
				return classificacao;
			}
		}
		return null;
	}
}
