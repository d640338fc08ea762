/*
 * Shares one lazily created focus listener among all labels; both handlers are empty, so focus
 * changes on a label trigger no speech.
 */
package renvaNix;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class VoxLabelEvent implements FocusListener {
	
	private static VoxLabelEvent instancia = null;
	
	private VoxLabelEvent() {}
	
	public static VoxLabelEvent instancia() {
		if (instancia == null){
			instancia = new VoxLabelEvent();
		}
		return instancia;
	}

	public void focusGained(FocusEvent e) {
		
	}
	
	public void focusLost(FocusEvent e) {}

}
