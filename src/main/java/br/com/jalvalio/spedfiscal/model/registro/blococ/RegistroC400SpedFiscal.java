/*
 * Holds one C400 line with a model code plus ecfMod, ecfFab and ecfCx, set once by the
 * constructor. It also lists the document models this record covers.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Arrays;
import java.util.List;

public class RegistroC400SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codMod;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String ecfMod;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String ecfFab;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String ecfCx;

	public RegistroC400SpedFiscal(String codMod, String ecfMod, String ecfFab, String ecfCx) {
		setReg("C400");
		this.codMod = codMod;
		this.ecfMod = ecfMod;
		this.ecfFab = ecfFab;
		this.ecfCx = ecfCx;
	}

	/**
	 * Modelos de documento escriturados neste registro.
	 */
	public static List<EnumModeloDocumento> getModelosRegistro() {
		// Three models, unlike the single modelo02 of C300 and C350; the list is fixed-size and
		// built anew on each call, so callers may test contains but not add.
		return Arrays.asList(EnumModeloDocumento.modelo02, EnumModeloDocumento.modelo2D, EnumModeloDocumento.modelo60);
	}
}
