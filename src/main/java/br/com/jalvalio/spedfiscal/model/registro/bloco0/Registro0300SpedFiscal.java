/*
 * Holds one fixed-asset line, 0300, filled only through its constructor. Six fields occupy indices
 * 2 to 7. identMerc is an enum and nrParc an Integer, and both are written in integer format,
 * while the codes and the description are alfaNumeric. No value is validated, so nulls pass
 * straight to the generator.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoMercadoriaSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 0300: cadastro de bens ou componentes do ativo imobilizado.
 */
public class Registro0300SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codIndBem;

	@MapText(index = 3, format = EnumDataFormat.integer)
	private TipoMercadoriaSpedFiscalEnum identMerc;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String descrItem;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String codPrnc;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String codCta;

	/**
	 * A boxed Integer, so it may be null, unlike a primitive int.
	 */
	@MapText(index = 7, format = EnumDataFormat.integer)
	private Integer nrParc;

	public Registro0300SpedFiscal(String codIndBem, TipoMercadoriaSpedFiscalEnum identMerc, String descrItem, String codPrnc, String codCta, Integer nrParc) {
		setReg("0300");
		this.codIndBem = codIndBem;
		this.identMerc = identMerc;
		this.descrItem = descrItem;
		this.codPrnc = codPrnc;
		this.codCta = codCta;
		this.nrParc = nrParc;
	}
}
