/*
 * Holds one E113 line in the earlier layout: eight values at @MapText indices 2 to 9 naming a
 * participant, a document and an item with its adjusted value. The constructor sets the code E113
 * and stores each argument as given. RegistroE113SpedFiscal extends this class and adds index 10,
 * so any change to the fields or indices here also changes that layout.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocoe;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Informações adicionais dos ajustes da apuração do ICMS - identificação dos documentos
 * fiscais, leiaute até 2016, sem a chave do documento eletrônico.
 */
public class RegistroE1132016SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codPart;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String ser;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String sub;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String numDoc;

	@MapText(index = 7, size = 8, format = EnumDataFormat.date)
	private Date dtDoc;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlAjItem;

	/**
	 * The code is E113 although the class name carries 2016, so both layouts write the same
	 * register code.
	 */
	public RegistroE1132016SpedFiscal(String codPart, String codMod, String ser, String sub, String numDoc,
			Date dtDoc, String codItem, BigDecimal vlAjItem) {
		setReg("E113");
		this.codPart = codPart;
		this.codMod = codMod;
		this.ser = ser;
		this.sub = sub;
		this.numDoc = numDoc;
		this.dtDoc = dtDoc;
		this.codItem = codItem;
		this.vlAjItem = vlAjItem;
	}
}
