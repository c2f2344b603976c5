/*
 * Converts a customer or supplier record into the TcEndereco used as the service taker's address
 * in the NFS-e. Street, district and state are stripped of accents, and the complement is copied
 * only when non-empty. The IBGE city code is required and parsed to an integer. Any failure
 * records a message in NFSeController.lstErrosNfse and returns null, so callers must check for
 * null.
 */
package br.com.jalvalio.sinf.nfse.controller;

import br.com.jalvalio.nfse.models.portalfacil.producao.TcEndereco;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;
import br.com.jalvalio.sinf.model.FornecedorCliente;

import org.springframework.stereotype.Component;

@Component
public class EnderecoController {

	public TcEndereco criarEndereco(FornecedorCliente forcli) {
		try {
			TcEndereco endereco = new TcEndereco();

			endereco.setEndereco(TextUtil.removeAccents(forcli.getEndereco()));
			endereco.setNumero(forcli.getNumero());
			if (forcli.getComplemento() != null && !forcli.getComplemento().equals(""))
				endereco.setComplemento(forcli.getComplemento());
			endereco.setBairro(TextUtil.removeAccents(forcli.getBairro()));
			// Checked before parsing so the user gets a message naming where to register the code,
			// not a bare parse error.
			if (TextUtil.isEmpty(forcli.getCidade().getCodigoIBGE()))
				throw new Exception("Código IBGE do município do tomador não informado. "
						+ "Informe o código IBGE em Manutenção/Cidades e UFS");
			// A code with non-digits throws NumberFormatException, which is also caught and turned
			// into a null address.
			endereco.setCodigoMunicipio(Integer.parseInt(forcli.getCidade().getCodigoIBGE()));
			endereco.setUf(TextUtil.removeAccents(forcli.getCidade().getUf().getSigla()));
			endereco.setCep(forcli.getCep());
			return endereco;
		} catch (Exception e) {
			NFSeController.lstErrosNfse.add("Não foi possível  criar o endereço: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
}
