package renvaNix;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import main.Contexto;

/**
 * Implementação de provedor de eventos para as ações de incremento da barra deslizante.
 */
public class VoxSliderEvent implements KeyListener, FocusListener {
	
	Contexto contexto;

	private static VoxSliderEvent instancia = null;
	
	public static VoxSliderEvent instancia() {
		if (instancia == null) {
			instancia = new VoxSliderEvent();
		}
		return instancia;
	}
	
	/**
	 * Move o foco com Tab e Shift+Tab e altera o valor do controle com as setas
	 */
	public void keyPressed(KeyEvent e) {
		// Registered only on VoxSlider; any other source fails this cast.
		VoxSlider slider = (VoxSlider)e.getSource();
		
		if(e.getKeyCode()==KeyEvent.VK_TAB){			
			Component voxComponent;
			if(e.getModifiersEx()==KeyEvent.SHIFT_DOWN_MASK){
				voxComponent = VoxFoco.anterior(slider);
			}
			else{
				voxComponent = VoxFoco.proximo(slider);
			}
			if (voxComponent instanceof VoxComponent) {
				((VoxComponent) voxComponent).toca();
			}
			voxComponent.requestFocus();
		}
		
		/* Ajusta o valor da barra deslizante pelas setas esquerda e direita,
		 * respeitando os limites minimo e maximo.
         */
		int valorAtual = slider.getValue();
		int intervalo = slider.getMinorTickSpacing(); // intervalo de incremento
		// Bounds are checked before stepping. For example, value 9 with maximum 10 and step 1 goes
		// to 10, and further right presses do nothing.
		if(e.getKeyCode()==KeyEvent.VK_LEFT && valorAtual > slider.getMinimum())
			slider.setValue(valorAtual-intervalo);
		if(e.getKeyCode()==KeyEvent.VK_RIGHT && valorAtual < slider.getMaximum())
			slider.setValue(valorAtual+intervalo);
		// Consumed so the slider's own arrow binding does not move it a second step.
		if(e.getKeyCode()==KeyEvent.VK_LEFT || e.getKeyCode()==KeyEvent.VK_RIGHT)
			e.consume();
	}
	public void keyReleased(KeyEvent e) {
		VoxSlider slider = (VoxSlider)e.getSource();
		// Speaks on every key release while focused, so an arrow change is announced after the
		// value has been set.
		slider.toca();
	}
	public void keyTyped(KeyEvent arg0) {
	}

	public void focusGained(FocusEvent e) {
		VoxSlider slider = (VoxSlider)e.getSource();
		// Clearing the flag makes the next toca() repeat the label and description.
		slider.setJaFalou(false);
	}
	public void focusLost(FocusEvent e) {
		VoxSlider slider = (VoxSlider)e.getSource();
		slider.setJaFalou(false);
	}
}
