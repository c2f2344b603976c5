/*
 * Extends the G140 item with quantity, unit and four applied ICMS amounts at positions 4 to 9,
 * after the parent's positions 2 and 3. The record code comes from the parent constructor, so it
 * stays G140.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocog;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

import java.math.BigDecimal;

/**
 * Leiaute de 2020 do G140: o número do item e o código vão ao construtor do pai.
 */
public class RegistroG140SpedFiscal2020 extends RegistroG140SpedFiscal {

	/**
	 * Continues numbering right after the parent's codItem at position 3.
	 */
	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal qtde;

	/**
	 * Unit code up to 6 characters.
	 */
	@MapText(index = 5, size = 6, format = EnumDataFormat.alfaNumeric)
	private String unid;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsOpAplicado;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsStOpAplicado;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsFrtAplicado;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsDifAplicado;

	public RegistroG140SpedFiscal2020(int numItem, String codItem, BigDecimal qtde, String unid, BigDecimal vlIcmsOpAplicado,
			BigDecimal vlIcmsStOpAplicado, BigDecimal vlIcmsFrtAplicado, BigDecimal vlIcmsDifAplicado) {
		// Must be the first statement; it sets the record code and the first two fields before the
		// new ones.
		super(numItem, codItem);
		this.qtde = qtde;
		this.unid = unid;
		this.vlIcmsOpAplicado = vlIcmsOpAplicado;
		this.vlIcmsStOpAplicado = vlIcmsStOpAplicado;
		this.vlIcmsFrtAplicado = vlIcmsFrtAplicado;
		this.vlIcmsDifAplicado = vlIcmsDifAplicado;
	}
}
