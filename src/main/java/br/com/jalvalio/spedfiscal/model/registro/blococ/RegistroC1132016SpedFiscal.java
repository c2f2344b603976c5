/*
 * Holds a C113 record in the layout that ends at index 9: eight fields set once by an
 * all-arguments constructor, which also sets the code C113. The fields are private and have no
 * setters, so the subclass for the later layout can fill them only through this constructor.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

/**
 * Leiaute do C113 até 2016, sem a chave do documento referenciado.
 */
public class RegistroC1132016SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.integer)
	private TipoOperacaoSpedFiscalEnum indOper;

	@MapText(index = 3, format = EnumDataFormat.integer)
	private TipoEmitenteSpedFiscalEnum indEmit;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String codPart;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String ser;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String sub;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String numDoc;

	@MapText(index = 9, format = EnumDataFormat.date)
	private Date dtDoc;

	/**
	 * Five Strings come in a row, from codPart to numDoc, so the arguments must follow the field
	 * order exactly; null is accepted for any of them.
	 */
	public RegistroC1132016SpedFiscal(TipoOperacaoSpedFiscalEnum indOper, TipoEmitenteSpedFiscalEnum indEmit, String codPart, String codMod, String ser, String sub, String numDoc, Date dtDoc) {
		setReg("C113");
		this.indOper = indOper;
		this.indEmit = indEmit;
		this.codPart = codPart;
		this.codMod = codMod;
		this.ser = ser;
		this.sub = sub;
		this.numDoc = numDoc;
		this.dtDoc = dtDoc;
	}
}
