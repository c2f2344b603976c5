/*
 * Builds the block 0 registers of a SPED Fiscal file. Each method runs native SQL or JPQL over
 * company, participant, product, unit, CFOP, observation and asset tables, limited to the
 * companies and period set by init, and hands one register object per row to the shared generator
 * through addRegister. init must run first; then gerarRegistro0000 and gerarRegistro0001 drive the
 * output. Inside gerarRegistro0001, buildRegistro0190 and buildRegistro0200 fill four instance
 * lists that getRegistro0190 and getRegistro0200 then emit, and buildRegistro0200 also adds units
 * of correlated products to the 0190 product list. Data problems go to the generator's warning or
 * error lists.
 */
package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.ger.model.entity.TributacaoEmpresa;
import br.com.jalvalio.calima.ger.model.enumerated.EnumModeloDocumento;
import br.com.jalvalio.calima.mlf.model.entity.ConfigEFDIcmsIpi;
import br.com.jalvalio.calima.mlf.model.enumerated.ClassificacaoContribuinteIpiEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.EnumTipoTributacao;
import br.com.jalvalio.calima.mlf.model.enumerated.PerfilApresentacaoSpedFiscalEnum;
import br.com.jalvalio.calima.mlf.model.enumerated.TipoItemSpedFiscalEnum;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;
import br.com.jalvalio.spedfiscal.GeracaoSPEDFiscal;
import br.com.jalvalio.spedfiscal.model.enumerated.CodigoFinalidadeSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.IndicadorAtividadeSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoMercadoriaSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0000SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0001SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0002SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0005SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0015SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0100SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0150SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0190SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro02002016SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0200SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0220SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0220SpedFiscal2022;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0221SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0300SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0305SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0400SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0450SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0460SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0500SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0600SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC100SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC300SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC350SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC400SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC500SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC810SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD1002017SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD500SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocog.CiapDemonstrativoCon;
import br.com.jalvalio.spedfiscal.model.registro.blocog.CiapFuncDAO;
import br.com.jalvalio.spedfiscal.util.SPEDFiscalFunc;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import novelty.function.JDBCFunc;
import novelty.function.UtilFunc;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Holds per-run state: the generator, period, configuration, company ids, the Simples Nacional
 * flag and the four pending 0190/0200 lists. init and the build methods overwrite this state, so
 * each generation must call init and both build steps before anything reads the lists.
 */
@Repository
public class SPEDFiscalBloco0DAO extends SPEDFiscalBlocoBasicDAO {
	
	/**
	 * SQL fragments padded with spaces, so they can be appended between conditions without extra
	 * separators; OR also carries a tab, which SQL treats as whitespace.
	 */
	public static final String WHERE = " WHERE ";
	/**
	 * Keys under which openSQL rows expose their columns; they must match the column names or
	 * aliases in the SELECT lists below, because every row is read by name.
	 */
	public static final String CEP = "cep";
	public static final String COMPLEMENTO = "complemento";
	public static final String BAIRRO = "bairro";
	public static final String ATTR_RAZAO_SOCIAL = "razao_social";
	public static final String ATTR_CNPJ = "cnpj";
	public static final String ATTR_CPF = "cpf";
	public static final String ATTR_SIGLA = "sigla";
	public static final String ATTR_IE = "ie";
	public static final String ATTR_IM = "im";
	public static final String ATTR_SUFRAMA = "suframa";
	public static final String ATTR_TIPO_EMPRESA_INDUSTRIA = "tipo_empresa_industria";
	/**
	 * Cutover dates parsed with DateTimeUtil.parse. isPeriodoAnterior compares them with the
	 * period start to choose between older and newer register layouts; they also appear in the
	 * version table of getVersaoArquivo.
	 */
	private static final String INICIO_VERSAO_2017 = "01/01/2017";
	private static final String INICIO_VERSAO_2022 = "01/01/2022";

	private static final String COD_MUNICIPIO = "codigo_municipio";
	private static final String CONTA = "conta";
	public static final String NUMERO = "numero";
	public static final String CODIGO = "codigo";
	public static final String EXTERIOR = "exterior";
	public static final String AND = " AND ";
	public static final String OR = " \tOR  ";
	public static final String ABREVIACAO = "abreviacao";
	public static final String DESCRICAO = "descricao";
	public static final String TIPO_ITEM = "tipo_item";
	public static final String FATOR_CONVERSAO = "fator_conversao";
	public static final String QUANTIDADE = "quantidade";
	public static final String INICIO_VERSAO_2023 = "01/01/2023";
	/**
	 * Parsed once when the class loads; getRegistro0200Produto emits 0221 lines only when the
	 * period start is on or after this date.
	 */
	private static final Date JANEIRO_2023 = DateTimeUtil.parse(INICIO_VERSAO_2023);
	/**
	 * Constants for the installment count in getRegistro0305: 100 divided by the annual rate gives
	 * years, and times 12 gives months.
	 */
	public static final BigDecimal CEM = BigDecimal.valueOf(100L);
	public static final BigDecimal DOZE = BigDecimal.valueOf(12L);


	/**
	 * Supplies the assets read by getRegistro0300; that method re-initialises it with this run's
	 * companies and dates on every call.
	 */
	@Autowired
	private CiapFuncDAO ciapFuncDAO;

	/**
	 * Set by init or setSimplesNacional. When true, gerarRegistro0001 skips 0300, 0500 and 0600,
	 * and the 0150, 0190 and 0200 queries leave out their asset branches.
	 */
	private boolean simplesNacional;

	/**
	 * Filled by buildRegistro0190 with unit rows (id, abreviacao, descricao).
	 * addRegister0190SpedFiscalProdutoCorrelacionado appends to it, and getRegistro0190Produto
	 * emits it.
	 */
	private List<Map> listaRegistros0190Produto = new LinkedList<>();
	/**
	 * Holds the single total_ent row of the entry-service count, written by buildRegistro0190 and
	 * read by getRegistro0190Servico.
	 */
	private List<Map> listaRegistros0190Servico = new LinkedList<>();
	/**
	 * Product rows from buildRegistro0200, followed by their correlated products. Each row carries
	 * the columns addRegistro0200 reads and the id that getRegistro0220 and getRegistro0221 query
	 * by.
	 */
	private List<Map> listaRegistros0200Produto = new LinkedList<>();
	/**
	 * Service rows (codigo, descricao, codigo_servico) from buildRegistro0200, emitted as 0200
	 * lines with unit SER.
	 */
	private List<Map> listaRegistros0200Servico = new LinkedList<>();
	
	/**
	 * Stores the run parameters and returns this for chaining. The Boolean flag is unboxed into a
	 * primitive field, so the argument must not be null.
	 */
	public SPEDFiscalBloco0DAO init(GeracaoSPEDFiscal geracaoSPEDFiscal, List<Long> idsMatrizFiliais, Date dtInicial, Date dtFinal, ConfigEFDIcmsIpi configEFDIcmsIpi, Boolean simplesNacional) {
		this.gerador = geracaoSPEDFiscal;
		this.setDtInicial(dtInicial);
		this.setDtFinal(dtFinal);
		this.setConfigEFDIcmsIpi(configEFDIcmsIpi);
		this.idsMatrizFiliais = idsMatrizFiliais;
		this.simplesNacional = simplesNacional;
		return this;
	}
	
	/**
	 * Returns the first matching configuration of the company, or null when there is none. A
	 * configuration without a presentation profile is rejected with an exception, because later
	 * steps read that profile to choose registers and model lists.
	 */
	public ConfigEFDIcmsIpi findConfigEFD(Long idEmpresa) throws Exception {
		ConfigEFDIcmsIpi config = null;
		List<ConfigEFDIcmsIpi> result = entityManager.createQuery("SELECT config FROM ConfigEFDIcmsIpi config " 
		+ " INNER JOIN config.empresaMLF empresaMlf " 
		+ " INNER JOIN empresaMlf.empresa empresa "
			+ " WHERE empresa.id =:idEmpresa ", ConfigEFDIcmsIpi.class)
				.setParameter("idEmpresa", idEmpresa).setMaxResults(1).getResultList();
		
		if (CollectionUtils.isNotEmpty(result)) {
			config = result.get(0);
			if (config.getPerfilApresentacaoArquivo() == null) {
				throw new Exception("Perfil de Apresentação não informado. Configure essa opção no cadastro de Empresa.");
			}
		}

		return config;
	}
		
	/**
	 * Emits the 0000 header from the row of idMatriz; nothing is written when validarEmpresaData
	 * returns true. The inner join on the principal address means a company without one yields no
	 * row and so no header.
	 */
	public void gerarRegistro0000(Long idMatriz, CodigoFinalidadeSpedFiscalEnum codigoFinalidade) throws Exception {
		if (this.validarEmpresaData()) {
			return;
		}
	
		// The matrix row is joined with its MLF record and its principal address; state and
		// locality are LEFT joined, so missing ones come back null.
		String sql = new StringBuilder("SELECT p.razao_social, p.cnpj, p.cpf, p.ie, p.im, p.suframa, uf.sigla, ")
			.append(" l.codigo_municipio, p.tipo_empresa_industria ")
			.append(" FROM ger_empresa AS p ")
			.append(" 	INNER JOIN mlf_empresa AS mlf ON mlf.id_ger_empresa = p.id ")					
			.append(" 	INNER JOIN ger_empresa_endereco AS en ON en.id_ger_empresa = p.id AND en.tipo_endereco_principal = 'T' ")
			.append(" 	LEFT JOIN ger_cep_uf AS uf ON uf.id = en.id_ger_cep_uf ")
			.append(" 	LEFT JOIN ger_cep_localidade AS l ON l.id = en.id_ger_cep_localidade ")
			.append(" WHERE p.id = ").append(idMatriz).toString();
		List<Map> lista = openSQL(sql);
		
		for (Map item : lista) {
			// The version code depends only on the period start, so it is the same for every row.
			String versao = this.getVersaoArquivo();
			IndicadorAtividadeSpedFiscalEnum tipoAtividade = IndicadorAtividadeSpedFiscalEnum.OUTROS;
			
			// Companies flagged as industrial get the INDUSTRIAL activity indicator; all others
			// keep OUTROS.
			if ((Boolean) item.get(ATTR_TIPO_EMPRESA_INDUSTRIA)) {
				tipoAtividade = IndicadorAtividadeSpedFiscalEnum.INDUSTRIAL;
			}

			// A null or empty municipality code becomes 0. Any other value is parsed as an
			// integer, so "1234567" gives 1234567, and a non-numeric value throws
			// NumberFormatException.
			Integer codMunicipio = (item.get(COD_MUNICIPIO) == null || "".equals(item.get(COD_MUNICIPIO)))?0:Integer.parseInt((String) item.get(COD_MUNICIPIO));
			Registro0000SpedFiscal reg = new Registro0000SpedFiscal(
					versao,
					codigoFinalidade,
					this.getDtInicial(),
					this.getDtFinal(),
					(String) item.get(ATTR_RAZAO_SOCIAL),
					(String) item.get(ATTR_CNPJ),
					(String) item.get(ATTR_CPF),
					(String) item.get(ATTR_SIGLA),
					(String) item.get(ATTR_IE),
					codMunicipio,
					(String) item.get(ATTR_IM),
					(String) item.get(ATTR_SUFRAMA),
					this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo(),
					tipoAtividade);
			
			this.gerador.addRegister(reg);
		}
	}
	
	/**
	 * Maps each version code to a date and returns the first code whose date is later than the
	 * period start. TreeMap keeps the codes in ascending order, the dates rise with them, and
	 * findAny on this sequential stream yields the first match. For a start in March 2015 the
	 * matches are 009 to 020, so 009 is returned. A start on or after 01/01/2027 matches nothing
	 * and gives an empty string.
	 */
	private String getVersaoArquivo() {
		Map<String, String> versoesPeriodos = new TreeMap<>();
		
		versoesPeriodos.put("001", "01/01/2009");
		versoesPeriodos.put("002", "01/01/2010");
		versoesPeriodos.put("003", "01/01/2011");
		versoesPeriodos.put("004", "01/01/2012");
		versoesPeriodos.put("005", "01/07/2012");
		versoesPeriodos.put("006", "01/01/2013");
		versoesPeriodos.put("007", "01/01/2014");
		versoesPeriodos.put("008", "01/01/2015");
		versoesPeriodos.put("009", "01/01/2016");
		versoesPeriodos.put("010", INICIO_VERSAO_2017);
		versoesPeriodos.put("011", "01/01/2018");
		versoesPeriodos.put("012", "01/01/2019");
		versoesPeriodos.put("013", "01/01/2020");
		versoesPeriodos.put("014", "01/01/2021");
		versoesPeriodos.put("015", INICIO_VERSAO_2022);
		versoesPeriodos.put("016", INICIO_VERSAO_2023);
		versoesPeriodos.put("017", "01/01/2024");
		versoesPeriodos.put("018", "01/01/2025");
		versoesPeriodos.put("019", "01/01/2026");
		versoesPeriodos.put("020", "01/01/2027");

		return versoesPeriodos.entrySet()
				.stream()
				.filter(versaoPeriodo -> this.isPeriodoAnterior(versaoPeriodo.getValue()))
				.map(Map.Entry::getKey)
				.findAny().orElse("");
	}

	/**
	 * True only when the period start is strictly before the given date. A start exactly on
	 * 01/01/2017, compared with INICIO_VERSAO_2017, returns false and selects the newer layout.
	 */
	private boolean isPeriodoAnterior(String inicioProximaVersao) {
		if (DateTimeUtil.compareDate(this.getDtInicial(), DateTimeUtil.parse(inicioProximaVersao)) < 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Emits 0001 and then the remaining block 0 registers in a fixed order. Both build calls must
	 * come before getRegistro0190 and getRegistro0200, which only read the lists the builds fill.
	 * buildRegistro0200 must follow buildRegistro0190, because it appends correlated units to the
	 * 0190 product list that buildRegistro0190 replaces. The Boolean argument is unboxed, so it
	 * must not be null.
	 */
	public void gerarRegistro0001(String existeDadosReg0001, Long idGerInventario, Boolean gerarRegistro0002) throws Exception {
		if (validarEmpresaData()) {
			return;
		}
		
		this.gerador.addRegister(new Registro0001SpedFiscal(existeDadosReg0001));
		
		if (gerarRegistro0002) {
			// 0002 is emitted only when the caller asks for it, using the configured IPI
			// classification.
			this.getRegistro0002(this.getConfigEFDIcmsIpi().getClassificacaoContribuinteIpi());
		}
		
		this.getRegistro0005();
		this.getRegistro0015();
		this.getRegistro0100();
		this.getRegistro0150(idGerInventario);
		this.buildRegistro0190(idGerInventario, this.getConfigEFDIcmsIpi().isGerarBlocoK());
		this.buildRegistro0200(idGerInventario, this.getConfigEFDIcmsIpi().isGerarBlocoK());
		this.getRegistro0190();
		this.getRegistro0200();
		// Simples Nacional runs leave out the asset registers 0300, 0500 and 0600.
		if (!this.simplesNacional) {
			this.getRegistro0300();
		}
		this.getRegistro0400();
		// 0450 is skipped for presentation profile C.
		if (!Objects.equals(this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo(), PerfilApresentacaoSpedFiscalEnum.PERFIL_C)) {
			this.getRegistro0450();
		}
		this.getRegistro0460();
		if (!this.simplesNacional) {
			this.getRegistro0500();
			this.getRegistro0600();
		}
	}
	
	/**
	 * A null classification falls back to "09"; any other value uses the enum's value().
	 */
	public void getRegistro0002(ClassificacaoContribuinteIpiEnum classificacaoContribuinteIpi) throws Exception {
		String classificacao = (classificacaoContribuinteIpi != null) ? classificacaoContribuinteIpi.value() : "09";
		this.gerador.addRegister(new Registro0002SpedFiscal(classificacao));
	}	
	
	/**
	 * Emits one 0005 per row of the matrix and branch companies that have a principal address. The
	 * e-mail is whichever row LIMIT 1 returns, with no ordering, and title and street are merged
	 * by getTituloLogradouro.
	 */
	public void getRegistro0005() throws Exception {
		String sql = new StringBuilder(" SELECT p.nome_fantasia, en.cep, tit.nome titulo, en.logradouro as logradouro, en.numero, en.complemento, bai.bairro, tel.numero AS telefone, ")
			.append(" 	fax.numero AS fax, ")
			.append("  (SELECT em.email FROM ger_empresa_email AS em WHERE em.id_ger_empresa = p.id LIMIT 1) AS email ")
			.append(" FROM ger_empresa AS p ")
			.append(" 	INNER JOIN ger_empresa_endereco AS en ON en.id_ger_empresa = p.id AND en.tipo_endereco_principal = 'T' ")
			.append(" 	LEFT JOIN ger_empresa_telefone AS tel ON tel.id_ger_empresa = p.id AND tel.tipo_telefone_principal = 'T' ")
			.append(" 	LEFT JOIN ger_empresa_telefone AS fax ON fax.id_ger_empresa = p.id AND fax.tipo_telefone_fax = 'T' ")
			.append(" 	LEFT JOIN ger_cep_uf AS uf ON uf.id = en.id_ger_cep_uf ")
			.append(" 	LEFT JOIN ger_cep_bairro AS bai ON bai.id = en.id_ger_cep_bairro ")
			.append(" 	LEFT JOIN ger_cep_titulo AS tit ON tit.id = en.id_ger_cep_titulo ")
			.append(" WHERE p.id in ").append(this.getMatrizFilialSQL()).toString();
		List<Map> lista = openSQL(sql);
		
		for (Map item : lista) {	
			this.gerador.addRegister(new Registro0005SpedFiscal(
					(String) item.get("nome_fantasia"),
					(String) item.get(CEP),
					this.getTituloLogradouro(item),
					(String) item.get(NUMERO),
					(String) item.get(COMPLEMENTO),
					(String) item.get(BAIRRO),
					(String) item.get("telefone"),
					(String) item.get("fax"),
					(String) item.get("email")));
		}
	}	
	
	/**
	 * Emits one 0015 per substitute state registration of the companies; exempt registrations are
	 * blanked through configurarIE.
	 */
	public void getRegistro0015() throws Exception {
		String sql = new StringBuilder(" SELECT uf.sigla, ieuf.ie ")
			.append(" FROM mlf_empresa_substituto_ie_uf ieuf ")
			.append(" 	INNER JOIN mlf_empresa mlf ON mlf.id = ieuf.id_mlf_empresa ")
			.append(" 	INNER JOIN ger_empresa e ON e.id = mlf.id_ger_empresa AND e.id in ")
				.append(this.getMatrizFilialSQL())
			.append(" 	INNER JOIN ger_cep_uf uf ON uf.id = ieuf.id_ger_cep_uf ")
			.toString();
		List<Map> lista = openSQL(sql);
		
		for (Map item : lista) {			
			this.gerador.addRegister(new Registro0015SpedFiscal(((String) item.get(ATTR_SIGLA)), this.configurarIE((String) item.get(ATTR_IE))));
		}		
	}
	
	/**
	 * Emits the responsible persons linked to any of the companies. DISTINCT reduces a person
	 * shared by several companies to one row when all selected columns agree. One constructor
	 * argument is a fixed empty string rather than a column.
	 */
	public void getRegistro0100() throws Exception {
		String sql = new StringBuilder(" SELECT DISTINCT resp.nome, resp.cpf, resp.numero_conselho, resp.cnpj, resp.cep, tit.nome AS titulo, resp.logradouro as logradouro, resp.numero, ")
			.append(" 	resp.complemento, bai.bairro, resp.telefone, resp.email, loc.codigo_municipio ")
			.append(" FROM ger_responsavel resp ")
			.append(" 	INNER JOIN mlf_empresa mlf ").append(" ON mlf.id_ger_responsavel = resp.id AND ")
				.append("	mlf.id_ger_empresa in ").append(this.getMatrizFilialSQL())
			.append("	LEFT JOIN ger_cep_bairro bai ON bai.id = resp.id_ger_cep_bairro ")
			.append(" 	LEFT JOIN ger_cep_titulo AS tit ON tit.id = resp.id_ger_cep_titulo ")
			.append(" 	LEFT JOIN ger_cep_localidade loc ON loc.id = resp.id_ger_cep_localidade ")
			.toString();
		List<Map> lista = openSQL(sql);
		
		for (Map item : lista) {			
			this.gerador.addRegister(new Registro0100SpedFiscal(
					(String) item.get("nome"),
					(String) item.get("cpf"),
					(String) item.get("numero_conselho"),
					(String) item.get("cnpj"),
					(String) item.get(CEP),
					this.getTituloLogradouro(item),
					(String) item.get(NUMERO),
					(String) item.get(COMPLEMENTO),
					(String) item.get(BAIRRO),
					(String) item.get("telefone"),
					"",
					(String) item.get("email"),
					(String) item.get(COD_MUNICIPIO)));
		}			
	}

	/**
	 * Emits 0150 participants. The WHERE clause is a flat chain of OR'ed IN subqueries, one per
	 * kind of movement, so a participant qualifies by appearing in any of them, and DISTINCT
	 * collapses repeats. Most branches filter on the companies, the period and situacao not in (2,
	 * 3, 4, 5). The LEFT JOIN on the principal address keeps participants without one, but a
	 * participant with two principal addresses yields two rows. validarEnderecoForCli warns about
	 * both cases.
	 */
	public void getRegistro0150(Long idGerInventario) throws Exception {		
		// Base model list for C100, C500 and D100 documents, joined with commas for use inside IN
		// (...).
		String modelos = SPEDFiscalFunc.getModelos(RegistroC100SpedFiscal.getModelosRegistro()) + ", " 
			+ SPEDFiscalFunc.getModelos(RegistroC500SpedFiscal.getModelosRegistro()) + ", "
			+ SPEDFiscalFunc.getModelos(RegistroD1002017SpedFiscal.getModelosRegistro());

		// C350 models are added only when gerarRegistroEspecPorUF("C350") returns true.
		if (this.gerador.gerarRegistroEspecPorUF("C350")) {
			modelos += (", " + SPEDFiscalFunc.getModelos(RegistroC350SpedFiscal.getModelosRegistro()));
		}
		
		// Entries also accept D500 models; the entry branch below still excludes models 02 and 65.
		String modelosEntrada = modelos + ", " + SPEDFiscalFunc.getModelos(RegistroD500SpedFiscal.getModelosRegistro());

		String sql = new StringBuilder(" SELECT DISTINCT fc.codigo, fc.razao_social, cp.codigo_ibge, fc.cnpj, fc.cpf, fc.ie, cl.codigo_municipio, fc.suframa, ")
				.append(" 	tit.nome AS titulo, fce.id as id_ger_forcli_endereco, fce.logradouro as logradouro, fce.numero, fce.complemento, cb.bairro, cuf.exterior, fc.id ")
				.append(" FROM ger_forcli fc ")
				.append("	LEFT JOIN ger_forcli_endereco fce ON fce.id_ger_forcli = fc.id AND fce.tipo_endereco_principal = 'T' ")
				.append("	LEFT JOIN ger_cep_bairro cb ON cb.id = fce.id_ger_cep_bairro ")
				.append(" 	LEFT JOIN ger_cep_uf cuf ON cuf.id = fce.id_ger_cep_uf ")
				.append(" 	LEFT JOIN ger_cep_localidade cl ON cl.id = fce.id_ger_cep_localidade ")
				.append(" 	LEFT JOIN ger_cep_pais cp ON cp.id = cuf.id_ger_cep_pais ")					
				.append(" 	LEFT JOIN ger_cep_titulo AS tit ON tit.id = fce.id_ger_cep_titulo ")
				.append(" WHERE ")
				.append("	fc.id IN ")	
					.append("(SELECT DISTINCT e.id_ger_forcli FROM ger_entrada e ")
					 .append("    	LEFT JOIN ger_especie as esp ON esp.id = e.id_ger_especie")
						.append("		WHERE e.id_ger_empresa in ")
						.append(this.getMatrizFilialSQL())					
						.append(" 		AND  e.dt_entrada >= ").append(this.getDtInicialSQL()).append(" ")
						.append("		AND e.dt_entrada <= ").append(this.getDtFinalSQL())
						.append(" 		AND not e.situacao in (2, 3, 4, 5)  ")
						.append("		AND esp.modelo in (").append(modelosEntrada).append(") and esp.modelo <> '02' AND esp.modelo <> '65') ")
				.append(OR)
				.append("	fc.id IN (SELECT DISTINCT ctr.id_ger_forcli FROM ger_conhecimento_transporte_entrada AS ctr")
					.append("		WHERE ctr.id_ger_empresa in ")
					.append(this.getMatrizFilialSQL())					
					.append(" 		AND  ctr.dt_entrada >= ").append(this.getDtInicialSQL()).append(" ")
					.append("		AND ctr.dt_entrada <= ").append(this.getDtFinalSQL())
                    .append("           AND not ctr.situacao in (2, 3, 4, 5) )  ")
				.toString();
		
		
		// Exit branches are added only when the configuration enables exits. They cover exit
		// notes, exit transport documents, and documents referenced by exit complementary
		// information.
		if (this.getConfigEFDIcmsIpi().getGerarSaidas()) {
			StringBuilder modelosSaida = new StringBuilder(modelos);
			// D500 models are added to the exit list for every profile except B.
			if (PerfilApresentacaoSpedFiscalEnum.PERFIL_B != this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo()) {
				String modelosD500 = SPEDFiscalFunc.getModelos(RegistroD500SpedFiscal.getModelosRegistro());
				modelosSaida.append(", ").append(modelosD500);
			}

			sql += new StringBuilder(" OR  fc.id IN (SELECT DISTINCT s.id_ger_forcli FROM ger_saida s ")
					.append("    		   LEFT JOIN ger_especie as esp ON esp.id = s.id_ger_especie")
					.append("		   WHERE s.id_ger_empresa in ")
					.append(this.getMatrizFilialSQL())
					.append("		   AND s.dt_emissao >= ").append(this.getDtInicialSQL())
					.append(" 		   AND s.dt_emissao <= ").append(this.getDtFinalSQL())
					.append(" 		   AND not s.situacao in (2, 3, 4, 5)  ")
					.append("			AND esp.modelo in (").append(modelosSaida).append(") ")
					.append(" AND esp.modelo <> '65' ) ")
					.append(" OR ")
					.append(" fc.id IN (SELECT DISTINCT ctr.id_ger_forcli_cliente FROM ger_conhecimento_transporte_saida AS ctr")
						.append("		WHERE ctr.id_ger_empresa in ")
						.append(this.getMatrizFilialSQL())					
						.append(" 		AND ctr.dt_emissao >= ").append(this.getDtInicialSQL()).append(" ")
						.append("		AND ctr.dt_emissao <= ").append(this.getDtFinalSQL())
                        .append("           AND not ctr.situacao in (2, 3, 4, 5) )  ")
					.append(" 	OR  ")
                    .append(" fc.id IN ( SELECT doc.id_ger_forcli FROM ger_saida_informacao_complementar_documento_referenciado AS doc ")
                    .append("          INNER JOIN ger_saida_informacao_complementar as sic ON sic.id = doc.id_ger_saida_informacao_complementar ")
					.append("          INNER JOIN ger_saida as s ON s.id = sic.id_ger_saida  ")
					.append(" 	       LEFT JOIN ger_especie as esp ON esp.id = s.id_ger_especie ")
					.append("	      WHERE s.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append("		  AND s.dt_emissao >= ").append(this.getDtInicialSQL())
					.append(" 		  AND s.dt_emissao <= ").append(this.getDtFinalSQL())
					.append(" 		  AND not s.situacao in (2, 3, 4, 5)  ")
					.append("				AND (esp.modelo in (").append(modelosSaida).append("))) ").toString();
		}
	
		// These branches are always present: card operations by client and by intermediary (with
		// no situacao filter), and documents referenced by entry complementary information.
		sql += new StringBuilder(" 	OR  ")
			.append("	fc.id IN (SELECT DISTINCT oc.id_ger_forcli FROM mlf_operacao_cartao AS oc ")
				.append("    WHERE oc.id_ger_empresa in ").append(this.getMatrizFilialSQL())
				.append("		AND oc.dt_operacao >= ").append(this.getDtInicialSQL())
				.append(" 		AND oc.dt_operacao <= ").append(this.getDtFinalSQL()).append(" )")

			.append(" 	OR  ")
			.append("	fc.id IN ( SELECT doc.id_ger_forcli FROM ger_entrada_informacao_complementar_documento_referenciado AS doc ")
					.append("       INNER JOIN ger_entrada_informacao_complementar as eic ON eic.id = doc.id_ger_entrada_informacao_complementar ")
					.append("       INNER JOIN ger_entrada as e ON e.id = eic.id_ger_entrada  ")
					.append("       LEFT JOIN ger_especie as esp ON esp.id = e.id_ger_especie ")
					.append("	    WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append("	    	AND e.dt_entrada >= ").append(this.getDtInicialSQL())
					.append(" 		    AND e.dt_entrada <= ").append(this.getDtFinalSQL())
					.append(" 		    AND not e.situacao in (2, 3, 4, 5)  ")
			.append("				AND esp.modelo in (").append(modelosEntrada).append(")) ")
		    .append(" 	OR  ")
				.append("	fc.id IN (SELECT DISTINCT oc.id_ger_forcli_intermediador FROM mlf_operacao_cartao AS oc ")
				.append("	    WHERE oc.id_ger_empresa in ").append(this.getMatrizFilialSQL())
				.append("		AND oc.dt_operacao >= ").append(this.getDtInicialSQL())
				.append(" 		AND oc.dt_operacao <= ").append(this.getDtFinalSQL()).append(" )")		
		.append("").toString();
		
		// With an inventory, participants of inventory items whose cod_posse_mercadoria is 2 or 3
		// are included, with no date filter.
		if (idGerInventario != null) {
			sql += new StringBuilder(" OR fc.id IN")
				.append("(SELECT DISTINCT  ip.id_ger_forcli FROM ger_inventario_produto AS ip  WHERE ip.id_ger_inventario = ").append(idGerInventario).append(" ")
				.append(" AND ip.cod_posse_mercadoria in (2,3))").toString();
		}
		
		// Outside Simples Nacional, suppliers of entries that generated assets with positive asset
		// credit under a permanent-asset CFOP are included. The range runs from the date
		// getDataInicialBensValida derives from the period start up to the period end.
		if (!this.simplesNacional) {
			Date dtInicialBens = SPEDFiscalFunc.getDataInicialBensValida(this.getDtInicial());

			sql += new StringBuilder(" OR fc.id IN")
					.append("( SELECT DISTINCT f.id ")
					.append("    FROM ")
					.append(" ger_cfop t3, ")
					.append("     mlf_cfop t2, ")
					.append(" ger_entrada_produto t0 ")
					.append("   INNER JOIN  ger_entrada t1 ON t1.id = t0.id_ger_entrada ")
					.append("   INNER JOIN  mcp_bem bem ON bem.id_ger_entrada = t1.id ")
					.append("   INNER JOIN  ger_forcli f ON  f.id = t1.id_ger_forcli ")
					.append(" INNER JOIN ger_especie AS esp ON esp.id = t1.id_ger_especie ")
					.append(WHERE)
					.append("       t1.id_ger_empresa IN ").append(this.getMatrizFilialSQL())
					.append(AND)
					.append("       t1.dt_entrada >= ").append(JDBCFunc.parseJavaDateToSqlStr(dtInicialBens))
					.append(AND)
					.append("       t1.dt_entrada <= ").append(this.getDtFinalSQL())
					.append(AND)
					.append("       t1.situacao not in (2, 3, 4, 5) ")
					.append(AND)
					.append("       t2.ativo_permanente = true ")
					.append(AND)
					.append("       t3.ID = t0.id_ger_cfop ")
					.append(AND)
					.append("       t2.id_ger_cfop = t3.ID ")
					.append(AND)
					.append("       t0.vr_credito_imposto_ativo > 0 ")
					.append("   ) ").toString();
		}

		// Participants of daily movement summaries in the period are always included.
		sql +=  new StringBuilder(" OR fc.id IN( SELECT  DISTINCT rmd.id_ger_forcli ")
		.append(" FROM ger_resumo_movimento_diario AS rmd ")
		.append(" WHERE rmd.id_empresa in ").append(this.getMatrizFilialSQL())
		.append("   AND rmd.data >= ").append(this.getDtInicialSQL()).append(" ")
		.append("	AND rmd.data <= ").append(this.getDtFinalSQL())
		.append("   ) ").toString();

		List<Map> lista = openSQL(sql);
		// For each participant the address checks run first and only add warnings. Foreign
		// participants (exterior = 'T') get blank CNPJ, CPF and IE, and a null code becomes an
		// empty string.
		for (Map item : lista) {
			this.validarEnderecoForCli(item);
			this.gerador.addRegister(
					new Registro0150SpedFiscal(
							String.valueOf(item.get(CODIGO) == null?"":item.get(CODIGO)),
							(String) item.get(ATTR_RAZAO_SOCIAL),
							(String) item.get("codigo_ibge"),
							("T".equals(item.get(EXTERIOR)))?"":(String) item.get(ATTR_CNPJ),
							("T".equals(item.get(EXTERIOR)))?"":(String) item.get(ATTR_CPF),
							("T".equals(item.get(EXTERIOR)))?"":this.configurarIE((String) item.get(ATTR_IE)),
							(String) item.get(COD_MUNICIPIO),
							(String) item.get(ATTR_SUFRAMA),
							this.getTituloLogradouro(item),
							(String) item.get(NUMERO),
							(String) item.get(COMPLEMENTO),
							(String) item.get(BAIRRO)));
		}
	}
	
	/**
	 * Runs both address checks; each one only appends to the generator's warning list and never
	 * stops the run.
	 */
	public void validarEnderecoForCli(Map item) throws Exception {
		this.validarEnderecoDuploForCli(item);
		this.validarSemEnderecoForCli(item);
	}

	/**
	 * The address id is null only when the LEFT JOIN found no principal address for the
	 * participant.
	 */
	public void validarSemEnderecoForCli(Map item) {
		if(item.get("id_ger_forcli_endereco") == null) {
			String msg = new StringBuilder("Favor verifique o endereço do Participante ")
					.append(item.get(CODIGO))
					.append(" - ")
					.append(item.get(ATTR_RAZAO_SOCIAL))
					.append(", pois o mesmo não possui endereços cadastrado no sistema.").toString();
			this.gerador.getAdvertencias().add(msg);
		}
	}
	
	/**
	 * Counts the participant's principal addresses with a separate query per participant and warns
	 * when there is more than one. The aggregate has no GROUP BY, so it returns a single row, read
	 * as a Long.
	 */
	public void validarEnderecoDuploForCli(Map item) throws Exception {
		Boolean gerarAdvertencia = false;
		String sql = new StringBuilder(" SELECT count(fe.id) as endprincipal FROM ger_forcli_endereco as fe")
			.append("   INNER JOIN ger_forcli as forcli on forcli.id = fe.id_ger_forcli ")
			.append("   LEFT JOIN ger_cep_uf AS uf ON uf.id = fe.id_ger_cep_uf")
			.append("  WHERE fe.tipo_endereco_principal = 'T' ")
			.append("   and forcli.id =").append(item.get("id")).toString();
		
		List<Map> lista = openSQL(sql);
		for (Map result : lista) {
			// compareTo(1L) > 0 means two or more principal addresses.
			if(((Long)result.get("endprincipal")).compareTo(1L) > 0){
				gerarAdvertencia = true;
			}
		}
			
		if(gerarAdvertencia) {
			String msg = new StringBuilder("Favor verifique o endereço do Participante ")
					.append(item.get(CODIGO))
					.append(" - ")
					.append(item.get(ATTR_RAZAO_SOCIAL))
					.append(", pois o mesmo possui em seu cadastro dois endereços informados como principal ocasionando divergências ")
					.append(" nos registros gerados. ").toString();
			
			this.gerador.getAdvertencias().add(msg);
		}
	}	
	
	 /**
	  * Collects the units of measure for 0190 into listaRegistros0190Produto with one query whose
	  * WHERE is a flat OR of IN subqueries. Each subquery takes either the product's own unit
	  * (id_ger_unidade_medida) or its statistical unit (id_ger_unidade_estatistica) from one
	  * source of products: entries, exits, assets, standard observations, inventory or Block K
	  * stock. This covers units cited by later 0200 and 0220 lines. The method then counts entry
	  * services for the SER unit.
	  */
	 public void buildRegistro0190(Long idGerInventario, Boolean gerarBlocoK) throws Exception {
		 // Entry models leave out D500 and exit models include it; see getModelos.
		 String modelosEntrada = this.getModelos(true);
		 String modelosSaida = this.getModelos(false);
		 	
		 // First branch: entry product units, dropping model 55 entries with tipo_emitente '0' and
		 // the listed models even when getModelos returned them.
		 String sql = new StringBuilder(" SELECT DISTINCT um.id, um.abreviacao, um.descricao FROM ger_unidade_medida um ")
			.append(" WHERE  um.id IN (SELECT distinct  p1.id_ger_unidade_medida")
				.append(" FROM ger_entrada_produto ep ")
					.append("   INNER JOIN ger_entrada e ON e.id = ep.id_ger_entrada ") 
					.append("   INNER JOIN ger_produto p1 ON p1.id = ep.id_ger_produto ")
					.append("   LEFT JOIN ger_especie as esp ON esp.id = e.id_ger_especie ")
					.append("   WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append(" 		AND e.dt_entrada >= ").append(this.getDtInicialSQL()).append(" ")
					.append("		AND e.dt_entrada <= ").append(this.getDtFinalSQL())
					.append(" 		AND not e.situacao in (2, 3, 4, 5)  ")
					.append("       AND not (esp.modelo = '55' AND e.tipo_emitente = '0') ")
			.append("	    AND esp.modelo <> '02' AND esp.modelo <> '21' AND esp.modelo <> '22'")
			.append("		AND esp.modelo <> '07' AND esp.modelo <> '08' AND esp.modelo <> '8B' AND esp.modelo <> '09'")
			.append("		AND esp.modelo <> '10' AND esp.modelo <> '11' AND esp.modelo <> '26' AND esp.modelo <> '27'")
			.append("		AND esp.modelo <> '57' AND esp.modelo <> '06' AND esp.modelo <> '28' AND esp.modelo <> '29' AND esp.modelo <> '65' ") 
			.append(" 		AND esp.modelo in (").append(modelosEntrada).append(") )").toString();

		
		
		// Exit product units, excluding models 55, 65 and 59 and cancelled items; added only when
		// exits are enabled.
		if (this.getConfigEFDIcmsIpi().getGerarSaidas()) {
			sql += new StringBuilder(" OR  um.id IN (SELECT distinct p.id_ger_unidade_medida FROM ger_saida_produto sp ")
					.append("   INNER JOIN ger_saida s ON s.id = sp.id_ger_saida ")
					.append("   INNER JOIN ger_produto p ON p.id = sp.id_ger_produto ")
					.append("   LEFT JOIN ger_especie as esp ON esp.id = s.id_ger_especie ")
					.append("   WHERE s.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append(" 	AND s.dt_emissao >= ").append(this.getDtInicialSQL()).append("")
					.append("	AND s.dt_emissao <= ").append(this.getDtFinalSQL())
					.append(" 	AND not s.situacao in (2, 3, 4, 5)  ")
					.append("   AND esp.modelo in (").append(modelosSaida).append(")")
					.append("   AND esp.modelo <> '55' AND sp.cancelado = false AND esp.modelo <> '65' AND esp.modelo <> '59') ")
					.toString();
		}

			// Outside Simples Nacional, adds the own and statistical units of products from
			// asset-generating entries, counted from the getDataInicialBensValida date, with
			// positive asset credit under a permanent-asset CFOP.
			if (!simplesNacional) {
				Date dtInicialBens = SPEDFiscalFunc.getDataInicialBensValida(this.getDtInicial());

				sql += new StringBuilder(" OR ")
						.append("  um.id IN (SELECT DISTINCT p.id_ger_unidade_medida   ")
						.append("  FROM ")
						.append(" ger_cfop t3, ")
						.append("     mlf_cfop t2, ")
						.append(" ger_entrada_produto t0 ")
						.append("   INNER JOIN  ger_entrada t1 ON t1.id = t0.id_ger_entrada ")
						.append("   INNER JOIN  ger_produto p ON  p.id = t0.id_ger_produto ")
						.append("   INNER JOIN  mcp_bem bem ON bem.id_ger_entrada = t1.id ")
						.append("   INNER JOIN ger_especie AS esp ON esp.id = t1.id_ger_especie ")

						.append(WHERE)
						.append("       t1.id_ger_empresa IN ").append(this.getMatrizFilialSQL())
						.append(AND)
						.append("       t1.dt_entrada >= ").append(JDBCFunc.parseJavaDateToSqlStr(dtInicialBens))
						.append(AND)
						.append("       t1.dt_entrada <= ").append(this.getDtFinalSQL())
						.append(AND)
						.append("       t1.situacao not in (2, 3, 4, 5) ")
						.append(AND)
						.append("       esp.modelo <> '65' ")
						.append(AND)
						.append("       t2.ativo_permanente = true ")
						.append(AND)
						.append("       t3.ID = t0.id_ger_cfop ")
						.append(AND)
						.append("       t2.id_ger_cfop = t3.ID ")
						.append(AND)
						.append("       t0.vr_credito_imposto_ativo > 0")
						.append("   ) ")
						.append(" OR ")
						.append(" um.id IN (SELECT DISTINCT pMLF.id_ger_unidade_estatistica ")
						.append("         FROM ger_cfop t3, ")
						.append("             mlf_cfop t2, ")
						.append("             ger_entrada_produto ep ")
						.append("         INNER JOIN  ger_entrada e ON e.id = ep.id_ger_entrada ")
						.append("         INNER JOIN  ger_produto p ON  p.id = ep.id_ger_produto ")
						.append("         INNER JOIN  ger_produto_emp pGER ON pGER.id_ger_produto = p.id ")
						.append("         INNER JOIN  mlf_produto_emp pMLF ON pMLF.id_ger_produto_emp = pGER.id ")
						.append("         INNER JOIN  mcp_bem bem ON bem.id_ger_entrada = e.id ")
						.append("         INNER JOIN  ger_especie AS esp ON esp.id = e.id_ger_especie ")
						.append("         WHERE ")
						.append("           e.id_ger_empresa IN ").append(this.getMatrizFilialSQL())
						.append("           AND e.dt_entrada >= ").append(JDBCFunc.parseJavaDateToSqlStr(dtInicialBens))
						.append("           AND   e.dt_entrada <= ").append(this.getDtFinalSQL())
						.append("           AND   e.situacao not in (2, 3, 4, 5)")
						.append(" AND   esp.modelo <> '65' AND  t2.ativo_permanente = true ")
						.append("           AND  t3.ID = ep.id_ger_cfop AND t2.id_ger_cfop = t3.ID ")
						.append("           AND ep.vr_credito_imposto_ativo > 0").append(")")
						.toString();

			}

			// Statistical units of entry products are filtered on e.dt_entrada and keep third-party
			// model 55 entries, as the entry products of buildRegistro0200 whose 0220 lines use them.
			sql += new StringBuilder(" OR  um.id IN (SELECT distinct pMLF.id_ger_unidade_estatistica FROM ger_entrada_produto ep ")
					.append("   INNER JOIN ger_entrada e ON e.id = ep.id_ger_entrada ")
					.append("   INNER JOIN ger_produto p ON p.id = ep.id_ger_produto ")
					.append("   INNER JOIN  ger_produto_emp pEmp ON pEmp.id_ger_produto = p.id ")
					.append("   INNER JOIN  mlf_produto_emp pMLF ON pMLF.id_ger_produto_emp = pEmp.id ")
					.append("   LEFT JOIN ger_especie as esp ON esp.id = e.id_ger_especie ")
				.append("WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
				.append(" 	AND e.dt_entrada >= ").append(this.getDtInicialSQL()).append("")
				.append("	AND e.dt_entrada <= ").append(this.getDtFinalSQL())
				.append(" 	AND not e.situacao in (2, 3, 4, 5)  ")
				.append("   AND esp.modelo in (").append(modelosEntrada).append(")")
				.append("   AND not (esp.modelo = '55' AND e.tipo_emitente = '0') AND esp.modelo <> '65') ").toString();

		// Exit statistical units, under the same filters as exit product units except that model
		// 59 is not excluded here.
		if (this.getConfigEFDIcmsIpi().getGerarSaidas()) {
			sql += new StringBuilder(" OR  um.id IN (SELECT distinct pMLF.id_ger_unidade_estatistica FROM ger_saida_produto sp ")
					.append("   INNER JOIN ger_saida s ON s.id = sp.id_ger_saida ")
					.append("   INNER JOIN ger_produto p ON p.id = sp.id_ger_produto ")
					.append("   INNER JOIN  ger_produto_emp pEmp ON pEmp.id_ger_produto = p.id ")
					.append("   INNER JOIN  mlf_produto_emp pMLF ON pMLF.id_ger_produto_emp = pEmp.id ")
					.append("   LEFT JOIN ger_especie as esp ON esp.id = s.id_ger_especie ")
					.append("   WHERE s.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append(" 	AND s.dt_emissao >= ").append(this.getDtInicialSQL()).append("")
					.append("	AND s.dt_emissao <= ").append(this.getDtFinalSQL())
					.append(" 	AND not s.situacao in (2, 3, 4, 5)  ")
					.append("   AND esp.modelo in (").append(modelosSaida).append(")")
					.append("   AND esp.modelo <> '55' AND sp.cancelado = false AND esp.modelo <> '65') ").toString();
		}
		
		// Units and statistical units of entry products linked to standard observations. The
		// product chain is LEFT joined, but the WHERE conditions on e and esp still require an
		// entry in the period.
		sql += new StringBuilder(" OR um.id IN(SELECT DISTINCT p.id_ger_unidade_medida ")
			.append("  FROM ger_entrada_divisao_produto_obs_padrao As edpo ")
				.append(" INNER JOIN ger_obs_padrao AS op ON op.id = edpo.id_ger_obs_padrao ")
				.append(" INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ")
				.append(" INNER JOIN ger_entrada_divisao_produto AS ed ON ed.id = edpo.id_ger_entrada_divisao_produto ")			
				.append(" LEFT JOIN ger_entrada_produto AS ep ON ep.id = edpo.id_ger_entrada_produto ")
				.append(" LEFT JOIN ger_entrada e ON e.id = ep.id_ger_entrada ")
				.append(" LEFT JOIN ger_produto AS p ON p.id = ep.id_ger_produto ")
				.append(" LEFT JOIN ger_especie as esp ON esp.id = e.id_ger_especie ")
				.append("   WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
				.append(" 	AND e.dt_entrada >= ").append(this.getDtInicialSQL()).append("")
				.append("	AND e.dt_entrada <= ").append(this.getDtFinalSQL())
				.append(" 	AND not e.situacao in (2, 3, 4, 5) AND not (esp.modelo = '55' AND e.tipo_emitente = '0') ")
				.append("	    AND esp.modelo <> '02' AND esp.modelo <> '21' AND esp.modelo <> '22'")
				.append("		AND esp.modelo <> '07' AND esp.modelo <> '08' AND esp.modelo <> '8B' AND esp.modelo <> '09'")
				.append("		AND esp.modelo <> '10' AND esp.modelo <> '11' AND esp.modelo <> '26' AND esp.modelo <> '27'  ")
				.append("		AND esp.modelo <> '57' AND esp.modelo <> '06' AND esp.modelo <> '28' AND esp.modelo <> '29' AND esp.modelo <> '65' ") 
				.append("		AND esp.modelo in (").append(modelosEntrada).append(") )")
			.append(" OR ")
			.append(" um.id IN ( SELECT DISTINCT pMLF.id_ger_unidade_estatistica ")
				.append(" FROM ger_entrada_divisao_produto_obs_padrao As edpo ")
				.append(" INNER JOIN ger_obs_padrao AS op ON op.id = edpo.id_ger_obs_padrao ")
				.append(" INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ")
				.append(" INNER JOIN ger_entrada_divisao_produto AS ed ON ed.id = edpo.id_ger_entrada_divisao_produto ")			
				.append(" LEFT JOIN ger_entrada_produto AS ep ON ep.id = edpo.id_ger_entrada_produto ")
				.append(" LEFT JOIN ger_entrada e ON e.id = ep.id_ger_entrada ")
				.append(" LEFT JOIN ger_produto AS p ON p.id = ep.id_ger_produto ")			
				.append(" LEFT JOIN ger_produto_emp pGER ON pGER.id_ger_produto = p.id ")
				.append(" LEFT JOIN  mlf_produto_emp pMLF ON pMLF.id_ger_produto_emp = pGER.id")							
				.append(" LEFT JOIN ger_especie as esp ON esp.id = e.id_ger_especie ")	
				.append("   WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
				.append("     AND e.dt_entrada >= ").append(this.getDtInicialSQL()).append(" AND e.dt_entrada <= ").append(this.getDtFinalSQL())
				.append("     AND not e.situacao in (2, 3, 4, 5) AND not (esp.modelo = '55' AND e.tipo_emitente = '0') ")
				.append("      AND esp.modelo <> '02' AND esp.modelo <> '21' AND esp.modelo <> '22'")
				.append("     AND esp.modelo <> '07' AND esp.modelo <> '08' AND esp.modelo <> '8B' AND esp.modelo <> '09'")
				.append("     AND esp.modelo <> '10' AND esp.modelo <> '11' AND esp.modelo <> '26' AND esp.modelo <> '27'  ")
				.append("AND esp.modelo <> '57' AND esp.modelo <> '06' AND esp.modelo <> '28' AND esp.modelo <> '29' AND esp.modelo <> '65' ") 
				.append("     AND esp.modelo in (").append(modelosEntrada).append(") )")
		.append("").toString();
		
		// The same pair for exit products linked to standard observations, excluding cancelled
		// items and model 65; added only when exits are enabled.
		if (this.getConfigEFDIcmsIpi().getGerarSaidas()) {
			sql += new StringBuilder(" OR um.id IN(SELECT DISTINCT p.id_ger_unidade_medida ")
				.append(" FROM ger_saida_divisao_produto_obs_padrao As sdpo ")
					.append(" INNER JOIN ger_obs_padrao AS op ON op.id = sdpo.id_ger_obs_padrao ")
					.append(" INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ")
					.append(" INNER JOIN ger_saida_divisao_produto AS sd ON sd.id = sdpo.id_ger_saida_divisao_produto ")			
					.append(" LEFT JOIN ger_saida_produto AS sp ON sp.id = sdpo.id_ger_saida_produto ")
					.append(" LEFT JOIN ger_saida s ON s.id = sp.id_ger_saida ")
					.append(" LEFT JOIN ger_produto AS p ON p.id = sp.id_ger_produto ")
					.append(" LEFT JOIN ger_especie as esp ON esp.id = s.id_ger_especie ")		
					.append("   WHERE s.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append("  AND s.dt_emissao >= ").append(this.getDtInicialSQL())
					.append("   AND s.dt_emissao <= ").append(this.getDtFinalSQL())
					.append("  AND not s.situacao in (2, 3, 4, 5)  ")
					.append("   AND esp.modelo in (").append(modelosSaida).append(")")
					.append(" AND sp.cancelado = false AND esp.modelo <> '65' ) ").toString();
			
			sql += new StringBuilder(" OR ")
					.append(" um.id IN(SELECT DISTINCT pMLF.id_ger_unidade_estatistica ")
					.append(" FROM ger_saida_divisao_produto_obs_padrao As sdpo ")
						.append(" INNER JOIN ger_obs_padrao AS op ON op.id = sdpo.id_ger_obs_padrao ")
						.append(" INNER JOIN ger_ajuste_info_fiscal AS af ON af.id = op.id_ger_ajuste_info_fiscal ")
						.append(" INNER JOIN ger_saida_divisao_produto AS sd ON sd.id = sdpo.id_ger_saida_divisao_produto ")			
						.append(" LEFT JOIN ger_saida_produto AS sp ON sp.id = sdpo.id_ger_saida_produto ")
						.append(" LEFT JOIN ger_saida s ON s.id = sp.id_ger_saida ")
						.append(" LEFT JOIN ger_produto AS p ON p.id = sp.id_ger_produto ")			
						.append(" LEFT JOIN ger_produto_emp pGER ON pGER.id_ger_produto = p.id")
						.append(" LEFT JOIN mlf_produto_emp pMLF ON pMLF.id_ger_produto_emp = pGER.id")
						.append(" LEFT JOIN ger_especie as esp ON esp.id = s.id_ger_especie ")			
						.append("   WHERE s.id_ger_empresa in ").append(this.getMatrizFilialSQL())
						.append("  AND s.dt_emissao >= ").append(this.getDtInicialSQL())
						.append("   AND s.dt_emissao <= ").append(this.getDtFinalSQL())
						.append("  AND not s.situacao in (2, 3, 4, 5)  ")
						.append("   AND esp.modelo in (").append(modelosSaida).append(")")
						.append(" AND sp.cancelado = false AND esp.modelo <> '65' )")
						
					.toString();
		}
			
		// With an inventory, the units of every inventoried product are added, with no date
		// filter.
		if (idGerInventario != null) {
			sql += new StringBuilder(" OR  um.id IN (SELECT distinct p.id_ger_unidade_medida FROM ger_inventario_produto ip ")
				.append(" INNER JOIN ger_produto p ON p.id = ip.id_ger_produto ")
				.append("  WHERE ip.id_ger_inventario = ").append(idGerInventario).append(")")
			.append(" OR ")
			.append(" um.id IN (SELECT distinct pMLF.id_ger_unidade_estatistica FROM ger_inventario_produto ip ")
				.append(" INNER JOIN ger_produto p ON p.id = ip.id_ger_produto ")
				.append(" INNER JOIN ger_produto_emp pGER ON pGER.id_ger_produto = p.id ")
				.append(" INNER JOIN mlf_produto_emp pMLF ON pMLF.id_ger_produto_emp = pGER.id ")
			 	.append(" WHERE ip.id_ger_inventario = ").append(idGerInventario).append(")").toString();
		}
		// Block K adds units of products in the generator's calculated stock whose tipo_item is
		// one of the listed codes. getIdsProdutosEstoqueCalculado is appended right after IN, so
		// it must return a parenthesised list.
		if(gerarBlocoK) {
			if (CollectionUtils.isNotEmpty(this.gerador.getEstoqueCalculado())) {
				sql += new StringBuilder(" OR um.id IN (SELECT distinct p.id_ger_unidade_medida ")
					.append(" FROM ger_produto AS p ")
					.append("  INNER JOIN ger_tipo_produto AS tp ON tp.id = p.id_ger_tipo_produto ")
					.append(" WHERE p.id IN ").append(this.gerador.getIdsProdutosEstoqueCalculado())
					.append(" AND tp.tipo_item IN ('00', '01', '02', '03', '04', '05', '06', '10'))")
					
				.append(" OR um.id ")
					.append(" IN (SELECT distinct pMLF.id_ger_unidade_estatistica ")
						.append(" FROM ger_produto AS p ")
					.append("  INNER JOIN ger_tipo_produto AS tp ON tp.id = p.id_ger_tipo_produto ")
					.append(" INNER JOIN ger_produto_emp pGER ON pGER.id_ger_produto = p.id ")
					.append(" INNER JOIN mlf_produto_emp pMLF ON pMLF.id_ger_produto_emp = pGER.id")
						.append(" WHERE p.id IN ").append(this.gerador.getIdsProdutosEstoqueCalculado())
						.append(" AND tp.tipo_item IN ('00', '01', '02', '03', '04', '05', '06', '10'))")
						.toString();
			}
		}

		 // Replaces any earlier list. addRegister0190SpedFiscalProdutoCorrelacionado appends to
		 // this list later, so buildRegistro0200 must run after this method.
		 this.listaRegistros0190Produto = openSQL(sql);
		 
		 // Serviço
		 sql = new StringBuilder("SELECT count(es.*) AS total_ent ")
			.append(" FROM ger_entrada_servico es ")
					.append(" INNER JOIN ger_entrada e ON e.id = es.id_ger_entrada ")
					.append(" LEFT JOIN ger_especie as esp ON esp.id = e.id_ger_especie ")
						.append("WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
				 		.append(" AND not (esp.modelo = '55' AND e.tipo_emitente = '0') AND esp.modelo <> '65' ")
						.append(" AND esp.modelo in (").append(modelosEntrada).append(") ")
					.append(" AND e.dt_entrada >= ").append(this.getDtInicialSQL())
					.append(" AND e.dt_entrada <= ").append(this.getDtFinalSQL())
					.toString();

		 // A count with no GROUP BY returns exactly one row, so this list holds one element
		 // carrying total_ent. The count has no situacao filter.
		 this.listaRegistros0190Servico = openSQL(sql);
	}

	/**
	 * Ler a lista de produtos e de servicos para formar o Registro 0190.
	 *
	 * @throws Exception
	 */
	private void getRegistro0190() throws Exception {
		this.getRegistro0190Produto();
		this.getRegistro0190Servico();
	}

	/**
	 * One 0190 per unit row, including the units added for correlated products.
	 */
	private void getRegistro0190Produto() throws Exception {
		for (Map item : this.listaRegistros0190Produto) {
			this.gerador.addRegister(new Registro0190SpedFiscal(
					(String) item.get(ABREVIACAO),
					(String) item.get(DESCRICAO)));
		}
	}
	
	/**
	 * Emits at most one SER unit. Exit services emit it inside addRegisterAutomaticoServico, and
	 * the entry-service count adds it only when that call did not. For example, 3 entry services
	 * and no exit services give one SER line from this loop; exit services alone give one line
	 * from the call.
	 */
	private void getRegistro0190Servico() throws Exception {
		boolean gerouUnidade = this.addRegisterAutomaticoServico(this.getModelos(false));
        for (Map item : this.listaRegistros0190Servico) {
            if ((((Long) item.get("total_ent")).compareTo(0L) > 0) && (!gerouUnidade)) {
                this.gerador.addRegister(new Registro0190SpedFiscal("SER", "SERVICO"));
            }
        }
        
	}
		
	/**
	 * Products, with their 0220 and 0221 lines, are emitted before services.
	 */
	private void getRegistro0200() throws Exception {
		this.getRegistro0200Produto();
		this.getRegistro0200Servico();
	}

	/**
	 * Each product's 0220 and 0221 lines are added right after its own 0200 line. Correlated
	 * products appended by addRegister0200SpedFiscal are handled the same way.
	 */
	private void getRegistro0200Produto() throws Exception {
		for (Map item : this.listaRegistros0200Produto) {
			this.addRegistro0200(item);
			this.getRegistro0220(idsMatrizFiliais, (Long) item.get("id"));
			// 0221 applies from 01/01/2023 on; compareDate >= 0 includes a start exactly on that
			// date.
			if(DateTimeUtil.compareDate(this.getDtInicial(),JANEIRO_2023) >= 0 ){
				this.getRegistro0221(item);
			}
		}
	}


	/**
	 * Services become 0200 lines with unit SER, type servicos, "00" and the service code. A period
	 * starting before 01/01/2017 uses the older 11-argument layout; later periods use the newer
	 * one with a trailing null.
	 */
	private void getRegistro0200Servico() throws Exception {
		for (Map item : this.listaRegistros0200Servico) {
			if(this.isPeriodoAnterior(INICIO_VERSAO_2017)){

				this.gerador.addRegister(new Registro02002016SpedFiscal((String) item.get(CODIGO),
						(String) item.get(DESCRICAO),
						null,
						null,
						"SER",
						TipoItemSpedFiscalEnum.servicos,
						null,
						null,
						"00",
						(String) item.get("codigo_servico"),
						BigDecimal.ZERO));

			}else{

				this.gerador.addRegister(new Registro0200SpedFiscal((String) item.get(CODIGO),
						(String) item.get(DESCRICAO),
						null,
						null,
						"SER",
						TipoItemSpedFiscalEnum.servicos,
						null, 
						null,
						"00",
						(String) item.get("codigo_servico"),
						BigDecimal.ZERO,
						null));

			}
		}
	}

	/**
	 * Gera a unidade de servico no Registro 0190 quando houver servicos nas saidas.
	 *
	 * @param modelos 
	 * @return true se a unidade de servico foi gerada
	 * 
	 * @throws Exception
	 */
	private boolean addRegisterAutomaticoServico(String modelos) throws Exception {
		// Returns false without querying when exits are disabled. Otherwise it counts exit
		// services of the given models outside 55 and 65, and emits SER when the single count row
		// is above zero.
		boolean gerouUnidade = false;
		
		if ( this.getConfigEFDIcmsIpi().getGerarSaidas()) {
			// Saida
			String sql = new StringBuilder("SELECT count(ss.*) AS total_sai ")
				.append(" FROM ger_saida_servico ss ")
				.append(" INNER JOIN ger_saida s ON s.id = ss.id_ger_saida ")
				.append(" LEFT JOIN ger_especie as esp ON esp.id = s.id_ger_especie ")
				.append("	WHERE s.id_ger_empresa in ").append(this.getMatrizFilialSQL())
				.append(" AND esp.modelo <> '55' AND esp.modelo <> '65' ")
					.append(" AND s.dt_emissao >= ").append(this.getDtInicialSQL())
					.append("	AND s.dt_emissao <= ").append(this.getDtFinalSQL())
					.append("	AND esp.modelo in (").append(modelos).append(")")
					.toString();
			List<Map> lista = openSQL(sql);

			for (Map item : lista) {
				if (((Long) item.get("total_sai")).compareTo(0L) > 0) {
					gerouUnidade = true;
					this.gerador.addRegister(new Registro0190SpedFiscal("SER", "SERVICO"));
				}
			}
		}
			return gerouUnidade;
		}
	
	/**
	 * Selects the products for 0200. The joins match p against each matrix or branch company whose
	 * root group has p's product group configured, and pick the internal ICMS rate of that
	 * company's principal-address state (origin equals destination). These restrictions sit in ON
	 * clauses, so the flat OR of IN subqueries in WHERE cannot bypass them. Results go through
	 * addRegister0200SpedFiscal, and the services query at the end fills
	 * listaRegistros0200Servico.
	 */
	public void buildRegistro0200(Long idGerInventario, boolean gerarBlocoK) throws Exception {		
		String modelosEntrada = this.getModelos(true);
		String modelosSaida = this.getModelos(false);
		
		String sql = new StringBuilder(" SELECT DISTINCT p.id, p.codigo, p.descricao, p.codigo_barras, um.abreviacao, tp.tipo_item, ")
			.append(" 	ncm.codigo AS codigo_ncm, p.codigo_excecao_ncm, p.cest, genero.codigo AS codigo_genero, aliq.aliq_icms ")
			.append(" FROM ger_produto AS p ")
			.append(" 	INNER JOIN ger_empresa emp ").
				append("ON emp.id in ").append(this.getMatrizFilialSQL())
				.append(" INNER JOIN ger_grupo_empresa ge ON emp.id_ger_grupo_empresa_raiz = ge.id")
				.append(" INNER JOIN ger_grupo_empresa_config AS gec ON gec.id_ger_grupo_empresa_raiz = ge.id_ger_grupo_empresa_raiz")
				.append(" INNER JOIN ger_grupo_produto as grp on gec.id_ger_grupo_produto = grp.id AND p.id_ger_grupo_produto = grp.id")
			.append(" 	INNER JOIN ger_empresa_endereco ender ON ender.id_ger_empresa = emp.id AND ender.tipo_endereco_principal = 'T'")		
			.append(" 	LEFT JOIN ger_aliquota_uf aliq ON ender.id_ger_cep_uf = aliq.id_ger_cep_uf_origem AND ender.id_ger_cep_uf = aliq.id_ger_cep_uf_destino")	
				.append(" 	LEFT JOIN ger_unidade_medida um ON um.id = p.id_ger_unidade_medida ")
				.append(" 	LEFT JOIN ger_tipo_produto tp ON tp.id = p.id_ger_tipo_produto ")
				.append(" 	LEFT JOIN ger_ncm ncm ON ncm.id = p.id_ger_ncm ")
				.append(" 	LEFT JOIN ger_ncm_genero genero ON genero.id = ncm.id_ger_ncm_genero ")				
				
			.append(WHERE)
				.append("	p.id IN ")
					.append("(SELECT distinct  ep.id_ger_produto FROM ger_entrada_produto ep ") 
						.append("INNER JOIN ger_entrada e ON e.id = ep.id_ger_entrada ")
						 .append("       LEFT JOIN ger_especie as esp ON esp.id = e.id_ger_especie")
							.append("		WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
							.append("       AND e.dt_entrada >= ")
							.append(this.getDtInicialSQL())
							.append("		AND e.dt_entrada <= ").append(this.getDtFinalSQL())
							.append("       AND e.situacao not in (2, 3, 4, 5) ")
							.append("       AND esp.modelo in (").append(modelosEntrada).append(") ")
							.append("       AND not (esp.modelo = '55' AND e.tipo_emitente = '0') ")
							.append("	    AND esp.modelo <> '02' AND esp.modelo <> '21' AND esp.modelo <> '22'")
							.append("		AND esp.modelo <> '07' AND esp.modelo <> '08' AND esp.modelo <> '8B' AND esp.modelo <> '09'")
							.append("		AND esp.modelo <> '10' AND esp.modelo <> '11' AND esp.modelo <> '26' AND esp.modelo <> '27'")
				.append("		AND esp.modelo <> '57' AND esp.modelo <> '06' AND esp.modelo <> '28' AND esp.modelo <> '29' AND esp.modelo <> '65') ")
					.toString();


		// Exit products, excluding models 55, 65 and 59 and cancelled items; added only when exits
		// are enabled.
		if (this.getConfigEFDIcmsIpi().getGerarSaidas()) {
			sql += new StringBuilder(" OR ") 
				.append(" 	p.id IN (SELECT distinct sp.id_ger_produto FROM ger_saida_produto sp ")
					.append("INNER JOIN ger_saida s ON s.id = sp.id_ger_saida ")
					.append("     LEFT JOIN ger_especie as esp ON esp.id = s.id_ger_especie")	
					.append("		WHERE s.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append(" AND s.dt_emissao >= ").append(this.getDtInicialSQL())
					.append("	    AND s.dt_emissao <= ").append(this.getDtFinalSQL())
					.append("   AND esp.modelo <> '55' AND esp.modelo <> '65' AND esp.modelo <> '59' ")
					.append("     AND esp.modelo in (").append(modelosSaida).append(")")
					.append("     AND sp.cancelado = false  ")
					.append("     AND s.situacao not in (2, 3, 4, 5))  ")
					.toString();
		}
		
		// Products of entries linked to standard observations. The only filter beyond company and
		// period drops model 55 entries with tipo_emitente '0'; there is no situacao or model-list
		// filter.
		sql += new StringBuilder("OR ")
			.append("	p.id IN ( ")
				.append("		SELECT distinct pobs.id_ger_produto ")
				.append(" 		from ger_entrada_divisao_produto_obs_padrao as obs ")
				.append(" 		INNER JOIN ger_entrada_produto as pobs on pobs.id = obs.id_ger_entrada_produto ")
				.append(" 		INNER JOIN ger_entrada as eobs on eobs.id = pobs.id_ger_entrada ")
				.append(" 		INNER JOIN ger_especie as esp on esp.id = eobs.id_ger_especie ")
				.append("		    WHERE eobs.id_ger_empresa in ").append(this.getMatrizFilialSQL())
				.append("           AND eobs.dt_entrada >= ").append(this.getDtInicialSQL())
				.append("		    AND eobs.dt_entrada <= ").append(this.getDtFinalSQL())
				.append("         AND not (esp.modelo = '55' AND eobs.tipo_emitente = '0') )").toString();
		
	// Products of exits linked to standard observations, limited to the exit models; added only
	// when exits are enabled.
	if (this.getConfigEFDIcmsIpi().getGerarSaidas()) {
			sql += new StringBuilder("OR ") 
				.append("	p.id IN ( ")
					.append(" 		SELECT distinct pobs.id_ger_produto ")
					.append(" 		from ger_saida_divisao_produto_obs_padrao as obs ")
					.append(" 		INNER JOIN ger_saida_produto as pobs on pobs.id = obs.id_ger_saida_produto ")
					.append(" 		INNER JOIN ger_saida as sobs on sobs.id = pobs.id_ger_saida ")
					.append(" 		LEFT JOIN ger_especie as esp ON esp.id = sobs.id_ger_especie")
					.append("		    WHERE sobs.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append("           AND sobs.dt_emissao >= ").append(this.getDtInicialSQL())
					.append("		      AND sobs.dt_emissao <= ").append(this.getDtFinalSQL())
					.append("           AND esp.modelo in (").append(modelosSaida).append(") ) ")
					.toString();
		}
	
		// Exported products, selected by the export declaration date rather than the exit date,
		// excluding cancelled items.
		sql += new StringBuilder("OR ") 
				.append("	p.id IN ( ") 
					.append(" SELECT distinct sp.id_ger_produto FROM ger_exportacao_saida AS es ")
					.append("   	INNER JOIN ger_exportacao AS ex on ex.id = es.id_ger_exportacao ")
					.append("   	INNER JOIN ger_saida AS s on s.id = es.id_ger_saida ")
					.append(" 		INNER JOIN ger_saida_produto AS sp on sp.id_ger_saida = es.id_ger_saida ")				
					.append("			AND sp.cancelado = false ")			
				.append(" WHERE ex.data_declaracao >= ").append(this.getDtInicialSQL())
					.append("	  AND ex.data_declaracao <= ").append(this.getDtFinalSQL()) 
					.append("	  AND ex.id_ger_empresa in ").append(this.getMatrizFilialSQL()).append(") ").toString();
		
		// With an inventory, every inventoried product is included regardless of dates.
		if (idGerInventario != null) {
			sql += new StringBuilder(" OR p.id IN (SELECT distinct ip.id_ger_produto FROM ger_inventario_produto ip ")
					.append(" WHERE ip.id_ger_inventario = ").append(idGerInventario).append(")").toString();
		}

		// Outside Simples Nacional, products of asset-generating entries with positive asset
		// credit, counted from the getDataInicialBensValida date.
		if (!simplesNacional) {
			Date dtInicialBens = SPEDFiscalFunc.getDataInicialBensValida(this.getDtInicial());
			sql += new StringBuilder(" OR p.id IN ")
					.append("( SELECT DISTINCT p.ID ")
					.append("   FROM ger_cfop t3, ")
					.append(" mlf_cfop t2, ")
					.append(" ger_entrada_produto t0 ")
					.append("   INNER JOIN  ger_entrada t1 ON t1.id = t0.id_ger_entrada ")
					.append("   INNER JOIN  mcp_bem bem ON bem.id_ger_entrada = t1.id ")
					.append("   INNER JOIN  ger_produto p ON p.id = t0.id_ger_produto ")
					.append("   INNER JOIN  ger_forcli f ON  f.id = t1.id_ger_forcli ")
					.append(" INNER JOIN ger_especie AS esp ON esp.id = t1.id_ger_especie ")
					.append(WHERE)
					.append("       t1.id_ger_empresa IN ").append(this.getMatrizFilialSQL())
					.append(AND)
					.append("       t1.dt_entrada >= ").append(JDBCFunc.parseJavaDateToSqlStr(dtInicialBens))
					.append(AND)
					.append("       t1.dt_entrada <= ").append(this.getDtFinalSQL())
					.append(AND)
					.append("       t1.situacao not in (2, 3, 4, 5) ")
					.append(AND)
					.append("       t2.ativo_permanente = true ")
					.append(AND)
					.append("       t3.ID = t0.id_ger_cfop ")
					.append(AND)
					.append("       t2.id_ger_cfop = t3.ID ")
					.append(AND)
					.append("       t0.vr_credito_imposto_ativo > 0 ")
					.append("   ) ").toString();
		}

		// Block K stock products with the listed tipo_item codes, added only when the calculated
		// stock is not empty.
		if (gerarBlocoK && CollectionUtils.isNotEmpty(this.gerador.getEstoqueCalculado())) {
			sql += new StringBuilder(" OR p.id IN (SELECT prod.id FROM ger_produto")
					.append(" as prod  ")
					.append("   INNER JOIN ger_tipo_produto AS tp ON  tp.id = prod.id_ger_tipo_produto ")
					.append("   WHERE prod.id IN ").append(this.gerador.getIdsProdutosEstoqueCalculado())
					.append(" AND tp.tipo_item IN ('00', '01', '02', '03', '04', '05', '06', '10')  )").toString();
		}

		// Products with fuel storage records for the companies are always included, with no date
		// filter.
		sql += new StringBuilder(" OR p.id IN (SELECT DISTINCT prod.id from mlf_armazenamento_combustivel as armaz")
			.append("   INNER JOIN ger_produto prod on armaz.id_ger_produto = prod.id")
			.append("   INNER JOIN mlf_empresa empmlf on armaz.id_mlf_empresa = empmlf.id")
			.append("   WHERE empmlf.id_ger_empresa in ").append(this.getMatrizFilialSQL()).append(")").toString();
		
		// ORDER BY follows the last OR branch, so it sorts the whole result by product code.
		sql += new StringBuilder(" order by p.codigo ").toString();

		// Product rows are not emitted here; addRegister0200SpedFiscal stores them for
		// getRegistro0200Produto.
		List<Map> lista = openSQL(sql);		
		this.addRegister0200SpedFiscal(lista);
		
		// Services of exits (excluding 55 and 65) or of entries (excluding model 55 with
		// tipo_emitente '0', and 65) in the period; there is no situacao filter here.
		sql = new StringBuilder(" SELECT DISTINCT serv.codigo, serv.descricao, servcod.codigo AS codigo_servico ")
				.append(" FROM ger_servico AS serv ")
				.append("  	LEFT JOIN ger_servico_codigo servcod ON servcod.id = serv.id_ger_servico_codigo ")
			.append(" WHERE  ")
				.append(" 	(serv.id in (SELECT distinct ss.id_ger_servico FROM ger_saida_servico ss ")
				.append("		INNER JOIN ger_saida s ON s.id = ss.id_ger_saida ")
				.append("       LEFT JOIN ger_especie as esp ON esp.id = s.id_ger_especie")
				.append("		WHERE s.id_ger_empresa in ").append(this.getMatrizFilialSQL())
				.append("       AND esp.modelo in (").append(modelosSaida).append(") ")
				.append("       AND esp.modelo <> '55' AND esp.modelo <> '65' ")
					.append(" 		AND s.dt_emissao >= ").append(this.getDtInicialSQL())
					.append("	 	AND s.dt_emissao <= ").append(this.getDtFinalSQL()).append(")) ")
				.append(" OR ")
				.append("  	(serv.id in (SELECT distinct es.id_ger_servico FROM ger_entrada_servico es ")
				.append("		INNER JOIN ger_entrada e ON e.id = es.id_ger_entrada ")
				.append("       LEFT JOIN ger_especie as esp ON esp.id = e.id_ger_especie")		
				.append("		WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append(" 	AND esp.modelo in (").append(modelosEntrada).append(") ")
					.append("       AND not (esp.modelo = '55' AND e.tipo_emitente = '0') AND esp.modelo <> '65' ")
					.append(" 		AND e.dt_entrada >= ").append(this.getDtInicialSQL())
					.append("	 	AND e.dt_entrada <= ").append(this.getDtFinalSQL()).append(")) ")
					.toString();

		this.listaRegistros0200Servico = openSQL(sql);		
	}
	
	/**
	 * Copies the product rows into listaRegistros0200Produto. Then, with one query per product, it
	 * collects correlated products whose id is neither among the main rows nor already collected.
	 * Their statistical units are merged into the 0190 list before they are appended after the
	 * main rows. Example: with main ids 10 and 20, where 10 correlates with 20 and 30 and 20
	 * correlates with 30, only 30 is added, once.
	 */
	private void addRegister0200SpedFiscal(List<Map> lista) throws Exception {
		listaRegistros0200Produto = new LinkedList<>(lista);
		List<Map> produtosCorrelacionadosUnicos = new LinkedList<>();

		for (Map item : lista) {
			List<Map> listaProdutosCorrelacionados = this.findProdutosCorrelacionados(item);
			for (Map prodCorrelacionado : listaProdutosCorrelacionados) {
				if (this.registroNaoExiste(lista, prodCorrelacionado)
						&& this.registroNaoExiste(produtosCorrelacionadosUnicos, prodCorrelacionado)) {
					produtosCorrelacionadosUnicos.add(prodCorrelacionado);
				}
			}
		}

		// Units must be merged before getRegistro0190 runs; gerarRegistro0001 ensures this by
		// calling both builds first.
		this.addRegister0190SpedFiscalProdutoCorrelacionado(produtosCorrelacionadosUnicos);

		listaRegistros0200Produto.addAll(produtosCorrelacionadosUnicos);
	}

	/**
	 * Returns the correlated items of one product within the companies. The column names match the
	 * main product query, so addRegistro0200 can read rows from both. The ICMS rate comes from the
	 * principal address of the company that owns the product link.
	 */
	private List<Map> findProdutosCorrelacionados(Map item) throws Exception {
		String sqlProdutoCorrelacionado = new StringBuilder("SELECT DISTINCT prodItem.id, prodItem.codigo, prodItem.descricao, prodItem.codigo_barras, ")
				.append(" um.abreviacao, tp.tipo_item, ncm.codigo as codigo_ncm, prodItem.cest, prodItem.codigo_excecao_ncm, ")
				.append(" genero.codigo AS codigo_genero, aliq.aliq_icms ")
				.append(" FROM mlf_produto_correlacionado as prodC ")
				.append(" 	INNER JOIN mlf_produto_emp as prodMLF ON prodMLF.id = prodC.id_mlf_produto_emp ")
				.append(" 	INNER JOIN ger_produto_emp as prodEmp ON prodEmp.id = prodMLF.id_ger_produto_emp ")
				.append(" 	INNER JOIN ger_produto as prod ON prod.id = prodEmp.id_ger_produto ")
				.append(" 	INNER JOIN ger_produto as prodItem ON prodItem.id = prodC.id_ger_produto ")
					.append(" INNER JOIN ger_empresa_endereco ender ON ender.id_ger_empresa = prodEmp.id_ger_empresa AND ender.tipo_endereco_principal = 'T'")
				.append(" 	LEFT JOIN ger_unidade_medida as um ON um.id = prodItem.id_ger_unidade_medida ")
				.append(" 	LEFT JOIN ger_tipo_produto as tp ON tp.id = prodItem.id_ger_tipo_produto ")
					.append(" LEFT JOIN ger_ncm as ncm ON ncm.id = prodItem.id_ger_ncm ")
				.append(" LEFT JOIN ger_ncm_genero as genero ON genero.id = ncm.id_ger_ncm_genero ")
				.append(" LEFT JOIN ger_aliquota_uf as aliq ON ender.id_ger_cep_uf = aliq.id_ger_cep_uf_origem ")
				.append("         AND ender.id_ger_cep_uf = aliq.id_ger_cep_uf_destino ")
				.append(" WHERE ").append("	prod.id = ").append(item.get("id"))
				.append("	AND prodEmp.id_ger_empresa in ").append(this.getMatrizFilialSQL())
				.toString();

		return openSQL(sqlProdutoCorrelacionado);
	}


	/**
	 * Chooses the layout by period start: before 01/01/2017 the older class, which takes no CEST
	 * argument; otherwise the newer one, which receives cest. A null tipo_item maps to outras; any
	 * other value goes through TipoItemSpedFiscalEnum.fromStr.
	 */
	private void addRegistro0200(Map item) throws Exception {
		if(this.isPeriodoAnterior(INICIO_VERSAO_2017)){

			this.gerador.addRegister(
					new Registro02002016SpedFiscal(
							(String) item.get(CODIGO),
							(String) item.get(DESCRICAO),
							(String) item.get("codigo_barras"),
							null,
							(String) item.get(ABREVIACAO),
							((item.get(TIPO_ITEM) == null)
									? TipoItemSpedFiscalEnum.outras
									: TipoItemSpedFiscalEnum.fromStr((String) item.get(TIPO_ITEM))),
							(String) item.get("codigo_ncm"),
							(String) item.get("codigo_excecao_ncm"),
							(String) item.get("codigo_genero"),
							null,
							(BigDecimal) item.get("aliq_icms")));

		}else{

			this.gerador.addRegister(new Registro0200SpedFiscal(
					(String) item.get(CODIGO),
					(String) item.get(DESCRICAO),
					(String) item.get("codigo_barras"),
					null,
					(String) item.get(ABREVIACAO),
					((item.get(TIPO_ITEM) == null) 
						? TipoItemSpedFiscalEnum.outras 
								: TipoItemSpedFiscalEnum.fromStr((String) item.get(TIPO_ITEM))),
					(String) item.get("codigo_ncm"),
					(String) item.get("codigo_excecao_ncm"),
					(String) item.get("codigo_genero"),
					null,
					(BigDecimal) item.get("aliq_icms"),
					(item.get("cest")!=null) ?  (String) item.get("cest"): null
					));

		}
	}

	/**
	 * Only products whose tipo_item equals the mercadoria_revenda value get 0221 lines. With no
	 * correlated items there is a single line with the product's own code and quantity 1;
	 * otherwise there is one line per correlated item with its stored quantity.
	 */
	private void getRegistro0221(Map item) throws Exception {
		if (isMercadoriaRevenda((String)item.get(TIPO_ITEM))) {
			String sqlProdutoCorrelacionado = new StringBuilder(
					"SELECT DISTINCT prodItem.codigo, prodC.quantidade " +
							" FROM mlf_produto_correlacionado as prodC " +
							" 	INNER JOIN mlf_produto_emp as prodMLF ON prodMLF.id = prodC.id_mlf_produto_emp " +
							" 	INNER JOIN ger_produto_emp as prodEmp ON prodEmp.id = prodMLF.id_ger_produto_emp " +
							" 	INNER JOIN ger_produto as prod ON prod.id = prodEmp.id_ger_produto " +
							" 	INNER JOIN ger_produto as prodItem ON prodItem.id = prodC.id_ger_produto " +
							" WHERE " +
							"	prod.id = " + item.get("id") +
							"	AND prodEmp.id_ger_empresa in " + this.getMatrizFilialSQL()
			).toString();

			List<Map> listaProdutosCorrelacionados = openSQL(sqlProdutoCorrelacionado);
			if (CollectionUtils.isEmpty(listaProdutosCorrelacionados)) {
				this.getRegistro0221Unico((String)item.get(CODIGO));
			} else {
				this.getRegistro0221Correlacionado(listaProdutosCorrelacionados);
			}
		}
	}
	private void getRegistro0221Unico(String codigo) throws Exception{
		this.gerador.addRegister(new Registro0221SpedFiscal(codigo, BigDecimal.ONE));
	}
	private void getRegistro0221Correlacionado(List<Map> listaProdutosCorrelacionados) throws Exception{
		for(Map itemProdCorrelacionado : listaProdutosCorrelacionados){
			  gerador.addRegister(new Registro0221SpedFiscal((String)itemProdCorrelacionado.get(CODIGO),(BigDecimal)itemProdCorrelacionado.get(QUANTIDADE)));
		}
	}
	/**
	 * Does nothing for an empty list, which would otherwise produce an empty IN (). It builds the
	 * IN list from the ids' toString values and appends each statistical unit whose unit id is not
	 * yet in listaRegistros0190Produto.
	 */
	private void addRegister0190SpedFiscalProdutoCorrelacionado(List<Map> produtosCorrelacionados) throws Exception {
		if(!CollectionUtils.isNotEmpty(produtosCorrelacionados)) {
			return;
		}
		String sql0190ProdCorrelacionado = new StringBuilder(" SELECT DISTINCT um.id, um.abreviacao, um.descricao FROM mlf_produto_emp as prodMLF ")
				.append(" INNER JOIN ger_produto_emp as prodEmp ON prodEmp.id = prodMLF.id_ger_produto_emp ")
				.append(" INNER JOIN ger_produto as prod ON prod.id = prodEmp.id_ger_produto ")
				.append(" INNER JOIN ger_unidade_medida as um ON um.id = prodMLF.id_ger_unidade_estatistica ")
				.append(" WHERE prod.id IN (").append(produtosCorrelacionados.stream().map(it -> it.get("id").toString()).collect(Collectors.joining(","))).append(")").toString();
		List<Map> lista0190ProdCorrelacionado = openSQL(sql0190ProdCorrelacionado);
		for (Map item0190 : lista0190ProdCorrelacionado) {
			if (this.registroNaoExiste(this.listaRegistros0190Produto, item0190)) {
				this.listaRegistros0190Produto.add(item0190);
			}
		}
	}
	
	
	
	/**
	 * A null tipo_item gives false; any other value must match the enum value exactly.
	 */
	private boolean isMercadoriaRevenda(String tipoItem) {
        return Optional.ofNullable(tipoItem)
                .map(it -> StringUtils.equals(it, TipoItemSpedFiscalEnum.mercadoria_revenda.value()))
                .orElse(false);
    }
		
	/**
	 * Unless the profile is A, drops models 06, 21, 22, 28, 29 and 66. removeAll with a singleton
	 * list removes every copy, in case the list holds a model more than once.
	 */
	private void removeModelosPerfilA(List<EnumModeloDocumento> modelosArray) {
		if (this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() != PerfilApresentacaoSpedFiscalEnum.PERFIL_A) {
			modelosArray.removeAll(Collections.singletonList(EnumModeloDocumento.modelo06));
			modelosArray.removeAll(Collections.singletonList(EnumModeloDocumento.modelo21));
			modelosArray.removeAll(Collections.singletonList(EnumModeloDocumento.modelo22));
			modelosArray.removeAll(Collections.singletonList(EnumModeloDocumento.modelo28));
			modelosArray.removeAll(Collections.singletonList(EnumModeloDocumento.modelo29));
			modelosArray.removeAll(Collections.singletonList(EnumModeloDocumento.modelo66));
		}
	}

	/**
	 * For profile C only, drops every copy of models 01, 1B, 04, 55, 02 and 2D.
	 */
	private void removeModelosPerfilC(List<EnumModeloDocumento> modelosArray) {
		if (this.getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo() == PerfilApresentacaoSpedFiscalEnum.PERFIL_C) {
			modelosArray.removeAll(Collections.singletonList(EnumModeloDocumento.modelo01));
			modelosArray.removeAll(Collections.singletonList(EnumModeloDocumento.modelo1B));
			modelosArray.removeAll(Collections.singletonList(EnumModeloDocumento.modelo04));
			modelosArray.removeAll(Collections.singletonList(EnumModeloDocumento.modelo55));
			modelosArray.removeAll(Collections.singletonList(EnumModeloDocumento.modelo02));
			modelosArray.removeAll(Collections.singletonList(EnumModeloDocumento.modelo2D));
		}
	}

	
	/**
	 * Emits one 0220 per distinct statistical unit and conversion factor of the product across the
	 * companies. The list argument only gates the early return; the SQL filters companies through
	 * getMatrizFilialSQL. Before 01/01/2022 the two-field layout is used; afterwards the 2022
	 * class with a trailing null.
	 */
	public void getRegistro0220(List<Long> idsMatrizFiliais, Long idGerProduto) throws Exception {
		if (UtilFunc.isClear(idsMatrizFiliais) || UtilFunc.isClear(idGerProduto)) {
			return;
		}
		
		String sql = new StringBuilder(" SELECT DISTINCT und.abreviacao, p.fator_conversao,prod.codigo_barras ")
			.append(" FROM mlf_produto_emp AS p ")
				.append(" 	INNER JOIN ger_produto_emp As pe ON pe.id = p.id_ger_produto_emp")
				.append(" 	INNER JOIN ger_produto As prod ON prod.id = pe.id_ger_produto")
				.append(" 	INNER JOIN ger_unidade_medida AS und ON und.id = p.id_ger_unidade_estatistica")
			.append(" WHERE ")
				.append("	prod.id = ").append(idGerProduto)
				.append("	AND pe.id_ger_empresa in ").append(this.getMatrizFilialSQL()).toString(); 
				
		List<Map> lista = openSQL(sql);
		
		for (Map item : lista) {
			if(this.isPeriodoAnterior(INICIO_VERSAO_2022)){

				this.gerador.addRegister(new Registro0220SpedFiscal((String) item.get(ABREVIACAO), (BigDecimal) item.get(FATOR_CONVERSAO)));

			}else{

				this.gerador.addRegister(new Registro0220SpedFiscal2022((String) item.get(ABREVIACAO), (BigDecimal) item.get(FATOR_CONVERSAO), null));

			}
		}
	}
	
	/**
	 * Emits the CFOPs used by exit and entry product and service divisions in the period. Each
	 * branch excludes modelosEx on top of 55 for exits, model 55 with tipo_emitente '0' for
	 * entries, and 65. Profile C adds 55 to modelosEx, which also excludes the remaining model 55
	 * entries. Product branches require at least one product on the document, counting only
	 * uncancelled items for exits.
	 */
	public void getRegistro0400() throws Exception {
		// Collected into a list that must accept add for profile C; a fixed-size Arrays.asList
		// list would reject it.
		List<EnumModeloDocumento> modelosArray = Stream.of(EnumModeloDocumento.modelo2B,
				EnumModeloDocumento.modelo02,
				EnumModeloDocumento.modelo2C,
				EnumModeloDocumento.modelo2D,
				EnumModeloDocumento.modelo2E,
				EnumModeloDocumento.modelo06,
				EnumModeloDocumento.modelo07,
				EnumModeloDocumento.modelo08,
				EnumModeloDocumento.modelo8B,
				EnumModeloDocumento.modelo09,
				EnumModeloDocumento.modelo10,
				EnumModeloDocumento.modelo11,
				EnumModeloDocumento.modelo21,
				EnumModeloDocumento.modelo22,
				EnumModeloDocumento.modelo26,
				EnumModeloDocumento.modelo27,
				EnumModeloDocumento.modelo28,
				EnumModeloDocumento.modelo29,
				EnumModeloDocumento.modelo57,
				EnumModeloDocumento.modelo59,
				EnumModeloDocumento.modelo66
		).collect(Collectors.toList());

		if (PerfilApresentacaoSpedFiscalEnum.PERFIL_C == getConfigEFDIcmsIpi().getPerfilApresentacaoArquivo()) {
			modelosArray.add(EnumModeloDocumento.modelo55);
		}

		// Joins the exclusion list into the comma-separated form used inside NOT IN.
		String modelosEx = SPEDFiscalFunc.getModelos(modelosArray);
		
		String sql = new StringBuilder(" SELECT DISTINCT cfop.codigo, cfop.descricao ")
			.append(" FROM ger_cfop AS cfop")
			.append(" WHERE  ")
			  	.append(" (cfop.id in (SELECT distinct sdp.id_ger_cfop FROM ger_saida_divisao_produto sdp ")
					.append("INNER JOIN ger_saida s ON s.id = sdp.id_ger_saida ")
					.append("     LEFT JOIN ger_especie as esp ON esp.id = s.id_ger_especie ")					
					.append("		WHERE s.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append("		AND s.dt_emissao >= ").append(this.getDtInicialSQL())
					.append("		AND s.dt_emissao <= ").append(this.getDtFinalSQL())	
					.append("       AND s.situacao not in (2, 3, 4, 5) ")
					 .append("		AND sdp.id_ger_cfop = cfop.id ")
					  .append(" AND esp.modelo <> '55' AND esp.modelo <> '65' ")
                	.append("	    AND not esp.modelo in ( ").append(modelosEx).append(" ) ")
					 .append("       AND (select count(*) from ger_saida_produto as p where p.id_ger_saida = s.id AND p.cancelado = false) > 0 )) ")			  	
				.append("	OR ")
				.append("	(cfop.id in (SELECT distinct edp.id_ger_cfop FROM ger_entrada_divisao_produto edp ")
				.append("INNER JOIN ger_entrada e ON e.id = edp.id_ger_entrada ")			
					.append(" LEFT JOIN ger_especie as esp ON esp.id = e.id_ger_especie ")					
					.append("		WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append("		AND e.dt_entrada >= ").append(this.getDtInicialSQL())
					.append("		AND e.dt_entrada <= ").append(this.getDtFinalSQL())
					.append("       AND e.situacao not in (2, 3, 4, 5) ")
					.append("		AND edp.id_ger_cfop = cfop.id ")
					.append(" AND not (esp.modelo = '55' AND e.tipo_emitente = '0') AND esp.modelo <> '65' ")
                        .append("	    AND not esp.modelo in ( ").append(modelosEx).append(" ) ")

                        .append("       AND (select count(*) from ger_entrada_produto as p where p.id_ger_entrada = e.id) > 0 ))")
				.append("  OR ")
					.append("	(cfop.id in (SELECT distinct eds.id_ger_cfop FROM ger_entrada_divisao_servico eds ")
				.append("INNER JOIN ger_entrada e ON e.id = eds.id_ger_entrada ")
					.append(" LEFT JOIN ger_especie as esp ON esp.id = e.id_ger_especie ")					
					.append("		WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append("		AND e.dt_entrada >= ").append(this.getDtInicialSQL())
					.append("		AND e.dt_entrada <= ").append(this.getDtFinalSQL())
					.append("       AND e.situacao not in (2, 3, 4, 5) ")
					.append("		AND eds.id_ger_cfop = cfop.id ")
					.append(" AND not (esp.modelo = '55' AND e.tipo_emitente = '0') AND esp.modelo <> '65' ")
                    .append("	    AND not esp.modelo in ( ").append(modelosEx).append(" ))) ")


				.append("  OR ")
			.append(" 	(cfop.id in (SELECT distinct sds.id_ger_cfop FROM ger_saida_divisao_servico sds ")
				.append(" INNER JOIN ger_saida s ON s.id = sds.id_ger_saida ")
					.append(" LEFT JOIN ger_especie as esp ON esp.id = s.id_ger_especie ")					
					.append("		WHERE s.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append(" 		AND s.dt_emissao >= ").append(this.getDtInicialSQL())
					.append("		AND s.dt_emissao <= ").append(this.getDtFinalSQL())
					.append("       AND s.situacao not in (2, 3, 4, 5) ")
						.append("		AND sds.id_ger_cfop = cfop.id ")
					.append(" AND esp.modelo <> '55' AND esp.modelo <> '65' ")
                    .append("	    AND not esp.modelo in ( ").append(modelosEx).append(" ))) ")

				.toString();
		List<Map> lista = openSQL(sql);
		for (Map item : lista) {
			this.gerador.addRegister(new Registro0400SpedFiscal(
					(String) item.get(CODIGO), (String) item.get(DESCRICAO)));
		}
	}	
	
	/**
	 * Emits the complementary-information codes used by entries or exits in the period; these
	 * subqueries apply no situacao or model filter. gerarRegistro0001 skips this method for
	 * profile C.
	 */
	public void getRegistro0450() throws Exception {
		String sql = new StringBuilder(" SELECT DISTINCT ic.codigo, ic.descricao FROM ger_informacao_complementar AS ic ")				
				.append(" WHERE ic.id in ")
				.append("	(SELECT  eic.id_ger_informacao_complementar ")
				.append(" FROM ger_entrada_informacao_complementar AS eic ")
				.append("	INNER JOIN ger_entrada AS e ON e.id = eic.id_ger_entrada ")
				.append("	INNER JOIN ger_especie as esp ON esp.id = e.id_ger_especie ")
				.append("	WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
				.append(" 	AND e.dt_entrada >= ").append(this.getDtInicialSQL())
				.append("	AND e.dt_entrada <= ").append(this.getDtFinalSQL())
				.append(" ) ")
				.append(" OR ic.id in ")
				.append(" 	(SELECT  sic.id_ger_informacao_complementar ")
				.append(" FROM ger_saida_informacao_complementar AS sic ")
				.append("	INNER JOIN ger_saida AS s ON s.id = sic.id_ger_saida ")
				.append("	INNER JOIN ger_especie as esp ON esp.id = s.id_ger_especie ")
					.append("	WHERE s.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append(" 	AND s.dt_emissao >= ").append(this.getDtInicialSQL())
					.append("	AND s.dt_emissao <= ").append(this.getDtFinalSQL())
					.append(" ) ").toString();
		
		List<Map> lista = openSQL(sql);
		
		for (Map item : lista) {
			this.gerador.addRegister(new Registro0450SpedFiscal(
					(String) item.get(CODIGO), (String) item.get(DESCRICAO)));
		}
	}	
	
	/**
	 * Emits the standard-observation codes used by exit or entry product divisions and by entry or
	 * exit transport documents in the period. It then adds a generic code 001 when any document
	 * has a free-text observation. The list here is only read, never changed.
	 */
	public void getRegistro0460() throws Exception {
		List<EnumModeloDocumento> modelosArray = Arrays.asList(EnumModeloDocumento.modelo2D,
				EnumModeloDocumento.modelo06,
				EnumModeloDocumento.modelo07,
				EnumModeloDocumento.modelo08,
				EnumModeloDocumento.modelo8B,
				EnumModeloDocumento.modelo09,
				EnumModeloDocumento.modelo10,
				EnumModeloDocumento.modelo11,
				EnumModeloDocumento.modelo21,
				EnumModeloDocumento.modelo22,
				EnumModeloDocumento.modelo26,
				EnumModeloDocumento.modelo27,
				EnumModeloDocumento.modelo28,
				EnumModeloDocumento.modelo29,
				EnumModeloDocumento.modelo57,
				EnumModeloDocumento.modelo66
		);
		// modelosEx is excluded from the division branches and from the free-text counts below,
		// but not from the transport-document branches.
		String modelosEx = SPEDFiscalFunc.getModelos(modelosArray);

        String sql = new StringBuilder(" SELECT DISTINCT obs.codigo, obs.descricao ")
			.append(" FROM ger_obs_padrao AS obs ")
				.append(" WHERE  ")
					.append("	obs.id in (SELECT ods.id_ger_obs_padrao FROM ger_saida_divisao_produto_obs_padrao AS ods ")				
						.append(" 		INNER JOIN ger_saida_divisao_produto AS ds on ds.id = ods.id_ger_saida_divisao_produto ")
						.append(" 		INNER JOIN ger_saida AS s on s.id = ds.id_ger_saida ")
						.append("  	LEFT JOIN ger_especie as esp ON esp.id = s.id_ger_especie ")					
						.append("		WHERE s.id_ger_empresa in ").append(this.getMatrizFilialSQL())
						.append(" 		AND s.dt_emissao >= ").append(this.getDtInicialSQL())
						.append("		AND s.dt_emissao <= ").append(this.getDtFinalSQL())
					.append(" 	    AND not s.situacao in (2, 3, 4, 5)  ")
						.append("		AND not esp.modelo in (").append(modelosEx)
						.append(") AND esp.modelo <> '65')")


					.append("	OR ")
					.append("	obs.id in (SELECT distinct ode.id_ger_obs_padrao FROM ger_entrada_divisao_produto_obs_padrao ode ")
						.append("		INNER JOIN ger_entrada_divisao_produto AS de on de.id = ode.id_ger_entrada_divisao_produto ")				
						.append("		INNER JOIN ger_entrada AS e on e.id = de.id_ger_entrada ")	
		.append(" 	LEFT JOIN ger_especie as esp ON esp.id = e.id_ger_especie ")		
						.append("	WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
						.append("		AND e.dt_entrada >= ").append(this.getDtInicialSQL())
						.append("		AND e.dt_entrada <= ").append(this.getDtFinalSQL())
					.append(" 	    AND not e.situacao in (2, 3, 4, 5)  ")
								.append("		AND not esp.modelo in (").append(modelosEx)
								.append(") AND esp.modelo <> '65' )")

				.append("	OR ")
				.append("	obs.id in (SELECT distinct e.id_ger_obs_padrao FROM ger_conhecimento_transporte_entrada e ")
					.append("	WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append("		AND e.dt_entrada >= ").append(this.getDtInicialSQL())
					.append("		AND e.dt_entrada <= ").append(this.getDtFinalSQL())
					.append(" 	    AND not e.situacao in (2, 3, 4, 5) )")
				
				.append("	OR ")
				.append("	obs.id in (SELECT distinct s.id_ger_obs_padrao FROM ger_conhecimento_transporte_saida s ")
					.append("	WHERE s.id_ger_empresa in ").append(this.getMatrizFilialSQL())
					.append("		AND s.dt_emissao >= ").append(this.getDtInicialSQL())
					.append("		AND s.dt_emissao <= ").append(this.getDtFinalSQL())
					.append(" 	    AND not s.situacao in (2, 3, 4, 5) )").toString();
			
		List<Map> lista = openSQL(sql);		
		
		for (Map item : lista) {			
			this.gerador.addRegister(new Registro0460SpedFiscal(
					String.valueOf(item.get(CODIGO)), (String) item.get(DESCRICAO)));
		}
		
		// Verifica se tem alguma observação dentro da nota, se houver, gera esse registro genérico
		sql = new StringBuilder(" SELECT count(s.*) AS total_sai, 	")
			.append("(select count(e.*) FROM ger_entrada e ")
				.append("   INNER JOIN ger_especie as esp on esp.id = e.id_ger_especie")		
				.append("	WHERE e.id_ger_empresa in ").append(this.getMatrizFilialSQL())
				.append(" 	AND e.dt_entrada >= ").append(this.getDtInicialSQL())
				.append("	AND e.dt_entrada <= ").append(this.getDtFinalSQL())				
				.append("	AND not esp.modelo in (").append(modelosEx)
				.append(") AND esp.modelo <> '65' ")
				.append("	AND e.observacao is not null ")
				.append(" AND e.observacao <> '' ")
				.append("	AND e.situacao not in (2, 3, 4, 5)")
				.append(") as total_ent ")
			.append(" FROM ger_saida s ")
				.append("   INNER JOIN ger_especie as esp on esp.id = s.id_ger_especie")		
			.append("   WHERE s.id_ger_empresa in ").append(this.getMatrizFilialSQL())
			.append(" 	AND s.dt_emissao >= ").append(this.getDtInicialSQL())
			.append("	AND s.dt_emissao <= ").append(this.getDtFinalSQL())
			.append("	AND s.observacao is not null ")
			.append(" AND s.observacao <> '' ")
			.append(" AND not esp.modelo in (").append(modelosEx).append(") AND esp.modelo <> '65' ")
			.append(" AND s.situacao not in (2, 3, 4, 5)")
			.toString();
				
		// The outer query counts exits and the scalar subquery counts entries. As an aggregate
		// without GROUP BY it returns one row, and a 001 line is added when either count is above
		// zero; 0 exits and 2 entries with observations, for example, give one line.
		lista = openSQL(sql);		
		
		for (Map item : lista) {
			if (((Long)item.get("total_ent")).compareTo(0L) > 0 || ((Long)item.get("total_sai")).compareTo(0L) > 0) {
				this.gerador.addRegister(new Registro0460SpedFiscal("001", "OBSERVAÇÃO GERAL"));
			}
		}
	}	

	/**
	 * Retorna em branco, se a IE for 'isento'
	 */
	public String configurarIE(String ie) {
		if (UtilFunc.isClear(ie)) {
			return "";
		}
		if (ie.trim().toUpperCase().contains("ISEN")) {
			ie = "";
		}		
		
		return ie;
	}	
	
	/**
	 * Returns the title and the street joined by one space, or just the street when the title is
	 * empty; a null street counts as "". Titulo "RUA" and logradouro "A" give "RUA A". Callers
	 * must alias their columns titulo and logradouro.
	 */
	public String getTituloLogradouro(Map item) {
		String logradouro = (String) item.get("logradouro");
		if (logradouro == null) {
			logradouro = "";
		}
		String titulo = (String) item.get("titulo");
		return TextUtil.isEmpty(titulo)?logradouro:(titulo + ' ' + logradouro);
	}
	
	/**
	 * Looks up the company's tax regime by both ids with JPQL. No match gives false, and only the
	 * simplesNacional type gives true.
	 */
	public boolean isSimplesNacional(Long idEmpresa, Long idTributacao) {		
		TributacaoEmpresa trib = (TributacaoEmpresa) findSingleResult(entityManager.createQuery(" SELECT trib FROM TributacaoEmpresa as trib " 
			+ " INNER JOIN trib.empresa AS emp " 
				+ " WHERE emp.id = :idEmpresa "
					+ " AND trib.id = :idTributacao", TributacaoEmpresa.class)
						.setParameter("idEmpresa", idEmpresa)
							.setParameter("idTributacao", idTributacao));
		
		return Optional.ofNullable(trib)
				.map(TributacaoEmpresa::getTipoTributacao)
				.map(t -> t == EnumTipoTributacao.simplesNacional)
				.orElse(false);
	}
	
	/**
	 * Loads the assets for the companies and period through ciapFuncDAO and keeps those with a
	 * non-null, non-zero active credit. For each it emits a 0300 (type BEM, description stripped
	 * of CR and LF, the account and the fixed values passed), followed at once by its 0305.
	 */
	public void getRegistro0300() throws Exception {
		this.ciapFuncDAO.init(this.idsMatrizFiliais, this.getDtInicial(), this.getDtFinal());
		
		List<CiapDemonstrativoCon> bens = this.ciapFuncDAO.getBens();
		if (CollectionUtils.isNotEmpty(bens)) {
			List<CiapDemonstrativoCon> bensComCreditoAtivo = bens.stream()
					.filter(bem -> !BigDecimalUtil.isNullOrZero(bem.getVrCreditoAtivo()))
					.collect(Collectors.toList());
			for (CiapDemonstrativoCon bem : bensComCreditoAtivo) {
				this.gerador.addRegister(new Registro0300SpedFiscal(bem.getCodigoBem(),
						TipoMercadoriaSpedFiscalEnum.BEM, 
						bem.getDescricaoProduto().replaceAll("\r", "").replaceAll("\n", ""), 
						"", 
						bem.getConta(), 
						48));
				
				this.getRegistro0305(bem);
			}
		}
	}
	
	/**
	 * Records an error and skips the 0305 when the rate is null or zero or the cost-center code or
	 * description is empty; the 0300 emitted just before stays. The zero check also keeps the
	 * division below from dividing by zero.
	 */
	public void getRegistro0305(final CiapDemonstrativoCon bem) throws Exception {
		if (BigDecimalUtil.isNullOrZero(bem.getTaxaDepreciacao()) || StringUtils.isEmpty(bem.getCodigoCentroCusto()) ||
				StringUtils.isEmpty(bem.getDescricaoCentroCusto())) {
			this.gerador.getErros().add(
					"É necessário o preenchimento das informações de Conta/Grupo, Centro de Custo e Taxa Depreciação Anual no cadastro de Bem no Módulo Controle Patrimonial");
			return;
		}
		
		// taxa de depreciacao anual
		BigDecimal nroParcelas = BigDecimalUtil.divide(CEM, bem.getTaxaDepreciacao()).multiply(DOZE);
		Integer nroParcela = nroParcelas.intValue();
		
		this.gerador.addRegister(new Registro0305SpedFiscal(bem.getCodigoCentroCusto(), 
				bem.getDescricaoProduto(),
				nroParcela));
	}
	
	/**
	 * Emits the cost centers of assets tied to permanent-asset CFOP entries, from the
	 * getDataInicialBensValida date to the period end, each dated with the period start. Unlike
	 * the 0150 asset branch, it does not require a positive asset credit.
	 */
	public void getRegistro0600() throws Exception {
		Date dtInicialBens = SPEDFiscalFunc.getDataInicialBensValida(this.getDtInicial());
		String sql = new StringBuilder(" SELECT DISTINCT cc.codigo, cc.descricao ")
			.append("  FROM ger_cfop t3, ")
			.append(" 	mlf_cfop t2, ")
			.append(" ger_entrada_produto t0 ")
			.append("   INNER JOIN  ger_entrada t1 ON t1.id = t0.id_ger_entrada ")
			.append("   INNER JOIN  mcp_bem bem ON bem.id_ger_entrada = t1.id ")
			.append("   INNER JOIN  ger_centro_custo cc ON  cc.id = bem.id_ger_centro_custo ")
			.append(WHERE)
			.append("       t1.id_ger_empresa IN ").append(this.getMatrizFilialSQL())
			.append(AND)
			.append("       t1.dt_entrada >= ").append(JDBCFunc.parseJavaDateToSqlStr(dtInicialBens))
			.append(AND)
			.append("       t1.dt_entrada <= ").append(this.getDtFinalSQL())
			.append(AND)
			.append("       t1.situacao not in (2, 3, 4, 5) ")
			.append(AND)
			.append("       t2.ativo_permanente = true ")
			.append(AND)
			.append("       t3.ID = t0.id_ger_cfop ")
			.append(AND)
			.append("       t2.id_ger_cfop = t3.ID ").toString();
		
		List<Map> itens = openSQL(sql);
		
		for (Map item : itens) {		

			this.gerador.addRegister(new Registro0600SpedFiscal(this.getDtInicial(),
					(String) item.get(CODIGO),
					(String) item.get(DESCRICAO)));
		}
	}
	
	/**
	 * Emits the group accounts of such asset entries. The INNER JOIN on bem.id after the LEFT JOIN
	 * drops entries without an asset. Each account's nature is its first character passed to
	 * TextUtil.completeLeft with '0' and 2, its level is the string length, and analitica maps to
	 * A or S; account "1.2.03", for example, gives level 6.
	 */
	public void getRegistro0500() throws Exception {
		Date dtInicialBens = SPEDFiscalFunc.getDataInicialBensValida(this.getDtInicial());
		String sql = new StringBuilder(" SELECT DISTINCT pc.conta, pc.descricao, pc.analitica ")
			.append("   FROM ger_cfop t3, ")
			.append(" 	mlf_cfop t2, ")
			.append(" ger_entrada_produto t0 ")
			.append("   INNER JOIN  ger_entrada t1 ON t1.id = t0.id_ger_entrada ")
			.append("   LEFT JOIN  mcp_bem bem ON bem.id_ger_entrada = t1.id ")
			.append("   INNER JOIN  mcp_plano_conta mcpPC ON mcpPC.id = bem.id_mcp_plano_conta ")
			.append("   INNER JOIN  ger_plano_conta pc ON  pc.id = mcpPC.id_ger_plano_conta_grupo ")
			.append(WHERE)
			.append("       t1.id_ger_empresa IN ").append(this.getMatrizFilialSQL())
			.append(AND)
			.append("       t1.dt_entrada >= ").append(JDBCFunc.parseJavaDateToSqlStr(dtInicialBens))
			.append(AND)
			.append("       t1.dt_entrada <= ").append(this.getDtFinalSQL())
			.append(AND)
			.append("       t1.situacao not in (2, 3, 4, 5) ")
			.append(AND)
			.append("       t2.ativo_permanente = true ")
			.append(AND)
			.append("       t3.ID = t0.id_ger_cfop ")
			.append(AND)
			.append("       t2.id_ger_cfop = t3.ID ").toString();
		
		List<Map> itens = openSQL(sql);
		
		for (Map item : itens) {
			String natureza = TextUtil.completeLeft(((String) item.get(CONTA)).substring(0, 1), '0', 2);
			this.gerador.addRegister(new Registro0500SpedFiscal(
					this.getDtInicial(),
					natureza, 
					((Boolean) item.get("analitica")) ? "A" : "S",
					((String) item.get(CONTA)).length(),
					(String) item.get(CONTA),
					(String) item.get(DESCRICAO)));
		}
	}

	/**
	 * Overrides the flag set by init; later build and emit calls read the new value.
	 */
	public void setSimplesNacional(boolean simplesNacional) {
		this.simplesNacional = simplesNacional;
	}

	/**
	 * Reads the industrial flag. With no row the result stays false; with several rows the last
	 * one wins.
	 */
	public boolean isTipoIndustria(Long idEmpresa) throws Exception {
		String sql = new StringBuilder(" select p.tipo_empresa_industria from ger_empresa as p ")
	 		.append(" where p.id = ").append(idEmpresa).toString();
		List<Map> lista = openSQL(sql);
		Boolean result = false;
		for (Map item : lista) {
			result = (Boolean) item.get(ATTR_TIPO_EMPRESA_INDUSTRIA);
		}
		return result;
	}

	/**
	 * Only the first id of the list is queried, so the list must not be empty. A company without a
	 * principal address gives "".
	 */
	public String getUfEmpresa(List<Long> idsMatrizFiliais) throws Exception {
		String sql = new StringBuilder("SELECT uf.sigla FROM ger_empresa AS p ")
				.append(" 	INNER JOIN ger_empresa_endereco AS en ON en.id_ger_empresa = p.id AND en.tipo_endereco_principal = 'T' ")
				.append(" 	INNER JOIN ger_cep_uf AS uf ON uf.id = en.id_ger_cep_uf ")
				.append(" WHERE p.id = ").append(idsMatrizFiliais.get(0)).toString();
		List<Map> lista = openSQL(sql);
		String ufEmpresa = "";
		for (Map item : lista) {
			ufEmpresa = (String) item.get(ATTR_SIGLA);
		}
		return ufEmpresa;
	}

	/**
	 * Builds the comma-joined model list for IN (...) clauses. It always takes C100, C300, C400,
	 * C500 and D100 models, adds C350 and C810 when gerarRegistroEspecPorUF allows them, and adds
	 * D500 only for exits. The profile filters then remove models. The list is rebuilt on every
	 * call.
	 */
	private String getModelos(boolean isEntrada) {
		List<EnumModeloDocumento> modelosArray = new LinkedList<>();
		modelosArray.addAll(RegistroC100SpedFiscal.getModelosRegistro());
		modelosArray.addAll(RegistroC300SpedFiscal.getModelosRegistro());
		if (this.gerador.gerarRegistroEspecPorUF("C350")) {
			modelosArray.addAll(RegistroC350SpedFiscal.getModelosRegistro());
		}
		modelosArray.addAll(RegistroC400SpedFiscal.getModelosRegistro());
		modelosArray.addAll(RegistroC500SpedFiscal.getModelosRegistro());
		if (this.gerador.gerarRegistroEspecPorUF("C810")) {
			modelosArray.addAll(RegistroC810SpedFiscal.getModelosRegistro());
		}
		modelosArray.addAll(RegistroD1002017SpedFiscal.getModelosRegistro());
		if (!isEntrada) {
			modelosArray.addAll(RegistroD500SpedFiscal.getModelosRegistro());
		}
		removeModelosPerfilA(modelosArray);
		removeModelosPerfilC(modelosArray);

		return SPEDFiscalFunc.getModelos(modelosArray);
	}

	/**
	 * True when no row in the list has the same "id" value under Objects.equals. Ids of different
	 * numeric types, such as Long and Integer, do not match, while two null ids do.
	 */
	private boolean registroNaoExiste(List<Map> lista, Map item) {
		return lista.stream()
				.noneMatch(it -> Objects.equals(it.get("id"), item.get("id")));
	}
	
}
