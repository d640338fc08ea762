/*
 * Shows a modal warning whose text comes from Idioma by message code, optionally followed by extra
 * text, and speaks it through GerenteAudio. montaGUI runs from the constructor and ends by making
 * the modal dialog visible, so the constructor returns only after the dialog closes. Each time the
 * window gains focus the OK button takes focus and the message plus an exit prompt are played;
 * losing focus stops audio except for the MSG_IGNORESNDERROR warning. The OK button, Escape or
 * Enter stop audio and dispose the dialog.
 */
package renvaNix;

import audio.GerenteAudio;

import java.awt.BorderLayout;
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

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import main.Contexto;
import main.Idioma;

/**
* Janela Simples de Aviso
*
*/

public class VoxWarning extends JDialog implements ActionListener, KeyListener, FocusListener {
	private static final long serialVersionUID = 1L;
	private String mensagem;
	private String mensagemAdicional;
	private String codMensagem;
	private String rotulo;
	private VoxButton btOk;
	private VoxTextArea textoMensagem;
	private GerenteAudio audio;
	private Idioma idioma = Idioma.instancia();
	
	public VoxWarning(JFrame dono, String codMsg) {
		super(dono);
		this.audio = GerenteAudio.instancia();
		this.rotulo = "";
		this.codMensagem = codMsg;
		this.mensagem = idioma.getString(codMsg);
		this.mensagemAdicional = "";
		this.addFocusListener(this);
		montaGUI();
	}
	
	public VoxWarning(JFrame dono, String codMsg, String msgAdicional) {
		super(dono);
		this.audio = GerenteAudio.instancia();
		this.rotulo = "";
		this.codMensagem = codMsg;
		// Extra text is appended with no separator, so code text "Falha" plus " 3" displays as
		// "Falha 3"; it is also kept on its own so it can be spoken after the code.
		this.mensagem = idioma.getString(codMsg) + msgAdicional;
		this.mensagemAdicional = msgAdicional;
		this.addFocusListener(this);
		montaGUI();
	}
	
	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String msg) {
		this.mensagem = msg;
	}
	
	public String getRotulo() {
		return rotulo;
	}
	
	
	private void montaGUI() {
		Contexto contexto = Contexto.instancia();
		
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				
		// Areas para montar
		Container principal = this.getContentPane();
		
		// Monta Area de Mensagem
		JPanel painelMensagem = VoxFactory.painelFundoAzul();
		principal.add(painelMensagem, BorderLayout.CENTER);
		
		// Monta Area de botoes
		JPanel painelBotoes = VoxFactory.painelFundoAzul();
		principal.add(painelBotoes, BorderLayout.PAGE_END);
		
		// Mensagem
		this.textoMensagem = new VoxTextArea(this.mensagem, "");
		Dimension dim = this.textoMensagem.dimensaoTexto();
		// Dialog height adds the button height and 50 pixels to the text's measured size: a 300x80
		// text with 30-pixel buttons gives a 300x160 dialog.
		this.setSize(new Dimension(dim.width, dim.height + VoxFactory.dimensaoBotao.height + 50));
		this.textoMensagem.setPreferredSize(dim);
		this.textoMensagem.setForeground(contexto.getForeColor());
		this.textoMensagem.setBackground(contexto.getBackColor());
		this.textoMensagem.setEditable(false);
		// The message area cannot take focus, leaving the OK button as the one target for Enter,
		// Escape and arrow keys.
		this.textoMensagem.setFocusable(false);
		this.textoMensagem.addFocusListener(this);
		painelMensagem.add(textoMensagem, BorderLayout.CENTER);
		
		// Botoes
		btOk = new VoxButton("ok", "BT_OK");
		btOk.addActionListener(this);
		btOk.addKeyListener(this);
		painelBotoes.add(btOk);
		
		// Listener para focus
        this.addWindowFocusListener(new WindowAdapter() {

            @Override
            public void windowGainedFocus(WindowEvent e) {
            	btOk.requestFocus();
            	tocarRotulo();
            }

            @Override
            public void windowLostFocus(WindowEvent e) {
            	// Se não for aviso de SndError aborta audio
            	if (!codMensagem.equals("MSG_IGNORESNDERROR")) {
            		audio.abortaAudio();
            	}
            }
        });
        
		this.setLocationRelativeTo(null);
		this.setModal(true);
		this.setVisible(true);
		
	}
	
	/**
	 * Toca mensagem de aviso
	 */
	private void tocarRotulo() {
		// The code is queued as a sound code and the extra text as a raw message; the empty extra
		// text of the two-argument constructor is skipped.
		audio.poeSomCodFilaInterf(this.codMensagem);
		if (!this.mensagemAdicional.equals("")) {
			audio.poeSomMsgFilaInterf(this.mensagemAdicional);
		}
		audio.poeSomCodFilaInterf("ROT_ENTEREXIT");
		audio.tocaFilaInterf();
	}
	
	private void fechaJanela() {
		audio.abortaAudio();
		this.dispose();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof VoxButton) {
			fechaJanela();
		}
	}
	
	public void keyPressed(KeyEvent e) {
		// getKeyChar is compared with key-code constants; VK_ESCAPE and VK_ENTER have the same
		// values as the Escape and newline characters.
		if ((e.getKeyChar() == KeyEvent.VK_ESCAPE) || (e.getKeyChar() == KeyEvent.VK_ENTER)) {
			fechaJanela();
		} else if ((e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_DOWN)) {
			tocarRotulo();
		}
	}

	
	public void keyReleased(KeyEvent e) {
		// Nao tratado
	}
	
	public void keyTyped(KeyEvent e) {
		// Nao tratado
	}

	public void focusGained(FocusEvent e) {
		if (e.getSource() instanceof JLabel) {
			btOk.setFocusable(true);
			btOk.requestFocus();
			JLabel l = (JLabel) e.getSource();
			l.setFocusable(false);
		} 	
	}

	public void focusLost(FocusEvent e) {
		// Nao tratado
	}
}
