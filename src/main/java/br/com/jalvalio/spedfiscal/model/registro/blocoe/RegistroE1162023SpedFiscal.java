/*
 * Models the E116 record in its 2023 layout on top of the 2010 model. It widens the process number
 * to 60 characters and adds a reference month as the tenth mapped field.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.calima.mlf.model.enumerated.OrigemProcessoSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroE1162023SpedFiscal extends RegistroE1162010SpedFiscal{
    /**
     * Kept apart from the parent's 15-character numProc at the same index. The parent's copy stays
     * null when the record is built through these constructors.
     */
    @MapText(index = 6, size = 60,
            format = EnumDataFormat.alfaNumeric
            )
    private String numProc;

    @MapText(index = 10,
              format = EnumDataFormat.alfaNumeric)
    protected String mesRef;

    public RegistroE1162023SpedFiscal() {
        super();
        // The parent no-arg constructor sets no register code, so it is set here.
        setReg("E116");
    }

    public RegistroE1162023SpedFiscal(String codOr, BigDecimal vlOr, Date dtVcto, String codRec,
                                      String numProc, OrigemProcessoSpedFiscalEnum indProc,
                                      String proc, String txtCompl ,String mesRef) {
        // Passes null as the process number, so only this class's wider field holds it.
        super(codOr, vlOr, dtVcto, codRec, null, indProc, proc, txtCompl);
        setReg("E116");
        this.numProc = numProc;
        this.mesRef = mesRef;
    }

    /**
     * The getter, the setter and the chainable method are all overridden, so every access through
     * the parent API reaches the 60-character field.
     */
    @Override
    public String getNumProc() {
        return numProc;
    }

    @Override
    public void setNumProc(String numProc) {
        this.numProc = numProc;
    }

    @Override
    public RegistroE1162023SpedFiscal numProc(String numProc) {
        this.numProc = numProc;
        return this;
    }


    public String getMesRef() {
        return mesRef;
    }

    public void setMesRef(String mesRef) {
        this.mesRef = mesRef;
    }

    /**
     * Returns this typed as the 2023 class, so chaining can continue with its own methods.
     */
    public RegistroE1162023SpedFiscal mesRef(String mesRef) {
        this.mesRef = mesRef;
        return this;
    }
}
