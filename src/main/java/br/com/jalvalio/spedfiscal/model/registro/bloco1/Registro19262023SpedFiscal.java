/*
 * Models the 1926 record in its 2023 layout by reusing the parent 1926 model. It replaces the
 * process number with a field of up to 60 characters at index 6.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.calima.mlf.model.enumerated.OrigemProcessoSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

import java.math.BigDecimal;
import java.util.Date;

public class Registro19262023SpedFiscal extends Registro1926SpedFiscal {
    @MapText(index = 6, size = 60,
            format = EnumDataFormat.alfaNumeric)
    private String numProc;

    public Registro19262023SpedFiscal() {
        setReg("1926");
    }

    public Registro19262023SpedFiscal(String codOr,
                                      BigDecimal vlOr,
                                      Date dtVcto,
                                      String codRec,
                                      String numProc,
                                      OrigemProcessoSpedFiscalEnum indProc,
                                      String proc,
                                      String txtCompl,
                                      String mesRef) {
        // The process number goes to the parent as null. The real value is kept in this class's
        // numProc field, so the parent never receives it from this constructor.
        super(
                codOr,
                vlOr,
                dtVcto,
                codRec,
                null,
                indProc,
                proc,
                txtCompl,
                mesRef);
        // Sets the register code again after the parent constructor has run, so the record is 1926
        // whatever the parent assigned.
        setReg("1926");
        this.numProc = numProc;
    }

    /**
     * Overridden so that reads and writes of the process number reach this class's 60-character
     * field, even through a parent-typed reference.
     */
    @Override
    public String getNumProc() {
        return numProc;
    }

    @Override
    public void setNumProc(String numProc) {
        this.numProc = numProc;
    }
}
