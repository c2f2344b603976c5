/*
 * Holds a C495 item summary record. It has a rate, item code, quantities, unit, and ten numeric
 * values covering item value, discount, cancellation, additions, base and tax amounts. They map to
 * positions 2 to 15. The rate comes first here, unlike C490 and C590, where the tax codes lead.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

public class RegistroC495SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Position 2 is the rate, so the first constructor argument is numeric rather than a code.
	 */
	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal aliqIcms;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal qtd;

	/**
	 * Cancelled quantity is stored apart from qtd. Nothing here derives one from the other.
	 */
	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal qtdCanc;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String unid;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlItem;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlDesc;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlCanc;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlAcmo;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlIsen;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlNt;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsSt;

	/**
	 * Fourteen arguments, of which twelve are BigDecimal. From vlItem to vlIcmsSt there are nine
	 * in a row. A swapped pair compiles silently and only shows up as a value at the wrong
	 * position, so callers must follow the parameter order exactly.
	 */
	public RegistroC495SpedFiscal(BigDecimal aliqIcms, String codItem, BigDecimal qtd, BigDecimal qtdCanc, String unid, BigDecimal vlItem, BigDecimal vlDesc, BigDecimal vlCanc, BigDecimal vlAcmo, BigDecimal vlBcIcms, BigDecimal vlIcms, BigDecimal vlIsen, BigDecimal vlNt, BigDecimal vlIcmsSt) {
		setReg("C495");
		this.aliqIcms = aliqIcms;
		this.codItem = codItem;
		this.qtd = qtd;
		this.qtdCanc = qtdCanc;
		this.unid = unid;
		this.vlItem = vlItem;
		this.vlDesc = vlDesc;
		this.vlCanc = vlCanc;
		this.vlAcmo = vlAcmo;
		this.vlBcIcms = vlBcIcms;
		this.vlIcms = vlIcms;
		this.vlIsen = vlIsen;
		this.vlNt = vlNt;
		this.vlIcmsSt = vlIcmsSt;
	}
}
