package grafico;

import audio.GerenteAudio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import main.Contexto;
import main.Idioma;

import renvaNix.VoxAjuda;
import renvaNix.VoxButton;
import renvaNix.VoxComponent;
import renvaNix.VoxFactory;
import renvaNix.VoxList;

/**
 * O que os diálogos do índice, da página, das informações, dos atalhos e das configurações têm em
 * comum: modal, título e dica falados sempre que a janela ganha o foco, áudio parado quando o foco
 * sai do programa, Esc fecha, F1 fala o título e a ajuda do diálogo, Enter num botão o aciona.
 * O Tab é tratado pelos próprios componentes Vox (VoxFoco e toca()).
 */
abstract class DlgBase extends JDialog implements ActionListener, KeyListener {

	private static final long serialVersionUID = 1L;
	protected GerenteAudio audio = GerenteAudio.instancia();
	protected GerenteGUI gerente = GerenteGUI.instancia();
	protected Idioma idioma = Idioma.instancia();
	protected Contexto contexto = Contexto.instancia();
	private String codTitulo;
	private String codDica;
	private String nomeAjuda;

	/**
	 * nomeAjuda é o arquivo de ajuda que VoxAjuda lê no F1.
	 */
	protected DlgBase(JFrame pai, String codTitulo, String codDica, String nomeAjuda) {
		super(pai);
		this.codTitulo = codTitulo;
		this.codDica = codDica;
		this.nomeAjuda = nomeAjuda;
		// o áudio da janela que abriu este diálogo para antes de ele falar
		audio.abortaAudio();
		setTitle(idioma.getString(codTitulo));
		getContentPane().setBackground(contexto.getBackColor());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Mostra o diálogo. Modal: só volta depois do dispose, então tudo já precisa estar montado.
	 * Cada vez que a janela ganha o foco, inicial recebe o foco e fala depois do título e da dica.
	 */
	protected void exibir(final VoxComponent inicial) {
		addWindowFocusListener(new WindowAdapter() {
			@Override
			public void windowGainedFocus(WindowEvent e) {
				poeRotuloFilaAudio();
				((Component) inicial).requestFocus();
				// toca() põe o rótulo do componente na fila e toca a fila inteira
				inicial.toca();
			}

			@Override
			public void windowLostFocus(WindowEvent e) {
				// oposta nula: o foco saiu de todas as janelas do programa
				if (e.getOppositeWindow() == null) {
					audio.abortaAudio();
				}
			}
		});
		setLocationRelativeTo(null);
		setModal(true);
		setVisible(true);
	}

	/**
	 * Põe na fila o título e a dica; quem toca a fila é o toca() do componente inicial.
	 */
	protected void poeRotuloFilaAudio() {
		audio.poeSomCodFilaInterf(codTitulo);
		audio.poeSomCodFilaInterf(codDica);
	}

	protected void fechar() {
		audio.abortaAudio();
		dispose();
	}

	/** Botão ou Enter num botão. */
	protected abstract void acaoBotao(VoxButton botao);

	/** Enter num componente que não é botão (ou duplo clique numa lista). */
	protected void acaoEnter(Object fonte) {
	}

	/**
	 * O conteúdo no centro do diálogo, com as cores e a fonte do texto do livro (e as do destaque,
	 * numa lista), numa barra de rolagem.
	 */
	protected void centro(JComponent conteudo) {
		conteudo.setBackground(gerente.toColor(contexto.getCorFundo()));
		conteudo.setForeground(gerente.toColor(contexto.getCorTexto()));
		conteudo.setFont(VoxFactory.fontBase(contexto.getTamFonte()));
		if (conteudo instanceof VoxList) {
			((VoxList) conteudo).setSelectionBackground(gerente.toColor(contexto.getCorFundoDestaque()));
			((VoxList) conteudo).setSelectionForeground(gerente.toColor(contexto.getCorTextoDestaque()));
		}
		JPanel painel = VoxFactory.painelFundoAzul();
		painel.setLayout(new BorderLayout());
		painel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		painel.add(new JScrollPane(conteudo), BorderLayout.CENTER);
		getContentPane().add(painel, BorderLayout.CENTER);
	}

	/** Painel de botões no rodapé, alinhados à direita. */
	protected JPanel painelBotoes() {
		JPanel painel = VoxFactory.painelFundoAzul();
		painel.setLayout(new BoxLayout(painel, BoxLayout.LINE_AXIS));
		painel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		painel.add(Box.createHorizontalGlue());
		return painel;
	}

	/** Cria o botão, liga-o a este diálogo e o acrescenta ao painel. */
	protected VoxButton criaBotao(String nome, String codRotulo, JPanel painel) {
		VoxButton botao = new VoxButton(nome, codRotulo);
		botao.addActionListener(this);
		botao.addKeyListener(this);
		if (painel.getComponentCount() > 1) {
			painel.add(Box.createRigidArea(new Dimension(15, 0)));
		}
		painel.add(botao);
		return botao;
	}

	/** Legenda que não recebe o foco. */
	protected JLabel legenda(String codTexto) {
		JLabel label = VoxFactory.labelBranco(idioma.getString(codTexto));
		label.setFocusable(false);
		return label;
	}

	/** Enter e duplo clique na lista vão para acaoEnter. */
	protected void ouvirLista(final VoxList lista) {
		lista.addKeyListener(this);
		lista.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() >= 2) {
					acaoEnter(lista);
				}
			}
		});
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof VoxButton) {
			acaoBotao((VoxButton) e.getSource());
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			fechar();
		} else if (e.getKeyCode() == KeyEvent.VK_F1) {
			audio.falaSintInterf(getTitle());
			VoxAjuda.tocarAjuda(nomeAjuda);
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (e.getSource() instanceof VoxButton) {
				acaoBotao((VoxButton) e.getSource());
			} else {
				acaoEnter(e.getSource());
			}
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
