/*
 * Builds one C810 record line. The no-argument constructor fixes the record code, and each field
 * is then filled through a chained setter that returns the same instance, as in new
 * RegistroC810SpedFiscal().numItem(a).cfop(b). Fields that are never set stay null. The static
 * getModelosRegistro lets callers check which document model this record applies to.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class RegistroC810SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String numItem;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String codItem;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal qtd;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String unid;

	@MapText(index = 6, format = EnumDataFormat.numeric)
	private BigDecimal vlItem;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String cstIcms;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String cfop;

	public RegistroC810SpedFiscal() {
		setReg("C810");
	}

	/**
	 * Modelos de documento escriturados neste registro.
	 */
	public static List<EnumModeloDocumento> getModelosRegistro() {
		// Arrays.asList gives a fixed-size list, so add or remove on the result throws
		// UnsupportedOperationException; here it holds modelo59 alone.
		return Arrays.asList(EnumModeloDocumento.modelo59);
	}

	/**
	 * Each setter overwrites any earlier value and returns this without a null check, so passing
	 * null clears the field.
	 */
	public RegistroC810SpedFiscal numItem(String numItem) {
		this.numItem = numItem;
		return this;
	}

	public RegistroC810SpedFiscal codItem(String codItem) {
		this.codItem = codItem;
		return this;
	}

	public RegistroC810SpedFiscal qtd(BigDecimal qtd) {
		this.qtd = qtd;
		return this;
	}

	public RegistroC810SpedFiscal unid(String unid) {
		this.unid = unid;
		return this;
	}

	public RegistroC810SpedFiscal vlItem(BigDecimal vlItem) {
		this.vlItem = vlItem;
		return this;
	}

	public RegistroC810SpedFiscal cstIcms(String cstIcms) {
		this.cstIcms = cstIcms;
		return this;
	}

	public RegistroC810SpedFiscal cfop(String cfop) {
		this.cfop = cfop;
		return this;
	}
}
