/*
 * Holds a C500 document record with 26 mapped fields at positions 2 to 27. These cover two enum
 * indicators, text codes and numbers, two dates, and numeric values and tax amounts. The record
 * starts empty apart from its code and is filled by chained setters, each storing one field and
 * returning this. The fields are also inherited by the 2020 and 2022 layouts, which append
 * positions from 28 on. A static method lists the document models this record covers.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RegistroC500SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * An enum typed field is tagged with the integer format. How the enum becomes a number is
	 * decided by the mapping code, not here.
	 */
	@MapText(index = 2, format = EnumDataFormat.integer)
	private TipoOperacaoSpedFiscalEnum indOper;

	@MapText(index = 3, format = EnumDataFormat.integer)
	private TipoEmitenteSpedFiscalEnum indEmit;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String codPart;

	/**
	 * codMod is free text and is not checked against getModelosRegistro. The caller has to keep
	 * the model code consistent with that list.
	 */
	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String codSit;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String ser;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String sub;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String codCons;

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String numDoc;

	/**
	 * Two separate dates at positions 11 and 12. Each has its own setter and either may stay null.
	 */
	@MapText(index = 11, format = EnumDataFormat.date)
	private Date dtDoc;

	@MapText(index = 12, format = EnumDataFormat.date)
	private Date dtES;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlDoc;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlDesc;

	@MapText(index = 15, format = EnumDataFormat.numeric)
	private BigDecimal vlForn;

	@MapText(index = 16, format = EnumDataFormat.numeric)
	private BigDecimal vlServNt;

	@MapText(index = 17, format = EnumDataFormat.numeric)
	private BigDecimal vlTerc;

	@MapText(index = 18, format = EnumDataFormat.numeric)
	private BigDecimal vlDa;

	@MapText(index = 19, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcms;

	@MapText(index = 20, format = EnumDataFormat.numeric)
	private BigDecimal vlIcms;

	@MapText(index = 21, format = EnumDataFormat.numeric)
	private BigDecimal vlBcIcmsSt;

	@MapText(index = 22, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsSt;

	@MapText(index = 23, format = EnumDataFormat.alfaNumeric)
	private String codInf;

	@MapText(index = 24, format = EnumDataFormat.numeric)
	private BigDecimal vlPis;

	@MapText(index = 25, format = EnumDataFormat.numeric)
	private BigDecimal vlCofins;

	/**
	 * Positions 26 and 27 are the last in this class. RegistroC500SpedFiscal2020 continues at 28,
	 * so a new field here must not reuse those indexes.
	 */
	@MapText(index = 26, format = EnumDataFormat.alfaNumeric)
	private String tpLigacao;

	@MapText(index = 27, format = EnumDataFormat.alfaNumeric)
	private String codGrupoTensao;

	/**
	 * Only the record code is set. Every mapped field is null until its setter is called.
	 */
	public RegistroC500SpedFiscal() {
		setReg("C500");
	}

	/**
	 * Modelos de documento escriturados neste registro.
	 */
	public static List<EnumModeloDocumento> getModelosRegistro() {
		return Arrays.asList(EnumModeloDocumento.modelo06, EnumModeloDocumento.modelo28, EnumModeloDocumento.modelo29, EnumModeloDocumento.modelo66);
	}

	/**
	 * Each setter assigns without validation and returns this. Calling the same setter twice keeps
	 * the last value, and the order of calls does not affect output positions.
	 */
	public RegistroC500SpedFiscal indOper(TipoOperacaoSpedFiscalEnum indOper) {
		this.indOper = indOper;
		return this;
	}

	public RegistroC500SpedFiscal indEmit(TipoEmitenteSpedFiscalEnum indEmit) {
		this.indEmit = indEmit;
		return this;
	}

	public RegistroC500SpedFiscal codPart(String codPart) {
		this.codPart = codPart;
		return this;
	}

	public RegistroC500SpedFiscal codMod(String codMod) {
		this.codMod = codMod;
		return this;
	}

	public RegistroC500SpedFiscal codSit(String codSit) {
		this.codSit = codSit;
		return this;
	}

	public RegistroC500SpedFiscal ser(String ser) {
		this.ser = ser;
		return this;
	}

	public RegistroC500SpedFiscal sub(String sub) {
		this.sub = sub;
		return this;
	}

	public RegistroC500SpedFiscal codCons(String codCons) {
		this.codCons = codCons;
		return this;
	}

	public RegistroC500SpedFiscal numDoc(String numDoc) {
		this.numDoc = numDoc;
		return this;
	}

	public RegistroC500SpedFiscal dtDoc(Date dtDoc) {
		this.dtDoc = dtDoc;
		return this;
	}

	public RegistroC500SpedFiscal dtES(Date dtES) {
		this.dtES = dtES;
		return this;
	}

	/**
	 * The document value is stored as given. Nothing here sums vlForn, vlServNt, vlTerc or the
	 * other amounts into it.
	 */
	public RegistroC500SpedFiscal vlDoc(BigDecimal vlDoc) {
		this.vlDoc = vlDoc;
		return this;
	}

	public RegistroC500SpedFiscal vlDesc(BigDecimal vlDesc) {
		this.vlDesc = vlDesc;
		return this;
	}

	public RegistroC500SpedFiscal vlForn(BigDecimal vlForn) {
		this.vlForn = vlForn;
		return this;
	}

	public RegistroC500SpedFiscal vlServNt(BigDecimal vlServNt) {
		this.vlServNt = vlServNt;
		return this;
	}

	public RegistroC500SpedFiscal vlTerc(BigDecimal vlTerc) {
		this.vlTerc = vlTerc;
		return this;
	}

	public RegistroC500SpedFiscal vlDa(BigDecimal vlDa) {
		this.vlDa = vlDa;
		return this;
	}

	/**
	 * The base and tax amounts at 19 to 22 are independent setters. Nothing computes vlIcms from
	 * vlBcIcms.
	 */
	public RegistroC500SpedFiscal vlBcIcms(BigDecimal vlBcIcms) {
		this.vlBcIcms = vlBcIcms;
		return this;
	}

	public RegistroC500SpedFiscal vlIcms(BigDecimal vlIcms) {
		this.vlIcms = vlIcms;
		return this;
	}

	public RegistroC500SpedFiscal vlBcIcmsSt(BigDecimal vlBcIcmsSt) {
		this.vlBcIcmsSt = vlBcIcmsSt;
		return this;
	}

	public RegistroC500SpedFiscal vlIcmsSt(BigDecimal vlIcmsSt) {
		this.vlIcmsSt = vlIcmsSt;
		return this;
	}

	public RegistroC500SpedFiscal codInf(String codInf) {
		this.codInf = codInf;
		return this;
	}

	/**
	 * The PIS and COFINS amounts at positions 24 and 25 are set separately, like the other
	 * amounts.
	 */
	public RegistroC500SpedFiscal vlPis(BigDecimal vlPis) {
		this.vlPis = vlPis;
		return this;
	}

	public RegistroC500SpedFiscal vlCofins(BigDecimal vlCofins) {
		this.vlCofins = vlCofins;
		return this;
	}

	/**
	 * Text setters for positions 26 and 27. Both remain null when not called.
	 */
	public RegistroC500SpedFiscal tpLigacao(String tpLigacao) {
		this.tpLigacao = tpLigacao;
		return this;
	}

	public RegistroC500SpedFiscal codGrupoTensao(String codGrupoTensao) {
		this.codGrupoTensao = codGrupoTensao;
		return this;
	}
}
