/*
 * Request wrapper of the web service: two string elements, nfseCabecMsg then nfseDadosMsg, named
 * after the fields because no names are given. Each carries a whole XML document as text, so
 * marshalling escapes its markup instead of nesting it.
 */
package br.com.jalvalio.nfse.ws.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Mensagem de entrada do web service: cabeçalho e dados, cada um como texto XML. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "input", propOrder = {"nfseCabecMsg", "nfseDadosMsg"})
public class Input {

	@XmlElement(required = true)
	private String nfseCabecMsg;
	@XmlElement(required = true)
	private String nfseDadosMsg;

	public String getNfseCabecMsg() {
		return nfseCabecMsg;
	}

	public void setNfseCabecMsg(String nfseCabecMsg) {
		this.nfseCabecMsg = nfseCabecMsg;
	}

	public String getNfseDadosMsg() {
		return nfseDadosMsg;
	}

	public void setNfseDadosMsg(String nfseDadosMsg) {
		this.nfseDadosMsg = nfseDadosMsg;
	}
}
