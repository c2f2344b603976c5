/*
 * Service block of a declaration: Valores, the retention fields, service and CNAE codes, the
 * Discriminacao text, the municipality and ExigibilidadeISS, marshalled in the fixed propOrder
 * sequence. Only the municipal tax code and the municipality can be read back; the other fields
 * are set and then marshalled by JAXB field access.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDadosServico", propOrder = {"valores", "issRetido", "responsavelRetencao", "itemListaServico", "codigoCnae", "codigoTributacaoMunicipio", "discriminacao", "codigoMunicipio", "exigibilidadeISS"})
public class TcDadosServico {

	@XmlElement(name = "Valores")
	private TcValoresDeclaracaoServico valores;
	// Primitive byte, so IssRetido is always written and is 0 when never set. ResponsavelRetencao
	// below is a boxed Byte and is left out entirely while null.
	@XmlElement(name = "IssRetido")
	private byte issRetido;
	@XmlElement(name = "ResponsavelRetencao")
	private Byte responsavelRetencao;
	@XmlElement(name = "ItemListaServico")
	private String itemListaServico;
	// Integer rather than int, so a missing CNAE code omits the element instead of sending 0.
	@XmlElement(name = "CodigoCnae")
	private Integer codigoCnae;
	@XmlElement(name = "CodigoTributacaoMunicipio")
	private String codigoTributacaoMunicipio;
	@XmlElement(name = "Discriminacao")
	private String discriminacao;
	// Primitive int, so the element is always present and is 0 if never set.
	@XmlElement(name = "CodigoMunicipio")
	private int codigoMunicipio;
	// Like IssRetido, always marshalled and 0 when never set.
	@XmlElement(name = "ExigibilidadeISS")
	private byte exigibilidadeISS;

	public void setValores(TcValoresDeclaracaoServico valores) {
		this.valores = valores;
	}

	public void setIssRetido(byte issRetido) {
		this.issRetido = issRetido;
	}

	public void setResponsavelRetencao(Byte responsavelRetencao) {
		this.responsavelRetencao = responsavelRetencao;
	}

	public void setItemListaServico(String itemListaServico) {
		this.itemListaServico = itemListaServico;
	}

	public void setCodigoCnae(Integer codigoCnae) {
		this.codigoCnae = codigoCnae;
	}

	public String getCodigoTributacaoMunicipio() {
		return codigoTributacaoMunicipio;
	}

	public void setCodigoTributacaoMunicipio(String codigoTributacaoMunicipio) {
		this.codigoTributacaoMunicipio = codigoTributacaoMunicipio;
	}

	public void setDiscriminacao(String discriminacao) {
		this.discriminacao = discriminacao;
	}

	public int getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(int codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}

	public void setExigibilidadeISS(byte exigibilidadeISS) {
		this.exigibilidadeISS = exigibilidadeISS;
	}
}
