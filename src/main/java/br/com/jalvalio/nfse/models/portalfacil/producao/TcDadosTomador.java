/*
 * Data of the tomador: IdentificacaoTomador, RazaoSocial and Endereco, in that XML order. The
 * identification and the name have getters and setters, while the address can only be set, so code
 * reading a built object back sees who the tomador is but not the address.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDadosTomador", propOrder = {"identificacaoTomador", "razaoSocial", "endereco"})
public class TcDadosTomador {

	@XmlElement(name = "IdentificacaoTomador")
	private TcIdentificacaoTomador identificacaoTomador;
	@XmlElement(name = "RazaoSocial")
	private String razaoSocial;
	@XmlElement(name = "Endereco")
	private TcEndereco endereco;

	public TcIdentificacaoTomador getIdentificacaoTomador() {
		return identificacaoTomador;
	}

	public void setIdentificacaoTomador(TcIdentificacaoTomador identificacaoTomador) {
		this.identificacaoTomador = identificacaoTomador;
	}

	public String getRazaoSocial() {
		return razaoSocial;
	}

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}

	public void setEndereco(TcEndereco endereco) {
		this.endereco = endereco;
	}
}
