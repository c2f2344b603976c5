/*
 * Thin wrapper whose only child is InfDeclaracaoPrestacaoServico. It adds one nesting level above
 * that element in the XML, and callers reach the inner data through the getter and setter.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDeclaracaoPrestacaoServico", propOrder = {"infDeclaracaoPrestacaoServico"})
public class TcDeclaracaoPrestacaoServico {

	@XmlElement(name = "InfDeclaracaoPrestacaoServico")
	private TcInfDeclaracaoPrestacaoServico infDeclaracaoPrestacaoServico;

	public TcInfDeclaracaoPrestacaoServico getInfDeclaracaoPrestacaoServico() {
		return infDeclaracaoPrestacaoServico;
	}

	public void setInfDeclaracaoPrestacaoServico(TcInfDeclaracaoPrestacaoServico infDeclaracaoPrestacaoServico) {
		this.infDeclaracaoPrestacaoServico = infDeclaracaoPrestacaoServico;
	}
}
