/*
 * Holds one D300 line of nineteen values at indexes 2 to 20, all given to one constructor, plus a
 * static list of the document models it covers.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Registro analítico dos bilhetes consolidados de passagem (modelos 13, 14, 15 e 16). The
 * constructor takes the issue date before the amounts and the rate after the base, in the order
 * the caller has them; the fields keep the layout order.
 */
public class RegistroD300SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String ser;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String sub;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String numDocIni;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String numDocFin;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String cstIcms;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String cfop;

	/**
	 * aliqIcms sits at index 9, before dtDoc and the amounts, even though the constructor receives
	 * it as its fifteenth argument, between vlBcIcms and vlIcms.
	 */
	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal aliqIcms;

	/**
	 * dtDoc is at index 10 and is the eighth constructor argument; the Date reference is stored as
	 * given.
	 */
	@MapText(index = 10, size = 8, format = EnumDataFormat.date)
	private Date dtDoc;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlOpr;

	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlDesc;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlServ;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlSeg;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlOutDesp;

	@MapText(index = 16, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	@MapText(index = 17, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 18, format = EnumDataFormat.numeric)
	private BigDecimal vlRedBc;

	@MapText(index = 19, format = EnumDataFormat.alfaNumeric)
	private String codObs;

	@MapText(index = 20, format = EnumDataFormat.alfaNumeric)
	private String codCta;

	/**
	 * Arguments 1 to 7 go to indexes 2 to 8. Argument 8, dtDoc, goes to index 10, and arguments 9
	 * to 14, vlOpr to vlBcIcms, go to indexes 11 to 16. Argument 15, aliqIcms, goes back to index
	 * 9, and arguments 16 to 19 go to indexes 17 to 20. Passing values in field order fails to
	 * compile at the eighth argument, since a BigDecimal rate cannot go where a Date is expected.
	 * A swap among the BigDecimal arguments is not caught this way.
	 */
	public RegistroD300SpedFiscal(String codMod, String ser, String sub, String numDocIni, String numDocFin,
			String cstIcms, String cfop, Date dtDoc, BigDecimal vlOpr, BigDecimal vlDesc, BigDecimal vlServ,
			BigDecimal vlSeg, BigDecimal vlOutDesp, BigDecimal vlBcIcms, BigDecimal aliqIcms, BigDecimal vlIcms,
			BigDecimal vlRedBc, String codObs, String codCta) {
		setReg("D300");
		this.codMod = codMod;
		this.ser = ser;
		this.sub = sub;
		this.numDocIni = numDocIni;
		this.numDocFin = numDocFin;
		this.cstIcms = cstIcms;
		this.cfop = cfop;
		this.dtDoc = dtDoc;
		this.vlOpr = vlOpr;
		this.vlDesc = vlDesc;
		this.vlServ = vlServ;
		this.vlSeg = vlSeg;
		this.vlOutDesp = vlOutDesp;
		this.vlBcIcms = vlBcIcms;
		this.aliqIcms = aliqIcms;
		this.vlIcms = vlIcms;
		this.vlRedBc = vlRedBc;
		this.codObs = codObs;
		this.codCta = codCta;
	}

	/**
	 * Modelos de documento escriturados neste registro; a new list on each call.
	 */
	public static List<EnumModeloDocumento> getModelosRegistro() {
		// The four models sit in a fixed-size list, so add or remove on it throws
		// UnsupportedOperationException.
		return Arrays.asList(EnumModeloDocumento.modelo13, EnumModeloDocumento.modelo14,
				EnumModeloDocumento.modelo15, EnumModeloDocumento.modelo16);
	}
}
