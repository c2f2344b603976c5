/*
 * Signs XML files for the NFS-e. assinar parses the input file with namespace awareness and builds
 * one shared transform list and a KeyInfo carrying the certificate. Then, for every element with
 * the target local name, it marks the Id attribute as a DOM ID, builds a Reference to it and
 * signs, placing the Signature where getPosicao and the sibling rule decide. Finally the whole
 * document is written to the output file in UTF-8. getPosicao only climbs from the signed
 * element's parent toward the root.
 */
package br.com.jalvalio.sinf.nfse.signature;

import java.io.File;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Assinatura XML-DSig envelopada (padrao ABRASF: RSA-SHA1, C14N) de cada elemento com a tag
 * informada, referenciado pelo seu atributo Id. A assinatura fica dentro do elemento pai informado
 * ou, sem pai, logo depois do elemento assinado.
 */
public class Assinador {

	public void assinar(String xmlEntrada, String arquivoCertificado, String senhaCertificado, String xmlSaida,
			String tagAssinada, String tagPai, KeyStore.PrivateKeyEntry keyEntry, KeyStore ks) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document documento = dbf.newDocumentBuilder().parse(new File(xmlEntrada));

		XMLSignatureFactory fabrica = XMLSignatureFactory.getInstance("DOM");
		List<Transform> transformacoes = Arrays.asList(
				fabrica.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
				fabrica.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null));
		X509Certificate certificado = (X509Certificate) keyEntry.getCertificate();
		KeyInfoFactory kif = fabrica.getKeyInfoFactory();
		KeyInfo keyInfo = kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Collections.singletonList(certificado))));

		// Matched by local name in any namespace. Finding no element is an error, and then no
		// output file is written.
		NodeList elementos = documento.getElementsByTagNameNS("*", tagAssinada);
		if (elementos.getLength() == 0)
			throw new Exception("Elemento " + tagAssinada + " não encontrado no XML.");
		for (int i = 0; i < elementos.getLength(); i++) {
			Element elemento = (Element) elementos.item(i);
			String id = elemento.getAttribute("Id");
			// Needed so the "#id" reference resolves, because the signer finds its target by DOM
			// ID, not by attribute name. For Id="rps1" the URI is "#rps1".
			elemento.setIdAttribute("Id", true);

			Reference referencia = fabrica.newReference("#" + id, fabrica.newDigestMethod(DigestMethod.SHA1, null), transformacoes, null, null);
			SignedInfo signedInfo = fabrica.newSignedInfo(
					fabrica.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
					fabrica.newSignatureMethod(SignatureMethod.RSA_SHA1, null), Collections.singletonList(referencia));

			// The same key signs every element; each pass of the loop adds its own Signature.
			DOMSignContext contexto = new DOMSignContext(keyEntry.getPrivateKey(), getPosicao(elemento, tagPai));
			// Without a parent tag, the Signature is inserted before the element's next sibling,
			// which is right after the element. When the element is the last child, the Signature
			// is appended, which is the same place.
			if (tagPai == null)
				contexto.setNextSibling(elemento.getNextSibling());
			// With a parent tag, no next sibling is set, so the Signature becomes the last child
			// of that ancestor.
			fabrica.newXMLSignature(signedInfo, keyInfo).sign(contexto);
		}

		// No indentation is set, so the signed content keeps its whitespace; reformatting the
		// output would change the digest and break the signatures.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.transform(new DOMSource(documento), new StreamResult(new File(xmlSaida)));
	}

	/**
	 * O ancestral com a tag do pai, ou o pai direto do elemento quando nao ha tag.
	 */
	private Node getPosicao(Element elemento, String tagPai) throws Exception {
		Node no = elemento.getParentNode();
		if (tagPai == null)
			return no;
		// Compared by local name, ignoring namespace. The element itself is never tested, so a
		// parent tag equal to the signed tag finds an enclosing element of that name or fails.
		while (no != null && !tagPai.equals(no.getLocalName()))
			no = no.getParentNode();
		// The document node has a null local name and never matches, so climbing past it with no
		// match ends here.
		if (no == null)
			throw new Exception("Elemento " + tagPai + " não encontrado no XML.");
		return no;
	}

}
