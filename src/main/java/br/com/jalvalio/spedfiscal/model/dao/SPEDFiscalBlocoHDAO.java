/*
 * Writes block H of the fiscal file, the inventory block, by adding record objects to the shared
 * generator in file order: H001 first, then for each inventory used an H005 header followed by one
 * H010 per product, with H020 and H030 lines after an H010 when they apply. init must be called
 * first, because every other method reads the generator, the period dates, the configuration and
 * the company id list it stores. gerarRegistroH001 is the entry point; definirInventarioAutomatico
 * then decides which stored inventories to write, and may delete and rebuild the ST-control
 * inventory through a database function. Reads mix native SQL, JPQL constructor queries and a
 * fetch graph, all restricted to the first id in idsMatrizFiliais.
 */
package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.ger.model.entity.GBasicVO;
import br.com.jalvalio.calima.ger.model.entity.Inventario;
import br.com.jalvalio.calima.ger.model.enumerated.EnumTipoGeracaoInventario;
import br.com.jalvalio.calima.ger.model.enumerated.MotivoInventarioEnum;
import br.com.jalvalio.calima.mlf.model.entity.ConfigEFDIcmsIpi;
import br.com.jalvalio.calima.mlf.model.enumerated.OrigemLancamentoMLFEnum;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.novelty2.commons.utility.CollectionUtil;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.spedfiscal.GeracaoSPEDFiscal;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoPropriedadeSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.blocoh.RegistroH001SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoh.RegistroH0052012SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoh.RegistroH005SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoh.RegistroH0102014SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoh.RegistroH010SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoh.RegistroH020SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoh.RegistroH030SpedFiscal;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityGraph;
import javax.persistence.Query;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class SPEDFiscalBlocoHDAO extends SPEDFiscalBlocoBasicDAO {

    /**
     * Map keys and query parameter names; DATA_INICIAL, DATA_FINAL and ID_EMPRESA must match the
     * named parameters spelled inside the JPQL strings below.
     */
    public static final String VALOR_TOTAL = "valor_total";
    public static final String DATA_INICIAL = "dataInicial";
    public static final String DATA_FINAL = "dataFinal";
    public static final String ID_EMPRESA = "idEmpresa";
    /**
     * Register codes from block C; gerarInventarioSegundoMesSubsequente writes its zero-value H005
     * only if the generator reports data for at least one of these.
     */
    public static final List<String> CONTEM_REGISTRO_C = Arrays.asList("C180", "C181", "C185", "C186", "C330", "C380", "C430", "C480", "C815", "C870");

    /**
     * Returns this so the call can be chained right after the bean is obtained. The first element
     * of idsMatrizFiliais is later used as the company for every query, so the list is expected to
     * be non-empty.
     */
    public SPEDFiscalBlocoHDAO init(GeracaoSPEDFiscal geracaoSPEDFiscal, List<Long> idsMatrizFiliais, Date dtInicial, Date dtFinal, ConfigEFDIcmsIpi configEFDIcmsIpi) {
        this.gerador = geracaoSPEDFiscal;
        setDtInicial(dtInicial);
        setDtFinal(dtFinal);
        setConfigEFDIcmsIpi(configEFDIcmsIpi);
        this.idsMatrizFiliais = idsMatrizFiliais;

        return this;
    }

    @Transactional
    public void gerarRegistroH001(String existeDadosRegH001, Long idGerInventario) throws Exception {
        // When the validation reports true, nothing at all is written for block H, not even the
        // opening record.
        if (validarEmpresaData()) {
            return;
        }
        gerador.addRegister(new RegistroH001SpedFiscal(existeDadosRegH001));

        // The opening record is added before any inventory records, so H001 always comes first in
        // the block.
        definirInventarioAutomatico(idGerInventario);
    }

    private void gerarRegistroH005(Date dataInventario, BigDecimal valorTotal, String motivo) throws Exception {
        // The start date of the period selects the layout: periods starting before the cut-over
        // date use the older H005 class, which has no reason field, so motivo is dropped there.
        if (getDtInicial().compareTo(DateTimeUtil.parse("01/07/2012")) < 0) {
            gerador.addRegister(new RegistroH0052012SpedFiscal(dataInventario, valorTotal));
        } else {
            gerador.addRegister(new RegistroH005SpedFiscal(dataInventario, valorTotal, motivo));
        }
    }

    public void getRegistrosH010(Long idGerInventario) throws Exception {

        // A null id writes nothing, which lets callers pass the result of gerarInventarioProdutoST
        // even when no inventory was created.
        if (Objects.nonNull(idGerInventario)) {

            // The id is concatenated directly into the SQL text; the subquery sums the product
            // lines so the header total always equals the sum of the H010 values written below.
            String sqlInventario = new StringBuilder(" SELECT i.data, i.motivo_inventario, (SELECT SUM(p.valor_total) ")
                    .append(" FROM ger_inventario_produto AS p ").append(" WHERE p.id_ger_inventario = i.id)")
                    .append(" total FROM ger_inventario AS i WHERE i.id = ").append(idGerInventario).toString();

            List<Map> inventario = openSQL(sqlInventario);

            String motivo = StringUtils.EMPTY;
            BigDecimal valorTotal = BigDecimal.ZERO;

            // Filtering by primary key gives at most one row, so motivo and valorTotal end up
            // holding that single inventory's values; with no row, motivo stays empty and
            // valorTotal stays zero.
            for (Map item : inventario) {
                motivo = (String) item.get("motivo_inventario");
                gerarRegistroH005((Date) item.get("data"), (BigDecimal) item.get("total"), motivo);
                valorTotal = BigDecimalUtil.add(valorTotal, (BigDecimal) item.get("total"));
            }

            BigDecimal aliquotaICMS = BigDecimal.ZERO;
            // The state ICMS rate is looked up only when H020 lines will be written, which saves a
            // query for period-end and ST-control inventories.
            boolean gerarRegistroH20 = this.isGerarRegistroH20(motivo);
            if (gerarRegistroH20) {
                aliquotaICMS = this.aliqIcmsEstadual();
            }

            // cst_icms is built from the exit origin and tax situation when both are linked,
            // otherwise from the entry pair. The filter on prodEmp.id_ger_empresa keeps only
            // products that have a company row for the first company, so that left join behaves
            // like an inner join.
            StringBuilder sql = new StringBuilder(" SELECT DISTINCT produto.id as idProduto, p.codigo_produto, p.unidade_medida_abreviacao,")
                    .append(" p.quantidade, p.valor_unitario, \tp.valor_total, p.cod_posse_mercadoria, c.conta, f.codigo AS forcli, ")
                    .append("   CASE ")
                    .append("      WHEN origMercadSaida IS NOT NULL AND sitTribSaida IS NOT NULL THEN CONCAT(origMercadSaida.codigo , sitTribSaida.codigo) ")
                    .append("      ELSE CONCAT(origMercadEnt.codigo , sitTribEnt.codigo) ")
                    .append(" END as cst_icms")
                    .append(" FROM  ger_inventario_produto AS p  ")
                    .append("  LEFT JOIN ger_plano_conta AS c ON c.id = p.id_ger_plano_conta ")
                    .append("   LEFT JOIN ger_forcli AS f ON f.id = p.id_ger_forcli ")
                    .append("   INNER JOIN ger_produto produto ON produto.id = p.id_ger_produto")
                    .append("   LEFT JOIN ger_produto_emp AS prodEmp ON prodEmp.id_ger_produto = produto.id")
                    .append("   LEFT JOIN ger_origem_mercadoria as origMercadSaida on prodEmp.id_ger_origem_mercadoria_saida = origMercadSaida.id")
                    .append("   LEFT JOIN ger_situacao_tributaria as sitTribSaida on prodEmp.id_ger_situacao_tributaria_saida = sitTribSaida.id")
                    .append("   LEFT JOIN ger_origem_mercadoria as origMercadEnt on prodEmp.id_ger_origem_mercadoria_entrada = origMercadEnt.id")
                    .append("   LEFT JOIN ger_situacao_tributaria as sitTribEnt on prodEmp.id_ger_situacao_tributaria_entrada = sitTribEnt.id")
                    .append(" WHERE p.id_ger_inventario = ").append(idGerInventario)
                    .append(" AND prodEmp.id_ger_empresa = ")
                    .append(this.idsMatrizFiliais.get(0));

            List<Map> itens = openSQL(sql.toString());

            for (Map item : itens) {
                // A zero or null inventory total skips every product, so an inventory with no
                // header row or with lines summing to zero produces only what the H005 loop wrote.
                if (!BigDecimalUtil.isNullOrZero(valorTotal)) {
                    // cod_posse_mercadoria is stored one above the enum's ordinal value
                    TipoPropriedadeSpedFiscalEnum codigoPosse = item.get("cod_posse_mercadoria") == null
                            ? null
                            : TipoPropriedadeSpedFiscalEnum
                            .fromInt(((int) item.get("cod_posse_mercadoria")) - 1);

                    // Stays null for other possession codes; for the two third-party cases it
                    // becomes the partner code, or an empty string when none is linked.
                    String forcli = null;

                    if (Objects.nonNull(codigoPosse)) {
                        if (codigoPosse == TipoPropriedadeSpedFiscalEnum.PROPRIEDADE_INFORMANTE_POSSE_TERCEIROS || codigoPosse == TipoPropriedadeSpedFiscalEnum.PROPRIEDADE_TERCEIROS_POSSE_INFORMANTE) {
                            forcli = Objects.isNull(item.get("forcli")) ? StringUtils.EMPTY : String.valueOf(item.get("forcli"));
                        }
                    }

                    BigDecimal valorUnitario = (BigDecimal) item.get("valor_unitario");

                    // Same kind of layout split as H005: periods starting before the later
                    // cut-over use the 2014 H010 class, while the current class takes one extra
                    // value, sent here as zero.
                    if (getDtInicial().compareTo(DateTimeUtil.parse("01/01/2015")) < 0) {
                        gerador.addRegister(new RegistroH0102014SpedFiscal((String) item.get("codigo_produto"),
                                (String) item.get("unidade_medida_abreviacao"),
                                (BigDecimal) item.get("quantidade"),
                                valorUnitario, (BigDecimal) item.get("valor_total"), codigoPosse,
                                forcli, StringUtils.EMPTY, (String) item.get("conta")));
                    } else {
                        gerador.addRegister(new RegistroH010SpedFiscal((String) item.get("codigo_produto"),
                                (String) item.get("unidade_medida_abreviacao"),
                                (BigDecimal) item.get("quantidade"),
                                valorUnitario, (BigDecimal) item.get("valor_total"), codigoPosse, forcli,
                                StringUtils.EMPTY, (String) item.get("conta"), BigDecimal.ZERO));
                    }

                    // The H020 value is unit value times rate over one hundred; for example a unit
                    // value of 50 with a rate of 18 gives 50 × 0.18 = 9.
                    if (gerarRegistroH20) {
                        gerador.addRegister(new RegistroH020SpedFiscal(Optional.ofNullable(item.get("cst_icms")).map(it -> (String) it).orElse(StringUtils.EMPTY), valorUnitario,
                                valorUnitario.multiply(BigDecimalUtil.divide(aliquotaICMS, BigDecimal.valueOf(100L)))));
                    }

                    // H030 is written only if the generator enables it for the state and the
                    // inventory reason is the ST-control one, so an empty reason never reaches the
                    // equality test.
                    if (this.gerador.gerarRegistroEspecPorUF("H030") && StringUtils.isNotEmpty(motivo)) {
                        if (MotivoInventarioEnum.CONTROLE_MERCADORIAS_ST.value().equals(motivo)) {
                            gerarRegistroH030((Long) item.get("idproduto"));
                        }
                    }
                }
            }
        }
    }

    /**
     * A null result from the lookup is ignored rather than written as an empty record.
     */
    private void gerarRegistroH030(Long idProduto) throws Exception {
        RegistroH030SpedFiscal registroH030SpedFiscal = this.findItensRegistroH030(idProduto);

        if (Objects.nonNull(registroH030SpedFiscal)) {
            gerador.addRegister(registroH030SpedFiscal);
        }
    }

    /**
     * The flag starts true whenever an id was given and is cleared only when the ST inventory
     * found is that same inventory. For example, with id 7 given and ST inventory 7 found, H010 is
     * written once; with ST inventory 9 found instead, both 9 and 7 are written.
     */
    public void definirInventarioAutomatico(Long idGerInventario) throws Exception {
        boolean idInventarioNaoEncontrado = Objects.nonNull(idGerInventario);

        if (gerador.isExistemRegistrosStSaida() || gerador.isExistemRegistrosStEntrada()) {
            Optional<Inventario> inventario = Optional.ofNullable(this.findInventarioProdutoST());
            // A found inventory is reused as it stands when it was generated manually or did not
            // come from this generation process; an automatic inventory with SPED origin is
            // treated as stale and rebuilt.
            boolean isUtilizarInventario = inventario.filter(it -> it.getTipoGeracaoInventario() == EnumTipoGeracaoInventario.manual
                    || it.getOrigemLancamento() != OrigemLancamentoMLFEnum.SPED).isPresent();
            idInventarioNaoEncontrado = !inventario.isPresent() || inventario.map(GBasicVO::getId).filter(it -> !it.equals(idGerInventario)).isPresent();

            if (isUtilizarInventario) {
                this.getRegistrosH010(inventario.map(GBasicVO::getId).get());
            } else {
                // The old automatic inventory is deleted before the function creates a
                // replacement, so only one ST-control inventory remains for the same date and
                // company.
                inventario.map(GBasicVO::getId).ifPresent(this::excluirInventario);
                Long idInventarioGerado = this.gerarInventarioProdutoST();
                this.getRegistrosH010(idInventarioGerado);
            }
        }

        // Also covers the case with no ST records at all, where the flag still holds its initial
        // value and the given inventory is written alone.
        if (Objects.nonNull(idGerInventario) && idInventarioNaoEncontrado) {
            this.getRegistrosH010(idGerInventario);
        }

        // With no inventory chosen, the only block H content left is the possible zero-value
        // header from the second-month rule.
        if (Objects.isNull(idGerInventario)) {
            this.gerarInventarioSegundoMesSubsequente();
        }
    }

    /**
     * A JPQL bulk delete runs straight against the database without loading the entity;
     * executeUpdate requires an active transaction, which gerarRegistroH001 provides when it is
     * the caller.
     */
    public void excluirInventario(Long idInventario) {
        if (Objects.nonNull(idInventario)) {
            entityManager.createQuery("DELETE FROM Inventario i WHERE i.id = :id")
                    .setParameter("id", idInventario)
                    .executeUpdate();
        }
    }

    private void gerarInventarioSegundoMesSubsequente() throws Exception {
        // Each code maps to the generator's answer for that register, and only the value "S" is
        // treated as data present.
        List<String> resultados = CONTEM_REGISTRO_C
                .stream().map(valor -> gerador.existeDadosMapaTotalRegistros(valor))
                .collect(Collectors.toList());

        // Applies only when the month returned for the start date is 2, and the header is dated on
        // the last day of the previous year.
        if (DateTimeUtil.getMonth(getDtInicial()) == 2) {
            int anoAnterior = DateTimeUtil.getYear(getDtInicial()) - 1;
            Date ultimoDiaAnoAnterior = DateTimeUtil.getDate(anoAnterior, 12, 31);

            if (resultados.contains("S")) {
                gerarRegistroH005(ultimoDiaAnoAnterior, BigDecimal.ZERO, "05");
            }
        }
    }

    private Inventario findInventarioProdutoST() {
        // Searches two candidate dates: the day before the period starts and the last day of the
        // previous year. Ordering by date descending with a limit of one picks the later of the
        // two when both exist.
        Date diaAnteriorGeracao = DateTimeUtil.addDay(getDtInicial(), -1);
        int anoAnterior = DateTimeUtil.getYear(getDtInicial()) - 1;
        Date ultimoDiaAnoAnterior = DateTimeUtil.getDate(anoAnterior, 12, 31);

        Query query = entityManager.createQuery(" SELECT inventario FROM Inventario inventario"
                + " WHERE inventario.motivoInventario =:motivo"
                + " AND (inventario.data =:diaAnteriorGeracao OR inventario.data =:ultimoDiaAnoAnterior)"
                + " AND inventario.empresa.id =:idEmpresa"
                + " ORDER BY inventario.data DESC", Inventario.class)
                .setParameter("diaAnteriorGeracao", diaAnteriorGeracao)
                .setParameter("ultimoDiaAnoAnterior", ultimoDiaAnoAnterior)
                .setParameter("motivo", MotivoInventarioEnum.CONTROLE_MERCADORIAS_ST)
                .setHint("javax.persistence.fetchgraph", getInventarioGraph())
                .setHint("eclipselink.read-only", "True")
                .setHint("eclipselink.query-type", "ReadAll");

        // When the list is empty, -1 is bound so the named parameter still has a value instead of
        // leaving the query unbound.
        Long idEmpresa = -1L;

        if (CollectionUtils.isNotEmpty(this.idsMatrizFiliais)) {
            idEmpresa = this.idsMatrizFiliais.get(0);
        }

        query.setParameter(ID_EMPRESA, idEmpresa);

        List<Inventario> inventarios = query.setMaxResults(1)
                .getResultList();

        // Returns null when no inventory matches, which definirInventarioAutomatico wraps in an
        // Optional.
        return CollectionUtil.optionalList(inventarios)
                .stream()
                .findFirst()
                .orElse(null);
    }

    /**
     * A fetch graph restricts loading to the listed attributes, including the id and launch origin
     * that definirInventarioAutomatico reads, and the read-only hints keep the result out of
     * change tracking.
     */
    public EntityGraph<Inventario> getInventarioGraph() {
        final EntityGraph<Inventario> inventarioGraph = entityManager.createEntityGraph(Inventario.class);
        inventarioGraph.addAttributeNodes("id", "tipoGeracaoInt", "origemLancamento");
        return inventarioGraph;
    }

    private Long gerarInventarioProdutoST() {
        List<Long> idsProdutosSt = new LinkedList<>();

        // Products are gathered only when the generator holds item ids with ST; entry and exit
        // lists are appended one after the other, so a product can appear in both.
        if (CollectionUtils.isNotEmpty(gerador.getIdsItensPossuemSt())) {
            if (this.gerador.isExistemRegistrosStEntrada()) {
                idsProdutosSt.addAll(this.findProdutosEntradaIcmsSt(this.idsMatrizFiliais.get(0)));
            }
            if (this.gerador.isExistemRegistrosStSaida()) {
                idsProdutosSt.addAll(this.findProdutosSaidaIcmsSt(this.idsMatrizFiliais.get(0)));
            }
        }

        Long idInventarioGerado = null;
        if (CollectionUtils.isNotEmpty(idsProdutosSt)) {
            // Stays null when the configuration or its account is missing, and then goes to the
            // database function as SQL NULL.
            Long idPlanoConta = null;
            if (Objects.nonNull(getConfigEFDIcmsIpi()) && Objects.nonNull(getConfigEFDIcmsIpi().getPlanoConta())) {
                idPlanoConta = getConfigEFDIcmsIpi().getPlanoConta().getId();
            }

            // The new inventory is dated the day before the period starts, which is one of the two
            // dates findInventarioProdutoST searches, so a later run finds it again.
            Date diaAnteriorGeracao = DateTimeUtil.addDay(getDtInicial(), -1);
            idInventarioGerado = this.gerarInventarioPorProduto(this.idsMatrizFiliais.get(0), diaAnteriorGeracao,
                    idPlanoConta, MotivoInventarioEnum.CONTROLE_MERCADORIAS_ST.value(), idsProdutosSt);
        }

        return idInventarioGerado;
    }

    /**
     * Builds a native call to the database function f_calcular_inventario and returns the id it
     * yields; all arguments are spliced into the SQL text as literals.
     */
    public Long gerarInventarioPorProduto(Long idEmpresa, Date dtInicial, Long idPlanoConta, String motivo, List<Long> idsProdutos) {
        String idsProdutosParam = null;
        if (CollectionUtils.isNotEmpty(idsProdutos)) {
            String idsProdutosFmt = CollectionUtil.optionalList(idsProdutos)
                    .stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining(", "));

            // Produces a PostgreSQL array literal; for ids 3 and 8 the text becomes '{3,
            // 8}'::bigint[].
            idsProdutosParam = StringUtils.join("'{", idsProdutosFmt, "}'::bigint[]");
        }

        int origem = OrigemLancamentoMLFEnum.SPED.toInt();

        // String.valueOf on a null Long gives the text null, which the SQL reads as NULL for the
        // account argument.
        String sql = StringUtils.join(
                "SELECT f_calcular_inventario(", idEmpresa, ", DATE",
                DateTimeUtil.formatToStrSQL(dtInicial), ", ", String.valueOf(idPlanoConta),
                ", '", motivo, "', ", origem, ", ", idsProdutosParam, ")"
        );

        Object idInventario = entityManager.createNativeQuery(sql)
                .setMaxResults(1)
                .getSingleResult();

        return (Long) idInventario;
    }

    /**
     * Returns distinct product ids from entry items that are both in the generator's ST item list
     * and carry a positive ST base, filtered by entry date within the period.
     */
    public List<Long> findProdutosEntradaIcmsSt(Long idEmpresa) {
        return CollectionUtil.optionalList(
                entityManager.createQuery(" SELECT DISTINCT produto.id "
                        + " FROM EntradaProduto item "
                        + " INNER JOIN item.produto produto "
                        + " INNER JOIN item.entrada entrada "
                        + " INNER JOIN entrada.empresa empresa "
                        + " WHERE empresa.id = :idEmpresa "
                        + " AND item.id IN :idsItensNotas "
                        + " AND entrada.dtEntrada BETWEEN :dataInicial AND :dataFinal"
                        + " AND item.vrICMSSTBase > 0", Long.class)
                        .setParameter("idEmpresa", idEmpresa)
                        .setParameter("idsItensNotas", gerador.getIdsItensPossuemSt())
                        .setParameter(DATA_INICIAL, getDtInicial())
                        .setParameter(DATA_FINAL, getDtFinal())
                        .getResultList());
    }

    /**
     * Same idea for exit items, filtered by issue date; the generator's id list is matched against
     * either the item id or the exit id.
     */
    public List<Long> findProdutosSaidaIcmsSt(Long idEmpresa) {
        return CollectionUtil.optionalList(
                entityManager.createQuery(" SELECT DISTINCT produto.id "
                        + " FROM SaidaProduto item "
                        + " INNER JOIN item.produto produto "
                        + " INNER JOIN item.saida saida "
                        + " INNER JOIN saida.empresa empresa "
                        + " WHERE empresa.id = :idEmpresa "
                        + " AND (item.id IN :idsItensNotas OR saida.id IN :idsNotas)"
                        + " AND saida.dtEmissao BETWEEN :dataInicial AND :dataFinal"
                        + " AND item.vrICMSSTBase > 0", Long.class)
                        .setParameter("idEmpresa", idEmpresa)
                        .setParameter("idsItensNotas", gerador.getIdsItensPossuemSt())
                        .setParameter("idsNotas", gerador.getIdsItensPossuemSt())
                        .setParameter(DATA_INICIAL, getDtInicial())
                        .setParameter(DATA_FINAL, getDtFinal())
                        .getResultList());
    }

    /**
     * Runs the same aggregate once over entries and once over exits, then adds the two results
     * field by field into the entry record, which is returned.
     */
    private RegistroH030SpedFiscal findItensRegistroH030(Long idProduto) {
        String className = RegistroH030SpedFiscal.class.getName();

        // COALESCE turns the sums of an empty match into zeros, and an aggregate without GROUP BY
        // always returns one row, so getSingleResult below always has a result.
        String jpqlEntradas = new StringBuilder(" SELECT NEW ").append(className)
                .append("(COALESCE(SUM(item.vrICMS), 0), COALESCE(SUM(item.vrICMSSTBase), 0), ")
                .append(" COALESCE(SUM(item.vrICMSST), 0), COALESCE(SUM(item.vrICMSFCPST), 0))")
                .append(" FROM EntradaProduto item ")
                .append(" INNER JOIN item.entrada entrada")
                .append(" INNER JOIN item.produto produto ")
                .append(" INNER JOIN produto.unidadeMedida uniMedida ")
                .append(" WHERE produto.id =:idProduto ")
                .append(" AND entrada.empresa.id = :idEmpresa ")
                .append(" AND entrada.dtEmissao BETWEEN :dataInicial AND :dataFinal")
                .append(" AND item.vrICMSSTBase > 0 ").toString();

        RegistroH030SpedFiscal regEntradas = entityManager.createQuery(jpqlEntradas, RegistroH030SpedFiscal.class)
                .setParameter("idProduto", idProduto)
                .setParameter("idEmpresa", this.idsMatrizFiliais.get(0))
                .setParameter(DATA_INICIAL, getDtInicial())
                .setParameter(DATA_FINAL, getDtFinal())
                .getSingleResult();

        String jpqlSaidas = new StringBuilder(" SELECT NEW ").append(className)
                .append("(COALESCE(SUM(item.vrICMS), 0), COALESCE(SUM(item.vrICMSSTBase), 0), ")
                .append(" COALESCE(SUM(item.vrICMSST), 0), COALESCE(SUM(item.vrICMSFCPST), 0))")
                .append(" FROM SaidaProduto item ")
                .append(" INNER JOIN item.saida saida")
                .append(" INNER JOIN item.produto produto ")
                .append(" INNER JOIN produto.unidadeMedida uniMedida ")
                .append(" WHERE produto.id =:idProduto ")
                .append(" AND saida.empresa.id = :idEmpresa ")
                .append(" AND saida.dtEmissao BETWEEN :dataInicial AND :dataFinal")
                .append(" AND item.vrICMSSTBase > 0 ").toString();

        RegistroH030SpedFiscal regSaidas = entityManager.createQuery(jpqlSaidas, RegistroH030SpedFiscal.class)
                .setParameter("idProduto", idProduto)
                .setParameter("idEmpresa", this.idsMatrizFiliais.get(0))
                .setParameter(DATA_INICIAL, getDtInicial())
                .setParameter(DATA_FINAL, getDtFinal())
                .getSingleResult();

        // The fluent setters change regEntradas itself, so the returned object holds the combined
        // entry and exit totals.
        return regEntradas
                .vlIcmsSt(BigDecimalUtil.add(regEntradas.getVlIcmsSt(), regSaidas.getVlIcmsSt()))
                .vlBcIcmsSt(BigDecimalUtil.add(regEntradas.getVlBcIcmsSt(), regSaidas.getVlBcIcmsSt()))
                .vlIcmsOp(BigDecimalUtil.add(regEntradas.getVlIcmsOp(), regSaidas.getVlIcmsOp()))
                .vlFcp(BigDecimalUtil.add(regEntradas.getVlFcp(), regSaidas.getVlFcp()));
    }

    /**
     * Reads the rate whose origin and destination state are both the state of the company's main
     * address; a missing rate becomes zero, so H020 values then come out as zero.
     */
    private BigDecimal aliqIcmsEstadual() {
        return BigDecimalUtil.convertNullToZero((BigDecimal) this.findSingleResult(
                entityManager.createQuery(" SELECT aliq.aliqICMS FROM Empresa AS emp "
                        + " \tINNER JOIN EmpresaEndereco ender ON ender.empresa.id = emp.id AND ender.tipoEnderecoPrincipal = true"
                        + " \tINNER JOIN AliquotaUF aliq ON ender.uf.id = aliq.ufOrigem.id AND ender.uf.id = aliq.ufDestino.id"
                        + " WHERE emp.id = :idEmpresa", BigDecimal.class)
                        .setParameter(ID_EMPRESA, this.idsMatrizFiliais.get(0))));
    }

    /**
     * True only for a non-null reason that is neither period-end nor ST-control; for instance a
     * null reason or the period-end value both give false.
     */
    private boolean isGerarRegistroH20(String motivo) {
        if (Objects.nonNull(motivo)
                && !motivo.contentEquals(MotivoInventarioEnum.FIM_PERIODO.value())
                && !motivo.contentEquals(MotivoInventarioEnum.CONTROLE_MERCADORIAS_ST.value())) {
            return true;
        }
        return false;
    }
}
