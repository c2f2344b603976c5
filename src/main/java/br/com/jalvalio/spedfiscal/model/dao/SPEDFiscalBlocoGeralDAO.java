/*
 * Loads the calculated stock for the selected companies as of the period end and hands the rows to
 * the generator, after init has set the generator, companies, end date and configuration.
 */
package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.mlf.model.entity.ConfigEFDIcmsIpi;
import br.com.jalvalio.spedfiscal.GeracaoSPEDFiscal;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class SPEDFiscalBlocoGeralDAO extends SPEDFiscalBlocoBasicDAO {

    public SPEDFiscalBlocoGeralDAO init(GeracaoSPEDFiscal geracaoSPEDFiscal, List<Long> idsMatrizFiliais, Date dtFinal, ConfigEFDIcmsIpi configEFDIcmsIpi) {
        this.gerador = geracaoSPEDFiscal;
        this.setConfigEFDIcmsIpi(configEFDIcmsIpi);
        this.setDtFinal(dtFinal);
        this.idsMatrizFiliais = idsMatrizFiliais;

        return this;
    }

    public void prepararCalculoEstoque() throws Exception {
        // The ids go without parentheses into a PostgreSQL array literal, for example
        // '{1,5}'::bigint[].
        String sql = new StringBuilder("SELECT ce.data, ce.idproduto, ce.codigo, ce.descricao, ce.quantidade")
                .append("  FROM f_mlf_calcula_estoque(").append(getDtFinalSQL()).append(", ")
                .append("'{").append(getMatrizFilialSQL(false)).append("}'::bigint[]) AS ce ").toString();
        // Rows with zero or negative quantity are dropped unless the configuration enables
        // zero-quantity products.
        if (!getConfigEFDIcmsIpi().getGerarBlocoKProdutoZerado()) {
            sql += " WHERE ce.quantidade > 0";
        }
        gerador.setEstoqueCalculado(openSQL(sql));
    }
}
