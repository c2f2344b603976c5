/*
 * Request for notes within a number range: the Prestador, then a Faixa with start and end numbers,
 * then a Pagina index. It is built only through setters and marshalled by JAXB field access in
 * propOrder sequence.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"prestador", "faixa", "pagina"})
@XmlRootElement(name = "ConsultarNfseFaixaEnvio")
public class ConsultarNfseFaixaEnvio {

	@XmlElement(name = "Prestador")
	private TcIdentificacaoPrestador prestador;
	@XmlElement(name = "Faixa")
	private Faixa faixa;
	// Primitive int, so an unset page is marshalled as 0 and the element is always present.
	@XmlElement(name = "Pagina")
	private int pagina;

	public void setPrestador(TcIdentificacaoPrestador prestador) {
		this.prestador = prestador;
	}

	public void setFaixa(Faixa faixa) {
		this.faixa = faixa;
	}

	public void setPagina(int pagina) {
		this.pagina = pagina;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"numeroNfseInicial", "numeroNfseFinal"})
	public static class Faixa {

		// BigInteger holds note numbers of any length. Either bound left null is omitted from the
		// XML.
		@XmlElement(name = "NumeroNfseInicial")
		private BigInteger numeroNfseInicial;
		@XmlElement(name = "NumeroNfseFinal")
		private BigInteger numeroNfseFinal;

		public void setNumeroNfseInicial(BigInteger numeroNfseInicial) {
			this.numeroNfseInicial = numeroNfseInicial;
		}

		public void setNumeroNfseFinal(BigInteger numeroNfseFinal) {
			this.numeroNfseFinal = numeroNfseFinal;
		}
	}
}
