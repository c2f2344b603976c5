/*
 * Builds a pipe-delimited tax file by calling the block DAOs in a fixed order and routing every
 * record through addRegister. addRegister queues each record in the Generator and counts it per
 * record code and per block letter. Totals that are unknown while records are still being added
 * are written as placeholder tokens. The listener installed by init replaces those tokens line by
 * line when gerar finally calls generate, using the finished count maps. init must run before
 * gerar, because it creates the Generator that addRegister writes to.
 */
package br.com.jalvalio.spedfiscal;

import br.com.jalvalio.calima.ger.model.entity.OrigemMercadoria;
import br.com.jalvalio.calima.ger.model.entity.SituacaoTributaria;
import br.com.jalvalio.calima.mlf.model.entity.ConfigEFDIcmsIpi;
import br.com.jalvalio.novelty2.commons.exception.NoveltyException;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.novelty2.text.generator.Generator;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumTypeGeneration;
import br.com.jalvalio.novelty2.text.generator.event.GeneratorReadingLineListener;
import br.com.jalvalio.novelty2.text.generator.event.GeneratorReadingLineObject;
import br.com.jalvalio.sinf.nfse.utility.TextUtil;
import br.com.jalvalio.spedfiscal.model.dao.SPEDFiscalBloco0DAO;
import br.com.jalvalio.spedfiscal.model.dao.SPEDFiscalBloco1DAO;
import br.com.jalvalio.spedfiscal.model.dao.SPEDFiscalBlocoBDAO;
import br.com.jalvalio.spedfiscal.model.dao.SPEDFiscalBlocoCDAO;
import br.com.jalvalio.spedfiscal.model.dao.SPEDFiscalBlocoDDAO;
import br.com.jalvalio.spedfiscal.model.dao.SPEDFiscalBlocoEDAO;
import br.com.jalvalio.spedfiscal.model.dao.SPEDFiscalBlocoGDAO;
import br.com.jalvalio.spedfiscal.model.dao.SPEDFiscalBlocoGeralDAO;
import br.com.jalvalio.spedfiscal.model.dao.SPEDFiscalBlocoHDAO;
import br.com.jalvalio.spedfiscal.model.dao.SPEDFiscalBlocoKDAO;
import br.com.jalvalio.spedfiscal.model.param.SelecaoSPEDFiscal;
import br.com.jalvalio.spedfiscal.model.registro.RegistroBaseSpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco0.Registro0990SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco1.Registro1990SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco9.Registro9001SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco9.Registro9900SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco9.Registro9990SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.bloco9.Registro9999SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocob.RegistroB990SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blococ.RegistroC990SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocod.RegistroD990SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoe.RegistroE990SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocog.RegistroG990SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocoh.RegistroH990SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocok.RegistroK990SpedFiscal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component; each DAO receives this instance in its init call, so state read through the
 * getters here (UF, generation date, stock rows, ST flags and id sets) is shared with the DAOs for
 * the run.
 */
@Component
public class GeracaoSPEDFiscal {
	
	protected static final Log LOG = LogFactory.getLog(GeracaoSPEDFiscal.class);
	
	/**
	 * Tokens placed in fields whose value is only known after all records exist; the listener in
	 * init swaps each one for its final number as the file lines are produced.
	 */
	private static final String TOTAL_BLOCO_0 = "<++TOTAL_BLOCO_0--/>";
	private static final String TOTAL_BLOCO_B = "<++TOTAL_BLOCO_B--/>";
	private static final String TOTAL_BLOCO_C = "<++TOTAL_BLOCO_C--/>";
	private static final String TOTAL_BLOCO_D = "<++TOTAL_BLOCO_D--/>";
	private static final String TOTAL_BLOCO_E = "<++TOTAL_BLOCO_E--/>";
	private static final String TOTAL_BLOCO_H = "<++TOTAL_BLOCO_H--/>";
	private static final String TOTAL_BLOCO_G = "<++TOTAL_BLOCO_G--/>";
	private static final String TOTAL_BLOCO_K = "<++TOTAL_BLOCO_K--/>";
	private static final String TOTAL_BLOCO_1 = "<++TOTAL_BLOCO_1--/>";
	private static final String TOTAL_BLOCO_9 = "<++TOTAL_BLOCO_9--/>";
	private static final String TOTAL_REGISTRO_9900 = "<++TOTAL_REGISTRO_9900--/>";
	private static final String EXISTE_DADOS_REG_0001 = "<++EXISTE_DADOS_REG_0001--/>";
	private static final String EXISTE_DADOS_REG_B001 = "<++EXISTE_DADOS_REG_B001--/>";
	private static final String EXISTE_DADOS_REG_C001 = "<++EXISTE_DADOS_REG_C001--/>";
	private static final String EXISTE_DADOS_REG_D001 = "<++EXISTE_DADOS_REG_D001--/>";
	private static final String EXISTE_DADOS_REG_E001 = "<++EXISTE_DADOS_REG_E001--/>";
	private static final String EXISTE_DADOS_REG_G001 = "<++EXISTE_DADOS_REG_G001--/>";
	private static final String EXISTE_DADOS_REG_H001 = "<++EXISTE_DADOS_REG_H001--/>";
	private static final String EXISTE_DADOS_REG_K001 = "<++EXISTE_DADOS_REG_K001--/>";
	private static final String EXISTE_DADOS_REG_1001 = "<++EXISTE_DADOS_REG_1001--/>";
	private static final String EXISTE_DADOS_REG_1100 = "<++EXISTE_DADOS_REG_1100--/>";
	private static final String EXISTE_DADOS_REG_1300 = "<++EXISTE_DADOS_REG_1300--/>";
	private static final String EXISTE_DADOS_REG_1400 = "<++EXISTE_DADOS_REG_1400--/>";
	private static final String EXISTE_DADOS_REG_1600 = "<++EXISTE_DADOS_REG_1600--/>";
	private static final String EXISTE_DADOS_REG_1601 = "<++EXISTE_DADOS_REG_1601--/>";
	private static final String EXISTE_DADOS_REG_1700 = "<++EXISTE_DADOS_REG_1700--/>";
	private static final String EXISTE_DADOS_REG_9001 = "<++EXISTE_DADOS_REG_9001--/>";
	
	/**
	 * Indicator written into opening records: 0 when the block holds records beyond its opening
	 * and closing lines, 1 when it holds only those two.
	 */
	private static final int POSSUI_DADOS = 0;
	private static final int NAO_POSSUI_DADOS = 1;

	@Autowired
	private SPEDFiscalBlocoGeralDAO blocoGeralDAO;
	@Autowired
	private SPEDFiscalBloco0DAO bloco0DAO;
	@Autowired
	private SPEDFiscalBloco1DAO bloco1DAO;
	@Autowired
	private SPEDFiscalBlocoBDAO blocoBDAO;
	@Autowired
	private SPEDFiscalBlocoCDAO blocoCDAO;
	@Autowired
	private SPEDFiscalBlocoDDAO blocoDDAO;
	@Autowired
	private SPEDFiscalBlocoEDAO blocoEDAO;
	@Autowired
	private SPEDFiscalBlocoGDAO blocoGDAO;
	@Autowired
	private SPEDFiscalBlocoHDAO blocoHDAO;
	@Autowired
	private SPEDFiscalBlocoKDAO blocoKDAO;

	
	private Generator gerador;
	
	/**
	 * Count per record code in insertion order, e.g. key "C170" to how many C170 lines were added;
	 * filled by addMaps and read by montarRegistro9900 and the listener.
	 */
	private Map<String, Integer> mapaTotalRegistros = new LinkedHashMap<String, Integer>();
	/**
	 * Count per block, keyed by the first character of the record code, so "C100" and "C170" both
	 * add to "C"; opening and closing records are counted too.
	 */
	private Map<String, Integer> mapaTotalBlocos = new LinkedHashMap<String, Integer>();
	private List<String> advertencias = new LinkedList<>();
	private List<String> erros = new LinkedList<>();

	/**
	 * Indica se existem informações de Substituição Tributária nas Saídas
	 */
	private boolean existemRegistrosStSaida;

	/**
	 * Indica se existem informações de Substituição Tributária nas Entradas
	 */
	private boolean existemRegistrosStEntrada;

	/**
	 * Ids dos itens que possuem Substituição Tributária
	 */
	private final Set<Long> idsItensPossuemSt = new TreeSet<>();

	/**
	 * Ids das notas que possuem Substituição Tributária
	 */
	private final Set<Long> idsNotasPossuemSt = new TreeSet<>();

	/**
	 * UF da empresa
	 */
	private String ufEmpresa = "";

	/**
	 * Mapa com os possíveis registros que podem ser dispensados de acordo com cada UF
	 */
	private final Map<String, List<String>> mapRegistrosDispensados = new LinkedHashMap<>();

	/**
	 * Armazena a data inicial do período da gravação. Tornando-se utilizável para os registros
	 * que sejam de acordo com a vigência das legislações e suas UF's.
	 */
	private Date dataGeracao;
	
	/**
	 * Rows set from outside through the setter; getIdsProdutosEstoqueCalculado expects each row to
	 * hold a Long under "idproduto".
	 */
	private List<Map> estoqueCalculado = new LinkedList<>();
	
	/**
	 * Set in gerar from the selection's merchandise origin code, or "" when the selection has
	 * none.
	 */
	private String codigoOrigemMercadoria;
	
	/**
	 * Set in gerar from the selection's tax situation code, or "" when the selection has none.
	 */
	private String codigoSituacaoTributaria;
	
	private boolean limiteSimplesNacionalUltrapassado;

	/**
	 * Creates and configures the Generator; must be called before gerar, because addRegister and
	 * gerar both use the generator created here.
	 */
	public void init(String path, String name) throws NoveltyException {
		gerador = new Generator(EnumTypeGeneration.textFile);
		gerador.setDelimiter("|");
		gerador.setDecimalSeparator(",");
		gerador.setMaskDate("ddMMyyyy");
		gerador.setTrim(true);
		gerador.setRemoveAccentuation(true);
		gerador.setFileName(name);
		gerador.setTempPath(System.getProperty("java.io.tmpdir"));
		gerador.setFilePath(path);
		// The listener runs for each produced line during generate, after gerar has added every
		// record, so the count maps it reads are complete by then.
		gerador.addGeneratorReadingLineListener(new GeneratorReadingLineListener() {

			public void adjustLine(GeneratorReadingLineObject event) {
				String linha = event.getLine().getLineStr();

				// Blocks 0, C, D, E, H, 1 and 9 always get a closing record in gerar, so their
				// entries exist and the unchecked toString calls below have values to work on.
				Integer totalBloco0 = mapaTotalBlocos.get("0");
				// Block B is skipped by gerar for some periods, so a missing total falls back to
				// 0, which blocoPossuiDados turns into 1.
				Integer totalBlocoB = Optional.ofNullable(mapaTotalBlocos.get("B")).orElse(0);
				Integer totalBlocoC = mapaTotalBlocos.get("C");
				Integer totalBlocoD = mapaTotalBlocos.get("D");
				Integer totalBlocoE = mapaTotalBlocos.get("E");
				Integer totalBlocoG = mapaTotalBlocos.get("G");
				Integer totalBlocoH = mapaTotalBlocos.get("H");
				Integer totalBlocoK = mapaTotalBlocos.get("K");
				Integer totalBloco1 = mapaTotalBlocos.get("1");
				Integer totalBloco9 = mapaTotalBlocos.get("9");
				Integer existeDadosBloco0 = blocoPossuiDados(totalBloco0);
				Integer existeDadosBlocoB = blocoPossuiDados(totalBlocoB);
				Integer existeDadosBlocoC = blocoPossuiDados(totalBlocoC);
				Integer existeDadosBlocoD = blocoPossuiDados(totalBlocoD);
				Integer existeDadosBlocoE = blocoPossuiDados(totalBlocoE);
				Integer existeDadosBlocoG = blocoPossuiDados(totalBlocoG);
				Integer existeDadosBlocoH = blocoPossuiDados(totalBlocoH);
				Integer existeDadosBlocoK = blocoPossuiDados(totalBlocoK);
				Integer existeDadosBloco1 = blocoPossuiDados(totalBloco1);
				Integer existeDadosBloco9 = blocoPossuiDados(totalBloco9);
				// Set by montarRegistro9900, which always adds at least four 9900 records.
				Integer totalRegistros9900 = mapaTotalRegistros.get("9900");
				linha = linha.replace(TOTAL_BLOCO_0, totalBloco0.toString());
				linha = linha.replace(TOTAL_BLOCO_B, totalBlocoB.toString());
				linha = linha.replace(TOTAL_BLOCO_C, totalBlocoC.toString());
				linha = linha.replace(TOTAL_BLOCO_D, totalBlocoD.toString());
				linha = linha.replace(TOTAL_BLOCO_E, totalBlocoE.toString());
				// Blocks G and K are generated only under conditions in gerar, so their tokens are
				// replaced only when a total exists.
				if(totalBlocoG != null){
					linha = linha.replace(TOTAL_BLOCO_G, totalBlocoG.toString());
					linha = linha.replace(EXISTE_DADOS_REG_G001, existeDadosBlocoG.toString());
				}
				linha = linha.replace(TOTAL_BLOCO_H, totalBlocoH.toString());
				if(totalBlocoK != null){
					linha = linha.replace(TOTAL_BLOCO_K, totalBlocoK.toString());
					linha = linha.replace(EXISTE_DADOS_REG_K001, existeDadosBlocoK.toString());
				}
				linha = linha.replace(TOTAL_BLOCO_1, totalBloco1.toString());
				linha = linha.replace(TOTAL_BLOCO_9, totalBloco9.toString());
				linha = linha.replace(TOTAL_REGISTRO_9900, totalRegistros9900.toString());
				linha = linha.replace(EXISTE_DADOS_REG_0001, existeDadosBloco0.toString());
				linha = linha.replace(EXISTE_DADOS_REG_B001, existeDadosBlocoB.toString());
				linha = linha.replace(EXISTE_DADOS_REG_C001, existeDadosBlocoC.toString());
				linha = linha.replace(EXISTE_DADOS_REG_D001, existeDadosBlocoD.toString());
				linha = linha.replace(EXISTE_DADOS_REG_E001, existeDadosBlocoE.toString());
				linha = linha.replace(EXISTE_DADOS_REG_H001, existeDadosBlocoH.toString());
				linha = linha.replace(EXISTE_DADOS_REG_1001, existeDadosBloco1.toString());
				// Indicators for single block 1 records are "S" or "N", taken from the per-record
				// counts rather than from block totals.
				linha = linha.replace(EXISTE_DADOS_REG_1100, existeDadosMapaTotalRegistros("1100"));
				linha = linha.replace(EXISTE_DADOS_REG_1300, existeDadosMapaTotalRegistros("1300"));
				linha = linha.replace(EXISTE_DADOS_REG_1400, existeDadosMapaTotalRegistros("1400"));
				linha = linha.replace(EXISTE_DADOS_REG_1600, existeDadosMapaTotalRegistros("1600"));
				linha = linha.replace(EXISTE_DADOS_REG_1601, existeDadosMapaTotalRegistros("1601"));
				linha = linha.replace(EXISTE_DADOS_REG_1700, existeDadosMapaTotalRegistros("1700"));
				linha = linha.replace(EXISTE_DADOS_REG_9001, existeDadosBloco9.toString());
				// The adjusted text is written back to the line, so the file receives the resolved
				// values in place of the tokens.
				event.getLine().setLineStr(linha);
			}

		});
	}

	/**
	 * Realiza a geracao do SPED Fiscal a partir dos parâmetros de seleção
	 * 
	 * @param selecaoSPEDFiscal parâmetros da geração
	 * @return resultado da geração do arquivo
	 * @throws Exception em caso de erro na geração
	 */
	public boolean gerar(SelecaoSPEDFiscal selecaoSPEDFiscal) throws Exception {
		// Any failure in the steps below is logged and rethrown as a plain Exception carrying a
		// prefixed message.
		try {
			// Fresh maps and lists for each run, so counts from an earlier gerar call do not leak
			// into this file.
			mapaTotalRegistros = new LinkedHashMap<String, Integer>();
			mapaTotalBlocos = new LinkedHashMap<String, Integer>();
			advertencias = new LinkedList<String>();
			erros = new LinkedList<>();
			
			this.dataGeracao = selecaoSPEDFiscal.getDtInicial();
			this.limiteSimplesNacionalUltrapassado = selecaoSPEDFiscal.isLimiteSimplesNacionalUltrapassado();
			// A missing origin or tax situation leaves the code as an empty string instead of
			// null.
			this.codigoOrigemMercadoria = Optional.ofNullable(selecaoSPEDFiscal.getOrigemMercadoria()).map(OrigemMercadoria::getCodigo).orElse("");
			this.codigoSituacaoTributaria = Optional.ofNullable(selecaoSPEDFiscal.getSituacaoTributaria()).map(SituacaoTributaria::getCodigo).orElse("");

			List<Long> idEmpresas = new LinkedList<Long>();
			idEmpresas.add(selecaoSPEDFiscal.getIdGerEmpresa());

			List<Long> idTributacoes = new LinkedList<Long>();
			idTributacoes.add(selecaoSPEDFiscal.getIdTributacaoEmpresa());

			// The UF must be set before any DAO asks gerarRegistroEspecPorUF, because that method
			// switches on it.
			this.ufEmpresa = bloco0DAO.getUfEmpresa(idEmpresas);
			popularRegistrosDispensados();
			Boolean simplesNacional = bloco0DAO.isSimplesNacional(selecaoSPEDFiscal.getIdGerEmpresa(), selecaoSPEDFiscal.getIdTributacaoEmpresa());
			// Registro 0002 somente para empresas do tipo indústria, após 31/12/2019
			Boolean gerarRegistro0002 = bloco0DAO.isTipoIndustria(selecaoSPEDFiscal.getIdGerEmpresa()) && selecaoSPEDFiscal.getDtFinal().compareTo(DateTimeUtil.parse("31/12/2019")) > 0;
			
			// The configuration decides whether block K data is prepared here and is passed on to
			// every block DAO.
			ConfigEFDIcmsIpi configEFDIcmsIpi = bloco0DAO.findConfigEFD(selecaoSPEDFiscal.getIdGerEmpresa());

			// Stock calculation is prepared before the blocks run, so the later block DAOs can
			// rely on it.
			if(configEFDIcmsIpi.isGerarBlocoK()){
				blocoGeralDAO.init(this, idEmpresas, selecaoSPEDFiscal.getDtFinal(),configEFDIcmsIpi);
				blocoGeralDAO.prepararCalculoEstoque();
			}
			
			// Each block follows the same pattern: init the DAO, let it add its records starting
			// with the opening record that carries the block's data token, then add the closing
			// record here. The order of these calls is the order of the blocks in the file.
			bloco0DAO.init(this, idEmpresas, selecaoSPEDFiscal.getDtInicial(), selecaoSPEDFiscal.getDtFinal(),configEFDIcmsIpi, simplesNacional);
			bloco0DAO.gerarRegistro0000(selecaoSPEDFiscal.getIdGerEmpresa(), selecaoSPEDFiscal.getCodigoFinalidade());
			bloco0DAO.gerarRegistro0001(EXISTE_DADOS_REG_0001, selecaoSPEDFiscal.getIdGerInventario(), gerarRegistro0002);
			// The closing record is added after the block's own records, so its count, included in
			// the block total, is final once it is added.
			montarRegistros0990();
			
			// Somente após 31/12/2018 o Bloco B deve ser gerado
			if(selecaoSPEDFiscal.getDtFinal().compareTo(DateTimeUtil.parse("31/12/2018")) > 0) {
				// Runs only when the final date is past the cutoff checked above; otherwise no B
				// lines exist and the listener resolves B tokens to 0.
				blocoBDAO.init(this, idEmpresas, selecaoSPEDFiscal.getDtInicial(), selecaoSPEDFiscal.getDtFinal(),configEFDIcmsIpi);
				blocoBDAO.gerarRegistroB001(EXISTE_DADOS_REG_B001, ufEmpresa);
				montarRegistrosB990();
			}
			
			blocoCDAO.init(this, idEmpresas, selecaoSPEDFiscal.getDtInicial(), selecaoSPEDFiscal.getDtFinal(),configEFDIcmsIpi, idTributacoes);
			blocoCDAO.gerarRegistroC001(EXISTE_DADOS_REG_C001);
			montarRegistrosC990();
			
			blocoDDAO.init(this, idEmpresas, selecaoSPEDFiscal.getDtInicial(), selecaoSPEDFiscal.getDtFinal(),configEFDIcmsIpi);
			blocoDDAO.gerarRegistroD001(EXISTE_DADOS_REG_D001);
			montarRegistrosD990();
	
			blocoEDAO.init(this, idEmpresas, selecaoSPEDFiscal.getDtInicial(), selecaoSPEDFiscal.getDtFinal(), simplesNacional,configEFDIcmsIpi, idTributacoes);
			blocoEDAO.gerarRegistroE001(EXISTE_DADOS_REG_E001);
			montarRegistrosE990();
	
			// Somente a partir de 1º de Janeiro de 2011 o Bloco G deve ser gerado
			if(selecaoSPEDFiscal.getDtFinal().compareTo(DateTimeUtil.parse("31/12/2010")) > 0) {
				blocoGDAO.init(this, idEmpresas, selecaoSPEDFiscal.getDtInicial(), selecaoSPEDFiscal.getDtFinal(),configEFDIcmsIpi, simplesNacional);
				blocoGDAO.gerarRegistroG001(EXISTE_DADOS_REG_G001);
				montarRegistrosG990();
			}
			
			blocoHDAO.init(this, idEmpresas, selecaoSPEDFiscal.getDtInicial(), selecaoSPEDFiscal.getDtFinal(),configEFDIcmsIpi);
			blocoHDAO.gerarRegistroH001(EXISTE_DADOS_REG_H001, selecaoSPEDFiscal.getIdGerInventario());
			montarRegistrosH990();
			
			// Block K is built when the initial date is on or after the cutoff, or whenever the
			// configuration asks for it.
			if (selecaoSPEDFiscal.getDtInicial().compareTo(novelty.function.DateTimeUtil.getInstance().parseDate("01/01/2016"))>=0 || configEFDIcmsIpi.isGerarBlocoK()) {
				blocoKDAO.init(this, idEmpresas, selecaoSPEDFiscal.getDtInicial(), selecaoSPEDFiscal.getDtFinal(),configEFDIcmsIpi,selecaoSPEDFiscal.getIdEstoqueEscriturado());
				blocoKDAO.gerarRegistroK001(EXISTE_DADOS_REG_K001);
				montarRegistrosK990();
			}
			
			bloco1DAO.init(this, idEmpresas, selecaoSPEDFiscal.getDtInicial(), selecaoSPEDFiscal.getDtFinal(),configEFDIcmsIpi);
			// The opening record of block 1 receives every block 1 indicator token, resolved later
			// from the counts of 1100, 1300, 1400, 1600, 1601 and 1700.
			bloco1DAO.gerarRegistro1001(EXISTE_DADOS_REG_1001, EXISTE_DADOS_REG_1100, EXISTE_DADOS_REG_1300, EXISTE_DADOS_REG_1400, EXISTE_DADOS_REG_1600, EXISTE_DADOS_REG_1601, EXISTE_DADOS_REG_1700);
			montarRegistros1990();
	
			// Block 9 is built last, so montarRegistro9900 sees every record code from the other
			// blocks.
			montarRegistro9001();
			montarRegistro9900();
			montarRegistro9990();
			montarRegistro9999();
	
			// The listener resolves all tokens during this call, so the maps must still be filled
			// here.
			boolean retorno = gerador.generate();
	
			// Cleared only after generate, since the listener reads both maps while lines are
			// written.
			mapaTotalBlocos.clear();
			mapaTotalRegistros.clear();

			return retorno;
		} catch (Exception exception) {
			// Only the message text is carried into the new exception; the original exception is
			// logged with its stack trace just before.
			String msg = new StringBuilder("Ocorreu o seguinte erro na geração do SPED: ").append(exception.getMessage()).toString();
			LOG.error(msg, exception);
			throw new Exception(msg);
		}
	}

	/**
	 * Closing record of block 1 carrying the block total token; like every closing record here, it
	 * counts itself through addRegister.
	 */
	private void montarRegistros1990() throws Exception {
		addRegister(new Registro1990SpedFiscal(TOTAL_BLOCO_1));
	}

	private void montarRegistrosE990() throws Exception {
		addRegister(new RegistroE990SpedFiscal(TOTAL_BLOCO_E));
	}

	private void montarRegistrosG990() throws Exception {
		addRegister(new RegistroG990SpedFiscal(TOTAL_BLOCO_G));
	}
	
	private void montarRegistrosH990() throws Exception {
		addRegister(new RegistroH990SpedFiscal(TOTAL_BLOCO_H));
	}
	
	private void montarRegistrosK990() throws Exception {
		addRegister(new RegistroK990SpedFiscal(TOTAL_BLOCO_K));
	}

	private void montarRegistrosD990() throws Exception {
		addRegister(new RegistroD990SpedFiscal(TOTAL_BLOCO_D));
	}

	private void montarRegistrosB990() throws Exception {
		addRegister(new RegistroB990SpedFiscal(TOTAL_BLOCO_B));
	}

	private void montarRegistrosC990() throws Exception {
		addRegister(new RegistroC990SpedFiscal(TOTAL_BLOCO_C));
	}

	/**
	 * Closing record of block 0, added right after the DAO's block 0 records so it counts toward
	 * the block 0 total.
	 */
	private void montarRegistros0990() throws Exception {
		addRegister(new Registro0990SpedFiscal(TOTAL_BLOCO_0));
	}

	public Generator getGerador() {
		return gerador;
	}

	/**
	 * Returns "" before init has created the generator, or when the generator has no temp path
	 * set.
	 */
	public String getTempPath() throws NoveltyException {
		return gerador != null && gerador.getTempPath() != null ? gerador.getTempPath() : "";
	}

	public String getFileName() {
		return gerador != null && gerador.getFileName() != null ? gerador.getFileName() : "";
	}

	public String getFilePath() {
		return gerador != null && gerador.getFilePath() != null ? gerador.getFilePath() : "";
	}

	/**
	 * Single entry point for records, used by gerar's helpers and open to the DAOs holding this
	 * instance. Queuing and counting happen together so that the totals match the lines written; a
	 * record with a null code is queued but not counted.
	 */
	public void addRegister(RegistroBaseSpedFiscal registro) throws Exception {
		gerador.addRegister(registro);
		addMaps(registro);
	}

	/**
	 *
	 * Método que faz a validação de registros que podem ser dispensados de acordo com a UF. De acordo com cada UF, o registro poderá ser gerado e levado em consideração.<br>
	 * <br>
	 * Exemplo: Se a UF for SC, a partir de 01/01/2021 o registro C116 não deverá ser gerado.
	 *
	 * @param registro código do registro
	 * @return se o registro deve ser gerado
	 * */
	public boolean gerarRegistroEspecPorUF(String registro) {
		// Starts as true, so any UF without a case below, including the empty default before gerar
		// runs, generates every record.
		boolean gerarRegistro = true;

		// Each listed UF generates the record when the generation date is before that UF's cutoff,
		// or when the record is not in its dispensed list. Example: UF "SC", record "C116" and a
		// date past the SC cutoff gives true || false negated to false, so C116 is skipped.
		switch (ufEmpresa) {
			case "BA":
				gerarRegistro = DateTimeUtil.compareDate(dataGeracao, DateTimeUtil.parse("01/01/2021")) < 0 || !mapRegistrosDispensados.get(ufEmpresa).contains(registro);
			break;
			case "RJ":
				gerarRegistro = DateTimeUtil.compareDate(dataGeracao, DateTimeUtil.parse("01/01/2021")) < 0 || !mapRegistrosDispensados.get(ufEmpresa).contains(registro);
			break;
			case "PB":
				gerarRegistro = DateTimeUtil.compareDate(dataGeracao, DateTimeUtil.parse("01/01/2021")) < 0 || !mapRegistrosDispensados.get(ufEmpresa).contains(registro);
			break;
			case "SC":
				gerarRegistro = DateTimeUtil.compareDate(dataGeracao, DateTimeUtil.parse("01/01/2021")) < 0 || !mapRegistrosDispensados.get(ufEmpresa).contains(registro);
			break;
			case "PR":
				gerarRegistro = DateTimeUtil.compareDate(dataGeracao, DateTimeUtil.parse("01/11/2019")) < 0 || !mapRegistrosDispensados.get(ufEmpresa).contains(registro);
			break;
			case "RS":
				gerarRegistro = DateTimeUtil.compareDate(dataGeracao, DateTimeUtil.parse("01/01/2021")) < 0 || !mapRegistrosDispensados.get(ufEmpresa).contains(registro);
			break;
			case "SP":
				gerarRegistro = DateTimeUtil.compareDate(dataGeracao, DateTimeUtil.parse("01/01/2020")) < 0 || !mapRegistrosDispensados.get(ufEmpresa).contains(registro);
			break;
			default:
		}

		return gerarRegistro;
	}

	/**
	 * Fills the per-UF lists read by gerarRegistroEspecPorUF; gerar calls it before any DAO runs,
	 * so every UF with a case in the switch finds its list.
	 */
	private void popularRegistrosDispensados() {
		mapRegistrosDispensados.put("BA", Arrays.asList("C130","C180","C181","C185","C186","C191","C330","C380","C410","C430","C430","C480","C591","C595",
			"C810","C815","C870","C880","D360","H030","1250","1255","1700","1710","1960","1970","1970","1975","1980"));
		mapRegistrosDispensados.put("RJ", Arrays.asList("C180", "C185", "1250"));
		mapRegistrosDispensados.put("PB", Arrays.asList("C116", "C165", "C174", "C176", "C179", "C180", "C185", "C330", "C380", "C430", "C480", "C495", "C800",
			"C815", "C850", "C860", "C890"));
		mapRegistrosDispensados.put("PR", Arrays.asList("C180", "C185", "C330", "C380", "C430", "C480", "C870", "C880", "H030", "1250", "1255"));
		mapRegistrosDispensados.put("SC", Arrays.asList("0210", "1200", "1210", "1700", "1710", "1960", "1970", "1975", "1980", "B020", "B025", "B030", "B035",
			"B350", "B420", "B440", "B460", "B470", "B500", "B510", "C116", "C140", "C141", "C165", "C179", "C191", "C350", "C370", "C390", "C460", "C470",
			"C495", "C591", "C600", "C601", "C610", "C690", "C800", "C850", "C860", "C890", "D600", "D610", "D690", "E115"));
		mapRegistrosDispensados.put("RS", Collections.singletonList("C180"));
		mapRegistrosDispensados.put("SP", Arrays.asList("C180", "C185", "C330", "C380", "C430", "C430", "C480", "C810", "C815", "C870", "C880", "H030"));
	}

	/**
	 * Example: reg "C170" raises mapaTotalRegistros["C170"] and mapaTotalBlocos["C"] by one each;
	 * a missing key starts from 0, so the first C170 gives 1.
	 */
	private void addMaps(RegistroBaseSpedFiscal reg) {
		if (reg != null && reg.getReg() != null) {
			// Registro:
			String registro = reg.getReg();

			// Bloco:
			String bloco = reg.getReg().substring(0, 1);

			// Totalizadores dos registros/blocos:
			Integer totRegistros = mapaTotalRegistros.get(registro);
			// A null code skips counting entirely, so both maps only ever hold codes of real
			// records.
			Integer totBlocos = mapaTotalBlocos.get(bloco);

			// Verificando se não é nulo:
			if (totRegistros == null)
				totRegistros = 0;

			if (totBlocos == null)
				totBlocos = 0;

			// Construindo mapas:
			totRegistros++;
			// Counting per block as well lets the listener write each closing record's total
			// without a second pass.
			totBlocos++;

			mapaTotalRegistros.put(registro, totRegistros);
			mapaTotalBlocos.put(bloco, totBlocos);
		}
	}

	private void montarRegistro9001() throws Exception {
		addRegister(new Registro9001SpedFiscal(EXISTE_DADOS_REG_9001));
	}

	private void montarRegistro9900() throws Exception {
		// The keys are copied into a list because addRegister below adds 9900 entries to
		// mapaTotalRegistros while this loop runs, and iterating the live key set would be unsafe.
		List<String> keys = new ArrayList<String>(mapaTotalBlocos.keySet().size());
		keys.addAll(mapaTotalRegistros.keySet());

		// String order puts digit codes first, e.g. "0000" before "C100", which fixes the order of
		// the 9900 lines.
		Collections.sort(keys);

		// Block 9 codes are skipped here because their four 9900 lines are added explicitly below
		// with fixed counts.
		for (String reg : keys)
			if (!reg.startsWith("9"))
				addRegister(new Registro9900SpedFiscal(reg, mapaTotalRegistros.get(reg).toString()));

		addRegister(new Registro9900SpedFiscal("9001", "1"));
		// The number of 9900 lines is only final once all of them are added, so a token is used.
		// Example: 10 non-block-9 codes plus the four fixed lines makes 14 9900 records.
		addRegister(new Registro9900SpedFiscal("9900", TOTAL_REGISTRO_9900));
		addRegister(new Registro9900SpedFiscal("9990", "1"));
		addRegister(new Registro9900SpedFiscal("9999", "1"));
	}

	private void montarRegistro9990() throws Exception {
		addRegister(new Registro9990SpedFiscal(TOTAL_BLOCO_9));
	}

	private void montarRegistro9999() throws Exception {
		addRegister(new Registro9999SpedFiscal("<++TOTAL_FILE_LINES--/>"));
	}

	/**
	 * Empty input gives "". A number longer than 6 characters loses its first three, e.g.
	 * "123456789" becomes "456789" and "1234567" becomes "4567"; shorter numbers are returned
	 * unchanged.
	 */
	public String truncarNroNota(String numero) {
		if (TextUtil.isEmpty(numero)) {
			return "";
		}
		if (numero.length() > 6) {
			return numero.substring(3);
		}
		return numero;
	}

	/**
	 * Método responsável por validar se o bloco possui dados, ou seja, se o total informado é de mais de 2 registros (o de abertura e o de fechamento).
	 */
	public Integer blocoPossuiDados(Integer totalDadosBloco) {
		// A null total stays null, which the listener only reaches for blocks G and K after its
		// own null checks.
		Integer resultado = null;

		if (totalDadosBloco != null)
			resultado = (totalDadosBloco > 2 ? POSSUI_DADOS : NAO_POSSUI_DADOS);

		return resultado;
	}

	/**
	 * Returns "S" when the record code was added at least once in this run, otherwise "N",
	 * including when the code was never counted.
	 */
	public String existeDadosMapaTotalRegistros(String registro) {
		String resultado = "N";

		if (mapaTotalRegistros.get(registro) != null && mapaTotalRegistros.get(registro) > 0)
			resultado = "S";

		return resultado;
	}

	public List<String> getAdvertencias() {
		return advertencias;
	}

	public void setAdvertencias(List<String> advertencias) {
		this.advertencias = advertencias;
	}

	public boolean isExistemRegistrosStSaida() {
		return existemRegistrosStSaida;
	}

	public void setExistemRegistrosStSaida(boolean existemRegistrosStSaida) {
		this.existemRegistrosStSaida = existemRegistrosStSaida;
	}

	public boolean isExistemRegistrosStEntrada() {
		return existemRegistrosStEntrada;
	}

	public void setExistemRegistrosStEntrada(boolean existemRegistrosStEntrada) {
		this.existemRegistrosStEntrada = existemRegistrosStEntrada;
	}

	/**
	 * Returns the set itself, so callers add item ids directly to the shared set.
	 */
	public Set<Long> getIdsItensPossuemSt() {
		return idsItensPossuemSt;
	}

	/**
	 * Returns the set itself, so callers add note ids directly to the shared set.
	 */
	public Set<Long> getIdsNotasPossuemSt() {
		return idsNotasPossuemSt;
	}

	public String getUfEmpresa() {
		return ufEmpresa;
	}

	public List<String> getErros() {
		return erros;
	}

	public void setErros(List<String> erros) {
		this.erros = erros;
	}

	public Date getDataGeracao() {
		return dataGeracao;
	}
	
	public List<Map> getEstoqueCalculado() {
		return estoqueCalculado;
	}
	
	public void setEstoqueCalculado(List<Map> estoqueCalculado) {
		this.estoqueCalculado = estoqueCalculado;
	}
	
	/**
	 * Joins the product ids as a parenthesised list, e.g. ids 5 and 9 give "(5, 9)" and an empty
	 * list gives "()". Each row's "idproduto" must be a Long for the cast to succeed.
	 */
	public String getIdsProdutosEstoqueCalculado() {
		return "("+estoqueCalculado.stream()
			.map(it -> Long.toString((Long)it.get("idproduto")))
			.collect(Collectors.joining(", "))+")";
	}
	
	public String getCodigoOrigemMercadoria() {
		return codigoOrigemMercadoria;
	}
	
	public void setCodigoOrigemMercadoria(String codigoOrigemMercadoria) {
		this.codigoOrigemMercadoria = codigoOrigemMercadoria;
	}

	public String getCodigoSituacaoTributaria() {
		return codigoSituacaoTributaria;
	}
	
	public void setCodigoSituacaoTributaria(String codigoSituacaoTributaria) {
		this.codigoSituacaoTributaria = codigoSituacaoTributaria;
	}

	public boolean isLimiteSimplesNacionalUltrapassado() {
		return limiteSimplesNacionalUltrapassado;
	}
	
	public void setLimiteSimplesNacionalUltrapassado(boolean limiteSimplesNacionalUltrapassado) {
		this.limiteSimplesNacionalUltrapassado = limiteSimplesNacionalUltrapassado;
	}
}
