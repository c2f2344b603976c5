/*
 * Launches the NFS-e process from the command line, taking ten positional arguments. It builds the
 * Spring context from the classpath XML and shows the progress window. It then runs MainController
 * and reports the result in that window, listing every collected error when the run fails. Any
 * exception, including missing or non-numeric arguments, ends in a message dialog and a stack
 * trace rather than propagating.
 */
package br.com.jalvalio.sinf.nfse;

import br.com.jalvalio.novelty2.swing.dialog.InformationWindow;
import br.com.jalvalio.sinf.nfse.connection.ConfigureConnection;
import br.com.jalvalio.sinf.nfse.controller.MainController;
import br.com.jalvalio.sinf.nfse.controller.NFSeController;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Aplicacao {
	
	/**
	 * Holds the version text from the last argument; it is set in main before iniciarUI reads it
	 * for the window title.
	 */
	private static String VERSAO;
	
	public static void main(String[] args) {
		try {
			// Arguments are positional; fewer than ten makes args[n] throw, which the catch below
			// turns into a dialog.
			String numEmpresa = args[0];
			String ip = args[1];
			Integer processo = Integer.parseInt(args[2]);
			String pastaTemp = args[3];
			String pastaSinf = args[4];
			String entradaSaida = args[5];
			String idNFSe = args[6];
			String ambiente = args[7];
			String codigoCancelamento = args[8];
			
			VERSAO = args[9];
			// BasicDataSource's constructor reads this static field, so it is assigned before the
			// Spring context can create beans.
			ConfigureConnection.pastaSinf = pastaSinf;
			
			ApplicationContext context = new ClassPathXmlApplicationContext("META-INF/applicationContext.xml");
			MainController mainController = (MainController) context.getBean("mainController");
			iniciarUI(context);
			// On failure the errors gathered in MainController.lstErros are copied to the view
			// before the final message, so they appear above it.
			if (!mainController.executar(numEmpresa, ip, processo, pastaTemp, pastaSinf, entradaSaida, idNFSe,
					ambiente, codigoCancelamento)) {
				for (String erro : MainController.lstErros) {
					mainController.getView().addError(erro);
				}
				// Progress weight SEQUENCIA_NFSE * 100 + 100 sits past the e-mail step's +95, so
				// the closing message ranks last; with SEQUENCIA_NFSE 1 this is 200.
				mainController.getView().addInformation("Processo Finalizado com Erros!", NFSeController.SEQUENCIA_NFSE * 100 + 100);
				return;
			}
			mainController.getView().addInformation("Processo Finalizado!", NFSeController.SEQUENCIA_NFSE * 100 + 100);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e);
			e.printStackTrace();
		}
	}

	private static void iniciarUI(ApplicationContext context) {
		InformationWindow view = (InformationWindow) context.getBean("view");
		// Commas in the version become dots, so "1,4" shows as "(v. 1.4)".
		view.setTitle(new StringBuilder("Nota Fiscal Eletrônica - Serviço (v. ").append(VERSAO.replace(',', '.')).append(")").toString());
		view.setImagemPath("img/NFSe.png");
		JRootPane rootPane = (JRootPane) view.getComponent(0);
		// Recolours the third child of the content pane, which relies on InformationWindow's
		// component layout staying as is.
		rootPane.getContentPane().getComponent(2).setBackground(new Color(130,17,19));
		view.setExtendedState(JFrame.NORMAL);
		view.setVisible(true);
	}
	
}
