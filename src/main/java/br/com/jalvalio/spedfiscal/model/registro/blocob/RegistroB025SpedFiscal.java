/*
 * Holds one B025 line with five numeric values and a service code at positions 2 to 7. It is built
 * with only the register code and filled through setters; unset fields stay null, and nothing is
 * read back.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocob;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Registro B025: detalhamento por combinação de alíquota e item da lista de serviços.
 */
public class RegistroB025SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal vlContp;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIssp;

	/**
	 * Nothing here derives vlIssp from vlBcIssp and aliqIss; each value is stored exactly as
	 * passed, so the caller must supply values that already agree.
	 */
	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal aliqIss;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlIssp;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlIsntIssp;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String codServ;

	public RegistroB025SpedFiscal() {
		setReg("B025");
	}

	public void setVlContp(BigDecimal vlContp) {
		this.vlContp = vlContp;
	}

	public void setVlBcIssp(BigDecimal vlBcIssp) {
		this.vlBcIssp = vlBcIssp;
	}

	public void setAliqIss(BigDecimal aliqIss) {
		this.aliqIss = aliqIss;
	}

	public void setVlIssp(BigDecimal vlIssp) {
		this.vlIssp = vlIssp;
	}

	public void setVlIsntIssp(BigDecimal vlIsntIssp) {
		this.vlIsntIssp = vlIsntIssp;
	}

	public void setCodServ(String codServ) {
		this.codServ = codServ;
	}
}
