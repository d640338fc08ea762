/*
 * Shows a read-only block of text in a modal dialog, reads it aloud through the shared audio
 * manager, and can offer a button that plays a recorded audio file. The constructor stores its
 * inputs, builds the components in initGui, installs the window focus handler and then blocks in
 * setVisible until the dialog is disposed. Button clicks and Enter on a button both go to
 * acaoBotao, and Escape also calls it with the close button. Tab is handled by hand so focus
 * cycles among the dialog's components and each newly focused component speaks itself.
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import main.Contexto;
import main.Idioma;

import renvaNix.VoxButton;
import renvaNix.VoxComponent;
import renvaNix.VoxFactory;
import renvaNix.VoxFoco;
import renvaNix.VoxTextArea;

public class DlgExibeTexto extends JDialog implements KeyListener, ActionListener, FocusListener{

	private static final long serialVersionUID = -5807186519904009274L;
	
	private VoxButton btFechar;
	private VoxButton btTocarAudio;
	
	private VoxTextArea caixaTexto;
	
	private String cdTituloJanela;
	private String texto;
	private String cdRotuloTexto;
	private String caminhoAudio;
	
	/**
	 * True until the text area's first focusGained, which is skipped because windowGainedFocus
	 * already reads the title and text; every later focus gain on the text area announces it
	 * again.
	 */
	private boolean abrindoJanela;
	
	private GerenteAudio audio;
	private GerenteGUI gerenteGui;
	
	private Idioma idioma = Idioma.instancia();
	
	private Contexto contexto = Contexto.instancia();
	
	/**
	 * caminhoAudio must not be null, since initGui calls equals on it; an empty string leaves out
	 * the listen button entirely.
	 */
	public DlgExibeTexto(JFrame pai, String codTituloJanela, 
			String txt, String codRotuloTexto, String caminhoAudio){		
		super(pai); 
		audio = GerenteAudio.instancia();
		gerenteGui = GerenteGUI.instancia();
		abrindoJanela = true;
		
		this.texto = txt;
		this.cdRotuloTexto = codRotuloTexto;
		this.cdTituloJanela = codTituloJanela;
		this.caminhoAudio = caminhoAudio;
		
		initGui();
		this.addKeyListener(this);
		
		// On each window activation the title, a fixed label and the whole text are queued and
		// played, then focus goes to the text area.
		addWindowFocusListener( new WindowAdapter() {
			public void windowGainedFocus( WindowEvent e ) { 
	    		tocarRotulo();
	    		caixaTexto.requestFocus();
	    		// The caret is moved only when there is text, because setCaretPosition throws for
	    		// a position beyond the document length; with text "a" (length 1) position 1 is
	    		// still valid.
	    		if(caixaTexto.getText().length() > 0)
	    			caixaTexto.setCaretPosition(1);
	        }	        

			public void windowLostFocus( WindowEvent e ) { 
				// A null opposite window means focus went to no window of this Java application,
				// so speech is stopped; switching to another window of the same application keeps
				// it playing.
				if(e.getOppositeWindow() == null)
					audio.abortaAudio();
	        }
		});
		setFocusable(true);
		// Modal is set before setVisible, so the constructor does not return until dispose is
		// called.
		setModal(true);
		setVisible(true);
	}

	/**
	 * Queue order is what the user hears: window title code, the fixed label code, then the raw
	 * text, played together by tocaFilaInterf.
	 */
	private void tocarRotulo(){
		audio.poeSomCodFilaInterf(cdTituloJanela);
		audio.poeSomCodFilaInterf("ROT_SETCOMENT");
		audio.poeSomMsgFilaInterf(caixaTexto.getText());
		audio.tocaFilaInterf();
	}
	
	
	private void initGui(){
		idioma = Idioma.instancia();
		this.setSize(new Dimension(500,600));
		this.setTitle(idioma.getString(cdTituloJanela));
		Container principal = this.getContentPane();
		principal.setBackground(contexto.getBackColor());
		principal.setLayout(new BoxLayout(principal, BoxLayout.Y_AXIS));
		principal.setFocusable(false);
		
		JPanel painelTexto = VoxFactory.painelFundoAzul();
		painelTexto.setLayout(new BorderLayout());
		painelTexto.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		principal.add(painelTexto);
		
		caixaTexto = new VoxTextArea(cdRotuloTexto);
		caixaTexto.addKeyListener(this);
		caixaTexto.addFocusListener(this);
		caixaTexto.setEditable(false);
		JScrollPane scroller = new JScrollPane(caixaTexto);
	    painelTexto.add(scroller);
	    caixaTexto.setBackground(gerenteGui.toColor(contexto.getCorFundo()));
		caixaTexto.setForeground(gerenteGui.toColor(contexto.getCorTexto()));
		caixaTexto.setFont(VoxFactory.fontBase(contexto.getTamFonte()));
		
		caixaTexto.setText(texto);
		
		JPanel painelInferior = VoxFactory.painelFundoAzul();
		principal.add(painelInferior);
		
		// Only an exactly empty path hides the listen button; any other value, including blanks,
		// shows it.
		if(!caminhoAudio.equals("")){
			btTocarAudio = new VoxButton("testavoz", "BT_LISTENCOMMENT");
			btTocarAudio.addActionListener(this);
			btTocarAudio.addKeyListener(this);
			btTocarAudio.addFocusListener(this);
			painelInferior.add(btTocarAudio);
		}
		
		btFechar = new VoxButton("cancel", "BT_CLOSE");
		btFechar.addActionListener(this);
		btFechar.addKeyListener(this);
		btFechar.addFocusListener(this);
		painelInferior.add(btFechar);
		
	}

	public void acaoBotao(VoxButton botao){
		if(botao.getNome().equals("cancel")){
			audio.abortaAudio();
			dispose();
		}
		else if(botao.getNome().equals("testavoz")){
			// A path of exactly one space shows an alert; for any other path the resolved file
			// must exist, and when it does not, nothing plays and no message appears.
			if(!caminhoAudio.equals(" ")){
				File arquivo = new File(contexto.caminho(caminhoAudio));
				if(arquivo.exists()){
					GerenteAudio.instancia().poeArqWavSimplesFila(caminhoAudio);
					GerenteAudio.instancia().tocaFilaInterf();
				}		
			}
			else{
				gerenteGui.dlgAlerta("MSG_NOAUDIOFILE");
			}
		}
	}

	/**
	 * Escape closes the dialog from any component that has this listener, including the dialog
	 * itself.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
			acaoBotao(btFechar);

		if(e.getKeyCode() == KeyEvent.VK_ENTER && 
				(e.getSource() instanceof VoxButton))
			acaoBotao((VoxButton)e.getSource());

		// F1 speaks the help line unless the only modifier held is Ctrl.
		if(e.getKeyCode() == KeyEvent.VK_F1 && 
				e.getModifiersEx() != InputEvent.CTRL_DOWN_MASK)
			audio.falaSintInterf(idioma.getString("ROT_ESCWINDOW"));

		// The source is cast to VoxComponent, so Tab is expected only from the text area and
		// buttons; the text area and close button are the two ends of the cycle and wrap to each
		// other, while the other moves are left to VoxFoco.
		if(e.getKeyCode() == KeyEvent.VK_TAB){
			VoxComponent componenteAtual = (VoxComponent)e.getSource();
			VoxComponent ganhaFoco;
			// Only Shift with no other modifier moves focus backward.
			if(e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK){
				if(componenteAtual.equals(caixaTexto))
					ganhaFoco = btFechar;
				else
					ganhaFoco = (VoxComponent)VoxFoco.anterior(componenteAtual);
			}
			else{
				if(componenteAtual.equals(btFechar))
					ganhaFoco = caixaTexto;
				else
					ganhaFoco = (VoxComponent)VoxFoco.proximo(componenteAtual);
			}
			((Component)ganhaFoco).requestFocus();
			ganhaFoco.toca();
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {}


	public void actionPerformed(ActionEvent e) {
		if(e.getSource() instanceof VoxButton)
			acaoBotao((VoxButton)e.getSource());		
	}

	/**
	 * Buttons announce themselves on every focus gain; the text area, once past the opening skip,
	 * replays its label code and full text.
	 */
	public void focusGained(FocusEvent e) {
		if(e.getSource() instanceof VoxButton){
			VoxButton botao = (VoxButton)e.getSource();  
			botao.toca();
		}
		if(e.getSource().equals(caixaTexto)){
			if(!abrindoJanela){
				if(caixaTexto.getText().length() > 0)
					caixaTexto.setCaretPosition(1);
				audio.poeSomCodFilaInterf(caixaTexto.getCodRotulo());
				audio.poeSomMsgFilaInterf(caixaTexto.getText());
				audio.tocaFilaInterf();
			}
			else
				abrindoJanela = false;
		}
	}

	public void focusLost(FocusEvent e) {}

}
