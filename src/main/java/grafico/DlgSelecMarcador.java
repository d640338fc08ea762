/*
 * Modal dialog that lists the open book's bookmarks by name and lets the user jump to one, add
 * one, delete one or view its comment. The list model is filled from listaMarcas in the same
 * order, so a selected row index is used directly as an index into listaMarcas and into the book's
 * marker list. OK, Enter on the list or a double-click call Navega. Navega finds the bookmark's
 * RegPAR in the book's full PAR list, asks TocadorDaisy to play from that position and closes the
 * dialog. Keyboard shortcuts cover add, delete and comment, Escape cancels and F1 plays help.
 * Being modal, the constructor returns only after the dialog is disposed.
 */
package grafico;

import audio.GerenteAudio;

import daisy.LivroDTB;
import daisy.Marcador;
import daisy.RegPAR;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import main.Contexto;
import main.Idioma;
import main.TocadorDaisy;

import renvaNix.VoxAjuda;
import renvaNix.VoxButton;
import renvaNix.VoxComponent;
import renvaNix.VoxFactory;
import renvaNix.VoxList;

/**
 * Página para ler e seleconar marcadores do docDAISY ou para inserir um novo
 * marcador.
 */
public class DlgSelecMarcador extends JDialog implements ActionListener, KeyListener, MouseListener {

    static final long serialVersionUID = 1L;
    private String titulo;
    private LivroDTB livro;
    /**
     * Marker list held from the book when the dialog opens. Every row index in lstMarcas refers to
     * this list, so rows and entries must stay in the same order.
     */
    private List<Marcador> listaMarcas;
    private GerenteGUI gerente;
    private GerenteAudio audio;
    private Idioma idioma;
    private Contexto contexto = Contexto.instancia();
    private VoxButton btCancel;
    private VoxButton btSelec;
    private VoxButton btInclui;
    private VoxButton btRemove;
    private VoxButton btComent;
    private VoxList lstMarcas;
    /**
     * Holds only the marker names as strings, one per marker, in listaMarcas order.
     */
    private DefaultListModel lisModelMarcas;

    public DlgSelecMarcador(JFrame pai) throws HeadlessException {
        super(pai);
        gerente = GerenteGUI.instancia();
        idioma = Idioma.instancia();
        livro = LivroDTB.instancia();
        listaMarcas = livro.getLisMarcadores();
        audio = GerenteAudio.instancia();
        titulo = idioma.getString("MARCLIST");
        this.setSize(new Dimension(600, 500));
        this.setLocationRelativeTo(null);
        this.setTitle(titulo);
        Container principal = this.getContentPane();
        principal.setBackground(contexto.getBackColor());
        // Key handling is also attached to the content pane, the list and every button, so
        // shortcuts work wherever focus is.
        principal.addKeyListener(this);
        JPanel pnMarcadores = VoxFactory.painelFundoAzul();
        pnMarcadores.setLayout(new BorderLayout());
        pnMarcadores.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        lisModelMarcas = new DefaultListModel();
        montaListagemMarcas();
        // The list's spoken label joins three localized strings: what the list holds, that arrow
        // keys move, and that Enter opens the book there.
        lstMarcas = new VoxList(lisModelMarcas, idioma.getString("ROT_MARC") + ". "
                + idioma.getString("ROT_SETAVERT") + ". "
                + idioma.getString("ROT_ENTERREADBOOK"));
        lstMarcas.addKeyListener(this);
        lstMarcas.addMouseListener(this);
        // Colours and font come from the user's reading settings in Contexto, converted with
        // GerenteGUI.toColor.
        lstMarcas.setBackground(gerente.toColor(contexto.getCorFundo()));
        lstMarcas.setForeground(gerente.toColor(contexto.getCorTexto()));
        lstMarcas.setFont(VoxFactory.fontBase(contexto.getTamFonte()));
        lstMarcas.setSelectionBackground(gerente.toColor(contexto.getCorFundoDestaque()));
        lstMarcas.setSelectionForeground(gerente.toColor(contexto.getCorTextoDestaque()));
        JScrollPane jScroll = new JScrollPane(lstMarcas);
        pnMarcadores.add(jScroll, BorderLayout.CENTER);
        JPanel pnBotoes = VoxFactory.painelFundoAzul();
        pnBotoes.setLayout(new BoxLayout(pnBotoes, BoxLayout.LINE_AXIS));
        pnBotoes.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pnBotoes.add(Box.createHorizontalGlue());
        btInclui = new VoxButton("marcar", "BT_ADDMAR");
        btInclui.addActionListener(this);
        btInclui.addKeyListener(this);
        pnBotoes.add(btInclui);
        pnBotoes.add(Box.createRigidArea(new Dimension(15, 0)));
        btRemove = new VoxButton("desmarcar", "BT_DELMAR");
        btRemove.addActionListener(this);
        btRemove.addKeyListener(this);
        pnBotoes.add(btRemove);
        pnBotoes.add(Box.createRigidArea(new Dimension(15, 0)));
        btComent = new VoxButton("comentario", "BT_COMENT");
        btComent.addActionListener(this);
        btComent.addKeyListener(this);
        pnBotoes.add(btComent);
        pnBotoes.add(Box.createRigidArea(new Dimension(15, 0)));
        btSelec = new VoxButton("ok", "BT_OK");
        btSelec.addActionListener(this);
        btSelec.addKeyListener(this);
        pnBotoes.add(btSelec);
        pnBotoes.add(Box.createRigidArea(new Dimension(15, 0)));
        btCancel = new VoxButton("cancel", "BT_CANCEL");
        btCancel.addActionListener(this);
        btCancel.addKeyListener(this);
        pnBotoes.add(btCancel);
        principal.add(pnMarcadores, BorderLayout.CENTER);
        principal.add(pnBotoes, BorderLayout.PAGE_END);
        // Closing from the title bar only disposes the dialog; unlike Cancel, it does not
        // explicitly abort audio.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Each focus gain speaks the list title, a Tab hint and then the list itself. Focus moving
        // to another application stops speech.
        addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowGainedFocus(WindowEvent e) {
                poeRotuloFilaAudio();
                lstMarcas.toca();
            }

            @Override
            public void windowLostFocus(WindowEvent e) {
                if (e.getOppositeWindow() == null) {
                    audio.abortaAudio();
                }
            }
        });
        this.setModal(true);
        this.setVisible(true);
    }

    private void poeRotuloFilaAudio() {
        audio.poeSomCodFilaInterf("MARCLIST");
        audio.poeSomCodFilaInterf("ROT_TAB");
    }

    /**
     * Rebuilds the model from scratch so it mirrors listaMarcas exactly; with no markers the model
     * is left empty.
     */
    private void montaListagemMarcas() {
        lisModelMarcas.clear();
        String item;
        if (listaMarcas.size() > 0) {
            for (int i = 0; i < listaMarcas.size(); i++) {
                Marcador marca = listaMarcas.get(i);
                item = marca.getNome();
                lisModelMarcas.addElement(item);
            }
        } else {
            return;
        }
    }

    private void acaoBotao(VoxButton botao) {
        if (botao.getNome().equals("ok")) {
            // OK without a selection shows an alert instead of navigating.
            if (lstMarcas.isSelectionEmpty()) {
                gerente.dlgAlerta("MSG_NOMARCSELEC");
            } else {
                Navega(lstMarcas);
            }
        } else if (botao.getNome().equals("cancel")) {
            audio.abortaAudio();
            this.dispose();
        } else if (botao.getNome().equals("marcar")) {
            // After the new-marker dialog the names are reloaded from listaMarcas, so a new marker
            // appears only if it is in the list held here.
            gerente.dlgNovoMarcador();
            montaListagemMarcas();
            lstMarcas.requestFocus();
        } else if (botao.getNome().equals("desmarcar")) {
            if (lstMarcas.isSelectionEmpty()) {
                gerente.dlgAlerta("MSG_NOMARCSELEC");
            } else {
                // The same index selects the Marcador and the model row. It is removed from the
                // book first and then from the model, so both stay aligned, and only after the
                // user confirms.
                int selec = lstMarcas.getSelectedIndex();
                Marcador marca = listaMarcas.get(selec);
                if (gerente.dlgYesNo(idioma.getString("MSG_EXCLUDEMARC") + marca.getNome())) {
                    livro.removeMarcadorDaLista(selec);
                    lisModelMarcas.remove(selec);
                    lstMarcas.requestFocus();
                }
            }
        } else if (botao.getNome().equals("comentario")) {
            if (lstMarcas.isSelectionEmpty()) {
                gerente.dlgAlerta("MSG_NOMARCSELEC");
            } else {
                int selec = lstMarcas.getSelectedIndex();
                Marcador marca = listaMarcas.get(selec);

                // The comment's audio file name is relative to the book folder. When the file
                // exists its path is passed so the comment can be played; otherwise a single space
                // is passed in its place.
                File arquivo = new File(livro.getDirLivro() + contexto.separador() + marca.getAudio());
                if (arquivo.exists()) {
                    gerente.dlgExibeTexto("TIT_SHOWCOMENT", marca.getComentario(), "LBL_TEXTMARCADOR",
                            contexto.caminho(livro.getDirLivro() + contexto.separador() + marca.getAudio()));
                } else {
                    gerente.dlgExibeTexto("TIT_SHOWCOMENT", marca.getComentario(), "LBL_TEXTMARCADOR", " ");
                }
            }
        }
    }

    public String getTitulo() {
        return titulo;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof VoxButton) {
            acaoBotao((VoxButton) e.getSource());
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // keyTyped compares characters, and these VK constants equal their ASCII characters:
        // VK_ENTER is '\n', VK_EQUALS '=', VK_MINUS '-' and VK_SLASH '/'. So '+'/'=' adds, '-'/'_'
        // removes and '/'/'?' shows the comment, with or without Shift.
        switch (e.getKeyChar()) {
            case KeyEvent.VK_ENTER:
                if (e.getSource() instanceof VoxButton) {
                    acaoBotao((VoxButton) e.getSource());
                } else if (e.getSource() instanceof VoxList) {
                    Navega((VoxList) e.getSource());
                }
                break;
            case '+':
            case KeyEvent.VK_EQUALS:
                acaoBotao(btInclui);
                break;
            case KeyEvent.VK_MINUS:
            case '_':
                acaoBotao(btRemove);
                break;
            case KeyEvent.VK_SLASH:
            case '?':
                acaoBotao(btComent);
                break;
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Escape cancels only when it comes from a VoxComponent, such as the list or a button.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            Component c = (Component) e.getSource();
            if (c instanceof VoxComponent) {
                acaoBotao(btCancel);
            }
        } else if (e.getKeyCode() == KeyEvent.VK_F1) {
            audio.falaSintInterf(this.getTitle());
            // F1 speaks the title first, then plays the help registered under "DlgSelecMarcador".
            VoxAjuda.tocarAjuda("DlgSelecMarcador");
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only double-clicks, or faster multi-clicks, on the list navigate; a single click just
        // selects.
        if ((e.getClickCount() >= 2) && (e.getSource() instanceof VoxList)) {
            Navega((VoxList) e.getSource());
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    private void Navega(VoxList lista) {
        // Speech and list clicks are cut first so playback of the book starts without overlap.
        audio.abortaAudio(); // guarantee the audio clicks are stopped.
        int selec = lista.getSelectedIndex();
        // nada selecionado: não há marcador para onde ir
        if (selec < 0) {
            return;
        }
        // posicao is the bookmark's place in the book's full PAR sequence, found with indexOf,
        // which compares by equals.
        RegPAR reg = listaMarcas.get(selec).getReferencia();
        int posicao = livro.getLisTodosPAR().indexOf(reg);
        TocadorDaisy.instancia().inicializaTrecho();
        // Playback jumps to that position, and the dialog then closes so the modal call returns to
        // the caller.
        TocadorDaisy.instancia().tocaPosicao(posicao, true);
        this.dispose();
    }
}
