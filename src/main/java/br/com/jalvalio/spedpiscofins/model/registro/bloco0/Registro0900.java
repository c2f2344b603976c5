package br.com.jalvalio.spedpiscofins.model.registro.bloco0;

import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedpiscofins.model.registro.RegistroBaseSpedPisCofins;

/**
 * Composição das receitas do período por bloco. Os valores chegam como tokens, trocados pelas
 * receitas somadas quando o arquivo é escrito, por isso são texto.
 */
public class Registro0900 extends RegistroBaseSpedPisCofins {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String recTotalBlocoA;

	@MapText(index = 3, format = EnumDataFormat.alfaNumeric)
	private String recNrbBlocoA;

	@MapText(index = 4, format = EnumDataFormat.alfaNumeric)
	private String recTotalBlocoC;

	@MapText(index = 5, format = EnumDataFormat.alfaNumeric)
	private String recNrbBlocoC;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String recTotalBlocoD;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String recNrbBlocoD;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String recTotalBlocoF;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String recNrbBlocoF;

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String recTotalBlocoI;

	@MapText(index = 11, format = EnumDataFormat.alfaNumeric)
	private String recNrbBlocoI;

	@MapText(index = 12, format = EnumDataFormat.alfaNumeric)
	private String recTotalBloco1;

	@MapText(index = 13, format = EnumDataFormat.alfaNumeric)
	private String recNrbBloco1;

	/**
	 * The period totals come last, at indexes 14 and 15, after the six block pairs.
	 */
	@MapText(index = 14, format = EnumDataFormat.alfaNumeric)
	private String recTotalPeriodo;

	@MapText(index = 15, format = EnumDataFormat.alfaNumeric)
	private String recTotalNrbPeriodo;

	/**
	 * Fourteen String parameters in a row, so any reordering still compiles and the caller's
	 * argument order must follow the field indexes. For example, the third argument lands at index
	 * 4 as the block C total.
	 */
	public Registro0900(String recTotalBlocoA, String recNrbBlocoA, String recTotalBlocoC, String recNrbBlocoC,
			String recTotalBlocoD, String recNrbBlocoD, String recTotalBlocoF, String recNrbBlocoF,
			String recTotalBlocoI, String recNrbBlocoI, String recTotalBloco1, String recNrbBloco1,
			String recTotalPeriodo, String recTotalNrbPeriodo) {
		setReg("0900");
		this.recTotalBlocoA = recTotalBlocoA;
		this.recNrbBlocoA = recNrbBlocoA;
		this.recTotalBlocoC = recTotalBlocoC;
		this.recNrbBlocoC = recNrbBlocoC;
		this.recTotalBlocoD = recTotalBlocoD;
		this.recNrbBlocoD = recNrbBlocoD;
		this.recTotalBlocoF = recTotalBlocoF;
		this.recNrbBlocoF = recNrbBlocoF;
		this.recTotalBlocoI = recTotalBlocoI;
		this.recNrbBlocoI = recNrbBlocoI;
		this.recTotalBloco1 = recTotalBloco1;
		this.recNrbBloco1 = recNrbBloco1;
		this.recTotalPeriodo = recTotalPeriodo;
		this.recTotalNrbPeriodo = recTotalNrbPeriodo;
	}

}
