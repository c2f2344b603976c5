/*
 * Shared abstract base for the records named in its class comment. It holds thirteen optional
 * fields at indexes 2 to 14 and offers one chained setter for each field, while a subclass
 * constructor only sets the record code. Every setter returns the base type, so a chain started on
 * a subclass such as RegistroC815SpedFiscal loses the subclass type and needs a cast to get it
 * back. Of these fields, only codMotRestCompl has a getter.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;

/**
 * Campos 2 a 14 comuns aos registros de informação complementar das operações com mercadorias
 * sujeitas à ST (C330, C380, C430, C480 e C815). Cada subclasse grava o seu código de registro.
 */
public abstract class RegistroInfComplMercadoriaSt extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codMotRestCompl;

	/**
	 * quantConv and the unit values from index 5 to 14 are BigDecimal in numeric format; unid,
	 * which sits between them at index 4, is alphanumeric.
	 */
	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal quantConv;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String unid;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitConv;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsNaOperacaoConv;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsOpConv;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsOpEstoqueConv;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsStEstoqueConv;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitFcpIcmsStEstoqueConv;

	/**
	 * The Rest pair at indexes 11 and 12 and the Compl pair at 13 and 14 are separate fields with
	 * their own setters, so setting one field of a pair leaves the other untouched.
	 */
	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsStConvRest;

	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitFcpStConvRest;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitIcmsStConvCompl;

	@MapText(index = 14, format = EnumDataFormat.numeric)
	private BigDecimal vlUnitFcpStConvCompl;

	/**
	 * Each setter overwrites its own field and returns this, typed as
	 * RegistroInfComplMercadoriaSt. No value is validated, and null is stored as given.
	 */
	public RegistroInfComplMercadoriaSt codMotRestCompl(String codMotRestCompl) {
		this.codMotRestCompl = codMotRestCompl;
		return this;
	}

	public RegistroInfComplMercadoriaSt quantConv(BigDecimal quantConv) {
		this.quantConv = quantConv;
		return this;
	}

	public RegistroInfComplMercadoriaSt unid(String unid) {
		this.unid = unid;
		return this;
	}

	/**
	 * Setters can be called in any order, because each one writes only its own field.
	 */
	public RegistroInfComplMercadoriaSt vlUnitConv(BigDecimal vlUnitConv) {
		this.vlUnitConv = vlUnitConv;
		return this;
	}

	public RegistroInfComplMercadoriaSt vlUnitIcmsNaOperacaoConv(BigDecimal vlUnitIcmsNaOperacaoConv) {
		this.vlUnitIcmsNaOperacaoConv = vlUnitIcmsNaOperacaoConv;
		return this;
	}

	public RegistroInfComplMercadoriaSt vlUnitIcmsOpConv(BigDecimal vlUnitIcmsOpConv) {
		this.vlUnitIcmsOpConv = vlUnitIcmsOpConv;
		return this;
	}

	public RegistroInfComplMercadoriaSt vlUnitIcmsOpEstoqueConv(BigDecimal vlUnitIcmsOpEstoqueConv) {
		this.vlUnitIcmsOpEstoqueConv = vlUnitIcmsOpEstoqueConv;
		return this;
	}

	public RegistroInfComplMercadoriaSt vlUnitIcmsStEstoqueConv(BigDecimal vlUnitIcmsStEstoqueConv) {
		this.vlUnitIcmsStEstoqueConv = vlUnitIcmsStEstoqueConv;
		return this;
	}

	public RegistroInfComplMercadoriaSt vlUnitFcpIcmsStEstoqueConv(BigDecimal vlUnitFcpIcmsStEstoqueConv) {
		this.vlUnitFcpIcmsStEstoqueConv = vlUnitFcpIcmsStEstoqueConv;
		return this;
	}

	public RegistroInfComplMercadoriaSt vlUnitIcmsStConvRest(BigDecimal vlUnitIcmsStConvRest) {
		this.vlUnitIcmsStConvRest = vlUnitIcmsStConvRest;
		return this;
	}

	public RegistroInfComplMercadoriaSt vlUnitFcpStConvRest(BigDecimal vlUnitFcpStConvRest) {
		this.vlUnitFcpStConvRest = vlUnitFcpStConvRest;
		return this;
	}

	public RegistroInfComplMercadoriaSt vlUnitIcmsStConvCompl(BigDecimal vlUnitIcmsStConvCompl) {
		this.vlUnitIcmsStConvCompl = vlUnitIcmsStConvCompl;
		return this;
	}

	public RegistroInfComplMercadoriaSt vlUnitFcpStConvCompl(BigDecimal vlUnitFcpStConvCompl) {
		this.vlUnitFcpStConvCompl = vlUnitFcpStConvCompl;
		return this;
	}

	/**
	 * Returns null if codMotRestCompl was never called on this instance.
	 */
	public String getCodMotRestCompl() {
		return codMotRestCompl;
	}
}
