/*
 * Models the E316 record with the same fields and layout as the E116 2023 model, changing only the
 * register code.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.calima.mlf.model.enumerated.OrigemProcessoSpedFiscalEnum;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroE3162023SpedFiscal extends RegistroE1162023SpedFiscal {
    public RegistroE3162023SpedFiscal() {
        super();
        // The parent constructor sets E116, so this call must come after it to make the record
        // E316.
        setReg("E316");
    }

    public RegistroE3162023SpedFiscal(String codOr, BigDecimal vlOr, Date dtVcto, String codRec, String numProc,
                                      OrigemProcessoSpedFiscalEnum indProc, String proc, String txtCompl,
                                      String mesRef) {
        super(codOr, vlOr, dtVcto, codRec, numProc, indProc, proc, txtCompl, mesRef);
        // Overrides the E116 code that the parent constructor chain just assigned.
        setReg("E316");
    }
}
