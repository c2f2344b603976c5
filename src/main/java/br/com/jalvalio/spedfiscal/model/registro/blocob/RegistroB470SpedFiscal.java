/*
 * Holds one B470 line with fourteen numeric amounts at positions 2 to 15, created with only the
 * register code and filled through one setter per field. The class computes nothing: each total,
 * base and tax value is stored as passed. Keeping these values consistent with each other is up to
 * the caller, and any field left unset stays null.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocob;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Registro B470: apuração do ISS.
 */
public class RegistroB470SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Positions come from the annotations, not from declaration order: vlCont is 2, vlBcIss is 8,
	 * vlIss is 10 and vlIssRecUni is 15, so reordering the declarations alone changes nothing in
	 * the line.
	 */
	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal vlCont;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlMatTerc;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlMatProp;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlSub;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlIsntIss;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlDedBc;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIss;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIssRt;

	/**
	 * vlIss (position 10) comes before vlIssRt (11), which is the reverse of B020, where vlIssRt
	 * is 19 and vlIss is 20.
	 */
	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlIss;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlIssRt;

	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlDed;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlIssRec;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlIssSt;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlIssRecUni;

	/**
	 * Sets only the register code; every amount starts null.
	 */
	public RegistroB470SpedFiscal() {
		setReg("B470");
	}

	public void setVlCont(BigDecimal vlCont) {
		this.vlCont = vlCont;
	}

	public void setVlMatTerc(BigDecimal vlMatTerc) {
		this.vlMatTerc = vlMatTerc;
	}

	public void setVlMatProp(BigDecimal vlMatProp) {
		this.vlMatProp = vlMatProp;
	}

	public void setVlSub(BigDecimal vlSub) {
		this.vlSub = vlSub;
	}

	public void setVlIsntIss(BigDecimal vlIsntIss) {
		this.vlIsntIss = vlIsntIss;
	}

	public void setVlDedBc(BigDecimal vlDedBc) {
		this.vlDedBc = vlDedBc;
	}

	public void setVlBcIss(BigDecimal vlBcIss) {
		this.vlBcIss = vlBcIss;
	}

	public void setVlBcIssRt(BigDecimal vlBcIssRt) {
		this.vlBcIssRt = vlBcIssRt;
	}

	public void setVlIss(BigDecimal vlIss) {
		this.vlIss = vlIss;
	}

	public void setVlIssRt(BigDecimal vlIssRt) {
		this.vlIssRt = vlIssRt;
	}

	public void setVlDed(BigDecimal vlDed) {
		this.vlDed = vlDed;
	}

	public void setVlIssRec(BigDecimal vlIssRec) {
		this.vlIssRec = vlIssRec;
	}

	public void setVlIssSt(BigDecimal vlIssSt) {
		this.vlIssSt = vlIssSt;
	}

	public void setVlIssRecUni(BigDecimal vlIssRecUni) {
		this.vlIssRecUni = vlIssRecUni;
	}
}
