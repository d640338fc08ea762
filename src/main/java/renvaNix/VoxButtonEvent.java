package renvaNix;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JRootPane;

import main.Contexto;

/*
 * Eventos relativos ao foco e mudança de borda para botões acessíveis: 
 * - foco por mouse ou por teclado;
 * - mudanças de borda quando o foco é ganho e quando é perdido;
 */
public class VoxButtonEvent implements FocusListener,MouseListener,KeyListener {
	/**
	 * The instance is created on first call. It holds no state, so every button shares the same
	 * listener.
	 */
	private static VoxButtonEvent instancia = null;
	private VoxButtonEvent(){}

	public static VoxButtonEvent instancia(){
		if(instancia == null)
			instancia = new VoxButtonEvent();
		return instancia;
	}
	/*
	 * Muda a borda do botão que ganhou e perdeu foco.
	 * Ver VoxButton.foco().
	 */
	public void focusGained(FocusEvent e){
		// This listener is only attached to VoxButton; any other source would fail this cast.
		VoxButton btn = (VoxButton)e.getSource();
		btn.foco();
	}
	public void focusLost(FocusEvent e){
		VoxButton btn = (VoxButton)e.getSource();
		btn.setBorder(BorderFactory.createLineBorder(Contexto.instancia().getBackColor()));
	}
	public void mouseClicked (MouseEvent e){}
	/**
	 * Fazendo o botão receber o foco, se o painel raiz detém o foco:
	 * ao receber o foco ele é visualmente mudado.
	 * @param e MouseEvent correspondente à entrada do cursor sobre o botão.
	 */
	public void mouseEntered (MouseEvent e){
		VoxButton btn = (VoxButton)e.getSource();
		JRootPane p = btn.getRootPane();
		// The button takes focus on hover only while the root pane itself owns focus, so hovering
		// never pulls focus from another component.
		if (p.isFocusOwner())
			btn.requestFocus();
	}
	public void mouseExited (MouseEvent e){}
	public void mousePressed (MouseEvent e){}
	public void mouseReleased (MouseEvent e){}
	/** 
	 * Interage com o evento do KeyEvent para detectar a tecla TAB
	 */
	public void keyPressed(KeyEvent e){
		if (e.getKeyCode()==KeyEvent.VK_TAB){
			VoxButton botao = (VoxButton)e.getSource();
			Component component = null;
			/*
			 * No evento de pressionar a tecla TAB é tocada a descrição
			 * do componente que recebe o foco, a partir do método toca() da interface VoxComponent.
			 */
			if(e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK)
				component = VoxFoco.anterior(botao);
			else
				component = VoxFoco.proximo(botao);
			// The next component's description is queued and played before focus is requested.
			if (component instanceof VoxComponent)
				((VoxComponent)component).toca();
			component.requestFocus();
		}
	}
	public void keyReleased(KeyEvent e){
	}
	/**
	 * Não utilizado
	 */
	public void keyTyped(KeyEvent e){
	}

}
