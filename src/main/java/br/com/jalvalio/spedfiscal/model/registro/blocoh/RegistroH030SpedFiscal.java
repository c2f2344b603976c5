/*
 * Holds the values of one H030 line, with the code fixed to "H030" and four numeric fields at
 * indexes 2 to 5. The constructor can set all four at once, and the fluent setters can change them
 * later. Each setter returns this, so calls chain: new RegistroH030SpedFiscal(a, b, c, d).vlFcp(e)
 * replaces d with e. The getters read the current values back.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoh;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Informação complementar do inventário de mercadorias sujeitas à ST. O construtor é chamado pelo
 * JPQL (SELECT NEW) com as somas de ICMS, base de ST, ST e FCP, nesta ordem.
 */
public class RegistroH030SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsOp;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcmsSt;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsSt;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlFcp;

	/**
	 * All four parameters are BigDecimal, so a swapped argument still compiles; the position of
	 * each argument decides which of indexes 2 to 5 it lands on.
	 */
	public RegistroH030SpedFiscal(BigDecimal vlIcmsOp, BigDecimal vlBcIcmsSt, BigDecimal vlIcmsSt, BigDecimal vlFcp) {
		setReg("H030");
		this.vlIcmsOp = vlIcmsOp;
		this.vlBcIcmsSt = vlBcIcmsSt;
		this.vlIcmsSt = vlIcmsSt;
		this.vlFcp = vlFcp;
	}

	/**
	 * Only vlIcmsOp changes; the other three fields keep their values.
	 */
	public RegistroH030SpedFiscal vlIcmsOp(BigDecimal vlIcmsOp) {
		this.vlIcmsOp = vlIcmsOp;
		return this;
	}

	public RegistroH030SpedFiscal vlBcIcmsSt(BigDecimal vlBcIcmsSt) {
		this.vlBcIcmsSt = vlBcIcmsSt;
		return this;
	}

	public RegistroH030SpedFiscal vlIcmsSt(BigDecimal vlIcmsSt) {
		this.vlIcmsSt = vlIcmsSt;
		return this;
	}

	public RegistroH030SpedFiscal vlFcp(BigDecimal vlFcp) {
		this.vlFcp = vlFcp;
		return this;
	}

	public BigDecimal getVlIcmsOp() {
		return vlIcmsOp;
	}

	public BigDecimal getVlBcIcmsSt() {
		return vlBcIcmsSt;
	}

	public BigDecimal getVlIcmsSt() {
		return vlIcmsSt;
	}

	public BigDecimal getVlFcp() {
		return vlFcp;
	}
}
