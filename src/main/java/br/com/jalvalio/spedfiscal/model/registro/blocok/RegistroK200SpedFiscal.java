/*
 * Carries one K200 line: the code "K200", then date, item code, quantity, indicator and
 * participant code at indexes 2 to 6.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocok;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoPropriedadeEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Estoque escriturado de um item na data. A data, o código e a quantidade chegam como os valores
 * crus das linhas do SQL (date, varchar e numeric) e são guardados com o seu tipo.
 */
public class RegistroK200SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, size = 8, format = EnumDataFormat.date)
	private Date dtEst;

	@MapText(index = 3, size = 60, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal qtd;

	/**
	 * An enum mapped into a size-1 alfaNumeric field; the generator turns the constant into text.
	 */
	@MapText(index = 5, size = 1, format = EnumDataFormat.alfaNumeric)
	private TipoPropriedadeEnum indEst;

	@MapText(index = 6, size = 60, format = EnumDataFormat.alfaNumeric)
	private String codPart;

	/**
	 * The first three parameters are Object and are cast here. A value of another runtime type
	 * throws ClassCastException during construction, while null passes the cast and leaves the
	 * field null.
	 */
	public RegistroK200SpedFiscal(Object dtEst, Object codItem, Object qtd, TipoPropriedadeEnum indEst, String codPart) {
		setReg("K200");
		this.dtEst = (Date) dtEst;
		this.codItem = (String) codItem;
		this.qtd = (BigDecimal) qtd;
		this.indEst = indEst;
		this.codPart = codPart;
	}
}
