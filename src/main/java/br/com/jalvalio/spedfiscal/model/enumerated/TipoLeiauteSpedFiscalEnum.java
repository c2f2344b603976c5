package br.com.jalvalio.spedfiscal.model.enumerated;

import java.util.Arrays;
import java.util.Objects;

/**
 * Lists the SPED Fiscal layout types, of which only the simplified layout, code 0, exists.
 * fromInt(0) returns LEIAUTE_SIMPLIFICADO, and any other value or null returns null. toString
 * returns the description rather than the constant name.
 */
public enum TipoLeiauteSpedFiscalEnum {

    LEIAUTE_SIMPLIFICADO(0, "Leiaute simplificado");

    private final Integer value;
    private final String description;

    private TipoLeiauteSpedFiscalEnum(final Integer value, final String description) {
        this.value = value;
        this.description = description;
    }

    public static TipoLeiauteSpedFiscalEnum fromInt(final Integer value) {
        return Arrays.stream(TipoLeiauteSpedFiscalEnum.values())
            .filter(valorEnum -> Objects.equals(valorEnum.toInt(), value))
            .findFirst()
            .orElse(null);
    }

    public Integer toInt() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.description;
    }

}
