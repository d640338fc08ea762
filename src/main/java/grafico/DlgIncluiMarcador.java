/*
 * Collects a name and a comment for a new bookmark, can record an audio comment for it, and passes
 * the result to TocadorDaisy when the user confirms. The constructor builds the layout, makes the
 * dialog modal and blocks in setVisible until it is disposed. Recording uses two buttons of which
 * only one is visible at a time; gravando records which state is active, and acaoBotao swaps them.
 * The bookmark number from LivroDTB names the recorded file and is advanced only when a bookmark
 * is added, so cancelled attempts reuse the same file name. Cancel and Escape end an active
 * recording, and so does focus leaving the stop button.
 */
package grafico;

import audio.AudioException;
import audio.AudioRecorder;
import audio.GerenteAudio;

import daisy.LivroDTB;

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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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
import renvaNix.VoxComponent;
import renvaNix.VoxFactory;
import renvaNix.VoxFoco;
import renvaNix.VoxList;
import renvaNix.VoxTextArea;
import renvaNix.VoxTextField;

public class DlgIncluiMarcador extends JDialog implements ActionListener, KeyListener, MouseListener, FocusListener{

	static final long serialVersionUID = 1L;

	private LivroDTB livro = LivroDTB.instancia();

	private GerenteAudio audio = GerenteAudio.instancia();

	private Idioma idioma = Idioma.instancia();

	private String titulo;

	private VoxButton btOk;

	private VoxButton btCancel;

	private VoxTextField txNome;

	private VoxTextArea txComent;

	private VoxButton btGravar;

	private VoxButton btPararGravacao;

	/**
	 * Lets the first focus gain of txNome pass silently, since the window focus handler already
	 * calls txNome.toca.
	 */
	private boolean abrindoJanela = true;

	/**
	 * True between a successful gravaAudio and finalizaGravacao; it picks the branch of the record
	 * toggle and tells cancel whether a recording must be closed.
	 */
	private boolean gravando = false;

	public DlgIncluiMarcador(JFrame pai){		
		super(pai);
		
		
		this.setSize(new Dimension(500,400));
		setLocationRelativeTo(null);
		titulo = idioma.getString("TIT_ADDMARC");
		this.setTitle(titulo);
		Container principal = this.getContentPane();
		principal.setBackground(Contexto.instancia().getBackColor());
		principal.setLayout(new BoxLayout(principal, BoxLayout.Y_AXIS));



		JPanel pnNome = VoxFactory.painelFundoAzul();
		pnNome.setLayout(new BoxLayout(pnNome, BoxLayout.X_AXIS));
		pnNome.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnNome.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		JLabel lbNome = VoxFactory.labelBranco(idioma.getString("LBL_NAME") + ": ");
		lbNome.setFocusable(false);
		lbNome.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnNome.add(lbNome);

		txNome = new VoxTextField("TIT_NAMEMARC");
		Dimension dimTxNome = new Dimension(350,40);
		txNome.setPreferredSize(dimTxNome);
		txNome.setMinimumSize(dimTxNome);
		txNome.setMaximumSize(dimTxNome);
		txNome.setFocusable(true);
		txNome.addKeyListener(this);
		txNome.addFocusListener(this);
		txNome.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnNome.add(txNome);

		pnNome.add(Box.createRigidArea(new Dimension(10,0)));

		btGravar = new VoxButton("gravar", "BT_COMENTREC");
		btGravar.addActionListener(this);
		btGravar.addKeyListener(this);
		btGravar.addFocusListener(this);
		btGravar.setAlignmentX(Component.LEFT_ALIGNMENT);

		btPararGravacao = new VoxButton("paragravacao", "BT_STOPREC");
		btPararGravacao.addActionListener(this);
		btPararGravacao.addKeyListener(this);
		btPararGravacao.addFocusListener(this);
		btPararGravacao.setAlignmentX(Component.LEFT_ALIGNMENT);

		btGravar.setReverso(btPararGravacao);
		btPararGravacao.setReverso(btGravar);

		pnNome.add(btGravar);
		pnNome.add(btPararGravacao);

		// The stop button is hidden until recording starts, so the pair shows a single toggle.
		btPararGravacao.setVisible(false);


		JPanel pnComent = VoxFactory.painelFundoAzul();
		pnComent.setLayout(new BorderLayout());
		pnComent.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		pnComent.setAlignmentX(Component.LEFT_ALIGNMENT);

		JLabel lbComent = VoxFactory.labelBranco(idioma.getString("LBL_COMENT") + ": ");
		lbComent.setFocusable(false);
		pnComent.add(lbComent, BorderLayout.NORTH);

		txComent = new VoxTextArea("TIT_COMENTMARC");
		txComent.setFocusable(true);
		txComent.addKeyListener(this);
		txComent.addFocusListener(this);
		pnComent.add(txComent, BorderLayout.CENTER);



		JPanel pnBotoes = VoxFactory.painelFundoAzul();
		pnBotoes.setLayout(new BoxLayout(pnBotoes, BoxLayout.LINE_AXIS));
		pnBotoes.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
		pnBotoes.setAlignmentX(Component.LEFT_ALIGNMENT);

		pnBotoes.add(Box.createHorizontalGlue());

		btOk = new VoxButton("ok", "BT_ADD");
		btOk.addActionListener(this);
		btOk.addKeyListener(this);
		pnBotoes.add(btOk);

		pnBotoes.add(Box.createRigidArea(new Dimension(20,0)));

		btCancel = new VoxButton("cancel", "BT_CANCEL");
		btCancel.addActionListener(this);
		btCancel.addKeyListener(this);
		pnBotoes.add(btCancel);



		principal.add(pnNome, BorderLayout.PAGE_START);
		principal.add(pnComent);
		principal.add(pnBotoes);


		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// poeRotuloFilaAudio only queues the title and Tab hint; nothing in this handler calls
		// tocaFilaInterf, so what is heard follows from txNome.toca.
		addWindowFocusListener(new WindowAdapter() {
			public void windowGainedFocus(WindowEvent e) {
				poeRotuloFilaAudio();
				txNome.requestFocus();
				txNome.toca();
			}		

			public void windowLostFocus(WindowEvent e) {
				if(e.getOppositeWindow() == null)
					audio.abortaAudio();
			}
		});	
		setModal(true);
		this.setVisible(true);		
	}


	/**
	 * Queues without playing, so the caller decides when the queue is spoken.
	 */
	private void poeRotuloFilaAudio(){
		audio.poeSomCodFilaInterf("TIT_ADDMARC");
		audio.poeSomCodFilaInterf("ROT_TAB");
	}


	private void acaoBotao(VoxButton botao){

		if(botao.getNome().equals("ok")){
			TocadorDaisy controle = TocadorDaisy.instancia();
			// The file name passed here uses the same number as the recording path, for example
			// number 3 gives 3.wav for both; it is passed even if nothing was recorded, and the
			// counter is advanced only afterwards, so the next bookmark gets 4.
			controle.incluirMarcador(txNome.getText(), txComent.getText(), livro.getNumMarcador()+".wav");
			livro.aumentaNumMarcador();
			dispose();
			audio.abortaAudio();
		}

		else if(botao.getNome().equals("cancel")){
			// An active recording is finalized before closing; the counter is not advanced, so the
			// next recording uses the same number and file name.
			if(gravando)
				AudioRecorder.instancia().finalizaGravacao();
			dispose();
			audio.abortaAudio();
		}

		else if(botao.getNome().equals("gravar")|| 
				botao.getNome().equals("paragravacao")){

			AudioRecorder rec = AudioRecorder.instancia();

			// The same branch serves both buttons, so gravando, not the button name, chooses
			// between starting and stopping.
			if(!gravando){				
				// The file is written to the book directory as <number>.wav. If recording cannot
				// start, the error is shown and the buttons stay as they were.
				try{
					rec.gravaAudio(Contexto.instancia().caminho(LivroDTB.instancia().getDirLivro() +
							Contexto.instancia().separador() + livro.getNumMarcador()+".wav"));
				}
				catch(AudioException e){
					GerenteGUI.instancia().dlgAlerta(e.getCodMSgErro());
					return;
				}
				// Buttons swap only after gravaAudio succeeded, and focus moves to the newly shown
				// button so the toggle stays under the keyboard.
				btPararGravacao.setVisible(true);
				btGravar.setVisible(false);
				btPararGravacao.requestFocus();
				gravando = true;
			}
			else{
				btGravar.setVisible(true);
				btPararGravacao.setVisible(false);
				btGravar.requestFocus();
				gravando = false;
				// The recorder is finalized after the buttons and flag are reset, so the dialog
				// already shows the idle state.
				rec.finalizaGravacao();
			}			
		}
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() instanceof VoxButton)
			acaoBotao((VoxButton)e.getSource());		
	}



	@Override
	public void keyTyped(KeyEvent e) {
		// Enter is caught as a typed newline and triggers the focused button.
		if((e.getKeyChar() == '\n') && (e.getSource() instanceof VoxButton))
			acaoBotao((VoxButton)e.getSource());

	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Escape from any VoxComponent cancels, as the Cancel button does.
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
			Component c = (Component)e.getSource();
			if(c instanceof VoxComponent)
				acaoBotao(btCancel);
		}

		else if(e.getKeyCode() == KeyEvent.VK_F1 && 
				e.getModifiersEx() != InputEvent.CTRL_DOWN_MASK){
			audio.falaSintInterf(idioma.getString("TIT_ADDMARC"));
			VoxAjuda.tocarAjuda("DlgIncluiMarcador");
		}

		else if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
			acaoBotao(btCancel);

		else if(e.getKeyCode() == KeyEvent.VK_TAB){
			// The source is cast to VoxComponent, so Tab is expected only from the text fields and
			// buttons.
			VoxComponent component = btCancel;
			VoxComponent voxC = (VoxComponent)e.getSource();
			// Shift alone. Shift+Tab from a VoxList goes to Cancel.
			if(e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK){
				if(voxC instanceof VoxList){
					component = btCancel;
				}
				else{
					component = (VoxComponent)VoxFoco.anterior(voxC);
				}
			}
			else{
				// Forward Tab wraps to the name field only from a button whose label equals
				// "Cancelar"; from any other component VoxFoco chooses the next one.
				if(voxC instanceof VoxButton && ((VoxButton)voxC).getRotulo().
						equals("Cancelar")){
					component = txNome;
				}
				else{
					component = (VoxComponent)VoxFoco.proximo(voxC);
				}
			}
			((Component)component).requestFocus();
			if(component instanceof VoxComponent)
				component.toca();
		}
	}


	@Override
	public void keyReleased(KeyEvent e) {

	}


	public void mouseClicked(MouseEvent e) {
	}


	public void mouseEntered(MouseEvent e) {

	}


	public void mouseExited(MouseEvent e) {

	}


	public void mousePressed(MouseEvent e) {

	}


	public void mouseReleased(MouseEvent e) {

	}


	public String getTitulo(){
		return titulo;
	}


	@Override
	public void focusGained(FocusEvent e) {
		if(e.getSource().equals(txNome)){
			if(!abrindoJanela){
				txNome.setCaretPosition(0);
				audio.poeSomCodFilaInterf(txNome.getCodRotulo());
				audio.poeSomMsgFilaInterf(txNome.getText());
				audio.tocaFilaInterf();
			}
			else{
				abrindoJanela = false;
			}
		}
		if(e.getSource().equals(txComent)){
			txComent.setCaretPosition(0);
			audio.poeSomCodFilaInterf(txComent.getCodRotulo());
			audio.poeSomMsgFilaInterf(txComent.getText());
			audio.tocaFilaInterf();
		}
	}


	@Override
	public void focusLost(FocusEvent e) {
		// When focus leaves the stop button during a recording, the recording is stopped and focus
		// is then sent to the comment area.
		if(e.getSource().equals(btPararGravacao)){
			if(gravando)
				acaoBotao(btPararGravacao);
			txComent.requestFocus();
		}
	}

}
