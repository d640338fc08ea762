package renvaNix;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Interface KeyListener para o VoxTabbedPane.
 * Avanca ou volta para a aba posterior/anterior com Ctrl+Tab e Ctrl+Shift+Tab;
 * Tab e Shift+Tab movem o foco para o componente seguinte/anterior.
 * As setas direita e esquerda possuem comportamento padrão do componente.
 *
 */
public class VoxTabbedPaneEvent implements KeyListener {
	private static VoxTabbedPaneEvent instancia = null;
	
	public static VoxTabbedPaneEvent instancia() {
		if (instancia == null) {
			instancia = new VoxTabbedPaneEvent();
		}
		return instancia;
	}
	
	/**
	 * Troca a aba com Ctrl+Tab e Ctrl+Shift+Tab, e move o foco
	 * para fora do componente com Tab e Shift+Tab.
	 *
	 *@param KeyEvent
	 */
	public void keyPressed(KeyEvent e) {
		VoxTabbedPane tPane = (VoxTabbedPane)e.getSource();
		int selecionadoAtual = tPane.getSelectedIndex();
		// The two masks are separate bits, so their sum equals their bitwise OR.
		final int volta  = InputEvent.CTRL_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK;
		final int avanca = InputEvent.CTRL_DOWN_MASK;
		final int shift  = InputEvent.SHIFT_DOWN_MASK;
		
		//TAB
	    if(e.getKeyCode()==KeyEvent.VK_TAB){
			// Ctrl+Tab: proxima aba
		    	if ((e.getModifiersEx() & (avanca | shift)) == avanca) {
			  		// Reached with Ctrl down and Shift up; other modifiers are ignored. Wraps
			  		// around, so with three tabs index 2 goes to 0.
			  		if (selecionadoAtual < tPane.getTabCount() -1){
			  			tPane.setSelectedIndex(selecionadoAtual + 1);
			  		} 
			  		else {
			  			tPane.setSelectedIndex(0);
			  		}
			  		tPane.toca();
			  	}
		  		// Ctrl+Shift+Tab: aba anterior
		    	if (e.getModifiersEx() == volta){
		    		// Needs exactly Ctrl+Shift. Moving back from the first tab wraps to the last.
		    		if (selecionadoAtual > 0) { 
		    			tPane.setSelectedIndex(selecionadoAtual - 1);
		    		} 
		    		else {
		    			tPane.setSelectedIndex(tPane.getTabCount()-1);
		    		}
		    		tPane.toca();
		    	}
		    	// Aqui é o código se o usuário teclar o tab
		    	if(e.getModifiers()== 0) {
		    		// Plain Tab only, because getModifiers() is zero when no modifier key is down.
		    		Component c = VoxFoco.proximo(tPane);
		    		if (c instanceof VoxComponent) {
		    			((VoxComponent) c).toca();
		    		}
		    		c.requestFocus();
		    	}
		    	// Aqui é o código se for shift tab
		    	if(e.getModifiersEx()== shift) {
		    		Component c = VoxFoco.anterior(tPane);
		    		if (c instanceof VoxComponent) {
		    			((VoxComponent) c).toca();
		    		}
		    		c.requestFocus();
		    	}
	    }
	}
	public void keyReleased(KeyEvent e) {
		VoxTabbedPane tPane = (VoxTabbedPane)e.getSource();
		
		// toca a aba ao navegar entre as abas pelas teclas de direcao
		  if(e.getKeyCode()==KeyEvent.VK_RIGHT || e.getKeyCode()==KeyEvent.VK_LEFT){
		  // Arrow keys change the tab through the component's default handling on press. Speaking
		  // on release announces the new selection.
		  tPane.tocaAba(tPane.getSelectedIndex());
		  }
	}
	public void keyTyped(KeyEvent arg0) {
	}
}
