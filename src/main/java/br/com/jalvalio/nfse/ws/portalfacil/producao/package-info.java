/**
 * Tipos input/output do WSDL ABRASF 2.0x, com os elementos no namespace do serviço.
 */
@XmlSchema(namespace = "http://nfse.abrasf.org.br", elementFormDefault = XmlNsForm.QUALIFIED)
package br.com.jalvalio.nfse.ws.portalfacil.producao;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
