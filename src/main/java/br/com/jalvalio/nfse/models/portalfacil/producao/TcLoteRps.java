/*
 * Binds a batch of RPS: the Id and versao attributes, then the batch number, sender CpfCnpj,
 * municipal registration, RPS count and the list itself. Callers set each part through the setters
 * and add declarations to the nested ListaRps. That list is marshalled as a ListaRps element
 * holding repeated Rps elements.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcLoteRps", propOrder = {"numeroLote", "cpfCnpj", "inscricaoMunicipal", "quantidadeRps", "listaRps"})
public class TcLoteRps {

	@XmlAttribute(name = "Id")
	private String id;
	@XmlAttribute(name = "versao")
	private String versao;
	@XmlElement(name = "NumeroLote")
	private BigInteger numeroLote;
	@XmlElement(name = "CpfCnpj")
	private TcCpfCnpj cpfCnpj;
	@XmlElement(name = "InscricaoMunicipal")
	private String inscricaoMunicipal;
	// Nothing here ties this count to the size of ListaRps; the caller sets the two separately.
	@XmlElement(name = "QuantidadeRps")
	private int quantidadeRps;
	@XmlElement(name = "ListaRps")
	private ListaRps listaRps;

	public void setId(String id) {
		this.id = id;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public void setNumeroLote(BigInteger numeroLote) {
		this.numeroLote = numeroLote;
	}

	public void setCpfCnpj(TcCpfCnpj cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}

	public void setQuantidadeRps(int quantidadeRps) {
		this.quantidadeRps = quantidadeRps;
	}

	public void setListaRps(ListaRps listaRps) {
		this.listaRps = listaRps;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"rps"})
	public static class ListaRps {

		@XmlElement(name = "Rps")
		private List<TcDeclaracaoPrestacaoServico> rps;

		// Creates the list on the first call and returns the live list, so callers fill the batch
		// with getRps().add(...); there is no setter.
		public List<TcDeclaracaoPrestacaoServico> getRps() {
			if (rps == null) {
				rps = new ArrayList<TcDeclaracaoPrestacaoServico>();
			}
			return rps;
		}
	}
}
