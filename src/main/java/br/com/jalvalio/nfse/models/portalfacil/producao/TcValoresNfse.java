/*
 * Read-only binding of the values section of an issued NFS-e. Of all its amounts only
 * ValorLiquidoNfse is mapped, and it is read through the getter.
 */
package br.com.jalvalio.nfse.models.portalfacil.producao;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcValoresNfse", propOrder = {"valorLiquidoNfse"})
public class TcValoresNfse {

	@XmlElement(name = "ValorLiquidoNfse")
	private BigDecimal valorLiquidoNfse;

	public BigDecimal getValorLiquidoNfse() {
		return valorLiquidoNfse;
	}
}
