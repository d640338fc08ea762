package grafico;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutFocusTraversalPolicy;

import main.Contexto;
import main.Idioma;

import renvaNix.VoxButton;
import renvaNix.VoxCombo;
import renvaNix.VoxFactory;

/**
 * Janela principal: a barra de botões, o nível de navegação, a página e o texto do livro, com a
 * sentença lida em destaque. Os eventos vão todos para ControleEventos. Não chama
 * GerenteGUI.instancia(): é o GerenteGUI que a cria.
 */
public class WndPrincipal extends JFrame {
	private static final long serialVersionUID = 1L;
	public static VoxButton btnAbrir, btnRetrocede, btnAvanca, btnNivelAnterior, btnProximoNivel, btnListar, btnBusca, btnConfig, btnInfo, btnHelp;
	public static VoxCombo cmbNivel;
	// o par tocar/parar: só um aparece, conforme o modo de leitura
	public static VoxButton btnPlay, btnStop;
	private JPanel pnBotoes, pnEstado;
	private JScrollPane scroll;
	private JLabel lbPagina;
	private JLabel lbModo;
	private JEditorPane pnTexto;
	private Idioma idioma = Idioma.instancia();

	public WndPrincipal(GerenteGUI gerente) {
		ControleEventos controle = ControleEventos.instancia();
		setTitle(idioma.getString("ROT_DAISY"));
		setSize(new Dimension(850, 650));
		// fechar a janela passa por TocadorDaisy.encerrar (windowClosing), que sai do programa
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(controle);
		// o Tab não desce ao texto, raiz de um ciclo de foco com os campos que o HTML do Swing põe
		// para as tags do livro
		LayoutFocusTraversalPolicy tab = new LayoutFocusTraversalPolicy();
		tab.setImplicitDownCycleTraversal(false);
		setFocusTraversalPolicy(tab);

		pnBotoes = VoxFactory.painelFundoAzul();
		pnBotoes.setLayout(new BoxLayout(pnBotoes, BoxLayout.LINE_AXIS));
		pnBotoes.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		btnAbrir = criaBotao("abrir", "BT_OPENBOOK", pnBotoes);
		btnPlay = criaBotao("play", "BT_PLAY", pnBotoes);
		btnStop = criaBotao("stop", "BT_STOP", pnBotoes);
		btnPlay.setReverso(btnStop);
		btnStop.setReverso(btnPlay);
		btnStop.setVisible(false);
		btnRetrocede = criaBotao("retrocede", "BT_BACKPARAG", pnBotoes);
		btnAvanca = criaBotao("avanca", "BT_NEXTPARAG", pnBotoes);
		btnNivelAnterior = criaBotao("nivel_anterior", "BT_PREVLEVEL", pnBotoes);
		String[] niveis = { "1", "2", "3", "4", "5", "6" };
		cmbNivel = new VoxCombo(niveis, "LBL_LEVEL");
		Dimension dimNivel = new Dimension(60, 40);
		cmbNivel.setPreferredSize(dimNivel);
		cmbNivel.setMinimumSize(dimNivel);
		cmbNivel.setMaximumSize(dimNivel);
		cmbNivel.addActionListener(controle);
		cmbNivel.addKeyListener(controle);
		ligaEspaco(cmbNivel);
		pnBotoes.add(cmbNivel);
		pnBotoes.add(Box.createRigidArea(new Dimension(5, 0)));
		btnProximoNivel = criaBotao("proximo_nivel", "BT_NEXTLEVEL", pnBotoes);
		btnListar = criaBotao("listar", "BT_INDEX", pnBotoes);
		btnBusca = criaBotao("busca", "BT_SEARCH", pnBotoes);
		btnConfig = criaBotao("config", "BT_CONFIG", pnBotoes);
		btnInfo = criaBotao("info", "BT_INFO", pnBotoes);
		btnHelp = criaBotao("help", "BT_HELP", pnBotoes);

		// embaixo, o modo de leitura e a página
		pnEstado = VoxFactory.painelFundoAzul();
		pnEstado.setLayout(new BoxLayout(pnEstado, BoxLayout.LINE_AXIS));
		pnEstado.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		lbModo = VoxFactory.labelBranco("");
		lbModo.setFocusable(false);
		pnEstado.add(lbModo);
		pnEstado.add(Box.createHorizontalGlue());
		lbPagina = VoxFactory.labelBranco(" ");
		lbPagina.setFocusable(false);
		pnEstado.add(lbPagina);

		// o texto só se mostra: o foco fica nos controles, que se anunciam no Tab
		pnTexto = new JEditorPane();
		pnTexto.setContentType("text/html");
		pnTexto.setEditable(false);
		pnTexto.setFocusable(false);
		pnTexto.addKeyListener(controle);
		pnTexto.setText(GeraHTML.instancia().geraAbertura());
		scroll = new JScrollPane(pnTexto);

		getContentPane().add(pnBotoes, BorderLayout.PAGE_START);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(pnEstado, BorderLayout.PAGE_END);
		setVisual();
		setLayoutModoParado();
	}

	// as cores do esquema atual, de novo em toda a janela depois das Configurações
	public void setVisual() {
		Contexto contexto = Contexto.instancia();
		getContentPane().setBackground(contexto.getBackColor());
		pnBotoes.setBackground(contexto.getBackColor());
		pnEstado.setBackground(contexto.getBackColor());
		lbModo.setForeground(contexto.getForeColor());
		lbPagina.setForeground(contexto.getForeColor());
		scroll.setBorder(BorderFactory.createLineBorder(contexto.getBackColor(), 5));
		cmbNivel.setVisual();
		for (Component c : pnBotoes.getComponents()) {
			if (c instanceof VoxButton) ((VoxButton) c).setVisual();
		}
	}

	private VoxButton criaBotao(String nome, String codDica, JPanel painel) {
		VoxButton btn = new VoxButton(nome, codDica);
		btn.addActionListener(ControleEventos.instancia());
		btn.addKeyListener(ControleEventos.instancia());
		ligaEspaco(btn);
		painel.add(btn);
		painel.add(Box.createRigidArea(new Dimension(5, 0)));
		return btn;
	}

	// o espaço, em qualquer controle, lê o parágrafo ou para (no VoxButton substitui o "fazNada")
	private void ligaEspaco(JComponent c) {
		c.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), "espaco");
		c.getActionMap().put("espaco", ControleEventos.instancia().getSpaceAction());
	}

	public void exibirTexto(Color fundo, String html) {
		pnTexto.setBackground(fundo);
		pnTexto.setText(html);
		pnTexto.setCaretPosition(0);
	}

	public void setTxPagina(String s) {
		if (s.length() > 0) {
			lbPagina.setText(idioma.getString("ROT_PAGE") + " " + s);
		} else {
			lbPagina.setText(" ");
		}
	}

	public void setCmbNivel(int nivel) {
		cmbNivel.setSelectedIndex(nivel - 1);
	}

	public void setLayoutModoContinuo() {
		mostraPlay(false, "ROT_MODOCONTINUO");
	}

	public void setLayoutModoParagrafo() {
		mostraPlay(true, "ROT_MODOPARAGRAFO");
	}

	public void setLayoutModoParado() {
		mostraPlay(true, "ROT_MODOPARADO");
	}

	// tocar aparece quando a leitura contínua não está ligada; o foco passa ao botão que aparece
	private void mostraPlay(boolean play, String codModo) {
		VoxButton mostrado = play ? btnPlay : btnStop;
		VoxButton escondido = play ? btnStop : btnPlay;
		boolean foco = escondido.isFocusOwner();
		mostrado.setVisible(true);
		escondido.setVisible(false);
		if (foco) {
			mostrado.requestFocus();
		}
		lbModo.setText(idioma.getString(codModo));
	}
}
