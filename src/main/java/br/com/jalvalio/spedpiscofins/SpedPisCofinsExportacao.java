/*
 * Builds a pipe-delimited SPED PIS/COFINS text file by driving a Generator. setConfig prepares the
 * generator, the company list and a line listener, and gerar then asks the block BOs for each
 * block's registers in file order before writing the file. Every register goes through
 * addRegister, which hands it to the generator and counts it per register code and per block in
 * shared maps. Totals and flags that are only known once all registers exist are written as
 * placeholder tokens. The listener replaces them with the counted values and with the 0900 revenue
 * sums built through addValueMapaRegistro0900, so the three-argument setConfig must run before
 * gerar.
 */
package br.com.jalvalio.spedpiscofins;

import br.com.jalvalio.calima.ger.model.entity.Empresa;
import br.com.jalvalio.calima.ger.model.entity.TributacaoEmpresa;
import br.com.jalvalio.calima.mlf.model.entity.ImpostoConfiguracao;
import br.com.jalvalio.calima.mlf.model.enumerated.EnumTipoTributacao;
import br.com.jalvalio.calima.mlf.model.enumerated.IndNaturezaPessoaJuridicaSpedPisCofinsEnum;
import br.com.jalvalio.novelty2.commons.exception.NoveltyException;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.novelty2.text.generator.Generator;
import br.com.jalvalio.novelty2.text.generator.annotation.enumerated.EnumTypeGeneration;
import br.com.jalvalio.novelty2.text.generator.event.GeneratorReadingLineListener;
import br.com.jalvalio.novelty2.text.generator.event.GeneratorReadingLineObject;
import br.com.jalvalio.spedpiscofins.model.bo.SpedPisCofinsExportacaoBloco0BO;
import br.com.jalvalio.spedpiscofins.model.bo.SpedPisCofinsExportacaoBloco1BO;
import br.com.jalvalio.spedpiscofins.model.bo.SpedPisCofinsExportacaoBlocoABO;
import br.com.jalvalio.spedpiscofins.model.bo.SpedPisCofinsExportacaoBlocoCBO;
import br.com.jalvalio.spedpiscofins.model.bo.SpedPisCofinsExportacaoBlocoDBO;
import br.com.jalvalio.spedpiscofins.model.bo.SpedPisCofinsExportacaoBlocoFBO;
import br.com.jalvalio.spedpiscofins.model.bo.SpedPisCofinsExportacaoBlocoIBO;
import br.com.jalvalio.spedpiscofins.model.bo.SpedPisCofinsExportacaoBlocoMBO;
import br.com.jalvalio.spedpiscofins.model.bo.SpedPisCofinsExportacaoBlocoPBO;
import br.com.jalvalio.spedpiscofins.model.dto.SpedPisCofinsExportacaoParam;
import br.com.jalvalio.spedpiscofins.model.enumerated.ApuracaoContribCreditoSpedPisCofinsEnum;
import br.com.jalvalio.spedpiscofins.model.enumerated.IndIncidenciaTributariaSpedPisCofinsEnum;
import br.com.jalvalio.spedpiscofins.model.registro.RegistroBaseSpedPisCofins;
import br.com.jalvalio.spedpiscofins.model.registro.bloco0.Registro0990;
import br.com.jalvalio.spedpiscofins.model.registro.bloco1.Registro1990;
import br.com.jalvalio.spedpiscofins.model.registro.bloco9.Registro9001;
import br.com.jalvalio.spedpiscofins.model.registro.bloco9.Registro9900;
import br.com.jalvalio.spedpiscofins.model.registro.bloco9.Registro9990;
import br.com.jalvalio.spedpiscofins.model.registro.bloco9.Registro9999;
import br.com.jalvalio.spedpiscofins.model.registro.blocoa.RegistroA990;
import br.com.jalvalio.spedpiscofins.model.registro.blococ.RegistroC481;
import br.com.jalvalio.spedpiscofins.model.registro.blococ.RegistroC485;
import br.com.jalvalio.spedpiscofins.model.registro.blococ.RegistroC990;
import br.com.jalvalio.spedpiscofins.model.registro.blocod.RegistroD990;
import br.com.jalvalio.spedpiscofins.model.registro.blocof.RegistroF990;
import br.com.jalvalio.spedpiscofins.model.registro.blocoi.RegistroI990;
import br.com.jalvalio.spedpiscofins.model.registro.blocom.RegistroM990;
import br.com.jalvalio.spedpiscofins.model.registro.blocop.RegistroP990;
import br.com.jalvalio.spedpiscofins.model.validator.EmpresaFieldRequiredValidator;
import br.com.jalvalio.spedpiscofins.model.validator.FieldRequiredValidator;
import br.com.jalvalio.spedpiscofins.model.validator.Validator;
import br.com.jalvalio.spedpiscofins.util.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Keeps the state of a run in instance fields, some of which gerar resets at its end; BO instances
 * get this object as their gerador through the getters below.
 */
@Component
public class SpedPisCofinsExportacao {

    /**
     * Placeholder tokens written into the closing register of each block, and into 9900 for its
     * own count; the listener replaces each with the register count held for that block in
     * mapaTotalBlocos, which is known only after all registers are added.
     */
    private static final String TOTAL_BLOCO_0 = "<++TOTAL_BLOCO_0--/>";
    private static final String TOTAL_BLOCO_A = "<++TOTAL_BLOCO_A--/>";
    private static final String TOTAL_BLOCO_C = "<++TOTAL_BLOCO_C--/>";
    private static final String TOTAL_BLOCO_D = "<++TOTAL_BLOCO_D--/>";
    private static final String TOTAL_BLOCO_F = "<++TOTAL_BLOCO_F--/>";
    private static final String TOTAL_BLOCO_I = "<++TOTAL_BLOCO_I--/>";
    private static final String TOTAL_BLOCO_P = "<++TOTAL_BLOCO_P--/>";
    private static final String TOTAL_BLOCO_M = "<++TOTAL_BLOCO_M--/>";
    private static final String TOTAL_BLOCO_1 = "<++TOTAL_BLOCO_1--/>";
    private static final String TOTAL_BLOCO_9 = "<++TOTAL_BLOCO_9--/>";
    private static final String TOTAL_REGISTRO_9900 = "<++TOTAL_REGISTRO_9900--/>";

    /**
     * Placeholder tokens passed to each block's opening register; the listener turns each into 0
     * when the block counted more than 2 registers and into 1 otherwise, so a block holding only
     * its opening and closing registers gets 1.
     */
    private static final String EXISTE_DADOS_REG_0001 = "<++EXISTE_DADOS_REG_0001--/>";
    private static final String EXISTE_DADOS_REG_A001 = "<++EXISTE_DADOS_REG_A001--/>";
    private static final String EXISTE_DADOS_REG_C001 = "<++EXISTE_DADOS_REG_C001--/>";
    private static final String EXISTE_DADOS_REG_D001 = "<++EXISTE_DADOS_REG_D001--/>";
    private static final String EXISTE_DADOS_REG_F001 = "<++EXISTE_DADOS_REG_F001--/>";
    private static final String EXISTE_DADOS_REG_I001 = "<++EXISTE_DADOS_REG_I001--/>";
    private static final String EXISTE_DADOS_REG_P001 = "<++EXISTE_DADOS_REG_P001--/>";
    private static final String EXISTE_DADOS_REG_M001 = "<++EXISTE_DADOS_REG_M001--/>";
    private static final String EXISTE_DADOS_REG_1001 = "<++EXISTE_DADOS_REG_1001--/>";
    private static final String EXISTE_DADOS_REG_9001 = "<++EXISTE_DADOS_REG_9001--/>";
    
    
    /**
     * Matches a literal dot, so BigDecimal text such as 1500.75 becomes 1500,75 in the 0900 line,
     * in line with the comma decimal separator set on the generator.
     */
    private static final Pattern COMPILE_BIG_DECIMAL = Pattern.compile( ".", Pattern.LITERAL );     
    
    /**
     * Created anew by the three-argument setConfig; null until then, which getFilePath and
     * getFileName guard against.
     */
    public Generator gerador;
    private SpedPisCofinsExportacaoParam config;
    
    @Autowired
    private SpedPisCofinsExportacaoBloco0BO bloco0BO;
    
    @Autowired 
    private SpedPisCofinsExportacaoBlocoABO blocoABO;
    
    @Autowired
    private SpedPisCofinsExportacaoBlocoCBO blocoCBO;
    
    @Autowired
    private SpedPisCofinsExportacaoBlocoDBO blocoDBO;
    
    @Autowired
    private SpedPisCofinsExportacaoBlocoFBO blocoFBO;
    
    @Autowired
    private SpedPisCofinsExportacaoBlocoIBO blocoIBO;
    
    @Autowired
    private SpedPisCofinsExportacaoBlocoMBO blocoMBO;
    
    @Autowired
    private SpedPisCofinsExportacaoBloco1BO bloco1BO;
    
    @Autowired
    private SpedPisCofinsExportacaoBlocoPBO blocoPBO;    
    
    /**
     * Ids of matrizFiliais in the same order, filled in setConfig and checked as a required field
     * in validarEmpresas.
     */
    private List<Long> idsMatrizFiliais;
    /**
     * The filiais from the config followed by the main empresa, which setConfig appends last.
     */
    private List<Empresa> matrizFiliais;    
        
    private Empresa empresa;
    
    private boolean atividadeFinanceira;    
    
    /**
     * ECF coupon registers gathered during a run; the adders recreate a list if a setter left it
     * null, and gerar clears both after the file is written.
     */
    private List<RegistroC481> cuponsEcfPis = new ArrayList<>();
    private List<RegistroC485> cuponsEcfCofins = new ArrayList<>();
    
    /**
     * Register count keyed by register code, for example C100; filled by addMaps and read for the
     * 9900 lines and the 9900 total.
     */
    private final Map<String, Integer> mapaTotalRegistros = new HashMap<>();
    /**
     * Register count keyed by the first character of the register code, that is the block letter
     * or digit.
     */
    private final Map<String, Integer> mapaTotalBlocos = new HashMap<>();
    /**
     * 0900 revenue sums keyed by placeholder token; the LinkedHashMap keeps the key order set by
     * inicializarMapRegistro0900.
     */
    private final Map<String, BigDecimal> mapaRegistro0900 = new LinkedHashMap<>();
    /**
     * Exposed through getters for other objects to fill and read; no method in this class writes
     * them, and gerar does not clear them.
     */
    private final Map<String, BigDecimal> abatimentoCreditoPis = new LinkedHashMap<>();
    private final Map<String, BigDecimal> abatimentoCreditoCofins = new LinkedHashMap<>();
    
    /**
     * Replaces every 0900 revenue token in one line with its formatted sum; a null or empty line
     * is returned as given, and tokens the line does not contain leave it unchanged.
     */
    private String replaceRegistro0900(String linha) {
    	
    	String linhaFmt = linha;
    	
    	if (StringUtils.isNotEmpty(linha)) {
    		
    		linhaFmt = linha
    				.replace("<++REC_TOTAL_BLOCO_A--/>", getValueMap0900Fmt("<++REC_TOTAL_BLOCO_A--/>"))
					.replace("<++REC_NRB_BLOCO_A--/>", getValueMap0900Fmt("<++REC_NRB_BLOCO_A--/>"))
					.replace("<++REC_TOTAL_BLOCO_C--/>", getValueMap0900Fmt("<++REC_TOTAL_BLOCO_C--/>"))
					.replace("<++REC_NRB_BLOCO_C--/>", getValueMap0900Fmt("<++REC_NRB_BLOCO_C--/>"))
					.replace("<++REC_TOTAL_BLOCO_D--/>", getValueMap0900Fmt("<++REC_TOTAL_BLOCO_D--/>"))
					.replace("<++REC_NRB_BLOCO_D--/>", getValueMap0900Fmt("<++REC_NRB_BLOCO_D--/>"))
					.replace("<++REC_TOTAL_BLOCO_F--/>", getValueMap0900Fmt("<++REC_TOTAL_BLOCO_F--/>"))
					.replace("<++REC_NRB_BLOCO_F--/>", getValueMap0900Fmt("<++REC_NRB_BLOCO_F--/>"))
					.replace("<++REC_TOTAL_BLOCO_I--/>", getValueMap0900Fmt("<++REC_TOTAL_BLOCO_I--/>"))
					.replace("<++REC_NRB_BLOCO_I--/>", getValueMap0900Fmt("<++REC_NRB_BLOCO_I--/>"))
					.replace("<++REC_TOTAL_BLOCO_1--/>", getValueMap0900Fmt("<++REC_TOTAL_BLOCO_1--/>"))
					.replace("<++REC_NRB_BLOCO_1--/>", getValueMap0900Fmt("<++REC_NRB_BLOCO_1--/>"))
					.replace("<++REC_TOTAL_PERIODO--/>", getValueMap0900Fmt("<++REC_TOTAL_PERIODO--/>"))
					.replace("<++REC_TOTAL_NRB_PERIODO--/>", getValueMap0900Fmt("<++REC_TOTAL_NRB_PERIODO--/>"))
    				;
    		
    	}
		return linhaFmt;		
    }

    /**
     * Must run before gerar: it builds the generator with file name and directory, fixes the
     * company list and registers the listener that fills in the placeholders.
     */
    public void setConfig(SpedPisCofinsExportacaoParam config, String path, String name) throws NoveltyException {
        // Output format: fields split by a pipe, decimals written with a comma, dates as ddMMyyyy
        // (day 5 of month 3 gives 0503 followed by the four-digit year), values trimmed and
        // accents removed.
        this.gerador = new Generator( EnumTypeGeneration.textFile );
		this.gerador.setDelimiter( "|" );
		this.gerador.setDecimalSeparator( "," );
		this.gerador.setMaskDate( "ddMMyyyy" );
		this.gerador.setTrim( true );
		this.gerador.setRemoveAccentuation( true );
		this.gerador.setFileName( name );
		// Temporary work goes to the JVM temp directory, while the finished file goes to path.
		this.gerador.setTempPath( System.getProperty( "java.io.tmpdir" ) );
		this.gerador.setFilePath( path );
				
		this.config = config;
		
		// The empresa is removed from the filiais, then appended at the end.
		if(this.config.getFiliais().contains(this.config.getEmpresa())) {
			this.config.getFiliais().remove(this.config.getEmpresa());
		}
		
		this.atividadeFinanceira = false;
		
		this.empresa = this.config.getEmpresa();
		this.matrizFiliais = this.config.getFiliais();
		// Removing first and adding afterwards keeps the empresa in the list once, at the end,
		// even when the config already listed it among the filiais.
		this.matrizFiliais.add(this.empresa);
				
		this.idsMatrizFiliais = new ArrayList<>( this.matrizFiliais.size() );
		for ( Empresa matrizFilial : this.matrizFiliais ) {
		    this.idsMatrizFiliais.add( matrizFilial.getId() );
		}
		
		// Financial activity needs both a service-provider flag equal to Boolean.TRUE and a
		// financial-institution type on the main empresa; the filiais are not checked.
		if(this.empresa.getTipoEmpresaPrestacaoServico() == Boolean.TRUE && this.empresa.getEmpresaMLF().getTipoInstituicaoFinanceira() != null) {
			this.atividadeFinanceira = true;
		}
		
		// The listener rewrites the text of the line it receives using the counters built by
		// addMaps, so it depends on every register having been added through addRegister.
		this.gerador.addGeneratorReadingLineListener(new GeneratorReadingLineListener() {
			
			@Override
			public void adjustLine(GeneratorReadingLineObject event) {
				
				String linha = event.getLine().getLineStr();
				
				// The values for blocks I, A, C and D stay null unless their block is produced, so
				// their tokens are replaced only under the same conditions that produced the
				// block.
				Integer totalBlocoI = null;
				Integer totalBlocoA = null;
				Integer totalBlocoC = null;
				Integer totalBlocoD = null;
				
				Integer existeDadosBlocoI = null;
				Integer existeDadosBlocoA = null;
				Integer existeDadosBlocoC = null;
				Integer existeDadosBlocoD = null;
				
				//Não têm o I
				if(isAtividadeFinanceira()) {
					totalBlocoI = mapaTotalBlocos.get("I");
				}
				
				Integer totalBloco0 = mapaTotalBlocos.get("0");
				Integer totalBlocoF = mapaTotalBlocos.get("F");
				
				if(getConfig().isGerarRegistro0900() && linha.contains("|0900|")) {
					calcularTotalizadoresReg0900();
					linha = replaceRegistro0900(linha);
				}
				
				Integer totalBlocoM = mapaTotalBlocos.get("M");
				
			    Integer totalBlocoP = null;
				//Caso seja Lucro Presumido e não tenha gerado o totalizador para o Bloco P, o valor estará nulo pois o mapa da exportação não tera a chave P.
				//Neste caso então, validamos e deixamos nulo para seguir adiante.
				if(isLucroPresumido() && config.isGerarBlocoP()) {
					totalBlocoP = mapaTotalBlocos.get("P");
				}
				
				Integer totalBloco1 = mapaTotalBlocos.get("1");
				Integer totalBloco9 = mapaTotalBlocos.get("9");
				
				// Example: block F holding F001, F010 and F990 counts 3 and gives 0; F001 and F990
				// alone count 2 and give 1.
				Integer existeDadosBloco0 = totalBloco0 > 2 ? 0 : 1;
				Integer existeDadosBlocoF = totalBlocoF > 2 ? 0 : 1;
				if(isAtividadeFinanceira()) {
					existeDadosBlocoI = totalBlocoI > 2 ? 0 : 1;	
				}				
				Integer existeDadosBlocoM = totalBlocoM > 2 ? 0 : 1;				
				Integer existeDadosBlocoP = null;
				
				if(isLucroPresumido() && config.isGerarBlocoP() && totalBlocoP != null) {
				  existeDadosBlocoP = totalBlocoP > 2 ? 0 : 1;
				}
				
				Integer existeDadosBloco1 = totalBloco1 > 2 ? 0 : 1;
				Integer existeDadosBloco9 = totalBloco9 > 2 ? 0 : 1;
				
				// By this time montarRegistro9900 has added every 9900 register, including the one
				// that reports 9900 itself.
				Integer totalRegistros9900 = mapaTotalRegistros.get("9900");
				
				// String.replace returns the line unchanged when the token is absent, so every
				// line passes through all replacements and only a line carrying a token changes.
				linha = linha.replace( TOTAL_BLOCO_0, totalBloco0.toString() );				
				linha = linha.replace( TOTAL_BLOCO_F, totalBlocoF.toString() );
				
				if(isAtividadeFinanceira()) {
					linha = linha.replace( TOTAL_BLOCO_I, totalBlocoI.toString() );
				}				
				linha = linha.replace( TOTAL_BLOCO_M, totalBlocoM.toString() );
				if(isLucroPresumido() && config.isGerarBlocoP() && totalBlocoP != null) {
				   linha = linha.replace( TOTAL_BLOCO_P, totalBlocoP.toString() );
				}	
				
				linha = linha.replace( TOTAL_BLOCO_1, totalBloco1.toString() );
				linha = linha.replace( TOTAL_BLOCO_9, totalBloco9.toString() );
				linha = linha.replace( TOTAL_REGISTRO_9900, totalRegistros9900.toString() );		
				linha = linha.replace( EXISTE_DADOS_REG_0001, existeDadosBloco0.toString() );
				
				// Evaluated for each line with the same test gerar uses, so the A, C and D tokens
				// are replaced exactly when those blocks were written.
				final boolean regimeCaixa = isRegimeCaixa();
				final boolean consolidadoPresumido = isConsolidadoPresumido();
				
				//Empresas que trabalham com regime caixa, e o tipo de apuração for baseado em consolidação. Não terão na EFD esses blocos.
				if(!regimeCaixa && !consolidadoPresumido) {
					totalBlocoA = mapaTotalBlocos.get("A");					
					totalBlocoC = mapaTotalBlocos.get("C");					
					totalBlocoD = mapaTotalBlocos.get("D");
					
					existeDadosBlocoA = totalBlocoA > 2 ? 0 : 1;
					existeDadosBlocoC = totalBlocoC > 2 ? 0 : 1;
					existeDadosBlocoD = totalBlocoD > 2 ? 0 : 1;
					
					linha = linha.replace( TOTAL_BLOCO_A, totalBlocoA.toString() );					
					linha = linha.replace( TOTAL_BLOCO_C, totalBlocoC.toString() );					
					linha = linha.replace( TOTAL_BLOCO_D, totalBlocoD.toString() );
					
					linha = linha.replace( EXISTE_DADOS_REG_A001, existeDadosBlocoA.toString() );
					linha = linha.replace( EXISTE_DADOS_REG_C001, existeDadosBlocoC.toString() );
					linha = linha.replace( EXISTE_DADOS_REG_D001, existeDadosBlocoD.toString() );
				}				
				
				linha = linha.replace( EXISTE_DADOS_REG_F001, existeDadosBlocoF.toString() );
				
				if(isAtividadeFinanceira()) {
					linha = linha.replace( EXISTE_DADOS_REG_I001, existeDadosBlocoI.toString() );
				}
				
				linha = linha.replace( EXISTE_DADOS_REG_M001, existeDadosBlocoM.toString() );
				if(isLucroPresumido() && config.isGerarBlocoP() && totalBlocoP != null) {
				   linha = linha.replace( EXISTE_DADOS_REG_P001, existeDadosBlocoP.toString() );
				}
				linha = linha.replace( EXISTE_DADOS_REG_1001, existeDadosBloco1.toString() );
				linha = linha.replace( EXISTE_DADOS_REG_9001, existeDadosBloco9.toString() );
				
				
				// Stores the rewritten text back into the event's line.
				event.getLine().setLineStr( linha );
			}
		});		
		
    }

    /**
     * Builds a validator list and runs it in order: first the run-wide required fields (company
     * ids and both dates), then one validator per company in matrizFiliais order, labelled with
     * getRazaoSocial().
     */
    public void validarEmpresas() throws Exception {
	    final List<Object> fields = new LinkedList<>();
	    fields.add( this.idsMatrizFiliais );
	    fields.add( this.config.getDtInicial() );
	    fields.add( this.config.getDtFinal() );
	
	    final List<Validator> validationStack = new LinkedList<Validator>();
	    validationStack.add( new FieldRequiredValidator( fields ) );
	
	    for (Empresa forEmpresa : this.matrizFiliais) {
		  final Map<String, Object> entityFields = new LinkedHashMap<>();
		
		  // Keys are display labels paired with the values to check; the LinkedHashMap keeps them
		  // in this order.
		  entityFields.put( "Respons\u00e1vel", forEmpresa.getResponsavel() );
		  entityFields.put( "Contador", forEmpresa.getResponsavelContador() );
		  entityFields.put( "Incid\u00eancia Tribut\u00e1ria", forEmpresa.getIncidenciaTributaria() );
		  entityFields.put( "Tipo de Contribui\u00e7\u00e3o", forEmpresa.getTipoContribuicao() );
		
		  // Crediting appropriation is required only when incidence is set and is not cumulative;
		  // a null incidence skips it here, though incidence itself is still required above.
		  if ( forEmpresa.getIncidenciaTributaria() != null && !IndIncidenciaTributariaSpedPisCofinsEnum.cumulativo.toInt().equals( forEmpresa.getIncidenciaTributaria().value() ) ) {
		     entityFields.put( "Apropria\u00e7\u00e3o de Cr\u00e9dito", forEmpresa.getApropriacaoCredito() );
		  }
		
		  validationStack.add( new EmpresaFieldRequiredValidator( entityFields,  forEmpresa.getRazaoSocial() ) );
	   }	
	
	   // Nothing here catches a validator's exception, so it leaves this method and gerar before
	   // any register is added.
	   for ( final Validator validator : validationStack ) {
		  validator.performValidation();
	   }		    
    }
    
    /**
     * True when at least one company in matrizFiliais has lucro presumido at the reference taken
     * from dtInicial; evaluated anew on every call, including each time the listener runs.
     */
    public boolean isLucroPresumido() {
	   return matrizFiliais.stream().anyMatch( forEmpresa -> this.getTributacaoNaReferencia(forEmpresa).getTipoTributacao() == EnumTipoTributacao.lucroPresumido );
    }
    
    /**
     * Same scan against the set from Constants.getTributacoesLucroRealOuPresumido; one matching
     * company is enough.
     */
    public boolean isLucroPresumidoOuReal(){
	   return matrizFiliais.stream().anyMatch( forEmpresa -> Constants.getTributacoesLucroRealOuPresumido().contains( this.getTributacaoNaReferencia(forEmpresa).getTipoTributacao() ) );
    }
    
    /**
     * Runs the export: blocks are added in file order, with the BO call for a block made before
     * its closing register, then block 9 is built from the counters and generate() writes the
     * file, whose result is returned.
     */
    public boolean gerar() throws Exception {
	    // The 0900 sums start at zero before any BO can add to them.
	    if (getConfig().isGerarRegistro0900()) {
	    	inicializarMapRegistro0900();
	    }
	    
	    validarEmpresas();
	
	    // Stores both flags on the config once, after validation has passed.
	    getConfig().setLucroPresumido( this.isLucroPresumido() );
	    getConfig().setLucroPresumidoOuReal( this.isLucroPresumidoOuReal() );
	
	    // 0000 is built from the main empresa and the finality code; 0001 gets a flag token.
	    getBloco0BO().gerarRegistro0000( empresa, getConfig().getCodigoFinalidade() );
	    getBloco0BO().gerarRegistro0001( EXISTE_DADOS_REG_0001 );
	
	    this.montarRegistros0990();

		final boolean regimeCaixa = isRegimeCaixa();
		final boolean consolidadoPresumido = isConsolidadoPresumido();
	    
	    //Empresas que trabalham com regime caixa, e o tipo de apuração for baseado em consolidação. Não terão na EFD esses blocos.
	    if(!regimeCaixa && !consolidadoPresumido) {
	    this.getBlocoABO().gerarRegistroA001( EXISTE_DADOS_REG_A001 );
	    this.montarRegistrosA990(); 
	    this.getBlocoCBO().gerarRegistroC001( EXISTE_DADOS_REG_C001 );
	    this.montarRegistrosC990();
	    this.getBlocoDBO().gerarRegistroD001( EXISTE_DADOS_REG_D001 );
	    this.montarRegistrosD990();
	    }
	    
	    this.getBlocoFBO().gerarRegistroF001( EXISTE_DADOS_REG_F001 );
	    this.montarRegistrosF990();
	    
	    if ( this.isAtividadeFinanceira() ) {
		  this.getBlocoIBO().gerarRegistroI001( EXISTE_DADOS_REG_I001 );
		  this.montarRegistrosI990();
	    }
	    
	    this.getBlocoMBO().gerarRegistroM001( empresa, EXISTE_DADOS_REG_M001 );
	    this.montarRegistrosM990();
	    
	    // Block P needs a lucro presumido company and the config's gerarBlocoP option.
	    if(this.isLucroPresumido() && config.isGerarBlocoP()) {
		  this.getBlocoPBO().gerarRegistroP001( EXISTE_DADOS_REG_P001 );
		  this.montarRegistrosP990();
	    }
	    
	    this.getBloco1BO().gerarRegistro1001( EXISTE_DADOS_REG_1001 );
	    this.montarRegistros1990();
	    
	    // Block 9 comes last because its 9900 lines report counts of all earlier registers.
	    this.montarRegistro9001();
	    this.montarRegistro9900();
	    this.montarRegistro9990();
	    this.montarRegistro9999();
	
	    // The listener reads these counters, so they are cleared only after generate() has
	    // returned; the 0900 map is emptied too, so a later run must initialize it again.
	    final boolean retorno = this.gerador.generate();
	    this.mapaTotalBlocos.clear();
	    this.mapaTotalRegistros.clear();
	    this.cuponsEcfPis.clear();
	    this.cuponsEcfCofins.clear();
	    this.mapaRegistro0900.clear();
	    return retorno;
    }
    
    private void montarRegistros0990() throws Exception {
	    // Each closing register carries its block token; addRegister counts the closing register
	    // itself, so the replaced total includes it.
	    this.addRegister(new Registro0990(TOTAL_BLOCO_0));
    }    
    
    private void montarRegistrosA990() throws Exception {
	    this.addRegister(new RegistroA990(TOTAL_BLOCO_A));
    }    
    
    private void montarRegistrosC990() throws Exception {
	    this.addRegister(new RegistroC990(TOTAL_BLOCO_C));
    }    
    
    private void montarRegistrosD990() throws Exception {
	    this.addRegister(new RegistroD990(TOTAL_BLOCO_D));
    }
    
    private void montarRegistrosF990() throws Exception {
	    this.addRegister(new RegistroF990(TOTAL_BLOCO_F));
    }    
    
    private void montarRegistrosI990() throws Exception {
	    this.addRegister(new RegistroI990(TOTAL_BLOCO_I));
    }    
    
    private void montarRegistrosM990() throws Exception {
	    this.addRegister(new RegistroM990(TOTAL_BLOCO_M));
    }    

    private void montarRegistrosP990() throws Exception {
    			
		// The BO's result only decides whether a P990 is added; the register actually added is a
		// new one carrying the block P token.
		final RegistroP990 reg = this.getBlocoPBO().montarRegistrosP990(TOTAL_BLOCO_P);
		if(reg != null) {
		   this.addRegister(new RegistroP990(TOTAL_BLOCO_P));
		}			
    } 
    
    private void montarRegistros1990() throws Exception {
	    this.addRegister(new Registro1990(TOTAL_BLOCO_1));
    }        
    
    private void montarRegistro9001() throws Exception {
	    this.addRegister(new Registro9001(EXISTE_DADOS_REG_9001));
    }
    
    private void montarRegistro9900() throws Exception {    
	    // Copying the keys before looping matters because addRegister puts a new 9900 key into
	    // mapaTotalRegistros, which would break iteration over the live key set; sorting orders
	    // the 9900 lines by register code.
	    List<String> keys = new ArrayList<>( mapaTotalRegistros.keySet() );
	    Collections.sort( keys );
	
	    for (String reg : keys) {
		  // Block 9 registers are skipped here and listed explicitly below, since they are added
		  // after this point.
		  if ( !( reg.isEmpty() ) && reg.charAt( 0 ) == '9' ) {
			 continue;
		  }
		  addRegister( new Registro9900( reg, mapaTotalRegistros.get( reg ).toString() ) );
	   }
	
	   // 9001, 9990 and 9999 each occur once; the 9900 count is a token because every line added
	   // here raises it, e.g. ten non-9 register codes give 10 + 4 = 14 lines of 9900.
	   addRegister( new Registro9900( "9001", "1" ) );
	   addRegister( new Registro9900( "9900", TOTAL_REGISTRO_9900 ) );
	   addRegister( new Registro9900( "9990", "1" ) );
	   addRegister( new Registro9900( "9999", "1" ) );
    }
    
    private void montarRegistro9990() throws Exception {
	    this.addRegister(new Registro9990(TOTAL_BLOCO_9));
    }
    
    private void montarRegistro9999() throws Exception {
        // This token is not among those the listener in this class replaces.
        this.addRegister( new Registro9999( "<++TOTAL_FILE_LINES--/>" ) );
    }
    
    /**
     * Sending the register to the generator and counting it in one place keeps the totals in step
     * with the registers written.
     */
    public void addRegister(RegistroBaseSpedPisCofins registro) throws Exception {
        this.gerador.addRegister( registro );
        this.addMaps( registro );
    }
    
    public void addCuponsEcfPis(RegistroC481 reg) {
    	// Recreates the list if setCuponsEcfPis left it null; getCuponsEcfPis hands out this same
    	// list.
    	if (this.cuponsEcfPis == null) {
    	   this.cuponsEcfPis = new LinkedList<>();
    	}
    	this.cuponsEcfPis.add(reg);
    }
        
    public List<RegistroC481> getCuponsEcfPis() {
    	return this.cuponsEcfPis;
    }
    
    public void addCuponsEcfCofins(RegistroC485 reg) {
    	// Same null recovery as for the PIS coupons, for setCuponsEcfCofins.
    	if (this.cuponsEcfCofins == null) {
    	   this.cuponsEcfCofins = new LinkedList<>();
    	}
    	this.cuponsEcfCofins.add(reg);
    }
        
    public List<RegistroC485> getCuponsEcfCofins() {
    	return this.cuponsEcfCofins;
    }    

    public String getFilePath() {
        // Returns an empty string until a generator with a file name exists.
        if(this.gerador != null && this.gerador.getFileName() != null) {
            return this.gerador.getFilePath();
        }

        return "";
    }

    public String getFileName() {
        if(this.gerador != null && this.gerador.getFileName() != null) {
            return this.gerador.getFileName();
        }

        return "";
    }    

    public SpedPisCofinsExportacaoParam getConfig() {
        return this.config;
    }
    
    /**
     * Replaces only the config; unlike the three-argument overload it builds no generator, company
     * list or listener.
     */
    public void setConfig( SpedPisCofinsExportacaoParam config ) {
        this.config = config;
    }    
    
    /**
     * Example: C100 raises mapaTotalRegistros for C100 and mapaTotalBlocos for C by one, starting
     * from 0 when the key is new; a null register or code is ignored.
     */
    private void addMaps(RegistroBaseSpedPisCofins reg) {
    	if (reg != null && reg.getReg() != null) {
    		
		  final String registro = reg.getReg();
		  final String bloco = reg.getReg().substring( 0, 1 );
		
		  Integer totRegistros = mapaTotalRegistros.get( registro );
		  Integer totBlocos = mapaTotalBlocos.get( bloco );
		
		  if (totRegistros == null) { totRegistros = 0; }
		  if (totBlocos == null) { totBlocos = 0; }
		
		  totRegistros++;
		  totBlocos++;
		
		  mapaTotalRegistros.put( registro, totRegistros );
		  mapaTotalBlocos.put( bloco, totBlocos );
	   }    	
    }    
    
    public SpedPisCofinsExportacaoBloco0BO getBloco0BO() {
      // Links the injected BO to this exporter the first time it is fetched; a link already set is
      // left as it is, and the other getters below do the same.
      if (this.bloco0BO.getGerador() == null){
    	  this.bloco0BO.setGerador(this);
      }    
      return this.bloco0BO;
    }
    
    public SpedPisCofinsExportacaoBlocoABO getBlocoABO() {
      if (this.blocoABO.getGerador() == null){
    	  this.blocoABO.setGerador(this);
      }
      return this.blocoABO;
    }
    
    public SpedPisCofinsExportacaoBlocoCBO getBlocoCBO() {
      if (this.blocoCBO.getGerador() == null){
    	  this.blocoCBO.setGerador(this);
      }    
      return this.blocoCBO;
    }    
    
    public SpedPisCofinsExportacaoBlocoDBO getBlocoDBO() {
      if (this.blocoDBO.getGerador() == null){
    	  this.blocoDBO.setGerador(this);
      }    
      return this.blocoDBO;
    }    
    
    public SpedPisCofinsExportacaoBlocoFBO getBlocoFBO() {
      if (this.blocoFBO.getGerador() == null){
    	  this.blocoFBO.setGerador(this);
      }    
      return this.blocoFBO;
    }    
    
    public SpedPisCofinsExportacaoBlocoIBO getBlocoIBO() {
      if (this.blocoIBO.getGerador() == null){
    	  this.blocoIBO.setGerador(this);
      }    
      return this.blocoIBO;
    }
    
    public SpedPisCofinsExportacaoBlocoPBO getBlocoPBO() {
      if (this.blocoPBO.getGerador() == null){
    	  this.blocoPBO.setGerador(this);
      }    
      return this.blocoPBO;
    }
    
    public SpedPisCofinsExportacaoBlocoMBO getBlocoMBO() {
      if (this.blocoMBO.getGerador() == null){
    	  this.blocoMBO.setGerador(this);
      }    
      return this.blocoMBO;
    }
    
    public SpedPisCofinsExportacaoBloco1BO getBloco1BO() {
      if (this.bloco1BO.getGerador() == null){
    	  this.bloco1BO.setGerador(this);
      }    
      
      return this.bloco1BO;
    }
    
    public List<Long> getIdsMatrizFiliais() {
      return this.idsMatrizFiliais;
    }

	public boolean isAtividadeFinanceira() {
		return atividadeFinanceira;
	}

	public void setAtividadeFinanceira(boolean atividadeFinanceira) {
		this.atividadeFinanceira = atividadeFinanceira;
	}
	
	/**
	 * @return the mapaRegistro0900
	 */
	public Map<String, BigDecimal> getMapaRegistro0900() {
		return this.mapaRegistro0900;
	}
	
	/**
	 * Soma o valor ao total já acumulado na chave do registro 0900.
	 *
	 * @param key chave do registro 0900
	 * @param value valor a somar; nulo conta como zero
	 */
	public void addValueMapaRegistro0900(final String key, BigDecimal value) {

		// Example: a key holding 100.00 plus 50.5 becomes 150.50; a key not yet present simply
		// starts at the value.
		final BigDecimal valueToInsert = BigDecimalUtil.convertNullToZero(value);
		
		if (Objects.nonNull(this.mapaRegistro0900.get(key))) {
			this.mapaRegistro0900.put(key, valueToInsert.add(this.mapaRegistro0900.get(key)));
		} else {
			this.mapaRegistro0900.put(key, valueToInsert);
		}
	}
	
	private void inicializarMapRegistro0900() {
		// Every 0900 token gets zero so each has a value when the 0900 line is formatted; this
		// also fixes the map's key order.
		mapaRegistro0900.put("<++REC_TOTAL_BLOCO_A--/>", BigDecimal.ZERO);
		mapaRegistro0900.put("<++REC_NRB_BLOCO_A--/>", BigDecimal.ZERO);
		mapaRegistro0900.put("<++REC_TOTAL_BLOCO_C--/>", BigDecimal.ZERO);
		mapaRegistro0900.put("<++REC_NRB_BLOCO_C--/>", BigDecimal.ZERO);
		mapaRegistro0900.put("<++REC_TOTAL_BLOCO_D--/>", BigDecimal.ZERO);
		mapaRegistro0900.put("<++REC_NRB_BLOCO_D--/>", BigDecimal.ZERO);
		mapaRegistro0900.put("<++REC_TOTAL_BLOCO_F--/>", BigDecimal.ZERO);
		mapaRegistro0900.put("<++REC_NRB_BLOCO_F--/>", BigDecimal.ZERO);
		mapaRegistro0900.put("<++REC_TOTAL_BLOCO_I--/>", BigDecimal.ZERO);
		mapaRegistro0900.put("<++REC_NRB_BLOCO_I--/>", BigDecimal.ZERO);
		mapaRegistro0900.put("<++REC_TOTAL_BLOCO_1--/>", BigDecimal.ZERO);
		mapaRegistro0900.put("<++REC_NRB_BLOCO_1--/>", BigDecimal.ZERO);
		mapaRegistro0900.put("<++REC_TOTAL_PERIODO--/>", BigDecimal.ZERO);
		mapaRegistro0900.put("<++REC_TOTAL_NRB_PERIODO--/>", BigDecimal.ZERO);
	}
	
	private String getValueMap0900Fmt(final String key) {
		
		String formattedValue = StringUtils.EMPTY;

		if (MapUtils.isNotEmpty(mapaRegistro0900)) {
			// The dot becomes a comma and a plain zero is written as 0,00; e.g. 2500.3 gives
			// 2500,3, so the scale of the stored sum decides how many decimals appear.
			formattedValue = COMPILE_BIG_DECIMAL
					.matcher(String.valueOf(this.mapaRegistro0900.get(key)))
					.replaceAll(Matcher.quoteReplacement( "," ));
			
			if ("0".equals(formattedValue)) {
				formattedValue = "0,00"; 
			}
		}
		
		return formattedValue;
	}
	
	private void calcularTotalizadoresReg0900() {
		
		// Overwrites the two period totals on each call rather than adding to them, so a second
		// call does not count the blocks twice.
		mapaRegistro0900.put("<++REC_TOTAL_PERIODO--/>", BigDecimalUtil.add(
				  mapaRegistro0900.get("<++REC_TOTAL_BLOCO_A--/>")
				 ,mapaRegistro0900.get("<++REC_TOTAL_BLOCO_C--/>")
				 ,mapaRegistro0900.get("<++REC_TOTAL_BLOCO_D--/>")
				 ,mapaRegistro0900.get("<++REC_TOTAL_BLOCO_F--/>")
				 ,mapaRegistro0900.get("<++REC_TOTAL_BLOCO_I--/>")
				 ,mapaRegistro0900.get("<++REC_TOTAL_BLOCO_1--/>"))
		);
		
		mapaRegistro0900.put("<++REC_TOTAL_NRB_PERIODO--/>", BigDecimalUtil.add(
				  mapaRegistro0900.get("<++REC_NRB_BLOCO_A--/>")
				 ,mapaRegistro0900.get("<++REC_NRB_BLOCO_C--/>")
				 ,mapaRegistro0900.get("<++REC_NRB_BLOCO_D--/>")
				 ,mapaRegistro0900.get("<++REC_NRB_BLOCO_F--/>")
				 ,mapaRegistro0900.get("<++REC_NRB_BLOCO_I--/>")
				 ,mapaRegistro0900.get("<++REC_NRB_BLOCO_1--/>"))
		);
	}

	/**
	 * @param cuponsEcfCofins the cuponsEcfCofins to set
	 */
	public void setCuponsEcfCofins(List<RegistroC485> cuponsEcfCofins) {
		this.cuponsEcfCofins = cuponsEcfCofins;
	}
	/**
	 * @param cuponsEcfPis the cuponsEcfPis to set
	 */
	public void setCuponsEcfPis(List<RegistroC481> cuponsEcfPis) {
		this.cuponsEcfPis = cuponsEcfPis;
	}

	/**
	 * @return the abatimentoCreditoPis
	 */
	public Map<String, BigDecimal> getAbatimentoCreditoPis() {
		return abatimentoCreditoPis;
	}

	/**
	 * @return the abatimentoCreditoCofins
	 */
	public Map<String, BigDecimal> getAbatimentoCreditoCofins() {
		return abatimentoCreditoCofins;
	}

    /**
     * @return true: se a empresa possuir natureza jurídica igual a: Sociedade Cooperativa ou Sociedade Conta Participação SCP
     *         false: qualquer outra natureza jurídica que não seja as categorias acima.
     */
    public boolean isSociedadeCoopSociaOstensiva() {

        // Only the main empresa's nature is checked, not the filiais.
        final IndNaturezaPessoaJuridicaSpedPisCofinsEnum natureza = this.config.getEmpresa().getEmpresaMLF().getNaturezaPessoaJuridicaSped();
        if (natureza == IndNaturezaPessoaJuridicaSpedPisCofinsEnum.SOCIEDADE_COOPERATIVA ||
                natureza == IndNaturezaPessoaJuridicaSpedPisCofinsEnum.SOCIEDADE_CONTA_PARTICIPACAO_SCP) {

            return true;
        } else {
            return false;
        }
    }

	public TributacaoEmpresa getTributacaoNaReferencia() {
		// Shortcut for the main empresa.
		return this.getTributacaoNaReferencia(this.empresa);
	}

	public TributacaoEmpresa getTributacaoNaReferencia(final Empresa empresaParam) {
		// Only dtInicial chooses the reference; dtFinal plays no part.
		return empresaParam.findTributacaoNoPeriodo(DateTimeUtil.formatRef( this.config.getDtInicial() ));
	}	
	
	public boolean isRegimeCaixa() {
		// Based on the main empresa only, while isLucroPresumido looks at every company; a missing
		// taxation or configuration counts as not regime caixa.
		return Optional.ofNullable( getTributacaoNaReferencia() )
						.map( TributacaoEmpresa::getImpostoConfiguracao )
						.map( ImpostoConfiguracao::isRegimeCaixa )
						.orElse( false );
	}

	public boolean isConsolidado() {
		// True only when the config's apuração type is registro_consolidacao; a null config or
		// type counts as false.
		return Optional.ofNullable( config )
						.map( SpedPisCofinsExportacaoParam::getTipoApuracao )
						.map( it -> it == ApuracaoContribCreditoSpedPisCofinsEnum.registro_consolidacao )
						.orElse( false );
	}
	
	public boolean isConsolidadoPresumido() {
		
		// Both conditions must hold; together with isRegimeCaixa it decides whether blocks A, C
		// and D are produced and filled in.
		if (isConsolidado() && isLucroPresumido()) {
			return true;
		}
		
		return false;
	}
	
	
}
