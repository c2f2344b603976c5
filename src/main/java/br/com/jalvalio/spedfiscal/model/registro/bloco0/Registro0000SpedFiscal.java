/*
 * Holds the fields of record 0000 for text generation. Each @MapText index places a field after
 * reg, from codVer at 2 to indAtiv at 15. The constructor is the only way to fill them: it sets
 * reg to "0000" first, then copies its fourteen arguments in index order. Nothing is validated.
 */
package br.com.jalvalio.spedfiscal.model.registro.bloco0;

import br.com.jalvalio.calima.mlf.model.enumerated.PerfilApresentacaoSpedFiscalEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedfiscal.model.enumerated.CodigoFinalidadeSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.IndicadorAtividadeSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;

import java.util.Date;

/**
 * Registro 0000: abertura do arquivo digital e identificação da entidade.
 */
public class Registro0000SpedFiscal extends RegistroBaseSpedFiscal {

	@MapText(index = 2, format = EnumDataFormat.alfaNumeric)
	private String codVer;

	/**
	 * An enum under the integer format, whose number comes from
	 * CodigoFinalidadeSpedFiscalEnum.toInt, for example 0 for REMESSA_ORIGINAL.
	 */
	@MapText(index = 3, format = EnumDataFormat.integer)
	private CodigoFinalidadeSpedFiscalEnum codFin;

	/**
	 * dtIni and dtFin bound the reporting period. Both are java.util.Date values under the date
	 * format.
	 */
	@MapText(index = 4, format = EnumDataFormat.date)
	private Date dtIni;

	@MapText(index = 5, format = EnumDataFormat.date)
	private Date dtFin;

	@MapText(index = 6, format = EnumDataFormat.alfaNumeric)
	private String nome;

	@MapText(index = 7, format = EnumDataFormat.alfaNumeric)
	private String cnpj;

	@MapText(index = 8, format = EnumDataFormat.alfaNumeric)
	private String cpf;

	@MapText(index = 9, format = EnumDataFormat.alfaNumeric)
	private String uf;

	@MapText(index = 10, format = EnumDataFormat.alfaNumeric)
	private String ie;

	/**
	 * Stored as an Integer with the integer format, while record 0100 and record 0150 keep their
	 * codMun as a String.
	 */
	@MapText(index = 11, format = EnumDataFormat.integer)
	private Integer codMun;

	@MapText(index = 12, format = EnumDataFormat.alfaNumeric)
	private String im;

	@MapText(index = 13, format = EnumDataFormat.alfaNumeric)
	private String suframa;

	/**
	 * An enum from another package, mapped with the alphanumeric format rather than the integer
	 * format used by codFin and indAtiv.
	 */
	@MapText(index = 14, format = EnumDataFormat.alfaNumeric)
	private PerfilApresentacaoSpedFiscalEnum indPerfil;

	@MapText(index = 15, format = EnumDataFormat.integer)
	private IndicadorAtividadeSpedFiscalEnum indAtiv;

	public Registro0000SpedFiscal(String codVer, CodigoFinalidadeSpedFiscalEnum codFin, Date dtIni, Date dtFin, String nome, String cnpj, String cpf, String uf, String ie, Integer codMun, String im, String suframa, PerfilApresentacaoSpedFiscalEnum indPerfil, IndicadorAtividadeSpedFiscalEnum indAtiv) {
		// Sets the record code before any field, so the line starts with "0000" regardless of the
		// arguments. Nulls pass straight into the fields.
		setReg("0000");
		this.codVer = codVer;
		this.codFin = codFin;
		this.dtIni = dtIni;
		this.dtFin = dtFin;
		this.nome = nome;
		this.cnpj = cnpj;
		this.cpf = cpf;
		this.uf = uf;
		this.ie = ie;
		this.codMun = codMun;
		this.im = im;
		this.suframa = suframa;
		this.indPerfil = indPerfil;
		this.indAtiv = indAtiv;
	}
}
