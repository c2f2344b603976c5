/*
 * Builds the SOAP Input that sends one venda's lote of RPS, always wrapped in an
 * EnviarLoteRpsEnvio envelope, with the inherited header. getXMLRecepcaoLoteRPS stores
 * entradaSaida before getDadosXML runs, and getLoteRps reads it back to decide whether to fill the
 * lote. The lote fields match those in XMLGerarNFSe, except that the RPS count follows the number
 * of services in the venda. Errors are added to NFSeController.lstErrosNfse and printed, then
 * replaced by null or "".
 */
package br.com.jalvalio.sinf.nfse.xml;

import br.com.jalvalio.nfse.models.portalfacil.producao.EnviarLoteRpsEnvio;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcCpfCnpj;
import br.com.jalvalio.nfse.models.portalfacil.producao.TcLoteRps;
import br.com.jalvalio.nfse.utils.XMLConverter;
import br.com.jalvalio.nfse.ws.portalfacil.producao.Input;
import br.com.jalvalio.sinf.model.Empresa;
import br.com.jalvalio.sinf.model.Venda;
import br.com.jalvalio.sinf.nfse.controller.ListaRPSController;
import br.com.jalvalio.sinf.nfse.controller.MainController;
import br.com.jalvalio.sinf.nfse.controller.NFSeController;

import java.math.BigInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class XMLRecepcaoLoteRPS extends XMLBasico {
    private String entradaSaida;
    @Autowired private ListaRPSController listaRPSController;

    public Input getXMLRecepcaoLoteRPS(Venda venda, String entradaSaida, MainController main) {
        try {
            // exibindo progresso na tela
            main.getView().addInformation("Criando o XML de recepção de Lotes RPS \n", (NFSeController.SEQUENCIA_NFSE * 100) + 59);
            // Must be set before getDadosXML, because getLoteRps reads it through getEntradaSaida.
            this.entradaSaida = entradaSaida;
            Input input = new Input();
            input.setNfseCabecMsg(getCabecalhoXML());
            input.setNfseDadosMsg(getDadosXML(venda));
            return input;
        } catch (Exception e) {
            NFSeController.lstErrosNfse.add("Não foi possível criar o XML de Recepção de Lotes RPS: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    // montando dados do XML
    private String getDadosXML(Venda venda) {
        try {
            EnviarLoteRpsEnvio loteRPS = new EnviarLoteRpsEnvio();
            // A null lote from a failed getLoteRps is still set and marshalled, and its error is
            // already recorded.
            loteRPS.setLoteRps(getLoteRps(venda));
            XMLConverter xmlConverter = new XMLConverter(loteRPS, getAmbienteEnumSchema());
            return xmlConverter.marshallObject(loteRPS);
        } catch (Exception e) {
            NFSeController.lstErrosNfse.add("Não foi possível criar o XML de Recepção de Lotes de RPS: " + e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    // montando dados do loteRps
    private TcLoteRps getLoteRps(Venda venda) {
        try {
            TcLoteRps loteRps = new TcLoteRps();
            // With a null venda or an entradaSaida other than "0", an empty TcLoteRps is returned.
            if (venda != null && getEntradaSaida().equals("0")) {
                Empresa empresa = venda.getEmpresa();
                // codigoVenda is parsed as the lote number, so non-digit text throws and the
                // method returns null.
                loteRps.setNumeroLote(new BigInteger(venda.getCodigoVenda()));
                // The count is the size of venda.getServicos(); for example, three services give
                // 3. A null service list throws, and getLoteRps returns null.
                loteRps.setQuantidadeRps(venda.getServicos().size());
                loteRps.setListaRps(listaRPSController.getListaRPS(venda, empresa));
                TcCpfCnpj cpfCnpj = new TcCpfCnpj();
                // An 11-character value is sent as CPF; any other length, such as 14 characters,
                // is sent as CNPJ.
                if (empresa.getCnpj().length() == 11) {
                    cpfCnpj.setCpf(empresa.getCnpj());
                } else {
                    cpfCnpj.setCnpj(empresa.getCnpj());
                }
                loteRps.setCpfCnpj(cpfCnpj);
                // The Id is always the fixed string "lote", and the version comes from the
                // inherited VERSAO.
                loteRps.setId("lote");
                loteRps.setVersao(VERSAO);
                loteRps.setInscricaoMunicipal(empresa.getIm());
            }
            return loteRps;
        } catch (Exception e) {
            NFSeController.lstErrosNfse.add("Não foi possível  criar o conteudo de loteRps do bloco de dados: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /* Getters... */
    public String getEntradaSaida() {
        return entradaSaida;
    }
}
