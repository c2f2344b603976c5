/*
 * Models the D100 record with fields at indexes 2 to 23. A short constructor fills only the
 * identifying fields, a full one fills all twenty-two, and a protected no-argument one serves
 * RegistroD100SpedFiscal, which sets the code itself. A few setters let callers change identifying
 * fields after construction. The static getModelosRegistro lists the document models this record
 * covers.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoFreteSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoOperacaoServicoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Nota fiscal de serviço de transporte e conhecimentos de transporte (D100), leiaute em vigor até 2017,
 * sem os municípios de origem e destino.
 */
public class RegistroD1002017SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Typed as an enum but declared with integer format and size 1, as indEmit and indFrt are too.
	 */
	@MapText(index = 2, size = 1, format = EnumDataFormat.integer)
	private TipoOperacaoServicoSpedFiscalEnum indOper;

	@MapText(index = 3, size = 1, format = EnumDataFormat.integer)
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
	private String sub;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String numDoc;

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String chvCte;

	/**
	 * dtDoc and dtAP are the only date fields, both with size 8; the Date references are kept as
	 * passed, not copied.
	 */
	@MapText(index = 11, size = 8, format = EnumDataFormat.date)
	private Date dtDoc;

	@MapText(index = 12, size = 8, format = EnumDataFormat.date)
	private Date dtAP;

	@MapText(index = 13, format = EnumDataFormat.alfaNumeric)
	private String tpCte;

	@MapText(index = 14, format = EnumDataFormat.alfaNumeric)
	private String chvCteRef;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlDoc;

	@MapText(index = 16, format = EnumDataFormat.numeric)
	private BigDecimal vlDesc;

	@MapText(index = 17, size = 1, format = EnumDataFormat.integer)
	private TipoFreteSpedFiscalEnum indFrt;

	@MapText(index = 18, format = EnumDataFormat.numeric)
	private BigDecimal vlServ;

	@MapText(index = 19, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	@MapText(index = 20, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 21, format = EnumDataFormat.numeric)
	private BigDecimal vlNt;

	@MapText(index = 22, format = EnumDataFormat.alfaNumeric)
	private String codInf;

	@MapText(index = 23, format = EnumDataFormat.alfaNumeric)
	private String codCta;

	/**
	 * For the subclass; the record code is set there.
	 */
	protected RegistroD1002017SpedFiscal() {
	}

	/**
	 * Fills indOper, indEmit, codMod, codSit, ser, sub and numDoc only. Every other field stays
	 * null, and of those only chvCte can still be set later, through setChvCte.
	 */
	public RegistroD1002017SpedFiscal(TipoOperacaoServicoSpedFiscalEnum indOper, TipoEmitenteSpedFiscalEnum indEmit,
			String codMod, String codSit, String ser, String sub, String numDoc) {
		setReg("D100");
		this.indOper = indOper;
		this.indEmit = indEmit;
		this.codMod = codMod;
		this.codSit = codSit;
		this.ser = ser;
		this.sub = sub;
		this.numDoc = numDoc;
	}

	/**
	 * Parameters follow index order 2 to 23 exactly. Many neighbours share a type, such as the
	 * String codes and the BigDecimal amounts, so a swap between them compiles without error.
	 */
	public RegistroD1002017SpedFiscal(TipoOperacaoServicoSpedFiscalEnum indOper, TipoEmitenteSpedFiscalEnum indEmit,
			String codPart, String codMod, String codSit, String ser, String sub, String numDoc, String chvCte,
			Date dtDoc, Date dtAP, String tpCte, String chvCteRef, BigDecimal vlDoc, BigDecimal vlDesc,
			TipoFreteSpedFiscalEnum indFrt, BigDecimal vlServ, BigDecimal vlBcIcms, BigDecimal vlIcms,
			BigDecimal vlNt, String codInf, String codCta) {
		setReg("D100");
		this.indOper = indOper;
		this.indEmit = indEmit;
		this.codPart = codPart;
		this.codMod = codMod;
		this.codSit = codSit;
		this.ser = ser;
		this.sub = sub;
		this.numDoc = numDoc;
		this.chvCte = chvCte;
		this.dtDoc = dtDoc;
		this.dtAP = dtAP;
		this.tpCte = tpCte;
		this.chvCteRef = chvCteRef;
		this.vlDoc = vlDoc;
		this.vlDesc = vlDesc;
		this.indFrt = indFrt;
		this.vlServ = vlServ;
		this.vlBcIcms = vlBcIcms;
		this.vlIcms = vlIcms;
		this.vlNt = vlNt;
		this.codInf = codInf;
		this.codCta = codCta;
	}

	/**
	 * Modelos de documento escriturados neste registro; a new list on each call.
	 */
	public static List<EnumModeloDocumento> getModelosRegistro() {
		// The eleven models sit in a fixed-size list, so add or remove on it throws
		// UnsupportedOperationException.
		return Arrays.asList(EnumModeloDocumento.modelo07, EnumModeloDocumento.modelo08,
				EnumModeloDocumento.modelo8B, EnumModeloDocumento.modelo09, EnumModeloDocumento.modelo10,
				EnumModeloDocumento.modelo11, EnumModeloDocumento.modelo26, EnumModeloDocumento.modelo27,
				EnumModeloDocumento.modelo57, EnumModeloDocumento.modelo63, EnumModeloDocumento.modelo67);
	}

	/**
	 * Setters exist only for indOper, indEmit, codMod, codSit, ser, numDoc and chvCte. The others,
	 * sub included, keep whatever the constructor gave them.
	 */
	public void setIndOper(TipoOperacaoServicoSpedFiscalEnum indOper) {
		this.indOper = indOper;
	}

	public void setIndEmit(TipoEmitenteSpedFiscalEnum indEmit) {
		this.indEmit = indEmit;
	}

	public void setCodMod(String codMod) {
		this.codMod = codMod;
	}

	public void setCodSit(String codSit) {
		this.codSit = codSit;
	}

	public void setSer(String ser) {
		this.ser = ser;
	}

	public void setNumDoc(String numDoc) {
		this.numDoc = numDoc;
	}

	public void setChvCte(String chvCte) {
		this.chvCte = chvCte;
	}
}
