/*
 * JPA entity for one day's movement at a pump nozzle. It holds the quantities in, out, lost and
 * gained and the pump calibration, plus the intervention details when one happened. Several daily
 * rows can point to the same BicoBombaCombustivel through the many-to-one link. Outflow,
 * calibration, the intervention flag and the intervention number have setters; the other
 * intervention fields have only getters.
 */
package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.ger.model.entity.GBasicVO;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Movimento de um dia num bico de bomba (mlf_lancamento_diario_combustivel), com a intervenção
 * na bomba quando houve.
 */
@Entity
@Table(name = "mlf_lancamento_diario_combustivel")
public class LancamentoDiarioCombustivel extends GBasicVO {

	@ManyToOne
	@JoinColumn(name = "id_mlf_bico_bomba_combustivel")
	private BicoBombaCombustivel bicoBombaCombustivel;

	/**
	 * SQL DATE drops the time of day, so two entries made on the same day have equal dates.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "dt_lancamento")
	private Date dtLancamento;

	@Column(name = "valor_entrada")
	private BigDecimal valorEntrada;

	@Column(name = "valor_saida")
	private BigDecimal valorSaida;

	@Column(name = "valor_perda")
	private BigDecimal valorPerda;

	@Column(name = "valor_ganho")
	private BigDecimal valorGanho;

	/**
	 * Calibration volume, kept apart from valorSaida.
	 */
	@Column(name = "afericao_bomba")
	private BigDecimal afericaoBomba;

	/**
	 * Primitive boolean, false when no intervention happened; the number, reason, name, CNPJ and
	 * CPF fields below are that intervention's details.
	 */
	@Column(name = "ocorreu_intervencao")
	private boolean ocorreuIntervencao;

	/**
	 * Integer wrapper, so it can hold null; setNumIntervencao accepts null as well.
	 */
	@Column(name = "numero_intervencao")
	private Integer numIntervencao;

	@Column(name = "motivo_intervencao")
	private String motivoIntervencao;

	@Column(name = "nome_intervencao")
	private String nomeIntervencao;

	/**
	 * CNPJ and CPF are kept as strings, so leading zeros are preserved.
	 */
	@Column(name = "cnpj_intervencao")
	private String cnpjIntervencao;

	@Column(name = "cpf_intervencao")
	private String cpfIntervencao;

	public BigDecimal getValorSaida() {
		return valorSaida;
	}

	public void setValorSaida(BigDecimal valorSaida) {
		this.valorSaida = valorSaida;
	}

	public BigDecimal getAfericaoBomba() {
		return afericaoBomba;
	}

	public void setAfericaoBomba(BigDecimal afericaoBomba) {
		this.afericaoBomba = afericaoBomba;
	}

	public boolean isOcorreuIntervencao() {
		return ocorreuIntervencao;
	}

	public void setOcorreuIntervencao(boolean ocorreuIntervencao) {
		this.ocorreuIntervencao = ocorreuIntervencao;
	}

	public Integer getNumIntervencao() {
		return numIntervencao;
	}

	public void setNumIntervencao(Integer numIntervencao) {
		this.numIntervencao = numIntervencao;
	}

	public String getMotivoIntervencao() {
		return motivoIntervencao;
	}

	public String getNomeIntervencao() {
		return nomeIntervencao;
	}

	public String getCnpjIntervencao() {
		return cnpjIntervencao;
	}

	public String getCpfIntervencao() {
		return cpfIntervencao;
	}
}
