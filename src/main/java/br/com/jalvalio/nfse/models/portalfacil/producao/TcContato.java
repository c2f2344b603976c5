/*
 * Write-only contact block with Telefone followed by Email. Either one left null is left out of
 * the marshalled XML, and the strings are written exactly as set.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcContato", propOrder = {"telefone", "email"})
public class TcContato {

	@XmlElement(name = "Telefone")
	private String telefone;
	@XmlElement(name = "Email")
	private String email;

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
