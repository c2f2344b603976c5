/*
 * Holds one B440 line of retained-value totals: an operation indicator, a participant code and
 * three numeric amounts at positions 2 to 6. The constructor sets only the register code, and
 * every other field is filled through a setter.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocob;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoOperacaoServicoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Registro B440: totalização dos valores retidos por participante.
 */
public class RegistroB440SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * indOper is an enum declared with the integer format; if it is never set, it stays null.
	 */
	@MapText(index = 2, format = EnumDataFormat.integer)
	private TipoOperacaoServicoSpedFiscalEnum indOper;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codPart;

	/**
	 * The three retained amounts are stored as passed; none is derived from another in this class.
	 */
	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlContRt;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIssRt;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlIssRt;

	public RegistroB440SpedFiscal() {
		setReg("B440");
	}

	public void setIndOper(TipoOperacaoServicoSpedFiscalEnum indOper) {
		this.indOper = indOper;
	}

	public void setCodPart(String codPart) {
		this.codPart = codPart;
	}

	public void setVlContRt(BigDecimal vlContRt) {
		this.vlContRt = vlContRt;
	}

	public void setVlBcIssRt(BigDecimal vlBcIssRt) {
		this.vlBcIssRt = vlBcIssRt;
	}

	public void setVlIssRt(BigDecimal vlIssRt) {
		this.vlIssRt = vlIssRt;
	}
}
