/*
 * Binds the service declaration inside an RPS: the Id attribute, then the RPS data, competence
 * date, service, provider, taker, civil construction data and three tax flags, always written in
 * propOrder order. Callers fill it through the setters and can read the RPS, service and taker
 * back while building or checking a batch. Object fields left null are dropped from the output,
 * while the two primitive flags are always present.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** O elemento Tomador vira TomadorServico no XMLConverter quando Aplicacao.TAG_TOMADOR pede. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcInfDeclaracaoPrestacaoServico", propOrder = {"rps", "competencia", "servico", "prestador", "tomador", "construcaoCivil", "regimeEspecialTributacao", "optanteSimplesNacional", "incentivoFiscal"})
public class TcInfDeclaracaoPrestacaoServico {

	@XmlAttribute(name = "Id")
	private String id;
	@XmlElement(name = "Rps")
	private TcInfRps rps;
	// Declared as xs:date, so JAXB treats the calendar as a date value rather than a date-time.
	@XmlElement(name = "Competencia")
	@XmlSchemaType(name = "date")
	private XMLGregorianCalendar competencia;
	@XmlElement(name = "Servico")
	private TcDadosServico servico;
	@XmlElement(name = "Prestador")
	private TcIdentificacaoPrestador prestador;
	@XmlElement(name = "Tomador")
	private TcDadosTomador tomador;
	@XmlElement(name = "ConstrucaoCivil")
	private TcDadosConstrucaoCivil construcaoCivil;
	// A Byte wrapper, unlike the two flags below, so leaving it null omits
	// RegimeEspecialTributacao entirely.
	@XmlElement(name = "RegimeEspecialTributacao")
	private Byte regimeEspecialTributacao;
	// Primitive byte: always marshalled, and written as 0 when never set.
	@XmlElement(name = "OptanteSimplesNacional")
	private byte optanteSimplesNacional;
	@XmlElement(name = "IncentivoFiscal")
	private byte incentivoFiscal;

	public void setId(String id) {
		this.id = id;
	}

	public TcInfRps getRps() {
		return rps;
	}

	public void setRps(TcInfRps rps) {
		this.rps = rps;
	}

	public void setCompetencia(XMLGregorianCalendar competencia) {
		this.competencia = competencia;
	}

	public TcDadosServico getServico() {
		return servico;
	}

	public void setServico(TcDadosServico servico) {
		this.servico = servico;
	}

	public void setPrestador(TcIdentificacaoPrestador prestador) {
		this.prestador = prestador;
	}

	public TcDadosTomador getTomador() {
		return tomador;
	}

	public void setTomador(TcDadosTomador tomador) {
		this.tomador = tomador;
	}

	public void setConstrucaoCivil(TcDadosConstrucaoCivil construcaoCivil) {
		this.construcaoCivil = construcaoCivil;
	}

	public void setRegimeEspecialTributacao(Byte regimeEspecialTributacao) {
		this.regimeEspecialTributacao = regimeEspecialTributacao;
	}

	public void setOptanteSimplesNacional(byte optanteSimplesNacional) {
		this.optanteSimplesNacional = optanteSimplesNacional;
	}

	public void setIncentivoFiscal(byte incentivoFiscal) {
		this.incentivoFiscal = incentivoFiscal;
	}
}
