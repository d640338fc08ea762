/*
 * Asks a yes/no question, optionally with a Cancel button, in a modal dialog that also speaks the
 * question through GerenteAudio. The constructor only builds the layout; showDialog centers and
 * shows it, returning after the dialog is disposed, either by a button handler that records the
 * choice in acao or by closing the window. Only Yes makes it return true. Each time the window
 * gains focus the question and a prompt are played and focus is sent to No; losing focus stops
 * audio.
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

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import main.Contexto;

/**
* Dialogo de Yes No Cancel
*
*/

public class VoxYesNoCancel extends JDialog implements FocusListener, ActionListener, KeyListener {
	private static final long serialVersionUID = 1L;
	private String rotulo;
	private String mensagem;
	// Uma ação, zero é default, um é YES e dois é NO
	private int acao = 0;
	private Boolean jaFalou;
	private VoxTextArea textoMsg;
	private VoxButton btSim, btNao, btCancel;
	private boolean comBotaoCancel;
	private GerenteAudio audio;
	
	/**
	 * Construtor
	 * @param dono
	 * @param msg
	 * @param cancela
	 */
	public VoxYesNoCancel(JFrame dono, String msg, boolean cancela) {
		super(dono);
		this.rotulo = "";
		this.mensagem = msg;
		this.jaFalou = false;
		this.comBotaoCancel = cancela;
		this.audio = GerenteAudio.instancia();
		montaGUI();
	}
	
	private void montaGUI() {
		Contexto contexto = Contexto.instancia();

		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setResizable(false);
				
		// Areas para montar
		Container principal = this.getContentPane();
		
		// Monta Area de Mensagem
		JPanel painelMensagem = VoxFactory.painelFundoAzul();
		principal.add(painelMensagem, BorderLayout.CENTER);
		
		// Monta Area de botoes
		JPanel painelBotoes = VoxFactory.painelFundoAzul();
				
		// Mensagem
		this.mensagem += "?";
		this.textoMsg = new VoxTextArea(this.mensagem, "");
		Dimension dim = this.textoMsg.dimensaoTexto();
		// Height is text height plus button height plus 50; a 300x80 text with 30-pixel buttons
		// gives 300x160.
		this.setSize(new Dimension(dim.width, dim.height + VoxFactory.dimensaoBotao.height + 50));
		this.textoMsg.setPreferredSize(dim);
		this.textoMsg.setForeground(contexto.getForeColor());
		this.textoMsg.setBackground(contexto.getBackColor());
		this.textoMsg.setEditable(false);
		this.textoMsg.setFocusable(false);
		this.textoMsg.addFocusListener(this);
		painelMensagem.add(textoMsg, BorderLayout.CENTER);
		
		// Botoes 
		btSim = new VoxButton("ok", "BT_YES");
		btSim.addActionListener(this);
		btSim.addKeyListener(this);
		btSim.setFocusable(true);
		painelBotoes.add(btSim);
		painelBotoes.add(Box.createRigidArea(new Dimension(10, 0)));
		btNao = new VoxButton("nao", "BT_NO");
		btNao.addActionListener(this);
		btNao.addKeyListener(this);
		btNao.setFocusable(true);
		painelBotoes.add(btNao);
		
		// Without Cancel, btCancel stays null; acaoBotao's equals(btCancel) is then false for any
		// button, so that branch never runs.
		if (this.comBotaoCancel) {
			painelBotoes.add(Box.createRigidArea(new Dimension(10, 0)));
			btCancel = new VoxButton("cancel", "BT_CANCEL");
			btCancel.addActionListener(this);
			btCancel.addKeyListener(this);
			btCancel.setFocusable(true);
			painelBotoes.add(btCancel);
		}
		
		// adiciona botoes principal
		principal.add(painelBotoes, BorderLayout.PAGE_END);
		
		// Listener para focus
        this.addWindowFocusListener(new WindowAdapter() {

            @Override
            public void windowGainedFocus(WindowEvent e) {
            	tocarRotulo();
            	// o foco começa no Não; pedido antes de a janela aparecer, não vale
            	btNao.requestFocus();
            }

            @Override
            public void windowLostFocus(WindowEvent e) {
            	audio.abortaAudio();
            }
        });
	
	}
	
	/**
	 * Toca mensagem
	 */
	private void tocarRotulo() {
		// The question is queued as raw text, while the prompt after it is queued by code.
		audio.poeSomMsgFilaInterf(this.mensagem);
		audio.poeSomCodFilaInterf("ROT_SIMNAOEXIT");
		audio.tocaFilaInterf();
	}


	/**
	 * Blocks in setVisible until the dialog is disposed, then maps acao: 1 gives true; 2 from No
	 * or Escape, and 0 from Cancel or from closing the window, give false.
	 */
	public boolean showDialog() {
        this.setLocationRelativeTo(null);
        this.setModal(true);
                
        this.setVisible(true);
        if (acao == 1) {
        	return true;
        } else {
        	return false;
        }
        
    }
	
	public String getRotulo() {
		return rotulo;
	}

	public void setRotulo(String r) {
		this.rotulo = r;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String msg) {
		this.mensagem = msg;
	}
	
	public Boolean falou() {
		return jaFalou;
	}

	public void setFalou(Boolean f) {
		this.jaFalou = f;
	}
	
	/**
	 * Trata a escolha de um botao e fecha o dialogo
	 * 
	 * @param botao
	 */

	public void acaoBotao(VoxButton botao) {

		// Buttons are matched by identity, since Component does not override equals.
		if (botao.equals(btSim)) {
			audio.abortaAudio();
			this.acao = 1;
			this.dispose();
		} else if (botao.equals(btNao)) {
			audio.abortaAudio();
			this.acao = 2;
			this.dispose();
		} else if (botao.equals(btCancel)) {
			audio.abortaAudio();
			this.dispose();
			this.acao = 0;
		}
	}

	// --------------------
	// Focus Listener
	// --------------------
	
	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast holds because this listener is added only to the VoxButtons built in montaGUI.
		acaoBotao((VoxButton) e.getSource());
	}

	
	public void keyPressed(KeyEvent e) {
		// Escape counts as No, compared through getKeyChar because VK_ESCAPE equals the Escape
		// character's value; Enter on a focused button chooses that button.
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
			acaoBotao(btNao);
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (e.getSource() instanceof VoxButton) {
				acaoBotao((VoxButton) e.getSource());
			}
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

}
