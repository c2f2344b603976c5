/*
 * Holds one B500 line with a revenue amount, a professional count and vlOr at positions 2 to 4,
 * all filled through setters; vlOr is the only value that can also be read back.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocob;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Registro B500: apuração do ISS da sociedade uniprofissional.
 */
public class RegistroB500SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal vlRec;

	/**
	 * qtdProf is an Integer with the integer format, so unlike a primitive count it can be null
	 * until it is set.
	 */
	@MapText(index = 3, format = EnumDataFormat.integer)
	private Integer qtdProf;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlOr;

	public RegistroB500SpedFiscal() {
		setReg("B500");
	}

	public BigDecimal getVlOr() {
		return vlOr;
	}

	public void setVlOr(BigDecimal vlOr) {
		this.vlOr = vlOr;
	}

	public void setVlRec(BigDecimal vlRec) {
		this.vlRec = vlRec;
	}

	public void setQtdProf(Integer qtdProf) {
		this.qtdProf = qtdProf;
	}
}
