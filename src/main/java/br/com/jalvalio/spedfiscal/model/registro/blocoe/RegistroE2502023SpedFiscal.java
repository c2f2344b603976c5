/*
 * Models the E250 record in its 2023 layout as a standalone record with nine mapped fields at
 * indexes 2 through 10. The fields are origin code, amount, due date, revenue code, process
 * number, process origin, process text, complement and a reference. It matches the E116 2023
 * layout field for field but extends the base record directly, so it shares no state with the E116
 * classes. Both constructors set the register code to E250. Each field is reachable through a
 * getter, a void setter and a chainable method that returns this.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.calima.mlf.model.enumerated.OrigemProcessoSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroE2502023SpedFiscal extends RegistroBaseSpedFiscal {
    /**
     * The origin code is limited to three characters.
     */
    @MapText(index = 2, size = 3, format = EnumDataFormat.alfaNumeric)
    private String codOr;

    @MapText(index = 3, format = EnumDataFormat.numeric)
    private BigDecimal vlOr;

    /**
     * The due date uses date format with size 8.
     */
    @MapText(index = 4, size = 8, format = EnumDataFormat.date)
    private Date dtVcto;

    @MapText(index = 5, format = EnumDataFormat.alfaNumeric)
    private String codRec;

    /**
     * Holds up to 60 characters, the same width as the E116 2023 layout.
     */
    @MapText(index = 6, size = 60,
            format = EnumDataFormat.alfaNumeric)
    private String numProc;

    /**
     * The enum is written with integer format in one position.
     */
    @MapText(index = 7, size = 1, format = EnumDataFormat.integer)
    private OrigemProcessoSpedFiscalEnum indProc;

    @MapText(index = 8, format = EnumDataFormat.alfaNumeric)
    private String proc;

    @MapText(index = 9, format = EnumDataFormat.alfaNumeric)
    private String txtCompl;

    /**
     * The reference is the tenth mapped field, placed after the complement text.
     */
    @MapText(index = 10, format = EnumDataFormat.alfaNumeric)
    private String referencia;

    public RegistroE2502023SpedFiscal() {
        setReg("E250");
    }

    /**
     * Stores all nine arguments as given, with no null check or trimming, so any of them may be
     * null.
     */
    public RegistroE2502023SpedFiscal(String codOr, BigDecimal vlOr, Date dtVcto, String codRec,
                                      String numProc, OrigemProcessoSpedFiscalEnum indProc,
                                      String proc, String txtCompl ,String referencia) {

        // The base class constructor runs implicitly before this line, and the register code is
        // set before any field is copied.
        setReg("E250");
        this.codOr = codOr;
        this.vlOr = vlOr;
        this.dtVcto = dtVcto;
        this.codRec = codRec;
        this.numProc = numProc;
        this.indProc = indProc;
        this.proc = proc;
        this.txtCompl = txtCompl;
        this.referencia = referencia;
    }

    public String getCodOr() {
        return codOr;
    }

    public void setCodOr(String codOr) {
        this.codOr = codOr;
    }

    /**
     * Returns this so the record can be built in one chained expression, for example new
     * RegistroE2502023SpedFiscal().codOr("001").vlOr(v).
     */
    public RegistroE2502023SpedFiscal codOr(String codOr) {
        this.codOr = codOr;
        return this;
    }

    public BigDecimal getVlOr() {
        return vlOr;
    }

    public void setVlOr(BigDecimal vlOr) {
        this.vlOr = vlOr;
    }

    public RegistroE2502023SpedFiscal vlOr(BigDecimal vlOr) {
        this.vlOr = vlOr;
        return this;
    }

    public Date getDtVcto() {
        return dtVcto;
    }

    public void setDtVcto(Date dtVcto) {
        this.dtVcto = dtVcto;
    }

    public RegistroE2502023SpedFiscal dtVcto(Date dtVcto) {
        this.dtVcto = dtVcto;
        return this;
    }

    public String getCodRec() {
        return codRec;
    }

    public void setCodRec(String codRec) {
        this.codRec = codRec;
    }

    public RegistroE2502023SpedFiscal codRec(String codRec) {
        this.codRec = codRec;
        return this;
    }

    public String getNumProc() {
        return numProc;
    }

    public void setNumProc(String numProc) {
        this.numProc = numProc;
    }

    /**
     * Writes the same field as setNumProc. The two differ only in that this one returns the
     * record.
     */
    public RegistroE2502023SpedFiscal numProc(String numProc) {
        this.numProc = numProc;
        return this;
    }

    public OrigemProcessoSpedFiscalEnum getIndProc() {
        return indProc;
    }

    public void setIndProc(OrigemProcessoSpedFiscalEnum indProc) {
        this.indProc = indProc;
    }

    /**
     * Accepts null, which clears the process origin.
     */
    public RegistroE2502023SpedFiscal indProc(OrigemProcessoSpedFiscalEnum indProc) {
        this.indProc = indProc;
        return this;
    }

    public String getProc() {
        return proc;
    }

    public void setProc(String proc) {
        this.proc = proc;
    }

    public RegistroE2502023SpedFiscal proc(String proc) {
        this.proc = proc;
        return this;
    }

    public String getTxtCompl() {
        return txtCompl;
    }

    public void setTxtCompl(String txtCompl) {
        this.txtCompl = txtCompl;
    }

    public RegistroE2502023SpedFiscal txtCompl(String txtCompl) {
        this.txtCompl = txtCompl;
        return this;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    /**
     * Last chainable method. Like the others, it replaces the value without validation.
     */
    public RegistroE2502023SpedFiscal referencia(String referencia) {
        this.referencia = referencia;
        return this;
    }
}
