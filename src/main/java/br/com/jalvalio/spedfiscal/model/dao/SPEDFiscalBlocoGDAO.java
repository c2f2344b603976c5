/*
 * Writes the SPED Fiscal block G records to the generator. G001 comes first, then G110 with the
 * period totals, then one G125, G130 and G140 group for each asset that has active credit, in that
 * nested order. init must run first to set the generator, companies, period, configuration and
 * Simples Nacional flag. The G110 totals combine exit sums read by SQL from two tables with the
 * asset list supplied by CiapFuncDAO.
 */
package br.com.jalvalio.spedfiscal.model.dao;

import br.com.jalvalio.calima.mlf.model.entity.ConfigEFDIcmsIpi;
import br.com.jalvalio.novelty2.commons.utility.BigDecimalUtil;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.spedfiscal.GeracaoSPEDFiscal;
import br.com.jalvalio.spedfiscal.model.enumerated.TipoMovimentoAtivoSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.registro.blocog.CiapDemonstrativoCon;
import br.com.jalvalio.spedfiscal.model.registro.blocog.CiapFuncDAO;
import br.com.jalvalio.spedfiscal.model.registro.blocog.RegistroG001SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocog.RegistroG110SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocog.RegistroG125SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocog.RegistroG130SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocog.RegistroG130SpedFiscal2020;
import br.com.jalvalio.spedfiscal.model.registro.blocog.RegistroG140SpedFiscal;
import br.com.jalvalio.spedfiscal.model.registro.blocog.RegistroG140SpedFiscal2020;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class SPEDFiscalBlocoGDAO extends SPEDFiscalBlocoBasicDAO {
	@Autowired
	private CiapFuncDAO ciapFuncDAO;
	private boolean simplesNacional;
	
	/**
	 * Returns this so calls can chain. The Boolean flag is unboxed into a primitive field, so
	 * passing null throws a NullPointerException.
	 */
	public SPEDFiscalBlocoGDAO init(GeracaoSPEDFiscal geracaoSPEDFiscal, List<Long> idsMatrizFiliais, Date dtInicial, Date dtFinal, ConfigEFDIcmsIpi configEFDIcmsIpi, Boolean simplesNacional) {
		this.gerador = geracaoSPEDFiscal;
		this.setDtInicial(dtInicial);
		this.setDtFinal(dtFinal);
		this.setConfigEFDIcmsIpi(configEFDIcmsIpi);
		this.idsMatrizFiliais = idsMatrizFiliais;
		this.simplesNacional = simplesNacional;
		return this;
	}
	
	/**
	 * G001 is written only when companies and both dates are set. G110 and its children follow
	 * only when the company is outside Simples Nacional and the configuration enables exits.
	 */
	public void gerarRegistroG001(String existeDadosRegG001) throws Exception {
		if (validarEmpresaData()) {
			return;
		}
		gerador.addRegister(new RegistroG001SpedFiscal(existeDadosRegG001));
		if (!simplesNacional && getConfigEFDIcmsIpi().getGerarSaidas()) {
			gerarRegistroG110();
		}
	}

	public void gerarRegistroG110() throws Exception {
		// Sums exit value and ICMS base over the period for the selected companies, leaving out
		// situations 2 to 5.
		String sql = new StringBuilder(" SELECT SUM(t0.vr_total) vr_total, sum(t0.vr_icms_base) vr_icms_base")
			.append("  FROM ger_saida_total t0, ger_saida t1")
			.append("  WHERE")
		    .append("    t1.id_ger_empresa IN ").append(getMatrizFilialSQL()).append(" AND ")
		    .append("   t1.dt_emissao >= ").append(getDtInicialSQL()).append("  AND ")
		    .append("   t1.dt_emissao <= ").append(getDtFinalSQL()).append("  AND ")
		    .append("   t1.situacao not in (2, 3, 4, 5)  AND ")
		    .append("   t1.ID = t0.id_ger_saida ").toString();
		BigDecimal vrTotalSaida = BigDecimal.ZERO;
		BigDecimal vrTotalTributado = BigDecimal.ZERO;
		List<Map> itens = openSQL(sql);
		// SUM without GROUP BY yields a single row, with NULL values when no exits match, so plain
		// assignment plus null-to-zero conversion is enough here.
		for (Map item : itens) {
			vrTotalSaida = BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_total"));
			vrTotalTributado = BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_icms_base"));
		}	

		sql = new StringBuilder(" SELECT SUM(t1.vr_total) vr_total, SUM(t1.vr_base_icms) vr_icms_base")
				.append("  FROM ger_conhecimento_transporte_saida t1 ") 
				.append("   WHERE")
			    .append("    t1.id_ger_empresa IN ").append(getMatrizFilialSQL()).append(" AND ")
			    .append("   t1.dt_emissao >= ").append(getDtInicialSQL()).append("  AND ")
			    .append("   t1.dt_emissao <= ").append(getDtFinalSQL()).append("  AND ")
			    .append("   t1.situacao not in (2, 3, 4, 5)  ")
			    .toString();
		// Transport documents issued in the period are added to the same two totals.
		itens = openSQL(sql);
		for (Map item : itens) {
			vrTotalSaida = vrTotalSaida.add(BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_total")));
			vrTotalTributado =  vrTotalTributado.add(BigDecimalUtil.convertNullToZero((BigDecimal) item.get("vr_icms_base")));
		}

		// The index stays zero when there were no exits, so the division never runs with a zero
		// divisor. For example, a base of 600 over a total of 1000 gives 0.6.
		BigDecimal indice = BigDecimal.ZERO;	
		if (vrTotalSaida.compareTo(BigDecimal.ZERO) > 0) {
			indice = BigDecimalUtil.divide(vrTotalTributado, vrTotalSaida, 8, 4);
		}

		// CiapFuncDAO gets the same companies and period before its assets are read.
		ciapFuncDAO.init(idsMatrizFiliais, getDtInicial(), getDtFinal());
		List<CiapDemonstrativoCon> bens = ciapFuncDAO.getBens();
		// With no assets, no G110 is written, even though G001 already was.
		if (!CollectionUtils.isNotEmpty(bens)) {
			return;
		}

		// The total covers only the assets with active credit, the same ones that get G125
		// records.
		List<CiapDemonstrativoCon> bensComCreditoAtivo = bens.stream().filter(bem -> !BigDecimalUtil.isNullOrZero(bem.getVrCreditoAtivo())).collect(Collectors.toList());
		// The appropriated G110 value is this total times the index, so a total of 50 with an
		// index of 0.6 gives 30. The opening balance comes from getSaldoAnterior, and the last
		// value is fixed at zero.
		BigDecimal vrTotalParcela = getVrTotalParcelas(bensComCreditoAtivo);
		if (CollectionUtils.isNotEmpty(bensComCreditoAtivo)) {
			gerador.addRegister(new RegistroG110SpedFiscal(
					getDtInicial(),
					getDtFinal(),
					getSaldoAnterior(),
					vrTotalParcela,
					vrTotalTributado,
					vrTotalSaida,
					indice,
					vrTotalParcela.multiply(indice),
					BigDecimal.ZERO
			));
			
			gerarRegistroG125(bensComCreditoAtivo);
		}

	}

	public void gerarRegistroG125(List<CiapDemonstrativoCon> bens) throws Exception {
		for (CiapDemonstrativoCon bem : bens) {
			// The installment number counts the months from the asset's date to the period end.
			Integer nroParcela = DateTimeUtil.monthsBetween(bem.getData(), getDtFinal()); // com base na data da compra
			// Each installment is ICMS plus ICMS ST plus rate difference, divided by 48, so 480 +
			// 0 + 0 gives 10. getVrTotalParcelas uses the same formula, so the two must change
			// together.
			gerador.addRegister(new RegistroG125SpedFiscal(
					bem.getCodigoBem(),
					getDtFinal(),
					TipoMovimentoAtivoSpedFiscalEnum.IMOBILIZACAO_BEM_INDIVIDUAL,
					bem.getVrICMS(),
					bem.getVrICMSST(),
					BigDecimal.ZERO,
					bem.getVrDifAliquota(),
					nroParcela,
					BigDecimalUtil.divide(bem.getVrICMS().add(bem.getVrICMSST().add(bem.getVrDifAliquota())), new BigDecimal(48))
			));
			// Each G125 is followed right away by its own G130 and G140, which keeps the children
			// under their parent in the output.
			gerarRegistroG130(bem);
		}
	}

	public void gerarRegistroG130(CiapDemonstrativoCon bem) throws Exception {
		// Periods starting on or before 31/12/2019 use the older layout. Later periods use the
		// 2020 layout, which takes one more field, passed here as an empty string.
		if (DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse("31/12/2019")) <= 0){
			gerador.addRegister(new RegistroG130SpedFiscal(
					bem.getTipoEmitente(),
					bem.getEmitente(),
					bem.getModelo(),
					bem.getSerie(),
					bem.getNroNF(),
					bem.getChaveNFe(),
					bem.getDtEmissao()
			));
		}else{
			gerador.addRegister(new RegistroG130SpedFiscal2020(
					bem.getTipoEmitente(),
					bem.getEmitente(),
					bem.getModelo(),
					bem.getSerie(),
					bem.getNroNF(),
					bem.getChaveNFe(),
					bem.getDtEmissao(),
					""
			));
		}
		gerarRegistroG140(bem);
	}

	public void gerarRegistroG140(CiapDemonstrativoCon bem) throws Exception {
		// Uses the same date cut as G130. The item number is always 1, so each G130 gets exactly
		// one G140. The 2020 layout adds quantity, unit and the tax values, with a zero in the
		// same slot as in G125.
		if (DateTimeUtil.compareDate(getDtInicial(), DateTimeUtil.parse("31/12/2019")) <= 0){
			gerador.addRegister(new RegistroG140SpedFiscal(1, bem.getCodigoProduto()));
		}else{
			gerador.addRegister(new RegistroG140SpedFiscal2020(1, bem.getCodigoProduto(), bem.getQtde(), bem.getUnid(), bem.getVrICMS(), bem.getVrICMSST(), BigDecimal.ZERO, bem.getVrDifAliquota()));
		}
	}

	/**
	 * Adds each asset's installment as computed for G125. An empty list gives zero.
	 */
	public BigDecimal getVrTotalParcelas(List<CiapDemonstrativoCon> bens) {
		BigDecimal vrTotal = BigDecimal.ZERO;
		for (CiapDemonstrativoCon bem : bens) {
			vrTotal= vrTotal.add(BigDecimalUtil.divide(bem.getVrICMS().add(bem.getVrICMSST().add(bem.getVrDifAliquota())), new BigDecimal(48)));
		}
		return vrTotal;
	}
	
	/**
	 * Always returns zero, so every G110 opens with a zero balance.
	 */
	public BigDecimal getSaldoAnterior() {
		return BigDecimal.ZERO;
	}

	public void setSimplesNacional(boolean simplesNacional) {
		this.simplesNacional = simplesNacional;
	}
}
