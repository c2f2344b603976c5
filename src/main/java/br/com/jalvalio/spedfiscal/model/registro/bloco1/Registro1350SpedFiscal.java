/*
 * Holds one fuel-pump line, 1350: series, manufacturer, model and measurement type at indices 2 to
 * 5. Everything is set once in the constructor. tipoMedicao is an Integer in integer format, and
 * like the strings it may be null, since no value is checked.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco1;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

/**
 * Registro 1350: bombas de combustível.
 */
public class Registro1350SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String serie;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String fabricante;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String modelo;

	@MapText(index = 5, format = EnumDataFormat.integer)
	private Integer tipoMedicao;

	public Registro1350SpedFiscal(String serie, String fabricante, String modelo, Integer tipoMedicao) {
		setReg("1350");
		this.serie = serie;
		this.fabricante = fabricante;
		this.modelo = modelo;
		this.tipoMedicao = tipoMedicao;
	}
}
