package renvaNix;

import audio.GerenteAudio;

import javax.swing.JLabel;

import main.Contexto;

public class VoxLabel extends JLabel implements VoxComponent {
	private static final long serialVersionUID = 1287850372162716399L;
	private GerenteAudio audio;
	/**
	 * Text queued for speech by toca(); the visible text set in the constructor is separate and is
	 * not spoken here.
	 */
	private String nome; // audio
	private String rotulo;
	
	public VoxLabel(String texto, String rotulo, String nome) {
		initGui();
		this.audio = GerenteAudio.instancia();
		this.nome = nome;
		this.rotulo = rotulo;
		this.setText(texto);
		// The shared listener does nothing on focus, so the label speaks only when something calls
		// toca().
		addFocusListener(VoxLabelEvent.instancia());
	}
	
	/**
	 * Define a cor do texto e fundo e torna o rotulo focavel
	 */
	private void initGui() {
		setVisual();
		setFocusable(true);
	}
	
	public void setVisual() {
		Contexto contexto = Contexto.instancia();

		setForeground(contexto.getForeColor());
		setBackground(contexto.getBackColor());
		setFont(VoxFactory.fonteMedia);
	}
	
	/**
	 * Retorna o texto falado pelo componente.
	 * 
	 * @return
	 */
	public String getNome() {
		return nome;
	}
	
	/**
	 * Retorna o rotulo
	 */
	public String getRotulo() {
		return rotulo;
	}
	
	public void toca() {
		audio.poeSomMsgFilaInterf(nome);
		audio.tocaFilaInterf();
	}
}
