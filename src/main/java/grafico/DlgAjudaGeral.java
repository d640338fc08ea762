/*
 * Shows a modal help window whose left list holds topic titles read from the help XML file named
 * by Contexto, with the chosen topic's content on the right. montaItensAjuda parses each ajuda
 * element into a title and its conteudo texts and stores them in ajudaCompleta. valueChanged
 * rebuilds the display text from that map, and focusGained builds a spoken version from it.
 * Escape, or Enter on a button, closes the dialog; Tab moves focus and speaks the newly focused
 * component, while window focus events queue the dialog's audio label or abort audio. Everything
 * is built and shown from the constructor, which blocks until the dialog is disposed because it is
 * modal.
 */
package grafico;

import audio.GerenteAudio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import main.Contexto;
import main.Idioma;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import renvaNix.VoxButton;
import renvaNix.VoxComponent;
import renvaNix.VoxFactory;
import renvaNix.VoxFoco;
import renvaNix.VoxList;
import renvaNix.VoxTextArea;

/**
 * Diálogo com o índice e o conteúdo da ajuda geral.
 */
public class DlgAjudaGeral extends JDialog implements ListSelectionListener, ActionListener, KeyListener, FocusListener {

    private static final long serialVersionUID = 1L;

    private VoxButton btFechar;

    private Idioma idioma;

    private VoxList listaAjuda;

    private VoxTextArea conteudo;

    private JLabel lbItem;

    /**
     * Set to false on the list's first focus gain, so the label spoken by windowGainedFocus is not
     * repeated by focusGained.
     */
    private boolean abrindoJanela = true;

    /**
     * Maps each topic title to its content paragraphs in file order. A title repeated in the file
     * keeps only its last content here, while the list still shows it twice.
     */
    private HashMap<String, ArrayList<String>> ajudaCompleta;

    private Document arqAjuda;

    private Contexto contexto;

    private GerenteAudio audio;

    private GerenteGUI gerenteGui;

    /**
     * Shared height for the index and content scroll panes, so both columns line up.
     */
    private final int ALTURA_PAINEL = 460;

    /**
     * Singletons are fetched before montaGUI because building the window reads colours, texts and
     * the help file through them.
     */
    public DlgAjudaGeral(JFrame pai) {
        super(pai);
        this.audio = GerenteAudio.instancia();
        this.contexto = Contexto.instancia();
        this.gerenteGui = GerenteGUI.instancia();
        this.idioma = Idioma.instancia();
        // Returns only after the dialog closes, since montaGUI makes it visible as modal.
        montaGUI();
    }

    public void montaGUI() {
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(new Dimension(800, 600));
        setLocationRelativeTo(null);
        setTitle(this.idioma.getString("TIT_HELP"));
        setModal(true);
        //==========================================================================
        Container principal = getContentPane();
        principal.setLayout(new BoxLayout(principal, BoxLayout.Y_AXIS));
        //==========================================================================

        //==========================================================================
        principal.setBackground(this.contexto.getBackColor());
        //==========================================================================

        //==========================================================================
        JPanel painel_principal = VoxFactory.painelFundoAzul();
        painel_principal.setLayout(new BoxLayout(painel_principal, BoxLayout.X_AXIS));
        //==========================================================================
        principal.add(painel_principal);

        //==========================================================================
        JPanel painel_botoes = VoxFactory.painelFundoAzul();
        painel_botoes.setLayout(new BoxLayout(painel_botoes, BoxLayout.X_AXIS));
        painel_botoes.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        //==========================================================================
        principal.add(painel_botoes);

        //==========================================================================
        JPanel painel_esquerda = VoxFactory.painelFundoAzul();
        painel_esquerda.setLayout(new BoxLayout(painel_esquerda, BoxLayout.Y_AXIS));
        painel_esquerda.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        //==========================================================================

        //==========================================================================
        this.lbItem = VoxFactory.labelBranco(this.idioma.getString("ROT_INDICEAJUDA"));
        painel_esquerda.add(lbItem);
        //==========================================================================

        //==========================================================================
        DefaultListModel itensAjuda = new DefaultListModel();
        // If the help file can't be read or parsed, an alert is shown and the method returns
        // before any listener is attached or the dialog is made visible.
        try {
            itensAjuda = montaItensAjuda();
        } catch (Exception e) {
            this.gerenteGui.dlgAlerta("MSG_CANTOPENHELP");
            return;
        }
        this.listaAjuda = new VoxList(itensAjuda, this.idioma.getString("ROT_INDICEAJUDA"));

        this.listaAjuda.addListSelectionListener(this);
        this.listaAjuda.addKeyListener(this);
        this.listaAjuda.addFocusListener(this);
        // Single selection means valueChanged and focusGained deal with one title at a time.
        this.listaAjuda.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane scroll = new JScrollPane(this.listaAjuda);
        scroll.setSize(new Dimension(340, ALTURA_PAINEL));
        scroll.setPreferredSize(new Dimension(340, ALTURA_PAINEL));
        //==========================================================================
        painel_esquerda.add(scroll);
        //==========================================================================

        //==========================================================================
        JPanel painel_direita = VoxFactory.painelFundoAzul();
        painel_direita.setLayout(new BoxLayout(painel_direita, BoxLayout.Y_AXIS));
        painel_direita.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        //==========================================================================

        //==========================================================================
        this.conteudo = new VoxTextArea("", "ROT_CONTAJUDA");

        // Content colours and font come from the reading preferences in Contexto, not from the
        // fixed panel style.
        this.conteudo.setBackground(this.gerenteGui.toColor(contexto.getCorFundo()));
        this.conteudo.setForeground(this.gerenteGui.toColor(contexto.getCorTexto()));
        this.conteudo.setFont(VoxFactory.fontBase(contexto.getTamFonte()));

        this.conteudo.setEditable(false);
        this.conteudo.addFocusListener(this);
        this.conteudo.addKeyListener(this);

        JScrollPane scroller = new JScrollPane(conteudo);
        scroller.setSize(new Dimension(450, ALTURA_PAINEL));
        scroller.setPreferredSize(new Dimension(450, ALTURA_PAINEL));
        //==========================================================================
        painel_direita.add(scroller);
        //==========================================================================

        painel_principal.add(painel_esquerda);
        painel_principal.add(painel_direita);

        this.btFechar = new VoxButton("cancel", "BT_CLOSE");
        this.btFechar.addActionListener(this);
        this.btFechar.addKeyListener(this);
        this.btFechar.addFocusListener(this);

        painel_botoes.add(this.btFechar);

        // The dialog itself also listens, so Escape is seen when no child component holds focus.
        addKeyListener(this);

        // Each time the window gains focus, its title and navigation hint are queued, focus goes
        // to the index and the index is spoken. Losing focus stops any audio.
        this.addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowGainedFocus(WindowEvent e) {
                poeRotuloFilaAudio();
                DlgAjudaGeral.this.listaAjuda.requestFocus();
                DlgAjudaGeral.this.listaAjuda.toca();
            }

            @Override
            public void windowLostFocus(WindowEvent e) {
                DlgAjudaGeral.this.audio.abortaAudio();
            }
        });

        // setVisible on a modal dialog blocks here until dispose is called from acaoBotao or the
        // window is closed.
        setFocusable(true);
        setModal(true);
        setVisible(true);
    }

    private void poeRotuloFilaAudio() {
        this.audio.poeSomCodFilaInterf("TIT_HELP");
        this.audio.poeSomCodFilaInterf("ROT_SETAESCAJUDA");
    }

    /**
     * Builds the index model from the help XML. For each ajuda element, the text of its first
     * titulo child becomes the list entry, and the texts of all its conteudo children are kept in
     * ajudaCompleta under that title. Example: an item with one titulo and three conteudo elements
     * adds one list row and a three-string list.
     */
    private DefaultListModel montaItensAjuda() throws Exception {
        //fabrica DocumentBuilder
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        NodeList itens = null;
        try {
            //não resolve entidades nem DTDs externos
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            //cria DocumentBuilder que consegue interpretar e devolver um DOM Document
            DocumentBuilder db = dbf.newDocumentBuilder();
            //interpreta o documento definido no arquivo
            this.arqAjuda = db.parse(this.contexto.getNomeArqAjuda());

            //procura todas as tags do item desejado
            itens = this.arqAjuda.getElementsByTagName("ajuda");

        } catch (Exception e) {
            throw e;
        }
        this.ajudaCompleta = new HashMap<String, ArrayList<String>>();
        DefaultListModel itensAjuda = new DefaultListModel();

        if (itens != null) {
            for (int i = 0; i < itens.getLength(); i++) {
                Element itemAjuda = (Element) itens.item(i);
                NodeList titulo = itemAjuda.getElementsByTagName("titulo");
                // Only the first titulo of each item is used, both as the map key and as the list
                // label.
                String itemTitulo = titulo.item(0).getTextContent();
                //pegando os conteudos
                NodeList conteudo = itemAjuda.getElementsByTagName("conteudo");
                ArrayList<String> itensConteudo = new ArrayList<String>();
                for (int j = 0; j < conteudo.getLength(); j++) {
                    itensConteudo.add(conteudo.item(j).getTextContent());
                }
                //Guarda o conteúdo no hashmap pelo título para recuperar mais tarde
                this.ajudaCompleta.put(itemTitulo, itensConteudo);
                itensAjuda.addElement(itemTitulo);
            }

            return itensAjuda;
        }

        this.gerenteGui.dlgAlerta("MSG_CANTOPENHELP");
        return itensAjuda;

    }

    /**
     * Only the button named cancel closes the dialog, and speech is stopped first so it does not
     * continue after disposal.
     */
    public void acaoBotao(VoxButton botao) {
        if (botao.getNome().equals("cancel")) {
            this.audio.abortaAudio();
            this.dispose();
        }
    }

    /**
     * Fired on every selection change, including arrow-key moves. A null selection is ignored.
     */
    public void valueChanged(ListSelectionEvent e) {
        String value = (String) this.listaAjuda.getSelectedValue();
        if (value == null) return;
        this.conteudo.setText(conteudoAjuda(value));

        //coloca o cursor no começo do texto, movendo o viewport
        //para a primeira linha
        this.conteudo.setCaretPosition(0);
    }

    /**
     * Joins the content paragraphs with the platform line separator for display. For example,
     * paragraphs A and B give A, separator, B, separator.
     */
    private String conteudoAjuda(String value) {
        String conteudo = "";
        ArrayList<String> contAjuda = this.ajudaCompleta.get(value);
        for (int i = 0; i < contAjuda.size(); i++) {
            conteudo += contAjuda.get(i);
            conteudo += System.getProperty("line.separator");
        }

        return conteudo;
    }

    /**
     * Joins the same paragraphs with single spaces, giving a one-line form that is handed to the
     * speech queue when the content area gains focus.
     */
    private String textoPuroAjuda(String value) {
        String conteudo = "";
        ArrayList<String> contAjuda = this.ajudaCompleta.get(value);
        for (int i = 0; i < contAjuda.size(); i++) {
            conteudo += (contAjuda.get(i) + " ");
        }
        return conteudo;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof VoxButton) {
            acaoBotao((VoxButton) e.getSource());
        }
    }

    /**
     * Escape from any listened component, or Enter on a button, closes the dialog through the
     * close button's action.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            acaoBotao(this.btFechar);

        if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (e.getSource() instanceof VoxButton)) {
            acaoBotao(this.btFechar);
        }
        //TAB
        if (e.getKeyCode() == KeyEvent.VK_TAB) {

            //Determina se vai para o foco anterior ou próximo botão
            Component component = this.listaAjuda;
            // The source is cast to VoxComponent, so Tab handling expects the event to come from
            // the list, the content area or the close button.
            VoxComponent voxC = (VoxComponent) e.getSource();

            // The comparison is exact, so only Shift alone moves backward; Shift with any other
            // modifier moves forward.
            if (e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK) {

                // The list and the close button wrap the cycle at its ends. Other components take
                // their neighbour from VoxFoco.
                if (voxC.equals(this.listaAjuda)) {
                    component = this.btFechar;
                } else {
                    component = VoxFoco.anterior(voxC);
                }

            } else {
                if (voxC.equals(this.btFechar)) {
                    component = this.listaAjuda;
                } else {
                    component = VoxFoco.proximo(voxC);
                }
            }

            component.requestFocus();

            // Only VoxComponents can speak themselves after gaining focus.
            if (component instanceof VoxComponent) {
                ((VoxComponent) component).toca();
            }
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * When the content area gains focus with a topic selected, the whole topic text is spoken. The
     * close button speaks its own label, and so does the list, except on its first focus gain.
     */
    public void focusGained(FocusEvent e) {
        if (e.getSource().equals(this.conteudo) && this.listaAjuda.getSelectedValue() != null) {
            this.audio.poeSomMsgFilaInterf(textoPuroAjuda(this.listaAjuda.getSelectedValue().toString()));
            this.audio.tocaFilaInterf();
        }

        if (e.getSource().equals(this.btFechar))
            this.btFechar.toca();

        if (e.getSource().equals(this.listaAjuda)) {
            if (!this.abrindoJanela) {
                this.listaAjuda.toca();
            } else {
                this.abrindoJanela = false;
            }
        }
    }

    public void focusLost(FocusEvent e) {
    }

}
