/*
 * Turns key events from Vox text components into spoken feedback and focus moves. Each event is
 * first passed to the shared VoxTextAction through preparar. keyPressed handles what must happen
 * before the component edits text or moves the caret, such as Tab focus changes, reading text
 * about to be deleted and recording the caret before Left. keyReleased then speaks or beeps after
 * the change. Modifier tests compare the whole mask to exactly Ctrl or Shift, and the focus and
 * mouse callbacks do nothing.
 */
package renvaNix;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import main.Contexto;

/**
 * Qualifica keyEvents para um JTextComponent
 *
 */

public class VoxTextEvent implements KeyListener, FocusListener, MouseListener {
	
	Contexto contexto;
	VoxTextAction acao;
	private static VoxTextEvent instancia = null;
	private static int tecla;
	private static Object source;
	/**
	 * Caret position captured when Left is pressed, read again on Left release to tell whether the
	 * caret actually moved.
	 */
	private int testaPosLeft;
	
	/**
	 * Lazily creates the one shared listener; VoxTextField registers this same instance, so these
	 * fields are shared by every such component.
	 */
	public static VoxTextEvent instancia(){
		if (instancia == null) instancia = new VoxTextEvent();
		return instancia;
	}
	
	private VoxTextEvent(){
		contexto = Contexto.instancia();
		acao = VoxTextAction.instancia();
	}

	public void keyPressed(KeyEvent e) {
		Component foco;
		tecla = e.getKeyCode();
		source = e.getSource();
		acao.preparar(source, e);
		
		switch (tecla) {
			// Only a mask of exactly Shift goes backward; Tab with any other mix of modifiers
			// moves forward. Consuming the event keeps the component from acting on Tab itself.
			case KeyEvent.VK_TAB:
				// trata TAB para VoxComponent
				if (e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK) {
					// Foco anterior
					foco = acao.focoAnterior();
				} else {
					foco = acao.focoProximo();
				}
				// Se foco para um VoxComponent toca componente
				if (foco instanceof VoxComponent) {
					((VoxComponent) foco).toca();
				}
				foco.requestFocus();
				e.consume();
				break;
			// Press listeners run before the text component deletes anything, so the Ctrl variant
			// can look up the word about to be removed; speaking it waits for release.
			case KeyEvent.VK_BACK_SPACE:
				if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
					acao.buscarPalavraApagada();
				} else {
					acao.soletrarApagado();
				}
				break;
			case KeyEvent.VK_DELETE:
				acao.soletrarApagado();
				break;
			case KeyEvent.VK_END:
				acao.fimLinha();
				break;
			case KeyEvent.VK_HOME:
				acao.inicioLinha();
				break;
			case KeyEvent.VK_ENTER:
				if (source instanceof VoxTextArea) {
					acao.linhaNova();
				} 
				break;
			case KeyEvent.VK_UP: acao.falarLinhaAcima();
				break;
			case KeyEvent.VK_DOWN: acao.falarLinhaAbaixo();
				break;
			case KeyEvent.VK_LEFT: testaPosLeft = acao.getPos();
				break;
			case KeyEvent.VK_RIGHT: acao.setaPosOrigem();
				break;
			// Ctrl+L, Ctrl+K and Ctrl+F1 act on press; plain L and K are left to keyReleased,
			// which echoes them like other keys.
			case KeyEvent.VK_L: if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) acao.falarNumeroLinha();
				break;
			case KeyEvent.VK_K: if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) acao.falarNumeroColuna();
				break;
			case KeyEvent.VK_F1: if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) acao.falarConteudo();
				break;
				
			default:
		}	
	}

	public void keyReleased(KeyEvent e) {
		int tecla = e.getKeyCode();
		Object source = e.getSource();
		// cria dados de acao se nao ja criado pelo keyPressed
		acao.preparar(source, e);
		
		// Keys in the first group produce nothing on release: Enter and Delete were handled on
		// press, and dead accent keys are skipped.
		switch (tecla) {
			// teclas nao tratadas pelo released
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_SHIFT:
			case KeyEvent.VK_CONTROL:
			case KeyEvent.VK_CAPS_LOCK:
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
			case KeyEvent.VK_DELETE:
			case KeyEvent.VK_F1:
			case KeyEvent.VK_DEAD_GRAVE:
			case KeyEvent.VK_DEAD_ACUTE:
			case KeyEvent.VK_DEAD_CIRCUMFLEX:
			case KeyEvent.VK_DEAD_TILDE:
				break;
				
			case KeyEvent.VK_K:
				if (e.getModifiersEx() != InputEvent.CTRL_DOWN_MASK && contexto.getEcoDigitacao()) {
					acao.soletrar();
				}
				break;
			case KeyEvent.VK_L:
				if (e.getModifiersEx() != InputEvent.CTRL_DOWN_MASK && contexto.getEcoDigitacao()) {
					acao.soletrar();
				}
				break;
				
			/*
			 * Se BACK_SPACE & controle toca palavra
			 */
			case KeyEvent.VK_BACK_SPACE:
				if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
					acao.falarPalavraApagada();
				}
				break;
			
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_UP:
				break;
			
			// Ctrl+Left speaks the word at the new caret. At the start of text, a caret that did
			// not move since press (Left pressed again at position 0) only beeps; one that moved,
			// say from 1 to 0, spells the character and then beeps.
			case KeyEvent.VK_LEFT:
				if(e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
					acao.setaPosFim();
					acao.setaPosIni();
					acao.falarPalavra();
				} else if (acao.isInicioTexto()) {
					if (testaPosLeft == acao.getPos()) {
						acao.beepFimLinha();
					} else {
						acao.soletrar();
						acao.beepFimLinha();
					}
				} else {
					acao.soletrar();
				}
				break;
				
			case KeyEvent.VK_RIGHT:
				if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
					acao.setaPosFim();
					acao.setaPosIni();
					acao.falarPalavra();
				} else if (acao.isFinalTexto()) {
					acao.beepFimLinha();
				} else {
					acao.soletrar();
				}
				break;
				
			case KeyEvent.VK_HOME:
				if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
					acao.falarLinha();
				} else {
					acao.soletrar();
				}
				break;
			
			case KeyEvent.VK_END:
				if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
					acao.falarLinha();
				} else {
					acao.beepFimLinha();
				}
				break;
			
			// Any other key is spelled only while contexto.getEcoDigitacao() is true.
			default:
				if (contexto.getEcoDigitacao()) {
					acao.soletrar();
				}
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {}

	@Override
	public void focusGained(FocusEvent f) {}

	@Override
	public void focusLost(FocusEvent f) {}

	@Override
	public void mouseClicked(MouseEvent m) {}

	@Override
	public void mouseEntered(MouseEvent m) {}

	@Override
	public void mouseExited(MouseEvent m) {}

	@Override
	public void mousePressed(MouseEvent m) {}

	@Override
	public void mouseReleased(MouseEvent m) {}
}
