/*
 * Models the E116 record in its 2010 layout as eight mapped fields at indexes 2 through 9, each
 * with a MapText format and, for some, a size. Every field has a getter, a void setter and a
 * chainable method that returns this, and all three touch the same private field. The full
 * constructor sets the register code to E116. The no-arg constructor sets none, so subclasses such
 * as the 2023 layout call setReg themselves.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.calima.mlf.model.enumerated.OrigemProcessoSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroE1162010SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, size = 3,
			format = EnumDataFormat.alfaNumeric)
	private String codOr;

	@MapText(index = 3,
			format = EnumDataFormat.numeric)
	private BigDecimal vlOr;

	/**
	 * The due date uses date format with size 8.
	 */
	@MapText(index = 4, size = 8,
			format = EnumDataFormat.date)
	private Date dtVcto;

	@MapText(index = 5,
			format = EnumDataFormat.alfaNumeric)
	private String codRec;

	/**
	 * Holds at most 15 characters in this layout. The 2023 subclass keeps its own 60-character
	 * field at the same index.
	 */
	@MapText(index = 6, size = 15,
			format = EnumDataFormat.alfaNumeric)
	private String numProc;

	/**
	 * The enum is written with integer format in a single position.
	 */
	@MapText(index = 7, size = 1,
			format = EnumDataFormat.integer)
	private OrigemProcessoSpedFiscalEnum indProc;

	@MapText(index = 8,
			format = EnumDataFormat.alfaNumeric)
	private String proc;

	@MapText(index = 9,
			format = EnumDataFormat.alfaNumeric)
	private String txtCompl;

	/**
	 * Sets no register code. Subclasses set it after calling this constructor.
	 */
	public RegistroE1162010SpedFiscal() {
	}

	public RegistroE1162010SpedFiscal(String codOr, BigDecimal vlOr, Date dtVcto, String codRec, String numProc,
			OrigemProcessoSpedFiscalEnum indProc, String proc, String txtCompl) {
		super();
		// Fixes the register code to E116 before the fields are copied. Subclasses may overwrite
		// it afterwards, as the E316 model does.
		setReg("E116");
		this.codOr = codOr;
		this.vlOr = vlOr;
		this.dtVcto = dtVcto;
		this.codRec = codRec;
		// Assigned directly rather than through setNumProc, so a subclass override of that setter
		// never sees this value.
		this.numProc = numProc;
		this.indProc = indProc;
		this.proc = proc;
		this.txtCompl = txtCompl;
	}

	public String getCodOr() {
		return codOr;
	}

	public void setCodOr(String codOr) {
		this.codOr = codOr;
	}

	/**
	 * Chainable form of setCodOr. Every later field follows the same getter, setter and chainable
	 * pattern.
	 */
	public RegistroE1162010SpedFiscal codOr(String codOr) {
		this.codOr = codOr;
		return this;
	}

	public BigDecimal getVlOr() {
		return vlOr;
	}

	public void setVlOr(BigDecimal vlOr) {
		this.vlOr = vlOr;
	}

	public RegistroE1162010SpedFiscal vlOr(BigDecimal vlOr) {
		this.vlOr = vlOr;
		return this;
	}

	public Date getDtVcto() {
		return dtVcto;
	}

	public void setDtVcto(Date dtVcto) {
		this.dtVcto = dtVcto;
	}

	public RegistroE1162010SpedFiscal dtVcto(Date dtVcto) {
		this.dtVcto = dtVcto;
		return this;
	}

	public String getCodRec() {
		return codRec;
	}

	public void setCodRec(String codRec) {
		this.codRec = codRec;
	}

	public RegistroE1162010SpedFiscal codRec(String codRec) {
		this.codRec = codRec;
		return this;
	}

	public String getNumProc() {
		return numProc;
	}

	public void setNumProc(String numProc) {
		this.numProc = numProc;
	}

	public RegistroE1162010SpedFiscal numProc(String numProc) {
		this.numProc = numProc;
		return this;
	}

	public OrigemProcessoSpedFiscalEnum getIndProc() {
		return indProc;
	}

	public void setIndProc(OrigemProcessoSpedFiscalEnum indProc) {
		this.indProc = indProc;
	}

	public RegistroE1162010SpedFiscal indProc(OrigemProcessoSpedFiscalEnum indProc) {
		this.indProc = indProc;
		return this;
	}

	public String getProc() {
		return proc;
	}

	public void setProc(String proc) {
		this.proc = proc;
	}

	public RegistroE1162010SpedFiscal proc(String proc) {
		this.proc = proc;
		return this;
	}

	public String getTxtCompl() {
		return txtCompl;
	}

	public void setTxtCompl(String txtCompl) {
		this.txtCompl = txtCompl;
	}

	public RegistroE1162010SpedFiscal txtCompl(String txtCompl) {
		this.txtCompl = txtCompl;
		return this;
	}
}
