/*
 * Holds one C191 line with the three FCP values and exposes the lists of CST codes under which
 * each value may be filled. The lists are built once at class load by codigos. Values are set
 * through chained setters, and hasAnyValue tells whether any was set.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegistroC191SpedFiscal extends RegistroBaseSpedFiscal {

	/**
	 * CST_ICMS do C190 (origem + CST, ou origem + CSOSN) que admitem cada valor do FCP.
	 */
	public static final List<String> COD_CST_FCPOP = codigos("00", "10", "20", "51", "70", "90", "900");
	/**
	 * Nine origins times the codes given: 63 entries for FCPOP, 72 here, 18 for FCPRET; contains
	 * scans them in order.
	 */
	public static final List<String> COD_CST_FCPST = codigos("10", "30", "70", "90", "201", "202", "203", "900");
	public static final List<String> COD_CST_FCPRET = codigos("60", "500");

	@MapText(index = 2, format = EnumDataFormat.numeric)
	private BigDecimal vlFcpOP;

	@MapText(index = 3, format = EnumDataFormat.numeric)
	private BigDecimal vlFcpSt;

	@MapText(index = 4, format = EnumDataFormat.numeric)
	private BigDecimal vlFcpRet;

	public RegistroC191SpedFiscal() {
		setReg("C191");
	}

	// Monta os códigos com cada origem da mercadoria (0 a 8) na frente, ex. "0" + "60" = "060".
	private static List<String> codigos(String... situacoes) {
		// Origin is the outer loop, so ("60", "500") yields "060", "0500", "160", "1500" up to
		// "8500".
		List<String> lista = new ArrayList<>();
		for (int origem = 0; origem <= 8; origem++) {
			for (String situacao : situacoes) {
				lista.add(origem + situacao);
			}
		}
		// Read-only: add or remove on the public constants throws UnsupportedOperationException.
		return Collections.unmodifiableList(lista);
	}

	public RegistroC191SpedFiscal vlFcpOP(BigDecimal vlFcpOP) {
		this.vlFcpOP = vlFcpOP;
		return this;
	}

	public RegistroC191SpedFiscal vlFcpSt(BigDecimal vlFcpSt) {
		this.vlFcpSt = vlFcpSt;
		return this;
	}

	public RegistroC191SpedFiscal vlFcpRet(BigDecimal vlFcpRet) {
		this.vlFcpRet = vlFcpRet;
		return this;
	}

	/**
	 * True quando algum dos três valores foi informado.
	 */
	public boolean hasAnyValue() {
		// Only null is tested, so a value set to zero still counts.
		return vlFcpOP != null || vlFcpSt != null || vlFcpRet != null;
	}
}
