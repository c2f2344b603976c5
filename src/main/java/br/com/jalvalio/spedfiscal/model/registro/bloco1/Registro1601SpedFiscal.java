/*
 * Holds the values of a 1601 record: two participant codes and three BigDecimal totals, each
 * tagged with its MapText index and format. Values can come in three ways: through the full
 * constructor, through chainable methods that return this, or through plain getters and setters.
 * All three ways write the same fields. Both constructors set the register code to 1601.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Optional;

public class Registro1601SpedFiscal extends RegistroBaseSpedFiscal {

    /**
     * Both participant codes are kept as text of at most 60 characters, even though the full
     * constructor receives them as integers.
     */
    @MapText(index = 2, size = 60, format = EnumDataFormat.alfaNumeric)
    private String codPartIp;

    @MapText(index = 3, size = 60, format = EnumDataFormat.alfaNumeric)
    private String codPartIt;

    @MapText(index = 4, format = EnumDataFormat.numeric)
    private BigDecimal totVs;

    @MapText(index = 5, format = EnumDataFormat.numeric)
    private BigDecimal totIss;

    @MapText(index = 6, format = EnumDataFormat.numeric)
    private BigDecimal totOutros;

    public Registro1601SpedFiscal(Integer codPartIp, Integer codPartIt, BigDecimal totVs, BigDecimal totIss, BigDecimal totOutros) {
        setReg("1601");
        // A null code leaves the field null. Otherwise String.valueOf turns it into text, so 123
        // becomes "123", and the text is stored through codPartIp.
        Optional.ofNullable(codPartIp).map(String::valueOf).ifPresent(this::codPartIp);
        Optional.ofNullable(codPartIt).map(String::valueOf).ifPresent(this::codPartIt);
        // The totals are stored as given, with no null check or scaling.
        this.totVs = totVs;
        this.totIss = totIss;
        this.totOutros = totOutros;
    }

    public Registro1601SpedFiscal() {
        setReg("1601");
    }

    /**
     * Returns this so calls can be chained, for example new
     * Registro1601SpedFiscal().codPartIp("7").totVs(v).
     */
    public Registro1601SpedFiscal codPartIp(String codPartIp) {
        this.codPartIp = codPartIp;
        return this;
    }

    public Registro1601SpedFiscal codPartIt(String codPartIt) {
        this.codPartIt = codPartIt;
        return this;
    }

    public Registro1601SpedFiscal totVs(BigDecimal totVs) {
        this.totVs = totVs;
        return this;
    }

    public Registro1601SpedFiscal totIss(BigDecimal totIss) {
        this.totIss = totIss;
        return this;
    }

    public Registro1601SpedFiscal totOutros(BigDecimal totOutros) {
        this.totOutros = totOutros;
        return this;
    }


    public String getCodPartIp() {
        return codPartIp;
    }

    /**
     * Writes the same field as the chainable codPartIp, but returns nothing.
     */
    public void setCodPartIp(String codPartIp) {
        this.codPartIp = codPartIp;
    }

    public String getCodPartIt() {
        return codPartIt;
    }

    public void setCodPartIt(String codPartIt) {
        this.codPartIt = codPartIt;
    }

    public BigDecimal getTotVs() {
        return totVs;
    }

    public void setTotVs(BigDecimal totVs) {
        this.totVs = totVs;
    }

    public BigDecimal getTotIss() {
        return totIss;
    }

    public void setTotIss(BigDecimal totIss) {
        this.totIss = totIss;
    }

    public BigDecimal getTotOutros() {
        return totOutros;
    }

    public void setTotOutros(BigDecimal totOutros) {
        this.totOutros = totOutros;
    }
}
