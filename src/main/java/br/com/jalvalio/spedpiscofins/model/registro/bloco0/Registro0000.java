/*
 * Holds the values of the 0000 line after the code "0000". The constructor is the only way to set
 * them, and its parameter order matches indexes 2 to 14.
 */
package br.com.jalvalio.spedpiscofins.model.registro.bloco0;

import br.com.jalvalio.calima.mlf.model.enumerated.IndNaturezaPessoaJuridicaSpedPisCofinsEnum;
import br.com.jalvalio.novelty2.text.generator.annotation.MapText;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumDataFormat;
import br.com.jalvalio.spedpiscofins.model.registro.RegistroBaseSpedPisCofins;

import java.util.Date;

/**
 * Abertura do arquivo digital e identificação da pessoa jurídica. Um argumento nulo deixa o campo
 * vazio na linha.
 */
public class Registro0000 extends RegistroBaseSpedPisCofins {

	@MapText(index = 2, size = 3, format = EnumDataFormat.alfaNumeric)
	private String codVer;

	/** 0 - original, 1 - retificadora. */
	@MapText(index = 3, size = 1, format = EnumDataFormat.integer)
	private Integer tipoEscrit;

	/**
	 * SpedPisCofinsExportacaoBloco0BO passes null here, as it does for numRecAnterior and suframa.
	 */
	@MapText(index = 4, size = 1, format = EnumDataFormat.integer)
	private Integer indSitEsp;

	@MapText(index = 5, size = 41, format = EnumDataFormat.alfaNumeric)
	private String numRecAnterior;

	@MapText(index = 6, size = 8, format = EnumDataFormat.date)
	private Date dtIni;

	@MapText(index = 7, size = 8, format = EnumDataFormat.date)
	private Date dtFin;

	@MapText(index = 8, size = 100, format = EnumDataFormat.alfaNumeric)
	private String nome;

	@MapText(index = 9, size = 14, format = EnumDataFormat.alfaNumeric)
	private String cnpj;

	@MapText(index = 10, size = 2, format = EnumDataFormat.alfaNumeric)
	private String uf;

	/**
	 * Filled by SpedPisCofinsExportacaoBloco0BO from the address localidade, or null when there is
	 * no principal address.
	 */
	@MapText(index = 11, size = 7, format = EnumDataFormat.integer)
	private Integer codMun;

	@MapText(index = 12, size = 9, format = EnumDataFormat.alfaNumeric)
	private String suframa;

	/** Escrito pelo código de dois dígitos, ex.: "01". */
	@MapText(index = 13, size = 2, format = EnumDataFormat.alfaNumeric)
	private IndNaturezaPessoaJuridicaSpedPisCofinsEnum indNatPj;

	/**
	 * Filled by SpedPisCofinsExportacaoBloco0BO with 3, 0, 1 or 9, tested in that order of
	 * precedence.
	 */
	@MapText(index = 14, size = 1, format = EnumDataFormat.integer)
	private Integer indAtiv;

	/**
	 * The parameters are positional, and several neighbours share a type (dtIni and dtFin; nome,
	 * cnpj and uf). A swap therefore compiles silently and puts values into the wrong columns.
	 */
	public Registro0000(String codVer, Integer tipoEscrit, Integer indSitEsp, String numRecAnterior, Date dtIni,
			Date dtFin, String nome, String cnpj, String uf, Integer codMun, String suframa,
			IndNaturezaPessoaJuridicaSpedPisCofinsEnum indNatPj, Integer indAtiv) {
		setReg("0000");
		this.codVer = codVer;
		this.tipoEscrit = tipoEscrit;
		this.indSitEsp = indSitEsp;
		this.numRecAnterior = numRecAnterior;
		this.dtIni = dtIni;
		this.dtFin = dtFin;
		this.nome = nome;
		this.cnpj = cnpj;
		this.uf = uf;
		this.codMun = codMun;
		this.suframa = suframa;
		this.indNatPj = indNatPj;
		this.indAtiv = indAtiv;
	}

}
