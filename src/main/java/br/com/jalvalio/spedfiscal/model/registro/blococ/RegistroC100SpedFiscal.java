/*
 * Holds one C100 record in mutable fields, each tagged by MapText with a position (index 2 to 29)
 * and a format kind. The no-argument constructor sets the code C100 through setReg. Callers then
 * fill fields through fluent setters, each of which assigns one field and returns the same
 * instance, so a whole record can be built in one chained expression. A static helper lists the
 * document models this record covers. A field whose setter is never called stays null.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoFreteSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoPagamentoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Indices run from 2 to 29 with no gap and no repeat, and the fields are declared in index order;
 * a new field would take index 30 to keep that sequence unbroken.
 */
public class RegistroC100SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Enum-typed fields such as this one use the integer format, while textual codes like codMod
	 * and codSit are plain Strings with the alfaNumeric format.
	 */
	@MapText(index = 2, format = EnumDataFormat.integer)
	private TipoOperacaoSpedFiscalEnum indOper;

	@MapText(index = 3, format = EnumDataFormat.integer)
	private TipoEmitenteSpedFiscalEnum indEmit;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String codPart;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String codSit;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String ser;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String numDoc;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String chvNfe;

	/**
	 * Both dates use the date format and are stored by reference, not copied, so changing a Date
	 * after passing it in also changes what this record holds.
	 */
	@MapText(index = 10, format = EnumDataFormat.date)
	private Date dtDoc;

	@MapText(index = 11, format = EnumDataFormat.date)
	private Date dtES;

	/**
	 * From here to index 29 every amount is a BigDecimal with the numeric format; nothing here
	 * rounds or rescales it, so each value keeps the scale the caller gave.
	 */
	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlDoc;

	@MapText(index = 13, format = EnumDataFormat.integer)
	private TipoPagamentoSpedFiscalEnum indPgto;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlDesc;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlAbatNt;

	@MapText(index = 16, format = EnumDataFormat.numeric)
	private BigDecimal vlMerc;

	@MapText(index = 17, format = EnumDataFormat.integer)
	private TipoFreteSpedFiscalEnum indFrt;

	@MapText(index = 18, format = EnumDataFormat.numeric)
	private BigDecimal vlFrt;

	@MapText(index = 19, format = EnumDataFormat.numeric)
	private BigDecimal vlSeg;

	@MapText(index = 20, format = EnumDataFormat.numeric)
	private BigDecimal vlOutDa;

	@MapText(index = 21, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	@MapText(index = 22, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 23, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcmsSt;

	@MapText(index = 24, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsSt;

	@MapText(index = 25, format = EnumDataFormat.numeric)
	private BigDecimal vlIpi;

	@MapText(index = 26, format = EnumDataFormat.numeric)
	private BigDecimal vlPis;

	@MapText(index = 27, format = EnumDataFormat.numeric)
	private BigDecimal vlCofins;

	@MapText(index = 28, format = EnumDataFormat.numeric)
	private BigDecimal vlPisSt;

	@MapText(index = 29, format = EnumDataFormat.numeric)
	private BigDecimal vlCofinsSt;

	/**
	 * Only the record code is set here; every other field starts null until its setter runs.
	 */
	public RegistroC100SpedFiscal() {
		setReg("C100");
	}

	/**
	 * Modelos de documento escriturados neste registro.
	 */
	public static List<EnumModeloDocumento> getModelosRegistro() {
		// Arrays.asList builds a new fixed-size list on each call: set works, but add or remove
		// throws UnsupportedOperationException, so a caller must copy the list before extending
		// it.
		return Arrays.asList(EnumModeloDocumento.modelo01, EnumModeloDocumento.modelo1B, EnumModeloDocumento.modelo04, EnumModeloDocumento.modelo55, EnumModeloDocumento.modelo65);
	}

	/**
	 * Setters do no checking and accept null; calling one twice keeps the last value, and call
	 * order is free since each setter touches only its own field.
	 */
	public RegistroC100SpedFiscal indOper(TipoOperacaoSpedFiscalEnum indOper) {
		this.indOper = indOper;
		return this;
	}

	public RegistroC100SpedFiscal indEmit(TipoEmitenteSpedFiscalEnum indEmit) {
		this.indEmit = indEmit;
		return this;
	}

	public RegistroC100SpedFiscal codPart(String codPart) {
		this.codPart = codPart;
		return this;
	}

	public RegistroC100SpedFiscal codMod(String codMod) {
		this.codMod = codMod;
		return this;
	}

	public RegistroC100SpedFiscal codSit(String codSit) {
		this.codSit = codSit;
		return this;
	}

	public RegistroC100SpedFiscal ser(String ser) {
		this.ser = ser;
		return this;
	}

	public RegistroC100SpedFiscal numDoc(String numDoc) {
		this.numDoc = numDoc;
		return this;
	}

	public RegistroC100SpedFiscal chvNfe(String chvNfe) {
		this.chvNfe = chvNfe;
		return this;
	}

	public RegistroC100SpedFiscal dtDoc(Date dtDoc) {
		this.dtDoc = dtDoc;
		return this;
	}

	public RegistroC100SpedFiscal dtES(Date dtES) {
		this.dtES = dtES;
		return this;
	}

	/**
	 * vlDoc is stored as given and is not compared with vlMerc, vlDesc or the other amounts, so
	 * any consistency between them is up to the caller.
	 */
	public RegistroC100SpedFiscal vlDoc(BigDecimal vlDoc) {
		this.vlDoc = vlDoc;
		return this;
	}

	public RegistroC100SpedFiscal indPgto(TipoPagamentoSpedFiscalEnum indPgto) {
		this.indPgto = indPgto;
		return this;
	}

	public RegistroC100SpedFiscal vlDesc(BigDecimal vlDesc) {
		this.vlDesc = vlDesc;
		return this;
	}

	public RegistroC100SpedFiscal vlAbatNt(BigDecimal vlAbatNt) {
		this.vlAbatNt = vlAbatNt;
		return this;
	}

	public RegistroC100SpedFiscal vlMerc(BigDecimal vlMerc) {
		this.vlMerc = vlMerc;
		return this;
	}

	public RegistroC100SpedFiscal indFrt(TipoFreteSpedFiscalEnum indFrt) {
		this.indFrt = indFrt;
		return this;
	}

	public RegistroC100SpedFiscal vlFrt(BigDecimal vlFrt) {
		this.vlFrt = vlFrt;
		return this;
	}

	public RegistroC100SpedFiscal vlSeg(BigDecimal vlSeg) {
		this.vlSeg = vlSeg;
		return this;
	}

	public RegistroC100SpedFiscal vlOutDa(BigDecimal vlOutDa) {
		this.vlOutDa = vlOutDa;
		return this;
	}

	public RegistroC100SpedFiscal vlBcIcms(BigDecimal vlBcIcms) {
		this.vlBcIcms = vlBcIcms;
		return this;
	}

	public RegistroC100SpedFiscal vlIcms(BigDecimal vlIcms) {
		this.vlIcms = vlIcms;
		return this;
	}

	public RegistroC100SpedFiscal vlBcIcmsSt(BigDecimal vlBcIcmsSt) {
		this.vlBcIcmsSt = vlBcIcmsSt;
		return this;
	}

	public RegistroC100SpedFiscal vlIcmsSt(BigDecimal vlIcmsSt) {
		this.vlIcmsSt = vlIcmsSt;
		return this;
	}

	public RegistroC100SpedFiscal vlIpi(BigDecimal vlIpi) {
		this.vlIpi = vlIpi;
		return this;
	}

	public RegistroC100SpedFiscal vlPis(BigDecimal vlPis) {
		this.vlPis = vlPis;
		return this;
	}

	public RegistroC100SpedFiscal vlCofins(BigDecimal vlCofins) {
		this.vlCofins = vlCofins;
		return this;
	}

	public RegistroC100SpedFiscal vlPisSt(BigDecimal vlPisSt) {
		this.vlPisSt = vlPisSt;
		return this;
	}

	public RegistroC100SpedFiscal vlCofinsSt(BigDecimal vlCofinsSt) {
		this.vlCofinsSt = vlCofinsSt;
		return this;
	}
}
