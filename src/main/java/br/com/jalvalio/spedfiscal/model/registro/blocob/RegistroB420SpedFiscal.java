/*
 * Holds one B420 totals line: five numeric values and a service code at positions 2 to 7. It is
 * built with only the register code and filled through setters, and it has no getters and shares
 * no state with other records.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocob;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Registro B420: totalização dos valores de serviços prestados por alíquota e item da lista.
 */
public class RegistroB420SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal vlCont;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIss;

	/**
	 * aliqIss, vlBcIss and vlIss are independent fields with no computation linking them here, so
	 * a caller totalling by rate must pass consistent values.
	 */
	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal aliqIss;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlIsntIss;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlIss;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String codServ;

	public RegistroB420SpedFiscal() {
		setReg("B420");
	}

	public void setVlCont(BigDecimal vlCont) {
		this.vlCont = vlCont;
	}

	public void setVlBcIss(BigDecimal vlBcIss) {
		this.vlBcIss = vlBcIss;
	}

	public void setAliqIss(BigDecimal aliqIss) {
		this.aliqIss = aliqIss;
	}

	public void setVlIsntIss(BigDecimal vlIsntIss) {
		this.vlIsntIss = vlIsntIss;
	}

	public void setVlIss(BigDecimal vlIss) {
		this.vlIss = vlIss;
	}

	public void setCodServ(String codServ) {
		this.codServ = codServ;
	}
}
