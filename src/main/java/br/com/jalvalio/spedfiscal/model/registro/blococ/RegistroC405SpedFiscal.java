/*
 * Builds one C405 record by setting the code "C405" and six values in the constructor. Each field
 * carries a MapText position and format: the date as date, the three counters as integer, and the
 * two amounts as numeric.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroC405SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.date)
	private Date dtDoc;

	@MapText(index = 3, format = EnumDataFormat.integer)
	private Integer cro;

	@MapText(index = 4, format = EnumDataFormat.integer)
	private Integer crz;

	@MapText(index = 5, format = EnumDataFormat.integer)
	private Integer numCooFin;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal gtFin;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlBrt;

	/**
	 * All six arguments are stored as given, with no null or range check. Positions 2 to 7
	 * therefore come straight from the caller, in the same order as the parameters.
	 */
	public RegistroC405SpedFiscal(Date dtDoc, Integer cro, Integer crz, Integer numCooFin, BigDecimal gtFin, BigDecimal vlBrt) {
		setReg("C405");
		this.dtDoc = dtDoc;
		this.cro = cro;
		this.crz = crz;
		this.numCooFin = numCooFin;
		this.gtFin = gtFin;
		this.vlBrt = vlBrt;
	}
}
