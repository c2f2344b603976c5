/*
 * Holds one 1926 line in the older layout, positions 2 to 9, and is the base for the newer layout,
 * which adds one more field. It can be built empty, with only the register code set, or filled
 * through the eight-argument constructor. After that, numProc is the only field that can be
 * changed, and only vlOr and numProc can be read.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.calima.mlf.model.enumerated.OrigemProcessoSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Registro 1926: obrigações do ICMS a recolher da sub-apuração, leiaute até 2010, sem o mês de
 * referência.
 */
public class Registro19262010SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * codOr, dtVcto, numProc and indProc declare explicit sizes (3, 8, 15 and 1); the other fields
	 * declare none.
	 */
	@MapText(index = 2, size = 3, format = EnumDataFormat.alfaNumeric)
	private String codOr;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlOr;

	@MapText(index = 4, size = 8, format = EnumDataFormat.date)
	private Date dtVcto;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String codRec;

	@MapText(index = 6, size = 15, format = EnumDataFormat.alfaNumeric)
	private String numProc;

	@MapText(index = 7, size = 1, format = EnumDataFormat.integer)
	private OrigemProcessoSpedFiscalEnum indProc;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String proc;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String txtCompl;

	/**
	 * Leaves every field null; only the register code is set.
	 */
	public Registro19262010SpedFiscal() {
		setReg("1926");
	}

	public Registro19262010SpedFiscal(String codOr, BigDecimal vlOr, Date dtVcto, String codRec, String numProc, OrigemProcessoSpedFiscalEnum indProc, String proc, String txtCompl) {
		setReg("1926");
		this.codOr = codOr;
		this.vlOr = vlOr;
		this.dtVcto = dtVcto;
		this.codRec = codRec;
		this.numProc = numProc;
		this.indProc = indProc;
		this.proc = proc;
		this.txtCompl = txtCompl;
	}

	public BigDecimal getVlOr() {
		return vlOr;
	}

	public String getNumProc() {
		return numProc;
	}

	public void setNumProc(String numProc) {
		this.numProc = numProc;
	}
}
