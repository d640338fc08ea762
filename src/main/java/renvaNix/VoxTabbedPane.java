package renvaNix;

import audio.GerenteAudio;

import javax.swing.JTabbedPane;

import main.Contexto;
import main.Idioma;

/**
 * Componente com funcionalidades adicionadas para leitura de tela.
 * 
 */
public class VoxTabbedPane extends JTabbedPane implements VoxComponent {
	private static final long serialVersionUID = 1L;
	private String rotulo;
	private GerenteAudio audio;
	private Idioma idioma;

	public VoxTabbedPane() {
		idioma = Idioma.instancia();
		setVisual();
		// Kept for getRotulo(); toca() does not speak it.
		rotulo = idioma.getString("ROT_TABBED");
		audio = GerenteAudio.instancia();
		addKeyListener(VoxTabbedPaneEvent.instancia());
		// Lets Tab and Ctrl+Tab reach VoxTabbedPaneEvent instead of the default focus traversal.
		setFocusTraversalKeysEnabled(false);
	}
	
	public void setVisual() {
		Contexto contexto = Contexto.instancia();
		
		setBackground(contexto.getBackColor());
		setForeground(contexto.getForeColor());
		setFont(VoxFactory.fonteMedia);
	}
	
	/**
	 * Retorna o rotulo do VoxTabbedPane
	 */
	public String getRotulo() {
		return rotulo;
	}
	/**
	 * Adiciona o som da palavra "Aba" e o rotulo da aba selecionada
	 * a fila de interacao com o usuario, e toca a fila.
	 *  
	 */
	public void toca() {
		audio.poeSomCodFilaInterf("ROT_ABA");
		// A VoxPanel tab is spoken by its code, and any other tab by its title text. A tab must be
		// selected, since getTitleAt(-1) throws.
		if(this.getSelectedComponent() instanceof VoxPanel)
			audio.poeSomCodFilaInterf(((VoxPanel)this.getSelectedComponent()).getCodRotulo());
		else
			audio.poeSomMsgFilaInterf(this.getTitleAt(this.getSelectedIndex()));
		audio.tocaFilaInterf();
	}
	
	/**
	 * Toca o rotulo da aba selecionada. 
	 * @param indice
	 */
	public void tocaAba(int indice) {
		// Speaks the currently selected tab, the same as toca().
		audio.poeSomCodFilaInterf("ROT_ABA");
		if(this.getSelectedComponent() instanceof VoxPanel)
			audio.poeSomCodFilaInterf(((VoxPanel)this.getSelectedComponent()).getCodRotulo());
		else
			audio.poeSomMsgFilaInterf(this.getTitleAt(this.getSelectedIndex()));
		audio.tocaFilaInterf();
	}
}
