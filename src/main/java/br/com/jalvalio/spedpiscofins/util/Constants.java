/*
 * Holds fixed values that the EFD PIS/COFINS export shares, behind a class that cannot be
 * instantiated.
 */
package br.com.jalvalio.spedpiscofins.util;

import br.com.jalvalio.calima.mlf.model.enumerated.EnumTipoTributacao;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/**
 * Constantes da exportação da EFD PIS/COFINS.
 */
public final class Constants {

	/**
	 * EnumSet gives fast contains checks; the unmodifiable wrapper lets every caller share one
	 * instance without being able to change it.
	 */
	private static final Collection<EnumTipoTributacao> TRIBUTACOES_LUCRO_REAL_OU_PRESUMIDO = Collections
			.unmodifiableSet(EnumSet.of(EnumTipoTributacao.lucroReal, EnumTipoTributacao.lucroPresumido));

	/**
	 * Private, so only the static members are used.
	 */
	private Constants() {
	}

	/**
	 * Lucro real and lucro presumido; the collection cannot be changed.
	 */
	public static Collection<EnumTipoTributacao> getTributacoesLucroRealOuPresumido() {
		return TRIBUTACOES_LUCRO_REAL_OU_PRESUMIDO;
	}

}
