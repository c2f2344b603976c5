/*
 * Wrapper that binds the NFS-e element around its InfNfse content; it is only ever filled by
 * unmarshalling, and getInfNfse is its single accessor.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcNfse", propOrder = {"infNfse"})
public class TcNfse {

	@XmlElement(name = "InfNfse")
	private TcInfNfse infNfse;

	public TcInfNfse getInfNfse() {
		return infNfse;
	}
}
