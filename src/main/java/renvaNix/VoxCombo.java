package renvaNix;

import audio.GerenteAudio;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import main.Contexto;
import main.Idioma;

/**
 * A combo box that speaks its label and selected item on focus, and each item as the open list is
 * browsed.
 */
public class VoxCombo extends JComboBox implements VoxComponent{
	private static final long serialVersionUID = 1L;
	private String rotulo;
	private String codRotulo;
	private GerenteAudio audio;
	private Idioma idioma;

	/**
	 * Cria JCombo acessivel com os itens na variavel itens
	 */
	public VoxCombo(Object[] itens, String codRotulo){
		super(itens);
		idioma = Idioma.instancia(); 
		this.codRotulo = codRotulo;
		rotulo = idioma.getString(codRotulo);
		initGui();
	}
	private void initGui(){
		setVisual();
		setFocusTraversalKeysEnabled(false);
		audio = GerenteAudio.instancia();
		addKeyListener(VoxComboEvent.instancia());
	}
	public void setVisual(){
		Contexto contexto = Contexto.instancia();
		// Foreground and background are the reverse of the other components: the theme's fore
		// colour fills the box.
		setBackground(contexto.getForeColor());
		setForeground(contexto.getBackColor());
		setFont(VoxFactory.fonteMedia);		
	}
	/*
	 * @param largura a largura do combo a ser criado
	 * @param altura a altura do combo a ser criado
	 */
	public VoxCombo(Object[] itens, String codRotulo, int largura, int altura){
		super(itens);
		idioma = Idioma.instancia();
		rotulo = idioma.getString(codRotulo);
		this.codRotulo = codRotulo;	
		// This sets the current size only; the preferred size is unchanged.
		setSize(new Dimension(largura, altura));

		initGui();
	}
	public VoxCombo(ComboBoxModel model, String codRotulo){
		super(model);
		idioma = Idioma.instancia();
		this.codRotulo = codRotulo;
		rotulo = idioma.getString(codRotulo);
		initGui();
	}
	/**
	 * retorna o rotulo de um VoxCombo.
	 * @return rotulo
	 */
	public String getRotulo(){
		return rotulo;
	}
	/**
	 * This changes only the stored label text. toca still speaks codRotulo.
	 */
	public void setRotulo(String rotulo){
		this.rotulo = rotulo;
	}
	/**
	 * Seleciona Combo, Colocando na fila de eventos
	 * o som que descreve o componente e emitindo-a. 
	 */
	public void toca(){
		// na fila interna de eventos
		audio.poeSomCodFilaInterf(codRotulo);
		// Precondition: an item is selected. Its toString text is spoken.
		audio.poeSomMsgFilaInterf(getSelectedItem().toString());
		// emite
		audio.tocaFilaInterf();
	}
	/**
	 * o som do item referente ao indice sera tocado
	 * @param index
	 */
	public void tocaItem(int index){
		// The index must be a valid item position.
		audio.falaSintInterf(getItemAt(index).toString());
	}
}
