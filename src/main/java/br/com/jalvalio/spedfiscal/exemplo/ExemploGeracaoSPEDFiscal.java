/*
 * Example program: fills a SelecaoSPEDFiscal with fixed ids, period, finality and inventory, and
 * starts a Spring context. It then asks the context's GeracaoSPEDFiscal bean to init with the
 * folder and file name and to run gerar, and prints where the file went plus every warning and
 * error collected. The context is closed when main ends, even on an exception.
 */
package br.com.jalvalio.spedfiscal.exemplo;

import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.spedfiscal.GeracaoSPEDFiscal;
import br.com.jalvalio.spedfiscal.model.enumerated.CodigoFinalidadeSpedFiscalEnum;
import br.com.jalvalio.spedfiscal.model.param.SelecaoSPEDFiscal;

import java.io.File;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Gera o SPED Fiscal de fevereiro de 2023 da empresa 1 das linhas de exemplo
 * (sql/postgresql/dados-exemplo-spedfiscal.sql), com o inventário 1, no banco de META-INF/spedContext.xml.
 * Primeiro argumento, opcional: a pasta do arquivo (sem ele, java.io.tmpdir).
 */
public class ExemploGeracaoSPEDFiscal {

	public static void main(String[] args) throws Exception {
		String pasta = args.length > 0 ? args[0] : System.getProperty("java.io.tmpdir");
		// A fixed name, not derived from selecao; changing the company or period here leaves the
		// name unchanged.
		String nome = "SPED_FISCAL_12345678000195_022023.txt";

		SelecaoSPEDFiscal selecao = new SelecaoSPEDFiscal();
		selecao.setIdGerEmpresa(1L);
		selecao.setIdTributacaoEmpresa(1L);
		selecao.setDtInicial(DateTimeUtil.parse("01/02/2023"));
		// 2023 is not a leap year, so 28/02 is the last day of the month.
		selecao.setDtFinal(DateTimeUtil.parse("28/02/2023"));
		selecao.setCodigoFinalidade(CodigoFinalidadeSpedFiscalEnum.REMESSA_ORIGINAL);
		selecao.setIdGerInventario(1L);

		try (ClassPathXmlApplicationContext contexto = new ClassPathXmlApplicationContext("META-INF/spedContext.xml")) {
			GeracaoSPEDFiscal geracao = contexto.getBean(GeracaoSPEDFiscal.class);
			// The path printed below is rebuilt from the same pasta and nome, so it only matches
			// the real file while these two values stay shared.
			geracao.init(pasta, nome);
			// false means nothing was generated; the warning and error lists are printed either
			// way.
			boolean gerado = geracao.gerar(selecao);

			System.out.println(gerado ? "Arquivo gerado: " + new File(pasta, nome).getAbsolutePath() : "Nenhum registro: arquivo não gerado");
			System.out.println("Advertências: " + geracao.getAdvertencias().size());
			geracao.getAdvertencias().forEach(advertencia -> System.out.println("  " + advertencia));
			System.out.println("Erros: " + geracao.getErros().size());
			geracao.getErros().forEach(erro -> System.out.println("  " + erro));
		}
	}
}
