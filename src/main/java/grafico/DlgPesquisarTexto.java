/*
 * Modal dialog that collects a search text, a case-sensitivity flag and a direction, prefilled
 * from the shared Contexto settings. On OK it writes them back to Contexto and then asks
 * TocadorDaisy to search the book, handing it this dialog. The constructor builds the layout and
 * registers the dialog as listener on the field, check box, combo and buttons. Because the dialog
 * is modal, the constructor blocks in setVisible(true) until the dialog is disposed. Spoken
 * feedback is queued on window focus and on later focus of the text field. Cancel and Escape
 * silence audio and close; the OK path does not dispose here.
 */
package grafico;

import audio.GerenteAudio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import main.Contexto;
import main.Idioma;
import main.TocadorDaisy;

import renvaNix.VoxAjuda;
import renvaNix.VoxButton;
import renvaNix.VoxCheckBox;
import renvaNix.VoxCombo;
import renvaNix.VoxComponent;
import renvaNix.VoxFactory;
import renvaNix.VoxTextField;

/**
 * Página para selecionar a palavra para procurar no Livro Abertos.
 */
public class DlgPesquisarTexto extends JDialog implements ActionListener, KeyListener, WindowListener, FocusListener {

    static final long serialVersionUID = 1L;
    private GerenteAudio audio = GerenteAudio.instancia();
    private Idioma idioma;
    private Contexto contexto = Contexto.instancia();
    private VoxButton btCancel;
    private VoxButton btOk;
    private VoxTextField tfTexto;
    private VoxCheckBox ckCase;
    private VoxCombo cbSentido;
    /**
     * True until the text field first gains focus. That first focus comes from windowGainedFocus,
     * which already speaks the field through toca(), so focusGained only clears the flag then and
     * speaks on later visits.
     */
    private boolean abrindoJanela;

    public DlgPesquisarTexto(JFrame pai) {
        super(pai);
        idioma = Idioma.instancia();
        abrindoJanela = true;
        // Stops any speech still running from the parent window before this dialog queues its own
        // prompts.
        audio.abortaAudio();
        this.setSize(new Dimension(620, 200));
        this.setLocationRelativeTo(null);
        this.setTitle(idioma.getString("TIT_SEARCH"));
        Container principal = this.getContentPane();
        principal.setBackground(contexto.getBackColor());
        JPanel pnPrin = criaPainelBase(true);
        JLabel label = VoxFactory.labelBranco(idioma.getString("LBL_TEXTSEARCH"));
        label.setFocusable(false);
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        pnPrin.add(label);
        tfTexto = new VoxTextField("ROT_TEXT");
        tfTexto.setAlignmentX(Component.LEFT_ALIGNMENT);
        Dimension dim = new Dimension(600, 40);
        tfTexto.setMinimumSize(dim);
        tfTexto.setPreferredSize(dim);
        tfTexto.setMaximumSize(dim);
        // Prefills the field with the last search stored in Contexto, so repeating a search needs
        // only Enter.
        tfTexto.setText(contexto.getPesqTexto());
        tfTexto.addKeyListener(this);
        tfTexto.addFocusListener(this);
        pnPrin.add(tfTexto);
        pnPrin.add(Box.createRigidArea(new Dimension(0, 10)));
        ckCase = new VoxCheckBox("CK_CASE");
        ckCase.setAlignmentX(Component.LEFT_ALIGNMENT);
        ckCase.setSelected(contexto.getPesqSensivel());
        ckCase.addActionListener(this);
        pnPrin.add(ckCase);
        pnPrin.add(Box.createRigidArea(new Dimension(0, 10)));
        pnPrin.addKeyListener(this);
        JPanel pnBotao = VoxFactory.painelFundoAzul();
        pnBotao.setLayout(new BoxLayout(pnBotao, BoxLayout.LINE_AXIS));
        pnBotao.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        JLabel lbSent = VoxFactory.labelBranco(idioma.getString("LBL_SENT") + ": ");
        lbSent.setFocusable(false);
        lbSent.setAlignmentX(Component.LEFT_ALIGNMENT);
        pnBotao.add(lbSent);
        String[] sentido = {idioma.getString("OPT_FRONT"), idioma.getString("OPT_BACK")};
        cbSentido = new VoxCombo(sentido, "LBL_SENT");
        cbSentido.setToolTipText(VoxFactory.criaToolTip("Sentido"));
        cbSentido.setAlignmentX(Component.LEFT_ALIGNMENT);
        dim = new Dimension(140, 30);
        cbSentido.setMinimumSize(dim);
        cbSentido.setPreferredSize(dim);
        cbSentido.setMaximumSize(dim);
        // Index 0 is forward (OPT_FRONT) and 1 is backward; acaoBotao maps it back with the same
        // rule, selected index 0 meaning forward.
        cbSentido.setSelectedIndex(contexto.getPesqFrente() ? 0 : 1);
        cbSentido.addActionListener(this);
        pnBotao.add(cbSentido);
        pnBotao.add(Box.createHorizontalGlue());
        btOk = new VoxButton("ok", "BT_OK");
        btOk.setAlignmentX(Component.RIGHT_ALIGNMENT);
        btOk.addActionListener(this);
        btOk.addKeyListener(this);
        pnBotao.add(btOk);
        pnBotao.add(Box.createRigidArea(new Dimension(20, 0)));
        btCancel = new VoxButton("cancel", "BT_CANCEL");
        btCancel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        btCancel.addActionListener(this);
        btCancel.addKeyListener(this);
        pnBotao.add(btCancel);
        principal.add(pnPrin, BorderLayout.CENTER);
        principal.add(pnBotao, BorderLayout.PAGE_END);
        this.addKeyListener(this);
        // Every time the window gains focus, the title and instructions are queued and focus is
        // put on the text field, which is then spoken.
        addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowGainedFocus(WindowEvent e) {
                poeRotuloFilaAudio();
                tfTexto.requestFocus();
                tfTexto.toca();
            }

            @Override
            public void windowLostFocus(WindowEvent e) {
                // A null opposite window means focus went to a window outside this application, so
                // speech is cut instead of continuing in the background.
                if (e.getOppositeWindow() == null) {
                    audio.abortaAudio();
                }
            }
        });
        // Modal plus setVisible(true) makes the constructor return to its caller only after
        // dispose().
        this.setModal(true);
        this.setVisible(true);
    }

    /**
     * Queues two interface sound codes, the dialog title and its usage instructions, ahead of the
     * field announcement.
     */
    private void poeRotuloFilaAudio() {
        audio.poeSomCodFilaInterf("TIT_SEARCH");
        audio.poeSomCodFilaInterf("ROT_SEARCH");
    }

    /**
     * Vertical BoxLayout panel on the blue background; borda=true adds a 5-pixel empty margin on
     * every side.
     */
    private JPanel criaPainelBase(boolean borda) {
        JPanel panel = VoxFactory.painelFundoAzul();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        if (borda) {
            panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        }
        return panel;
    }

    /**
     * Lets other code return focus to the search field, for example after showing a message over
     * this dialog.
     */
    public void focarTexto() {
        tfTexto.requestFocus();
    }

    /**
     * Dispatches on the names given to the buttons in the constructor ("ok", "cancel"); any other
     * name does nothing.
     */
    private void acaoBotao(VoxButton botao) {
        if (botao.getNome().equals("ok")) {
            // The three search settings are stored in Contexto before the search starts, so
            // pesquisarLivro and the next opening of this dialog both see them.
            contexto.setPesqTexto(tfTexto.getText());
            contexto.setPesqSensivel(ckCase.isSelected());
            contexto.setPesqFrente(cbSentido.getSelectedIndex() == 0);
            TocadorDaisy.instancia().pesquisarLivro(this);
        } else if (botao.getNome().equals("cancel")) {
            audio.abortaAudio();
            dispose();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The check box and combo also send action events here, but only buttons act; their values
        // are read when OK runs.
        if (e.getSource() instanceof VoxButton) {
            acaoBotao((VoxButton) e.getSource());
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Escape cancels only when the key event comes from a VoxComponent source.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            Component c = (Component) e.getSource();
            if (c instanceof VoxComponent) {
                acaoBotao(btCancel);
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_F1) {
            // F1 speaks the window title first, then plays the help registered under
            // "DlgPesquisartexto".
            audio.falaSintInterf(this.getTitle());
            VoxAjuda.tocarAjuda("DlgPesquisartexto");
        }
        // Enter on a button triggers that button, and Enter inside the text field acts as OK.
        // Enter on the check box or combo is ignored here.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (e.getSource() instanceof VoxButton) {
                acaoBotao((VoxButton) e.getSource());
            } else if (e.getSource() == tfTexto) {
                acaoBotao(btOk);
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Only the text field's focus matters; this listener is registered on no other component.
        if (e.getSource().equals(tfTexto)) {
            if (!abrindoJanela) {
                // Caret goes to the start so reading begins at the first character. Then the
                // field's label code and its current text are queued and played together.
                tfTexto.setCaretPosition(0);    
                audio.poeSomCodFilaInterf(tfTexto.getCodRotulo());
                audio.poeSomMsgFilaInterf(tfTexto.getText());
                audio.tocaFilaInterf();
            }else{
                abrindoJanela=false;
            }
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
    }
}
