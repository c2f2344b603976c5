/*
 * Holds one D500 line with twenty-three values at @MapText indices 2 to 24, and lists the document
 * models this register covers. Two constructors fill it: the short one takes only eight
 * identifying values and leaves the rest null, the long one takes every field. Both start with
 * setReg("D500"). The static getModelosRegistro needs no instance, so callers can ask which
 * EnumModeloDocumento values belong here before building a record.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoAssinanteSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoOperacaoServicoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Nota fiscal de serviço de comunicação (código 21) e de telecomunicação (código 22).
 */
public class RegistroD500SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * Indicators are enums mapped with integer format and size 1; indOper, indEmit and tpAssinante
	 * are the only sized fields besides the two dates.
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

	@MapText(index = 10, size = 8, format = EnumDataFormat.date)
	private Date dtDoc;

	/**
	 * dtAP has the same size 8 date format as dtDoc and is filled only by the long constructor.
	 */
	@MapText(index = 11, size = 8, format = EnumDataFormat.date)
	private Date dtAP;

	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlDoc;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlDesc;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlServ;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlServNt;

	@MapText(index = 16, format = EnumDataFormat.numeric)
	private BigDecimal vlTerc;

	@MapText(index = 17, format = EnumDataFormat.numeric)
	private BigDecimal vlDa;

	@MapText(index = 18, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	@MapText(index = 19, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 20, format = EnumDataFormat.alfaNumeric)
	private String codInf;

	@MapText(index = 21, format = EnumDataFormat.numeric)
	private BigDecimal vlPis;

	@MapText(index = 22, format = EnumDataFormat.numeric)
	private BigDecimal vlCofins;

	@MapText(index = 23, format = EnumDataFormat.alfaNumeric)
	private String codCta;

	/**
	 * tpAssinante, index 24, is the last mapped field and stays null after the short constructor,
	 * unlike indOper and indEmit, which both constructors set.
	 */
	@MapText(index = 24, size = 1, format = EnumDataFormat.integer)
	private TipoAssinanteSpedFiscalEnum tpAssinante;

	/**
	 * Fills only indOper, indEmit, codPart, codMod, codSit, ser, numDoc and dtDoc; sub, dtAP,
	 * every amount, codInf, codCta and tpAssinante stay null, and no setter exists to fill them
	 * later.
	 */
	public RegistroD500SpedFiscal(TipoOperacaoServicoSpedFiscalEnum indOper, TipoEmitenteSpedFiscalEnum indEmit,
			String codPart, String codMod, String codSit, String ser, String numDoc, Date dtDoc) {
		setReg("D500");
		this.indOper = indOper;
		this.indEmit = indEmit;
		this.codPart = codPart;
		this.codMod = codMod;
		this.codSit = codSit;
		this.ser = ser;
		this.numDoc = numDoc;
		this.dtDoc = dtDoc;
	}

	/**
	 * Takes all twenty-three fields in index order, so the Nth parameter maps to index N + 1; for
	 * example vlDoc, the eleventh parameter, is index 12.
	 */
	public RegistroD500SpedFiscal(TipoOperacaoServicoSpedFiscalEnum indOper, TipoEmitenteSpedFiscalEnum indEmit,
			String codPart, String codMod, String codSit, String ser, String sub, String numDoc, Date dtDoc,
			Date dtAP, BigDecimal vlDoc, BigDecimal vlDesc, BigDecimal vlServ, BigDecimal vlServNt,
			BigDecimal vlTerc, BigDecimal vlDa, BigDecimal vlBcIcms, BigDecimal vlIcms, String codInf,
			BigDecimal vlPis, BigDecimal vlCofins, String codCta, TipoAssinanteSpedFiscalEnum tpAssinante) {
		setReg("D500");
		this.indOper = indOper;
		this.indEmit = indEmit;
		this.codPart = codPart;
		this.codMod = codMod;
		this.codSit = codSit;
		this.ser = ser;
		this.sub = sub;
		this.numDoc = numDoc;
		this.dtDoc = dtDoc;
		this.dtAP = dtAP;
		this.vlDoc = vlDoc;
		this.vlDesc = vlDesc;
		this.vlServ = vlServ;
		this.vlServNt = vlServNt;
		this.vlTerc = vlTerc;
		this.vlDa = vlDa;
		this.vlBcIcms = vlBcIcms;
		this.vlIcms = vlIcms;
		this.codInf = codInf;
		this.vlPis = vlPis;
		this.vlCofins = vlCofins;
		this.codCta = codCta;
		this.tpAssinante = tpAssinante;
	}

	/**
	 * Modelos de documento escriturados neste registro; a new list on each call.
	 */
	public static List<EnumModeloDocumento> getModelosRegistro() {
		// Arrays.asList gives a fixed-size list: add or remove throws
		// UnsupportedOperationException, while set changes only the list this call returned.
		return Arrays.asList(EnumModeloDocumento.modelo21, EnumModeloDocumento.modelo22);
	}
}
