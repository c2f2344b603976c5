/*
 * Mutable holder for the inputs of one generation: company, branch list, period, finalidade, two
 * output switches, tipo de apuração and two regime flags. It has no logic of its own. Every field
 * is read and written through its getter and setter, and nothing here checks that the dates are
 * ordered or that the company is set.
 */
package br.com.jalvalio.spedpiscofins.model.dto;

import br.com.jalvalio.calima.ger.model.entity.Empresa;
import br.com.jalvalio.spedpiscofins.model.enumerated.ApuracaoContribCreditoSpedPisCofinsEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parâmetros de uma geração da EFD PIS/COFINS. O exportador altera a lista de filiais: tira dela a
 * empresa e a põe no fim, por isso a lista deve aceitar remove e add.
 */
public class SpedPisCofinsExportacaoParam {

	private Empresa empresa;
	/**
	 * Starts as an empty ArrayList, so getFiliais returns non-null unless setFiliais(null) is
	 * called. setFiliais keeps the caller's list object itself, so later changes through either
	 * reference are shared.
	 */
	private List<Empresa> filiais = new ArrayList<>();
	private Date dtInicial;
	private Date dtFinal;
	/** Tipo da escrituração no registro 0000: 0 - original, 1 - retificadora. */
	private Integer codigoFinalidade;
	/**
	 * Both switches are primitive booleans and default to false until a caller sets them.
	 */
	private boolean gerarRegistro0900;
	private boolean gerarBlocoP;
	/** Null counts as not consolidated. */
	private ApuracaoContribCreditoSpedPisCofinsEnum tipoApuracao;

	/** Set by the exporter at the start of gerar(). */
	private boolean lucroPresumido;
	/**
	 * Also false by default and set independently of lucroPresumido; nothing here keeps the two
	 * flags consistent.
	 */
	private boolean lucroPresumidoOuReal;

	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public List<Empresa> getFiliais() {
		return filiais;
	}

	public void setFiliais(List<Empresa> filiais) {
		this.filiais = filiais;
	}

	public Date getDtInicial() {
		return dtInicial;
	}

	public void setDtInicial(Date dtInicial) {
		this.dtInicial = dtInicial;
	}

	public Date getDtFinal() {
		return dtFinal;
	}

	public void setDtFinal(Date dtFinal) {
		this.dtFinal = dtFinal;
	}

	public Integer getCodigoFinalidade() {
		return codigoFinalidade;
	}

	public void setCodigoFinalidade(Integer codigoFinalidade) {
		this.codigoFinalidade = codigoFinalidade;
	}

	public boolean isGerarRegistro0900() {
		return gerarRegistro0900;
	}

	public void setGerarRegistro0900(boolean gerarRegistro0900) {
		this.gerarRegistro0900 = gerarRegistro0900;
	}

	public boolean isGerarBlocoP() {
		return gerarBlocoP;
	}

	public void setGerarBlocoP(boolean gerarBlocoP) {
		this.gerarBlocoP = gerarBlocoP;
	}

	public ApuracaoContribCreditoSpedPisCofinsEnum getTipoApuracao() {
		return tipoApuracao;
	}

	public void setTipoApuracao(ApuracaoContribCreditoSpedPisCofinsEnum tipoApuracao) {
		this.tipoApuracao = tipoApuracao;
	}

	public boolean isLucroPresumido() {
		return lucroPresumido;
	}

	public void setLucroPresumido(boolean lucroPresumido) {
		this.lucroPresumido = lucroPresumido;
	}

	public boolean isLucroPresumidoOuReal() {
		return lucroPresumidoOuReal;
	}

	public void setLucroPresumidoOuReal(boolean lucroPresumidoOuReal) {
		this.lucroPresumidoOuReal = lucroPresumidoOuReal;
	}

}
