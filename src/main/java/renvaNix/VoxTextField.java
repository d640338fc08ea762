package renvaNix;

import audio.GerenteAudio;

import javax.swing.JTextField;

import main.Contexto;

/**
* Componente basico do toolkit vox. Baseado em um JTextField
*
*/

public class VoxTextField extends JTextField implements VoxComponent {
	private static final long serialVersionUID = 1L;
	String codRotulo;
	private GerenteAudio audio;
	
	
	/**
	* construtor com rotulo e tamanho
	* 
	* @param tamanho
	* @param cdRotulo
	*/
	public VoxTextField(int tamanho, String cdRotulo) {
		super(tamanho);
		codRotulo = cdRotulo;
		audio = GerenteAudio.instancia();
		montaLayout();
	}
	
	/**
	 * construtor com rotulo e tamanho padrao
	 * 
	 * @param cdRotulo
	 */
	public VoxTextField(String cdRotulo) {
		// Uses JTextField's default column count.
		codRotulo = cdRotulo;
		audio = GerenteAudio.instancia();
		montaLayout();
	}
	
	private void montaLayout() {	
		setVisual();
		// Both listeners are the shared VoxTextEvent singleton.
		addKeyListener(VoxTextEvent.instancia());
		addFocusListener(VoxTextEvent.instancia());
		setFocusTraversalKeysEnabled(false); // para prender tab
	}

	/**
	 * atualiza cores dos campos e rotulos
	 */
	public void setVisual() {
		Contexto contexto = Contexto.instancia();
		// Parametros Visuais
		this.setBackground(contexto.getForeColor());	 
		// Background takes the context fore color and text takes the back color; change them as a
		// pair.
		this.setForeground(contexto.getBackColor());
		this.setFont(VoxFactory.fonteMedia);
	}
	
	/**
	 * retorna código do rótulo
	 * 
	 * @return
	 */
	public String getCodRotulo() {
		return codRotulo;
	}

	/**
	* tocar usa FilaAudio
	*/
	public void toca() {
		// Queues the label code and plays the interface queue; this is what is heard when TAB
		// lands on the field.
		audio.poeSomCodFilaInterf(codRotulo);
		audio.tocaFilaInterf();
	}

}
