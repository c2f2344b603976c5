/*
 * Runs one EFD PIS/COFINS generation from the command line. It starts the Spring context and opens
 * an EntityManager. It then fills a SpedPisCofinsExportacaoParam with the company, period and
 * finalidade, and hands it to the SpedPisCofinsExportacao bean together with the target folder and
 * file name before calling gerar().
 */
package br.com.jalvalio.spedpiscofins.exemplo;

import br.com.jalvalio.calima.ger.model.entity.Empresa;
import br.com.jalvalio.novelty2.commons.utility.DateTimeUtil;
import br.com.jalvalio.spedpiscofins.SpedPisCofinsExportacao;
import br.com.jalvalio.spedpiscofins.model.dto.SpedPisCofinsExportacaoParam;

import java.io.File;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Gera a EFD PIS/COFINS de 03/2024 da empresa de exemplo (dados-exemplo-piscofins.sql) no banco de
 * META-INF/spedContext.xml. Argumento opcional: a pasta do arquivo (padrão /tmp/sped-piscofins).
 */
public class ExemploSpedPisCofins {

	public static void main(String[] args) throws Exception {
		// Only the first argument is read; any further arguments are ignored.
		final String pasta = args.length > 0 ? args[0] : "/tmp/sped-piscofins";
		// Creates the folder and any missing parents before the exporter writes into it; an
		// existing folder is left as is.
		new File(pasta).mkdirs();

		// try-with-resources closes the context only after the inner finally has closed the
		// EntityManager.
		try (ClassPathXmlApplicationContext contexto = new ClassPathXmlApplicationContext("META-INF/spedContext.xml")) {
			final EntityManager em = contexto.getBean(EntityManagerFactory.class).createEntityManager();
			try {
				final SpedPisCofinsExportacaoParam param = new SpedPisCofinsExportacaoParam();
				// JPA find returns null when no Empresa has this id, and that null goes into the
				// param as it is.
				param.setEmpresa(em.find(Empresa.class, 10L));
				param.setDtInicial(DateTimeUtil.parse("01/03/2024"));
				param.setDtFinal(DateTimeUtil.parse("31/03/2024"));
				param.setCodigoFinalidade(0);

				final SpedPisCofinsExportacao exportacao = contexto.getBean(SpedPisCofinsExportacao.class);
				exportacao.setConfig(param, pasta, "efd-contribuicoes-032024.txt");
				exportacao.gerar();
				// The printed path comes from the exporter's getters, not from the local pasta
				// variable.
				System.out.println("Arquivo gerado: " + new File(exportacao.getFilePath(), exportacao.getFileName()));
			} finally {
				em.close();
			}
		}
	}

}
