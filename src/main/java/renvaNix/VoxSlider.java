package renvaNix;

import audio.GerenteAudio;

import java.text.DecimalFormat;

import javax.swing.JSlider;

import main.Contexto;
import main.Idioma;

/**
 * Componente que herda JSlider e implementa a interface VoxComponent.
 * O valor e alterado de 1 em 1 pelas setas esquerda e direita.
 * 
 */
public class VoxSlider extends JSlider implements VoxComponent {
	private static final long serialVersionUID = 1707910712758461122L;
	private String rotulo;
	private String codRotulo;
	/**
	 * True once the full announcement has been made. VoxSliderEvent resets it on focus gain and
	 * loss, so the label is repeated after refocus.
	 */
	private boolean jaFalou;
	DecimalFormat valor = new DecimalFormat("0");  // Sem casas decimais
	GerenteAudio audio;
	Idioma idioma;

	public VoxSlider(int orientation, int min, int max, int value, String codRotulo) {
		super(orientation, min, max, value);
		audio = GerenteAudio.instancia();
		idioma  = Idioma.instancia();
		setVisual();
		this.codRotulo = codRotulo;
		// This translated text is used for the tooltip and getRotulo(). toca() speaks codRotulo
		// through the audio manager, so setRotulo does not change what toca() says.
		this.rotulo = idioma.getString(codRotulo);
		setToolTipText(VoxFactory.criaToolTip(this.rotulo));
		// VoxSliderEvent uses this spacing as the arrow-key step, so changing it changes how far
		// each press moves.
		setMinorTickSpacing(1);//controla o intervalo de incremento
		addKeyListener(VoxSliderEvent.instancia());
		addFocusListener(VoxSliderEvent.instancia());
		// Lets Tab reach VoxSliderEvent.keyPressed, which moves focus itself.
		setFocusTraversalKeysEnabled(false);
		jaFalou = false;
	}
	
	public void setVisual() {
		setBackground(Contexto.instancia().getBackColor());
	}

	/**
	 * Retorna o rotulo seguido da descricao do controle
	 * 
	 */
	public String getRotulo() {
		return rotulo + ". " + idioma.getString("ROT_SLDCONTROL") + ". ";
	}
	
	/**
	 * Atualiza o rotulo
	 * 
	 * @param rotulo
	 */
	public void setRotulo(String rotulo){
		this.rotulo = rotulo;
	}
	
	
	public String getValor() {
		return valor.format(getValue());
	}
	
	/*****************************************************************
	 * 
	 ** Metodos de interface VoxComponent.
	 * 
	 ******************************************************************/
	/** 
	 * Produz o som do rotulo, a descricao do controle e o valor
	 * caso seja a primeira fala desde que o foco foi dado ao slider; senao, somente o valor.
	 */
	public void toca() {
		// Avalia a necessidade de tocar somente o valor ou o rotulo mais valor
		if(jaFalou == false){   // Primeira vez com o foco na slider
			audio.poeSomCodFilaInterf(codRotulo);
			audio.poeSomCodFilaInterf("ROT_SLDCONTROL");
			audio.poeSomMsgFilaInterf(getValor());
			audio.tocaFilaInterf();
			setJaFalou(true);
		}
		else{ // informa somente o valor
			audio.poeSomMsgFilaInterf(getValor());
			audio.tocaFilaInterf();
		}
	}
	
	/**
	 * Atualiza o indicador para informar se o rotulo já foi falado para esta instância.
	 * @param falou 
	 */
	protected void setJaFalou(boolean falou) {
		jaFalou = falou;
	}	
}
