/*
 * Holds a C175 record of an enum at index 2 and three text fields at indices 3 to 5; the
 * constructor fixes all of them, with the code C175.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoOperacaoVeiculoSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

public class RegistroC175SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.integer)
	private TipoOperacaoVeiculoSpedFiscalEnum indVeicOper;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String cnpj;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String uf;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String chassiVeic;

	/**
	 * cnpj, uf and chassiVeic are all Strings, so only argument order keeps them apart; none is
	 * checked for null, length or format.
	 */
	public RegistroC175SpedFiscal(TipoOperacaoVeiculoSpedFiscalEnum indVeicOper, String cnpj, String uf, String chassiVeic) {
		setReg("C175");
		this.indVeicOper = indVeicOper;
		this.cnpj = cnpj;
		this.uf = uf;
		this.chassiVeic = chassiVeic;
	}
}
