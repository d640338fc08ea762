package renvaNix;

import audio.GerenteAudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.KeyStroke;

import main.Contexto;
import main.Idioma;

/**
 * A fixed-size icon button that announces its label when it takes focus. It can be paired with a
 * reverse button that replaces it on screen.
 */
public class VoxButton extends JButton implements VoxComponent {
	static final long serialVersionUID = 1L;
	private String nome;
	public String rotulo;
	private String codigo;
	private VoxButton reverso;
	private boolean botaoAtivado;
	private Contexto contexto;
	private GerenteAudio audio;
	private Idioma idioma;

	public String getNome(){
		return nome;
	}
	public JButton getReverso(){
		return reverso;
	}
	public void setReverso(VoxButton rev){
		reverso = rev;
	}
	public String getRotulo(){
		return rotulo;
	}
	// se o botão é composto de dois outros botões,
	// o outro botão é apresentado em lugar do pressionado
	public void reverte(){
		if (reverso != null){
			setVisible(false);
			botaoAtivado = false;
			reverso.setVisible(true);
			reverso.requestFocus();
			// indica que o outro botão deve ser tocado em sequência
			reverso.setBotaoAtivado();
			
		}
	}
	public VoxButton(String imagem, String dica){
		codigo = dica;
		idioma = Idioma.instancia();
		rotulo = idioma.getString(dica);
		VoxButtonEvent buttonEvent = VoxButtonEvent.instancia();
		contexto = Contexto.instancia();
		audio = GerenteAudio.instancia();
		this.nome = imagem;
		//por padrão não possui reverso, mas os métodos
		//de acesso permitem que lhe seja atribuído
		reverso = null;
		//por padrão não é chamado de botão ativado, mas o método para indicar isso
		//fica disponível para o uso, se necessário
		botaoAtivado = false;
		setBorderPainted(true);
		setFocusPainted(true);
		setVisual();
		// Preferred, minimum and maximum are all set to the same shared Dimension, so layouts
		// cannot resize the button.
		this.setPreferredSize(VoxFactory.dimensaoBotao);
		this.setMinimumSize(VoxFactory.dimensaoBotao);
		this.setMaximumSize(VoxFactory.dimensaoBotao);
		this.setToolTipText(VoxFactory.criaToolTip(rotulo));
		addFocusListener(buttonEvent);
		//para que o botão receba o foco apenas posicionando o mouse sobre ele
		addMouseListener(buttonEvent);
		// para interceptar a tecla TAB
		addKeyListener(buttonEvent);
		//removendo as teclas de foco do botão
		setFocusTraversalKeysEnabled(false);
		//impedindo que a tecla SPACE acione o botão
		Action doNothing = new AbstractAction(){
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {}            
		};
		// This binds SPACE to a do-nothing action in the button's focused input map.
		getInputMap().put(KeyStroke.getKeyStroke("SPACE"),"fazNada");
		getActionMap().put("fazNada",doNothing);
	}
	public void setVisual(){
		// The icon and colours are read from Contexto on every call, so calling this again
		// reapplies the current theme.
		setIcon(new ImageIcon(contexto.getNomeArqImgBotao(nome)));
		setBorder(BorderFactory.createLineBorder(contexto.getBackColor()));
		setBackground(contexto.getBackColor());
	}
	/*
	 * Indica que o botão está ativado.
	 */
	public void setBotaoAtivado(){
		botaoAtivado = true;
	}
	/**
	 * Desativa o botão.
	 */
	public void setBotaoDesativado(){
		botaoAtivado = false;
	}
	/**
	 * Botão foi tocado por meio de sintetizador de voz
	 */
	public void tocarLabelSintetizado(){	
		audio.falaSintInterf(getRotulo());
	}
	/** 
	 * Objeto ganhou foco: colocando na fila interna de eventos
	 * o som que descreve o componente e emitindo-a. 
	 */
	public void toca(){ 
		// na fila interna de eventos
		audio.poeSomCodFilaInterf(codigo);
		// emite
		audio.tocaFilaInterf();
	}
	public void foco(){
		setBorder(BorderFactory.createLineBorder(contexto.getForeColor()));
	}

	/**
	 * Focar o botão sem tocar o som do seu rótulo e
	 * de seu reverso. 
	 */
	public void setFocusMudo(){
		//indicando que o rótulo do botão já esta na pilha de eventos
		setBotaoAtivado();
		if (reverso != null && reverso.isVisible()){
			reverso.setVisible(false);
			setVisible(true);
		}
		requestFocus();
	}
	public boolean ativado(){
		return botaoAtivado;
	}
}
