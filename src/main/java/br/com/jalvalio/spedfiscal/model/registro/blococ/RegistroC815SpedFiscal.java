/*
 * Sets only the code C815; all fields and setters are inherited.
 */
package br.com.jalvalio.spedfiscal.model.registro.blococ;

public class RegistroC815SpedFiscal extends RegistroInfComplMercadoriaSt {

	public RegistroC815SpedFiscal() {
		setReg("C815");
	}
}
