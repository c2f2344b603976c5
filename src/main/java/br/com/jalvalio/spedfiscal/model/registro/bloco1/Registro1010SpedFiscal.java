/*
 * Holds the 1010 line of nine indicators at indices 2 to 10. It starts empty from the no-argument
 * constructor and is filled by fluent setters, each of which stores one value and returns this, so
 * calls can be chained. Any indicator left unset stays null. Two subclasses extend it with indices
 * 11 to 14.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 1010: obrigatoriedade dos registros do bloco 1, leiaute até 2018. Os indicadores
 * chegam como "S"/"N" ou como marcadores trocados na escrita da linha, por isso não têm tamanho.
 */
public class Registro1010SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String indExp;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String indCcrf;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String indComb;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String indUsina;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String indVa;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String indEe;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String indCart;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String indForm;

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String indAer;

	/**
	 * Only the register code is set here; every indicator starts null.
	 */
	public Registro1010SpedFiscal() {
		setReg("1010");
	}

	/**
	 * Each fluent setter here returns the declared type Registro1010SpedFiscal. On a subclass
	 * instance, a chain that passes through one of these setters loses access to the subclass's
	 * own setters unless those are called first.
	 */
	public Registro1010SpedFiscal indExp(String indExp) {
		this.indExp = indExp;
		return this;
	}

	public Registro1010SpedFiscal indCcrf(String indCcrf) {
		this.indCcrf = indCcrf;
		return this;
	}

	public Registro1010SpedFiscal indComb(String indComb) {
		this.indComb = indComb;
		return this;
	}

	public Registro1010SpedFiscal indUsina(String indUsina) {
		this.indUsina = indUsina;
		return this;
	}

	public Registro1010SpedFiscal indVa(String indVa) {
		this.indVa = indVa;
		return this;
	}

	public Registro1010SpedFiscal indEe(String indEe) {
		this.indEe = indEe;
		return this;
	}

	public Registro1010SpedFiscal indCart(String indCart) {
		this.indCart = indCart;
		return this;
	}

	public Registro1010SpedFiscal indForm(String indForm) {
		this.indForm = indForm;
		return this;
	}

	public Registro1010SpedFiscal indAer(String indAer) {
		this.indAer = indAer;
		return this;
	}
}
