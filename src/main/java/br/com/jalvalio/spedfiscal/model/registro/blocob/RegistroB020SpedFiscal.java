/*
 * Holds one B020 document line of twenty fields at positions 2 to 21. Unlike the 1xxx registers,
 * it is built empty and filled through one setter per field, so any field that is never set stays
 * null, and there are no getters. The static getModelosRegistro lists the EnumModeloDocumento
 * values tied to this register and shares no state with instances.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocob;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoOperacaoServicoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Registro B020: nota fiscal de serviços sujeitos ao ISS (DF).
 */
public class RegistroB020SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * indOper and indEmit are enum-typed but declared with the integer format rather than
	 * alfaNumeric.
	 */
	@MapText(index = 2, format = EnumDataFormat.integer)
	private TipoOperacaoServicoSpedFiscalEnum indOper;

	@MapText(index = 3, format = EnumDataFormat.integer)
	private TipoEmitenteSpedFiscalEnum indEmit;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String codPart;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String codSit;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String serie;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String numDoc;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String chvNfe;

	@MapText(index = 10, format = EnumDataFormat.date)
	private Date dtDoc;

	@MapText(index = 11, format = EnumDataFormat.alfaNumeric)
	private String codMunServ;

	/**
	 * The amounts vlCont through vlIss occupy positions 12 to 20. The setters can be called in any
	 * order because each position comes from the annotation, not from the order of the calls.
	 */
	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlCont;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlMatTerc;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlSub;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlIsntIss;

	@MapText(index = 16, format = EnumDataFormat.numeric)
	private BigDecimal vlDedBc;

	@MapText(index = 17, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIss;

	@MapText(index = 18, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIssRt;

	@MapText(index = 19, format = EnumDataFormat.numeric)
	private BigDecimal vlIssRt;

	@MapText(index = 20, format = EnumDataFormat.numeric)
	private BigDecimal vlIss;

	@MapText(index = 21, format = EnumDataFormat.alfaNumeric)
	private String codInfObs;

	/**
	 * Sets only the register code; every other field starts null until its setter is called.
	 */
	public RegistroB020SpedFiscal() {
		setReg("B020");
	}

	/**
	 * Modelos de documento informados no B020: 01, 03, 3B, 04, 08, 55 e 65.
	 */
	public static List<EnumModeloDocumento> getModelosRegistro() {
		// Arrays.asList builds a new fixed-size list on each call. set works on it, but add or
		// remove throws UnsupportedOperationException, and changing one caller's list does not
		// affect the list returned by the next call.
		return Arrays.asList(EnumModeloDocumento.modelo01, EnumModeloDocumento.modelo03, EnumModeloDocumento.modelo3B,
				EnumModeloDocumento.modelo04, EnumModeloDocumento.modelo08, EnumModeloDocumento.modelo55,
				EnumModeloDocumento.modelo65);
	}

	/**
	 * The setters store values without checks: calling one twice keeps the last value, and passing
	 * null clears the field.
	 */
	public void setIndOper(TipoOperacaoServicoSpedFiscalEnum indOper) {
		this.indOper = indOper;
	}

	public void setIndEmit(TipoEmitenteSpedFiscalEnum indEmit) {
		this.indEmit = indEmit;
	}

	public void setCodPart(String codPart) {
		this.codPart = codPart;
	}

	public void setCodMod(String codMod) {
		this.codMod = codMod;
	}

	public void setCodSit(String codSit) {
		this.codSit = codSit;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public void setNumDoc(String numDoc) {
		this.numDoc = numDoc;
	}

	public void setChvNfe(String chvNfe) {
		this.chvNfe = chvNfe;
	}

	public void setDtDoc(Date dtDoc) {
		this.dtDoc = dtDoc;
	}

	public void setCodMunServ(String codMunServ) {
		this.codMunServ = codMunServ;
	}

	public void setVlCont(BigDecimal vlCont) {
		this.vlCont = vlCont;
	}

	public void setVlMatTerc(BigDecimal vlMatTerc) {
		this.vlMatTerc = vlMatTerc;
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

	public void setVlIssRt(BigDecimal vlIssRt) {
		this.vlIssRt = vlIssRt;
	}

	public void setVlIss(BigDecimal vlIss) {
		this.vlIss = vlIss;
	}

	public void setCodInfObs(String codInfObs) {
		this.codInfObs = codInfObs;
	}
}
