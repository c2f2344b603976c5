/*
 * Holds the totals of one 1920 line in twelve numeric fields, mapped to positions 2 to 13 in the
 * same order as the constructor's parameters. It also holds a child list that carries no MapText
 * annotation, so the list has no position in this line. Code that builds the sub-apuração creates
 * the record with all twelve values. It may then overwrite some of them through the setters and
 * append the 1926 children with addRegistros1926.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Registro 1920: totais da sub-apuração do ICMS. Os seus 1926 ficam na lista registros1926,
 * sempre criada, e são escritos por quem gera o registro.
 */
public class Registro1920SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal vlTotTransfDebitosOa;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlTotAjDebitosOa;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlEstornosCredOa;

	@MapText(index = 5, format = EnumDataFormat.numeric)
	private BigDecimal vlTotTransfCreditosOa;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlTotAjCreditosOa;

	@MapText(index = 7, format = EnumDataFormat.numeric)
	private BigDecimal vlEstornosDebOa;

	@MapText(index = 8, format = EnumDataFormat.numeric)
	private BigDecimal vlSldCredorAntOa;

	@MapText(index = 9, format = EnumDataFormat.numeric)
	private BigDecimal vlSldApuradoOa;

	@MapText(index = 10, format = EnumDataFormat.numeric)
	private BigDecimal vlTotDed;

	@MapText(index = 11, format = EnumDataFormat.numeric)
	private BigDecimal vlIcmsRecolherOa;

	@MapText(index = 12, format = EnumDataFormat.numeric)
	private BigDecimal vlSldCredorTranspOa;

	@MapText(index = 13, format = EnumDataFormat.numeric)
	private BigDecimal debEspOa;

	/**
	 * The list is typed to the 2010 layout class, so it accepts both Registro19262010SpedFiscal
	 * and its subclass Registro1926SpedFiscal, and one parent can hold children of either layout;
	 * ArrayList keeps them in insertion order.
	 */
	private List<Registro19262010SpedFiscal> registros1926 = new ArrayList<>();

	/**
	 * Parameter order equals index order: the first argument lands at position 2 and the twelfth,
	 * debEspOa, at position 13. Swapping two of these same-typed BigDecimal arguments still
	 * compiles but moves the values to the wrong positions.
	 */
	public Registro1920SpedFiscal(BigDecimal vlTotTransfDebitosOa, BigDecimal vlTotAjDebitosOa, BigDecimal vlEstornosCredOa, BigDecimal vlTotTransfCreditosOa, BigDecimal vlTotAjCreditosOa, BigDecimal vlEstornosDebOa, BigDecimal vlSldCredorAntOa, BigDecimal vlSldApuradoOa, BigDecimal vlTotDed, BigDecimal vlIcmsRecolherOa, BigDecimal vlSldCredorTranspOa, BigDecimal debEspOa) {
		setReg("1920");
		this.vlTotTransfDebitosOa = vlTotTransfDebitosOa;
		this.vlTotAjDebitosOa = vlTotAjDebitosOa;
		this.vlEstornosCredOa = vlEstornosCredOa;
		this.vlTotTransfCreditosOa = vlTotTransfCreditosOa;
		this.vlTotAjCreditosOa = vlTotAjCreditosOa;
		this.vlEstornosDebOa = vlEstornosDebOa;
		this.vlSldCredorAntOa = vlSldCredorAntOa;
		this.vlSldApuradoOa = vlSldApuradoOa;
		this.vlTotDed = vlTotDed;
		this.vlIcmsRecolherOa = vlIcmsRecolherOa;
		this.vlSldCredorTranspOa = vlSldCredorTranspOa;
		this.debEspOa = debEspOa;
	}

	/**
	 * Appends without any checks, so duplicates and null entries are kept and stay in call order.
	 */
	public void addRegistros1926(Registro19262010SpedFiscal registro1926) {
		registros1926.add(registro1926);
	}

	public BigDecimal getVlTotTransfDebitosOa() {
		return vlTotTransfDebitosOa;
	}

	/**
	 * Only some totals have setters and can be replaced after construction: the transfer totals,
	 * vlSldApuradoOa, vlTotDed, vlIcmsRecolherOa, vlSldCredorTranspOa and debEspOa. The rest keep
	 * the values the constructor set.
	 */
	public void setVlTotTransfDebitosOa(BigDecimal vlTotTransfDebitosOa) {
		this.vlTotTransfDebitosOa = vlTotTransfDebitosOa;
	}

	public BigDecimal getVlTotAjDebitosOa() {
		return vlTotAjDebitosOa;
	}

	public BigDecimal getVlEstornosCredOa() {
		return vlEstornosCredOa;
	}

	public BigDecimal getVlTotTransfCreditosOa() {
		return vlTotTransfCreditosOa;
	}

	public void setVlTotTransfCreditosOa(BigDecimal vlTotTransfCreditosOa) {
		this.vlTotTransfCreditosOa = vlTotTransfCreditosOa;
	}

	public BigDecimal getVlTotAjCreditosOa() {
		return vlTotAjCreditosOa;
	}

	public BigDecimal getVlEstornosDebOa() {
		return vlEstornosDebOa;
	}

	public BigDecimal getVlSldCredorAntOa() {
		return vlSldCredorAntOa;
	}

	public BigDecimal getVlSldApuradoOa() {
		return vlSldApuradoOa;
	}

	public void setVlSldApuradoOa(BigDecimal vlSldApuradoOa) {
		this.vlSldApuradoOa = vlSldApuradoOa;
	}

	public BigDecimal getVlTotDed() {
		return vlTotDed;
	}

	public void setVlTotDed(BigDecimal vlTotDed) {
		this.vlTotDed = vlTotDed;
	}

	public BigDecimal getVlIcmsRecolherOa() {
		return vlIcmsRecolherOa;
	}

	public void setVlIcmsRecolherOa(BigDecimal vlIcmsRecolherOa) {
		this.vlIcmsRecolherOa = vlIcmsRecolherOa;
	}

	public BigDecimal getDebEspOa() {
		return debEspOa;
	}

	public void setDebEspOa(BigDecimal debEspOa) {
		this.debEspOa = debEspOa;
	}

	/**
	 * Returns the internal list itself, not a copy, so adding to it or removing from it changes
	 * this record's children.
	 */
	public List<Registro19262010SpedFiscal> getRegistros1926() {
		return registros1926;
	}

	/**
	 * vlSldCredorTranspOa can be set here but has no getter in this class.
	 */
	public void setVlSldCredorTranspOa(BigDecimal vlSldCredorTranspOa) {
		this.vlSldCredorTranspOa = vlSldCredorTranspOa;
	}
}
