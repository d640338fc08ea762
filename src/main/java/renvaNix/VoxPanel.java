/*
 * Background panel carrying a label code, which a tabbed pane speaks when this panel is its
 * selected tab; the panel itself speaks nothing.
 */
package renvaNix;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import main.Contexto;

public class VoxPanel extends JPanel implements VoxComponent {
	private static final long serialVersionUID = 1L;
	
	private String codRotulo;
	
	public VoxPanel(String cdRotulo, boolean borda) {
		super();
		this.codRotulo = cdRotulo;
		setVisual();
	// Empty border: adds five pixels of padding per side, drawing no line.
	if (borda)
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}
	
	public void setVisual() {
		setBackground(Contexto.instancia().getBackColor());
	}
	
	public String getCodRotulo() {
		return codRotulo;
	}
	
	public void toca() {}
}
