/*
 * Shows how a process is going: text goes to a messages list or an errors list, and a 0 to 100 bar
 * tracks progress. Every update is printed to standard output and handed to the Swing event thread
 * with invokeLater, so callers may report from a worker thread and each list shows its lines in
 * the order they were sent.
 */
package br.com.jalvalio.novelty2.swing.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Janela de acompanhamento de um processo: imagem, mensagens, erros e barra de progresso. O painel
 * de conteudo tem, nesta ordem, a imagem, as listas e a faixa inferior com a barra de progresso.
 * Fechar a janela encerra o programa.
 */
public class InformationWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	private JLabel imagem = new JLabel();
	private DefaultListModel<String> mensagens = new DefaultListModel<String>();
	private DefaultListModel<String> erros = new DefaultListModel<String>();
	private JProgressBar progressBar = new JProgressBar(0, 100);

	public InformationWindow() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(640, 480);
		setLocationRelativeTo(null);

		// Two rows of equal height: messages on top, errors below.
		JPanel listas = new JPanel(new GridLayout(2, 1));
		JScrollPane painelMensagens = new JScrollPane(new JList<String>(mensagens));
		painelMensagens.setBorder(BorderFactory.createTitledBorder("Mensagens"));
		JScrollPane painelErros = new JScrollPane(new JList<String>(erros));
		painelErros.setBorder(BorderFactory.createTitledBorder("Erros"));
		listas.add(painelMensagens);
		listas.add(painelErros);

		JPanel faixa = new JPanel(new BorderLayout());
		// Paints the percentage as text on the bar.
		progressBar.setStringPainted(true);
		faixa.add(progressBar, BorderLayout.CENTER);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(imagem, BorderLayout.NORTH);
		getContentPane().add(listas, BorderLayout.CENTER);
		getContentPane().add(faixa, BorderLayout.SOUTH);
	}

	/**
	 * A imagem e procurada no classpath.
	 */
	public void setImagemPath(String caminho) {
		// The path is relative to the classpath root, with no leading slash; a resource that is
		// not found leaves the current icon unchanged.
		URL url = getClass().getClassLoader().getResource(caminho);
		if (url != null)
			imagem.setIcon(new ImageIcon(url));
	}

	public void addInformation(String texto) {
		adicionar(mensagens, texto);
	}

	/**
	 * Acrescenta a mensagem e leva a barra de progresso ao valor informado.
	 */
	public void addInformation(String texto, int valor) {
		adicionar(mensagens, texto);
		// Queued after the message lines, so the bar moves after they appear; the bar's model
		// clamps values outside 0 to 100.
		SwingUtilities.invokeLater(() -> progressBar.setValue(valor));
	}

	public void addError(String texto) {
		adicionar(erros, texto);
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * Prints the raw text, then adds each non-blank line, trimmed, as its own entry: "a", an empty
	 * line and " b " followed by a carriage return give "a" and "b". A null text prints and adds
	 * "null".
	 */
	private void adicionar(DefaultListModel<String> lista, String texto) {
		System.out.println(texto);
		for (String linha : String.valueOf(texto).split("\n")) {
			if (!linha.trim().isEmpty())
				SwingUtilities.invokeLater(() -> lista.addElement(linha.trim()));
		}
	}

}
