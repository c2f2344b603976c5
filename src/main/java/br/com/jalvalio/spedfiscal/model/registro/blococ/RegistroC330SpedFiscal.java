/*
 * Sets only the C330 record code; all mapped fields come from RegistroInfComplMercadoriaSt.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

public class RegistroC330SpedFiscal extends RegistroInfComplMercadoriaSt {

	public RegistroC330SpedFiscal() {
		setReg("C330");
	}
}
