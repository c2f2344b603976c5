/*
 * Marshals model objects to XML strings and back, renaming the taker element on the way. Output
 * gets Aplicacao.TAG_TOMADOR in place of Tomador, and input is renamed back before parsing, so the
 * model classes always see Tomador.
 */
package br.com.jalvalio.nfse.utils;

import br.com.jalvalio.nfse.Aplicacao;
import br.com.jalvalio.nfse.models.portalfacil.enumerated.AmbienteEnum;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Converte objetos do modelo JAXB em XML e de volta. O contexto é o da classe do objeto informado
 * no construtor. O XML sai em uma linha, sem declaração.
 */
public class XMLConverter {

	private static final String TAG_TOMADOR_PADRAO = "Tomador";

	private final JAXBContext context;
	// Guardado como veio; não há validação por esquema
	private final AmbienteEnum ambiente;

	public XMLConverter(Object tipo, AmbienteEnum ambiente) throws Exception {
		// The context knows only this class and the classes it references, so other root types
		// need their own converter.
		this.context = JAXBContext.newInstance(tipo.getClass());
		this.ambiente = ambiente;
	}

	public String marshallObject(Object objeto) throws Exception {
		Marshaller marshaller = context.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
		StringWriter writer = new StringWriter();
		marshaller.marshal(objeto, writer);
		return trocarTag(writer.toString(), TAG_TOMADOR_PADRAO, Aplicacao.TAG_TOMADOR);
	}

	public Object unMarshallXML(String xml) throws Exception {
		Unmarshaller unmarshaller = context.createUnmarshaller();
		Object objeto = unmarshaller.unmarshal(new StringReader(trocarTag(xml, Aplicacao.TAG_TOMADOR, TAG_TOMADOR_PADRAO)));
		// Roots declared through an element declaration come back wrapped in JAXBElement;
		// unwrapping gives callers the bound object either way.
		if (objeto instanceof JAXBElement) {
			return ((JAXBElement<?>) objeto).getValue();
		}
		return objeto;
	}

	// Renomeia as tags de abertura e fechamento (com ou sem prefixo) do elemento "de" para "para"
	private static String trocarTag(String xml, String de, String para) {
		// A null or identical name returns the XML untouched.
		if (de == null || para == null || de.equals(para)) {
			return xml;
		}
		// With Tomador renamed to TomadorServico, <ns2:Tomador> becomes <ns2:TomadorServico> and
		// </Tomador> becomes </TomadorServico>. The lookahead keeps TomadorServico itself, or any
		// longer name, from matching.
		return xml.replaceAll("(</?)([\\w.-]+:)?" + de + "(?=[\\s/>])", "$1$2" + para);
	}
}
