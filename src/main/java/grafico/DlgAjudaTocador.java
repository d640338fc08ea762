/*
 * Shows a small modal dialog with the player's revision and basic keyboard hints. The hints are
 * rendered as HTML in an editor pane and also assembled as one plain string that is spoken
 * whenever the window gains focus. Both forms are built from the same Idioma strings in initGui,
 * so a new hint has to be added to both. Escape, or Enter on the button, closes the dialog; F1
 * speaks a hint; Tab moves focus between the text pane and the cancel button. The constructor
 * blocks until the dialog is disposed, because the dialog is shown as modal.
 */
package grafico;

import audio.GerenteAudio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;

import main.Contexto;
import main.Idioma;

import renvaNix.VoxButton;
import renvaNix.VoxComponent;
import renvaNix.VoxFactory;

/**
 * Dialog de ajuda do tocador. Mostra textos com dicas de como o tocador funciona.
 */
public class DlgAjudaTocador extends JDialog implements KeyListener, ActionListener {
    private static final long serialVersionUID = 1009635256865977484L;

    private GerenteAudio audio;
    private JEditorPane pnTexto;
    private String textoFalado;
    /**
     * Helpers are initialised at declaration so they are ready when the constructor calls initGui.
     */
    private GeraHTML geradorHtml = GeraHTML.instancia();
    private Contexto contexto = Contexto.instancia();
    private GerenteGUI gerenteGui = GerenteGUI.instancia();
    private VoxButton btCancel;
    private Idioma idioma = Idioma.instancia();

    /**
     * Cria um novo dialog de ajuda para o tocador.
     *
     * @param pai Frame pai do dialog.
     */
    public DlgAjudaTocador(JFrame pai) {
        super(pai);
        // initGui runs before audio is assigned; it uses no audio, and the focus listener that
        // does is only attached afterwards.
        this.initGui();
        this.audio = GerenteAudio.instancia();
        this.addKeyListener(this);
        // On each focus gain the dialog title and the whole spoken text are queued and then
        // played.
        this.addWindowFocusListener(new WindowAdapter() {
            public void windowGainedFocus(WindowEvent e) {

                DlgAjudaTocador.this.audio.poeSomCodFilaInterf("TIT_HELP");
                DlgAjudaTocador.this.audio.poeSomMsgFilaInterf(DlgAjudaTocador.this.textoFalado);
                DlgAjudaTocador.this.audio.tocaFilaInterf();
            }

            public void windowLostFocus(WindowEvent e) {
                // só aborta o audio quando o foco não passa para outra janela da aplicação
                if (e.getOppositeWindow() == null)
                    DlgAjudaTocador.this.audio.abortaAudio();
            }
        });
        setFocusable(true);
        setModal(true);
        // The dialog is modal, so this call blocks until dispose is called.
        setVisible(true);
    }

    private void initGui() {
        this.setSize(new Dimension(500, 600));
        this.setLocationRelativeTo(null);
        setTitle(this.idioma.getString("TIT_HELP"));

        Container principal = this.getContentPane();
        principal.setBackground(this.contexto.getBackColor());

        principal.setLayout(new BoxLayout(principal, BoxLayout.Y_AXIS));
        principal.setFocusable(false);

        JPanel painelTexto = VoxFactory.painelFundoAzul();
        painelTexto.setLayout(new BoxLayout(painelTexto, BoxLayout.Y_AXIS));
        painelTexto.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        principal.add(painelTexto);


        this.pnTexto = new JEditorPane();
        this.pnTexto.setContentType("text/html");
        this.pnTexto.setBackground(this.gerenteGui.toColor(this.contexto.getCorFundo()));
        this.pnTexto.addKeyListener(this);
        painelTexto.add(this.pnTexto);

        // The spoken version joins the greeting, the revision and three hints with spaces. The
        // visual version below puts the revision in a level-3 heading from geraHn and each hint in
        // its own paragraph.
        this.textoFalado = this.idioma.getString("ROT_HELPMECDEIZI") + " " + "Revisão " + this.contexto.getRevisao() + ". "
                + this.idioma.getString("ROT_TABSHIFTTAB") + " "
                + this.idioma.getString("ROT_F9") + " "
                + this.idioma.getString("ROT_ESCHELP");

        String textoHTML =
                this.geradorHtml.geraHn(
                        3,
                        this.idioma.getString("ROT_DAISY") + " - r" + this.contexto.getRevisao(), false)
                        + this.geradorHtml.geraP(this.idioma.getString("ROT_TABSHIFTTAB"), false)
                        + this.geradorHtml.geraP(this.idioma.getString("ROT_F9"), false)
                        + this.geradorHtml.geraP(this.idioma.getString("ROT_ESCHELP"), false);

        // geraPagina wraps the fragments into the full page that the editor pane renders as HTML.
        this.pnTexto.setText(this.geradorHtml.geraPagina(textoHTML));

        JPanel painelInferior = VoxFactory.painelFundoAzul();
        principal.add(painelInferior);

        this.btCancel = new VoxButton("cancel", "BT_CANCEL");
        this.btCancel.addActionListener(this);
        this.btCancel.addKeyListener(this);
        painelInferior.add(this.btCancel);

    }

    /**
     * Método que processa a acao ao clicar em um botão. Ao clicar, fecha o dialog.
     *
     * @param botao botão acionado.
     */
    public void acaoBotao(VoxButton botao) {
        if (botao.getNome().equals("cancel")) {
            this.audio.abortaAudio();
            this.dispose();
        }
    }

    /**
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     *
     * @param e O evento de tecla pressionada.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            acaoBotao(this.btCancel);

        if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (e.getSource() instanceof VoxButton)) {
            acaoBotao(this.btCancel);
        }

        // F1 speaks how to leave the window instead of opening further help.
        if (e.getKeyCode() == KeyEvent.VK_F1) {
            this.audio.poeSomCodFilaInterf("ROT_ESCWINDOW");
            this.audio.tocaFilaInterf();
        }

        //TAB
        if (e.getKeyCode() == KeyEvent.VK_TAB) {

            //Determina se vai para o foco anterior ou próximo botão

            Component component = this.btCancel;
            Component componenteAtual = (Component) e.getSource();

            // Both branches resolve the same way: from the button, focus goes to the text pane,
            // and from anything else it goes to the button. Tab and Shift+Tab therefore just
            // toggle between the two.
            if (e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK) {
                if (componenteAtual instanceof VoxButton) {
                    component = this.pnTexto;
                } else {
                    component = this.btCancel;
                }
            } else {
                if (componenteAtual instanceof VoxButton) {
                    component = this.pnTexto;
                } else {
                    component = this.btCancel;
                }
            }

            component.requestFocus();

            // The editor pane is not a VoxComponent, so focus is announced only when it lands on
            // the button.
            if (component instanceof VoxComponent) {
                ((VoxComponent) component).toca();
            }

        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof VoxButton) {
            acaoBotao((VoxButton) e.getSource());
        }

    }
}
