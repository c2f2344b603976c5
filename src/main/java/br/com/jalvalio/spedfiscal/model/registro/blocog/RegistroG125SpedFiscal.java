/*
 * Records one movement of a fixed asset in CIAP: asset code, movement date and type, four ICMS
 * amounts (own operation, ST, freight and DIFAL), then the instalment number and the instalment
 * amount passed through, at positions 2 to 10 under record code G125.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocog;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoMovimentoAtivoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Movimentação de um bem do ativo imobilizado no CIAP.
 */
public class RegistroG125SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Asset code up to 60 characters.
	 */
	@MapText(index = 2, size = 60, format = EnumDataFormat.alfaNumeric)
	private String codIndBem;

	@MapText(index = 3, size = 8, format = EnumDataFormat.date)
	private Date dtMov;

	/**
	 * Unlike the other enums here, this one is written as 2-character text, so its constants must
	 * yield two-character codes.
	 */
	@MapText(index = 4, size = 2, format = EnumDataFormat.alfaNumeric)
	private TipoMovimentoAtivoSpedFiscalEnum tipoMov;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlImobIcmsOp;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlImobIcmsSt;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlImobIcmsFrt;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlImobIcmsDif;

	/**
	 * Boxed Integer written as up to 3 digits; a null value is stored as given.
	 */
	@MapText(index = 9, size = 3, format = EnumDataFormat.integer)
	private Integer numParc;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlParcPass;

	/**
	 * Amounts follow position order; the four ICMS values share one type, so their order is not
	 * checked by the compiler.
	 */
	public RegistroG125SpedFiscal(String codIndBem, Date dtMov, TipoMovimentoAtivoSpedFiscalEnum tipoMov, BigDecimal vlImobIcmsOp,
			BigDecimal vlImobIcmsSt, BigDecimal vlImobIcmsFrt, BigDecimal vlImobIcmsDif, Integer numParc, BigDecimal vlParcPass) {
		setReg("G125");
		this.codIndBem = codIndBem;
		this.dtMov = dtMov;
		this.tipoMov = tipoMov;
		this.vlImobIcmsOp = vlImobIcmsOp;
		this.vlImobIcmsSt = vlImobIcmsSt;
		this.vlImobIcmsFrt = vlImobIcmsFrt;
		this.vlImobIcmsDif = vlImobIcmsDif;
		this.numParc = numParc;
		this.vlParcPass = vlParcPass;
	}
}
