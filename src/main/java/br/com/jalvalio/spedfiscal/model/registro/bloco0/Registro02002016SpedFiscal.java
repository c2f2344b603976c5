/*
 * Holds the fields of one pre-2017 item-identification line, 0200, as annotated values that the
 * text generator writes by index. The constructor is the only way to fill them, since no setters
 * exist, and it stamps the register code through the base class. Registro0200SpedFiscal extends
 * this class with one more field at index 13, so these indices, 2 to 12 without gaps, must keep
 * their numbers.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoItemSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Registro 0200 no leiaute anterior a 2017, sem o CEST: identificação do item.
 */
public class Registro02002016SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String descrItem;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String codBarra;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String codAntItem;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String unidInv;

	/**
	 * An enum written with alfaNumeric format, unlike the integer-formatted enums used in other
	 * records.
	 */
	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private TipoItemSpedFiscalEnum tipoItem;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String codNcm;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String exIpi;

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String codGen;

	@MapText(index = 11, format = EnumDataFormat.alfaNumeric)
	private String codLst;

	/**
	 * The only numeric field of the line; a null rate is stored as given, with no default applied.
	 */
	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal aliqIcms;

	public Registro02002016SpedFiscal(String codItem, String descrItem, String codBarra, String codAntItem, String unidInv, TipoItemSpedFiscalEnum tipoItem, String codNcm, String exIpi, String codGen, String codLst, BigDecimal aliqIcms) {
		// Every instance, subclasses included, gets 0200 here before any field is assigned.
		setReg("0200");
		this.codItem = codItem;
		this.descrItem = descrItem;
		this.codBarra = codBarra;
		this.codAntItem = codAntItem;
		this.unidInv = unidInv;
		this.tipoItem = tipoItem;
		this.codNcm = codNcm;
		this.exIpi = exIpi;
		this.codGen = codGen;
		this.codLst = codLst;
		this.aliqIcms = aliqIcms;
	}
}
