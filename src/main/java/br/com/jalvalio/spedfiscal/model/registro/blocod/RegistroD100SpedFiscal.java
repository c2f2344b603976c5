/*
 * Extends the 2017 layout with codMunOrig and codMunDest at indexes 24 and 25, right after the
 * parent's last index, 23. Both constructors set the code D100: the no-argument one goes through
 * the parent's protected constructor, and the full one passes its first twenty-two values up.
 */
package br.com.jalvalio.spedfiscal.model.registro.blocod;

import br.com.jalvalio.calima.mlf.model.enumerated.TipoEmitenteSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoFreteSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoOperacaoServicoSpedFiscalEnum;

import java.math.BigDecimal;
import java.util.Date;

/**
 * D100 a partir de 2018: the 2017 layout plus the origin and destination municipalities.
 */
public class RegistroD100SpedFiscal extends RegistroD1002017SpedFiscal {

	@MapText(index = 24, format = EnumDataFormat.alfaNumeric)
	private String codMunOrig;

	@MapText(index = 25, format = EnumDataFormat.alfaNumeric)
	private String codMunDest;

	/**
	 * On this path both municipality fields stay null, and this class has no setters for them.
	 */
	public RegistroD100SpedFiscal() {
		setReg("D100");
	}

	public RegistroD100SpedFiscal(TipoOperacaoServicoSpedFiscalEnum indOper, TipoEmitenteSpedFiscalEnum indEmit,
			String codPart, String codMod, String codSit, String ser, String sub, String numDoc, String chvCte,
			Date dtDoc, Date dtAP, String tpCte, String chvCteRef, BigDecimal vlDoc, BigDecimal vlDesc,
			TipoFreteSpedFiscalEnum indFrt, BigDecimal vlServ, BigDecimal vlBcIcms, BigDecimal vlIcms,
			BigDecimal vlNt, String codInf, String codCta, String codMunOrig, String codMunDest) {
		super(indOper, indEmit, codPart, codMod, codSit, ser, sub, numDoc, chvCte, dtDoc, dtAP, tpCte, chvCteRef, vlDoc,
				vlDesc, indFrt, vlServ, vlBcIcms, vlIcms, vlNt, codInf, codCta);
		// The parent's full constructor has already set D100, so this call writes the same value
		// again.
		setReg("D100");
		this.codMunOrig = codMunOrig;
		this.codMunDest = codMunDest;
	}
}
