/*
 * Extends the 0220 record model with a bar code, written as the fourth mapped field next to the
 * inherited unit and conversion factor.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

import java.math.BigDecimal;

public class Registro0220SpedFiscal2022 extends Registro0220SpedFiscal {
    @MapText(index = 4, format = EnumDataFormat.alfaNumeric)
    private String codBarra;

    /**
     * Fills the inherited unit and factor through the parent setters, and stores the bar code
     * directly.
     */
    public Registro0220SpedFiscal2022(String unidConv, BigDecimal fatConv, String codBarra) {
        setReg("0220");
        setUnidConv(unidConv);
        setFatConv(fatConv);
        this.codBarra = codBarra;
    }

    public Registro0220SpedFiscal2022() {
        setReg("0220");
    }

    public String getCodBarra() {
        return codBarra;
    }

    public void setCodBarra(String codBarra) {
        this.codBarra = codBarra;
    }
}
