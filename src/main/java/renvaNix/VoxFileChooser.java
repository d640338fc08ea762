package renvaNix;

import audio.GerenteAudio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import main.Contexto;
import main.Idioma;

/**
 * Classe que representa uma caixa de diálogo para procura e seleção de
 * pastas e arquivos. Essa caixa de dialogo é utilizada para as operações
 * de abrir e salvar arquivos.
 */

public class VoxFileChooser extends JDialog implements ActionListener,
		KeyListener, ListSelectionListener, MouseListener
{
	private static final long serialVersionUID = 1L;

	// O diretório inicial do usuário.
	private File diretorioUsuario;

	// JLists de diretórios e de arquivos, e TextField com o nome do
	// arquivo selecionado.
	private VoxList lista_dirs, lista_arqs;
	private VoxTextField arqSelecionado;
	private VoxLabel caminhoAtual;
	// Os botões que indicam uma ação: ou OK ou Cancel.
	private VoxButton btOk, btCancel;
	// O link acima de cada diretório, para subir um nível.
	private String linkDirPai;
	// A lista com os dir's acima.
	ArrayList<String> anterior;
	// Para restringir arquivos exibidos.
	String filtro = null;
	// Rótulo associado.
	private String rotulo;
	// Para saber se a leitura do título já foi feita ao ganhar foco.
	private Boolean jaFalou;
	// Indica se o nome de um arquivo foi selecionado ou então cancelado.
	private boolean nomeFoiSelecionado;

	private GerenteAudio audio;
	private Idioma idioma;
	private Contexto contexto;

	
	public VoxFileChooser()
	{
		audio = GerenteAudio.instancia();
		idioma = Idioma.instancia();
		contexto = Contexto.instancia();
		this.jaFalou = false;
		nomeFoiSelecionado = false;
		// diretorioUsuario must be set before the next line, because modelRaiz lists the
		// subdirectories of diretorioUsuario.
		diretorioUsuario = diretorioInicial();
		linkDirPai = idioma.getString("LBL_DIRACIMA");
		lista_dirs = new VoxList(modelRaiz(), idioma.getString("LBL_DIR"));
	}

	
	public VoxFileChooser(String filtro)
	{
		audio = GerenteAudio.instancia();
		idioma = Idioma.instancia();
		contexto = Contexto.instancia();
		this.jaFalou = false;
		nomeFoiSelecionado = false;
		diretorioUsuario = diretorioInicial();
		linkDirPai = idioma.getString("LBL_DIRACIMA");
		lista_dirs = new VoxList(modelRaiz(), idioma.getString("LBL_DIR"));
		this.filtro = filtro;
	}

	
	/**
	 * Starts in the last directory kept by the Contexto and falls back to the user's directory
	 * when that path no longer exists.
	 */
	private File diretorioInicial()
	{
		File dirInicial = new File(contexto.getDirUltimo());
		if (!dirInicial.exists())
		{
			dirInicial = new File(contexto.getDirUsuario());
		}
		return dirInicial;
	}

	
	/**
	 * True only after OK. It stays false after Cancel or Esc.
	 */
	public boolean arquivoSelecionado()
	{
		return nomeFoiSelecionado;
	}
	/**
	 * Abre a caixa de diálogo no modo de abertura de arquivo. Não faz uso de
	 * thread, portanto o sistema não prossegue até que seja selecionado um arquivo ou
	 * então cancelada a ação. Para saber se houve seleção basta verificar se o
	 * nome do arquivo não está vazio.
	 */
	public void showOpenFile()
	{
		// The buttons must exist before init, because montaGUI adds btOk and btCancel to the
		// bottom panel.
		botoesAbrir();
		init(diretorioUsuario);
		// rotulo must be set before setVisible, because the focus listener reads it out when the
		// window first gains focus.
		rotulo = "ROT_OPENFILE";
		setTitle(idioma.getString("TIT_OPENFILE"));
		// The dialog is modal, so this call returns only after acaoBotao disposes it.
		setVisible(true);
	}

	
	/**
	 * Abre a caixa de diálogo no modo de salvar arquivo. Não faz uso de
	 * thread, portanto o sistema não prossegue até que seja selecionado um arquivo ou
	 * então cancelada a ação. Para saber se houve seleção basta verificar se o
	 * nome do arquivo não está vazio.
	 */
	public void showSaveFile()
	{
		botoesSalvar();
		init(diretorioUsuario);
		rotulo = "ROT_SAVEFILE";
		setTitle(idioma.getString("TIT_SAVEFILE"));
		setVisible(true);
	}

	
	// Inicializa o conteúdo da janela
	private void init(File diretorioUsuario)
	{
		// montaGUI creates caminhoAtual and lista_arqs, so it has to run before they are used
		// below.
		montaGUI();
		anterior = new ArrayList<String>();
		caminhoAtual.setText(diretorioUsuario.getPath());
		String txCaminhoAtual = caminhoAtual.getText();
		
		if (!txCaminhoAtual.equals(""))
		{
			// Keeps a trailing separator so later paths can be built by plain concatenation. For
			// example, "/home/u" becomes "/home/u/" and an entry "docs" then gives "/home/u/docs".
			if (!txCaminhoAtual.substring(txCaminhoAtual.length() - 1).equals(
					contexto.separador()))
				caminhoAtual.setText(txCaminhoAtual + contexto.separador());
			File camAtual = new File(caminhoAtual.getText());
			File pai = camAtual.getParentFile();

			// A root has no parent, so it gets no up link and anterior stays empty.
			if (pai != null)
			{
				adicionaLinkDirPai();
				populaAnterior(camAtual);
			}

			// Only plain files are added here. The directories were already placed in lista_dirs
			// by modelRaiz in the constructor.
			File[] conteudo = camAtual.listFiles();

			for (int i = 0; i < conteudo.length; i++)
			{
				if (!conteudo[i].isDirectory())
				{
					// Caso em que há filtragem da extensão.
					if (filtro != null)
					{
						// filtro is compared with the lowercase extension without the dot, so it
						// must be given in that form, e.g. "txt".
						if ((extensao(conteudo[i])).equals(filtro))
						{
							((DefaultListModel) lista_arqs.getModel())
									.addElement(conteudo[i].getName());
						}
					}
					// Caso em que não há filtragem da extensão.
					else ((DefaultListModel) lista_arqs.getModel())
							.addElement(conteudo[i].getName());
				}
			}
		}
		addMouseListener(this);
	}

	
	/**
	 * Holds only the subdirectories of diretorioUsuario. Plain files go to the other list.
	 */
	private DefaultListModel modelRaiz()
	{
		DefaultListModel model = new DefaultListModel<String>();
		File[] f = diretorioUsuario.listFiles();

		for (int i = 0; i < f.length; i++)
		{
			if (f[i].isDirectory()) model.addElement(f[i].getName());
		}
		return model;
	}

	
	public String getRotulo()
	{
		return rotulo;
	}

	
	public Boolean getJaFalou()
	{
		return jaFalou;
	}

	
	public void setJaFalou(Boolean falou)
	{
		this.jaFalou = falou;
	}

	
	/**
	 * Needs btOk and btCancel to be created first by botoesAbrir or botoesSalvar. lista_dirs is
	 * reused from the constructor, but the other components are built anew on each call.
	 */
	public void montaGUI()
	{
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(new Dimension(700, 500));

		Container principal = getContentPane();
		principal.setLayout(new BoxLayout(principal, BoxLayout.Y_AXIS));
		principal.setBackground(contexto.getBackColor());

		// Painéis:

		JPanel painel_superior = VoxFactory.painelFundoAzul();
		principal.add(painel_superior);
		
		caminhoAtual = new VoxLabel("", "Caminho", idioma.getString("LBL_PATH"));
		caminhoAtual.setMinimumSize(new Dimension(420, 50));
		caminhoAtual.setPreferredSize(new Dimension(420, 50));
		painel_superior.add(caminhoAtual);
		caminhoAtual.setFocusable(false);

		JPanel painel_centro = VoxFactory.painelFundoAzul();
		painel_centro.setLayout(new BoxLayout(painel_centro, BoxLayout.X_AXIS));
		principal.add(painel_centro);

		JPanel painel_inferior = VoxFactory.painelFundoAzul();
		principal.add(painel_inferior);

		JPanel painel_esquerda = VoxFactory.painelFundoAzul();
		painel_esquerda.setLayout(new BoxLayout(painel_esquerda, BoxLayout.Y_AXIS));
		painel_esquerda.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JLabel lbDirs = VoxFactory.labelBranco(idioma.getString("LBL_DIR"));
		lbDirs.setFocusable(false);
		painel_esquerda.add(lbDirs);

		lista_dirs.setSize(400, 300);
		lista_dirs.addListSelectionListener(this);
		lista_dirs.addKeyListener(this);
		lista_dirs.addMouseListener(this);
		lista_dirs.clearSelection();

		JScrollPane scroll_pn = new JScrollPane(lista_dirs);
		painel_esquerda.add(scroll_pn);
		painel_centro.add(painel_esquerda);

		JPanel painel_direita = VoxFactory.painelFundoAzul();
		painel_direita.setLayout(new BoxLayout(painel_direita, BoxLayout.Y_AXIS));
		painel_direita.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		painel_centro.add(painel_direita);

		JLabel lbArqs = VoxFactory.labelBranco(idioma.getString("LBL_FILE"));
		lbArqs.setFocusable(false);
		painel_direita.add(lbArqs);

		DefaultListModel model_arqs = new DefaultListModel<String>();
		lista_arqs = new VoxList(model_arqs, idioma.getString("LBL_FILE"));
		lista_arqs.setSize(100, 300);
		lista_arqs.addListSelectionListener(this);
		lista_arqs.addKeyListener(this);
		lista_arqs.addMouseListener(this);

		JScrollPane scroll_pn2 = new JScrollPane(lista_arqs);
		painel_direita.add(scroll_pn2);

		arqSelecionado = new VoxTextField("ROT_FILESELECTED");
		arqSelecionado.setMinimumSize(new Dimension(300, 50));
		arqSelecionado.setPreferredSize(new Dimension(500, 50));
		arqSelecionado.setFocusable(false);

		painel_inferior.add(arqSelecionado);
		painel_inferior.add(btOk);
		painel_inferior.add(btCancel);

		addKeyListener(this);

		addWindowFocusListener(new WindowAdapter()
		{
			public void windowGainedFocus(WindowEvent e)
			{
				tocaRotulo();
				lista_dirs.requestFocus();
			}
			
			public void windowLostFocus(WindowEvent e)
			{
				// A null opposite window means focus left for a window outside this application,
				// so only then is the speech cut off.
				if (e.getOppositeWindow() == null)
				{
					audio.abortaAudio();
				}
			}
		});
		setFocusable(true);
		// Modal, so setVisible blocks the caller until the dialog is disposed.
		setModal(true);
	}
	
	
	private void tocaRotulo()
	{
		audio.poeSomCodFilaInterf(rotulo);
		audio.tocaFilaInterf();
	}

	
	private void botoesAbrir()
	{
		// Botão OK.
		btOk = new VoxButton("ok", "BT_OPEN");
		btOk.addActionListener(this);
		btOk.addKeyListener(this);

		// Botão Cancelar.
		btCancel = new VoxButton("cancel", "BT_CANCEL");
		btCancel.addActionListener(this);
		btCancel.addKeyListener(this);
	}

	
	private void botoesSalvar()
	{
		// Botão OK.
		btOk = new VoxButton("ok", "BT_SAVE");
		btOk.addActionListener(this);
		btOk.addKeyListener(this);
		// Botão Cancelar.
		btCancel = new VoxButton("cancel", "BT_CANCEL");
		btCancel.addActionListener(this);
		btCancel.addKeyListener(this);
	}

	
	public File getNomeArquivoSelecionado()
	{
		// Relies on caminhoAtual ending in the separator. Returns null when no file name has been
		// chosen.
		File selecionado = new File(caminhoAtual.getText() + arqSelecionado.getText());

		if (!arqSelecionado.getText().equals("")) return selecionado;

		else return null;
	}

	
	/**
	 * Lê o próximo diretório.
	 * 
	 * @param indice Índice do diretório na lista.
	 */
	protected void exibeAbaixo(int indice)
	{
		File arquivoSelecionado;
		// anterior is rebuilt to hold the entries of the directory being left, so exibeAcima can
		// restore them without reading the disk.
		anterior.clear();

		if (!caminhoAtual.getText().equals(""))
		{
			// Atribui o caminho atual a uma string que representa o caminho
			// "acima".
			String inicioCaminho = caminhoAtual.getText();
			arquivoSelecionado = new File(inicioCaminho
					+ lista_dirs.getModel().getElementAt(indice).toString());

			for (int i = 0; i < lista_dirs.getModel().getSize(); i++)
			{
				// The up link is skipped so it is not restored later as if it were a directory
				// name.
				if (!lista_dirs.getModel().getElementAt(i).toString().equals(linkDirPai)) anterior.add(new File(
						caminhoAtual.getText() + contexto.separador()
								+ lista_dirs.getModel().getElementAt(i).toString()).getName());
			}
			caminhoAtual.setText(arquivoSelecionado.getPath() + contexto.separador());
		}
		else
		{
			String inicioCaminho = "";
			arquivoSelecionado = new File(inicioCaminho
					+ lista_dirs.getModel().getElementAt(indice).toString());

			// With no current path, the level above is the list of file system roots.
			File[] f = File.listRoots();

			for (int i = 0; i < f.length; i++)
				anterior.add(f[i].getName());

			caminhoAtual.setText(arquivoSelecionado.getPath());
		}

		// The up link is always added first, so index 0 always means "go up".
		limpaModels();
		((DefaultListModel) lista_dirs.getModel()).addElement(linkDirPai);

		// listFiles gives null for an unreadable path or for something that is not a directory.
		// Then only the up link is shown.
		File[] arquivosAbaixo = arquivoSelecionado.listFiles();
		if (arquivosAbaixo != null)
		{
			for (int i = 0; i < arquivosAbaixo.length; i++)
			{
				if (arquivosAbaixo[i].isDirectory())
				{
					((DefaultListModel) lista_dirs.getModel())
							.addElement(arquivosAbaixo[i].getName());
				}
				else
				{
					// Caso em que pode ser aplicado o filtro.
					if (filtro != null)
					{
						if ((extensao(arquivosAbaixo[i])).equals(filtro))
							((DefaultListModel) lista_arqs.getModel())
								.addElement(arquivosAbaixo[i].getName());
					}
					else
						((DefaultListModel) lista_arqs.getModel())
								.addElement(arquivosAbaixo[i].getName());
				}
			}
		}
		lista_dirs.setSelectedIndex(0);
	}

	
	/**
	 * Lê o diretório acima na hierarquia de diretórios.
	 */
	protected void exibeAcima()
	{
		// Restores the saved entries, then refills anterior with the level above the new
		// directory.
		limpaModels();

		for (int i = 0; i < anterior.size(); i++)
			((DefaultListModel) lista_dirs.getModel()).addElement(anterior.get(i));
		anterior.clear();

		// Armazena o caminho atual.
		File camAtual = new File(caminhoAtual.getText());
		// O próximo caminho é o caminho do diretório pai.
		caminhoAtual.setText(camAtual.getParent());
		if (caminhoAtual.getText() == null) caminhoAtual.setText("");
		
		File pai = camAtual.getParentFile();

		// Caso o diretório pai for nulo, quer dizer que é preciso listar as
		// raízes no caso do Windows.
		if (pai == null)
		{
			// At the top, the roots are added as File objects, so the list shows their toString,
			// e.g. "C:\". anterior is left empty.
			File[] f = File.listRoots();
			((DefaultListModel) lista_dirs.getModel()).removeAllElements();

			for (int i = 0; i < f.length; i++)
				((DefaultListModel) lista_dirs.getModel()).addElement(f[i]);
		}
		// Caso em que o diretório pai é diferente de nulo. Lìstar conteúdo
		// do novo caminho então.
		else
		{
			adicionaLinkDirPai();
			populaAnterior(pai);
			caminhoAtual.setText(caminhoAtual.getText() + contexto.separador());
			for (File f : pai.listFiles())
				if (!f.isDirectory() && (filtro == null || extensao(f).equals(filtro)))
					((DefaultListModel) lista_arqs.getModel()).addElement(f.getName());
		}

		// The list may be empty, so index 0 is only selected when it exists.
		if (((DefaultListModel) lista_dirs.getModel()).size() > 0) lista_dirs.setSelectedIndex(0);
	}
	
	
	/**
	 * Fills anterior with the subdirectories of pai's parent, which are pai and its siblings. When
	 * pai is top-level, it uses the file system roots.
	 */
	private void populaAnterior(File pai)
	{
		if (pai.getParentFile() != null)
		{
			File[] dirsacima = pai.getParentFile().listFiles();
			for (int i = 0; i < dirsacima.length; i++) if (dirsacima[i].isDirectory()) anterior.add(dirsacima[i].getName());
		}
		else
		{
			File[] f = File.listRoots();
			for (int i = 0; i < f.length; i++) anterior.add(f[i].getName());
		}
	}
	
	
	/**
	 * Returns the text after the last dot in lowercase, e.g. "Nota.TXT" gives "txt". A name with
	 * no dot, a leading dot only (".bashrc"), or a trailing dot gives "".
	 */
	public String extensao(File f)
	{
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');
		
		if (i > 0  &&  i < s.length() - 1) ext = s.substring(i+1).toLowerCase();
		
		else ext = "";
		
		return ext;
	}

	
	/**
	 * Puts the up link at index 0 without adding a second copy.
	 */
	private void adicionaLinkDirPai()
	{
		if (((DefaultListModel) lista_dirs.getModel()).size() > 0)
		{
			if (!((DefaultListModel) lista_dirs.getModel()).get(0).equals(linkDirPai))
			{
				((DefaultListModel) lista_dirs.getModel()).add(0, linkDirPai);
			}
		}
		else ((DefaultListModel) lista_dirs.getModel()).add(0, linkDirPai);
	}

	
	private void limpaModels()
	{
		((DefaultListModel) lista_dirs.getModel()).removeAllElements();
		((DefaultListModel) lista_arqs.getModel()).removeAllElements();
	}

	
	/**
	 * Buttons are told apart by name, "ok" or "cancel". dispose ends the modal setVisible call.
	 */
	public void acaoBotao(VoxButton botao)
	{
		if (botao.getNome().equals("ok"))
		{
			nomeFoiSelecionado = true;
			audio.abortaAudio();
			dispose();
		}
		else if (botao.getNome().equals("cancel"))
		{
			nomeFoiSelecionado = false;
			audio.abortaAudio();
			dispose();
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent event)
	{
		// Verifica se é do tipo VoxList, e além disso se é a lista de arquivo,
		// pois somente a partir disso o nome pode ser mostrado.
		if (event.getSource() instanceof VoxList)
		{
			VoxList lista = (VoxList) event.getSource();
			// The two lists are told apart by their label text, so LBL_FILE and LBL_DIR must stay
			// different.
			if (lista.getRotulo().equals(idioma.getString("LBL_FILE")))
			{
				if (!lista.isSelectionEmpty())
				{
					int indice = lista.getSelectedIndex();
					arqSelecionado.setText(lista.getModel().getElementAt(indice).toString());
				}
			}
		}
	}
	/**
	 * Intercepta eventos oriundos dos componentes da janela.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() instanceof VoxButton)
		{
			VoxButton botao = (VoxButton) e.getSource();
			acaoBotao(botao);
		}
	}
	/**
	 * Intercepta eventos de teclado nos componentes da janela.
	 */
	@Override
	public void keyPressed(KeyEvent e)
	{
		// Backspace na árvore de diretórios sobe na hierarquia.
		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE
				&& e.getSource().equals(lista_dirs))
		{
			exibeAcima();
		}
		// Toca ajuda de arquivos e tarefas da janela.
		if (e.getKeyCode() == KeyEvent.VK_F1)
		{
			tocaRotulo();
			VoxAjuda.tocarAjuda("FileChooser");
		}
		// Informa o diretório atual.
		if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK
				&& e.getKeyCode() == KeyEvent.VK_C)
		{
			// getModifiersEx must match exactly, so Ctrl must be the only modifier held. The same
			// applies to the Ctrl+D and Ctrl+A checks.
			if (caminhoAtual.getText().equals(""))
			{
				audio.falaSintInterf(idioma.getString("MSG_NULLPATH"));
			} else audio.falaSintInterf(idioma.getString("MSG_ATUALPATH") + "."
					+ caminhoAtual.getText());
		}
		// Foco na árvore de diretórios.
		if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK
				&& e.getKeyCode() == KeyEvent.VK_D)
		{
			lista_dirs.toca();
			lista_dirs.requestFocus();
		}

		// Foco no lista de arquivos.
		if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK
				&& e.getKeyCode() == KeyEvent.VK_A)
		{
			lista_arqs.toca();
			lista_arqs.requestFocus();
		}
		// Tecla Esc cancela a ação de abrir arquivo.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			acaoBotao(btCancel);
		}

		// Tecla Tab move o foco.
		if (e.getKeyCode() == KeyEvent.VK_TAB)
		{
			// Focus wraps inside the dialog: Shift+Tab on the directory list goes to Cancel, and
			// Tab on Cancel goes back to the directory list.
			Component component = btCancel;
			// This cast assumes the source is a VoxComponent, as the lists and buttons are.
			VoxComponent voxC = (VoxComponent) e.getSource();
			if (e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK)
			{
				if (voxC.equals(lista_dirs))
					component = btCancel;
				else component = VoxFoco.anterior(voxC);
			}
			else
			{
				if (voxC instanceof VoxButton
						&& ((VoxButton) voxC).getRotulo()
								.equals(idioma.getString("BT_CANCEL")))
					component = lista_dirs;
				else component = VoxFoco.proximo(voxC);
			}
			component.requestFocus();
			if (component instanceof VoxComponent)
				((VoxComponent) component).toca();
		}
	}

	@Override
	public void keyReleased(KeyEvent arg0)
	{
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
		if (e.getSource().equals(lista_dirs))
		{
			VoxList lista = (VoxList) e.getSource();
			// Enter na árvore de diretórios.
			if (!lista.isSelectionEmpty() && e.getKeyChar() == '\n')
			{
				int indice = lista.getSelectedIndex();
				// This is a reference comparison. It matches the up link because that entry is
				// added as the linkDirPai object itself.
				if (lista.getModel().getElementAt(indice).toString() == linkDirPai)
				{
					exibeAcima();
				}
				else exibeAbaixo(indice);
			}
		}
		// Enter no botão executa ação direto.
		if (e.getSource() instanceof VoxButton)
		{
			if (e.getKeyChar() == '\n')
			{
				VoxButton botao = (VoxButton) e.getSource();
				acaoBotao(botao);
			}
		}
		// Enter na árvore de arquivos já executa o OK (selecionar arquivo).
		if (e.getSource().equals(lista_arqs) && e.getKeyChar() == '\n'
				&& !arqSelecionado.getText().equals(""))
		{
			// Enter in the file list confirms only after a name has been chosen.
			acaoBotao(btOk);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Only a double click or more opens a directory or confirms a file.
		if (e.getClickCount() >= 2)
		{
			// Na árvore de diretórios.
			if (e.getSource().equals(lista_dirs))
			{
				VoxList lista_diretorios = (VoxList) e.getSource();
				if (!lista_diretorios.isSelectionEmpty())
				{
					int indice = lista_diretorios.getSelectedIndex();
					if (lista_diretorios.getModel().getElementAt(indice).toString() == linkDirPai)
					{
						exibeAcima();
					}
					else exibeAbaixo(indice);
				}
			}
			// Na árvore de arquivos já executa o OK.
			if (e.getSource().equals(lista_arqs) && !arqSelecionado.getText().equals(""))
			{
				acaoBotao(btOk);
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent arg0)
	{
	}

	@Override
	public void mouseExited(MouseEvent arg0)
	{
	}

	@Override
	public void mousePressed(MouseEvent arg0)
	{
	}

	@Override
	public void mouseReleased(MouseEvent arg0)
	{
	}
}
