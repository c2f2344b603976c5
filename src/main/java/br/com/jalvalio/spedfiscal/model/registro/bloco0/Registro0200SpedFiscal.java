/*
 * Extends the older 0200 item record by one field and keeps all eleven inherited fields at their
 * indices 2 to 12. The constructor passes those values up unchanged and then stores cest.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoItemSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;

import java.math.BigDecimal;

/**
 * Registro 0200 a partir de 2017: o leiaute anterior com o CEST na posição 13.
 */
public class Registro0200SpedFiscal extends Registro02002016SpedFiscal {

	/**
	 * Index 13 follows the parent's last index, 12.
	 */
	@MapText(index = 13, format = EnumDataFormat.alfaNumeric)
	private String cest;

	public Registro0200SpedFiscal(String codItem, String descrItem, String codBarra, String codAntItem, String unidInv, TipoItemSpedFiscalEnum tipoItem, String codNcm, String exIpi, String codGen, String codLst, BigDecimal aliqIcms, String cest) {
		super(codItem, descrItem, codBarra, codAntItem, unidInv, tipoItem, codNcm, exIpi, codGen, codLst, aliqIcms);
		setReg("0200");
		this.cest = cest;
	}
}
