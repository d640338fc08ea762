/*
 * A Swing check box that speaks for itself through GerenteAudio, with its label and state text
 * taken from Idioma and its colours and font from Contexto and VoxFactory. When it is reached with
 * Tab, toca queues its label key, a fixed check-box cue and the current state text, then plays the
 * queue. Key handling is left to the shared VoxCheckBoxEvent listener, which calls toca and
 * tocaProximoEstado.
 */
package renvaNix;

import audio.GerenteAudio;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

import main.Contexto;
import main.Idioma;

public class VoxCheckBox extends JCheckBox implements VoxComponent {
    
	private static final long serialVersionUID = 2040253742454873347L;
	private GerenteAudio audio;
    private Idioma idioma;
    private String codRotulo;

    public VoxCheckBox(String codRotulo){
        idioma = Idioma.instancia();
        setText(idioma.getString(codRotulo));
        this.codRotulo = codRotulo;
        setVisual();
        audio = GerenteAudio.instancia();
        // Turning off traversal keys makes Tab arrive as a key event for VoxCheckBoxEvent instead
        // of Swing moving focus without any sound.
        setFocusTraversalKeysEnabled(false);
        addActionListener(VoxCheckBoxEvent.instancia());
        addFocusListener(VoxCheckBoxEvent.instancia());
        addKeyListener(VoxCheckBoxEvent.instancia());
    }
    
    private void setVisual(){
        Contexto contexto = Contexto.instancia();
        setBackground(contexto.getBackColor());
        setForeground(contexto.getForeColor());
        setBorder(BorderFactory.createLineBorder(contexto.getForeColor()));
        setFont(VoxFactory.fonteMedia);
    }
    
    /**
     * estado gives translated text for speech, while codEstado gives the bare key for code-based
     * queueing.
     */
    public String estado(){
        if(isSelected())
            return idioma.getString("ROT_CHECKED");
        else
            return idioma.getString("ROT_NOTCHECKED");
        
    }
    public String codEstado(){
        if(isSelected())
            return "ROT_CHECKED";
        else
            return "ROT_NOTCHECKED";
        
    }
    
    /**
     * Gives the opposite of the current selection, so a call made before the toggle names the
     * state to come: selected gives the ROT_NOTCHECKED text.
     */
    public String proximoEstado(){
        if(isSelected())
            return idioma.getString("ROT_NOTCHECKED");
        return idioma.getString("ROT_CHECKED");
    }
    
    public void toca(){
        audio.poeSomCodFilaInterf(codRotulo);
        audio.poeSomCodFilaInterf("ROT_VERIFYBOX");
        // estado() is already translated text, so it goes in through the message variant, not the
        // key variant used for the two items before it.
        audio.poeSomMsgFilaInterf(estado());
        audio.tocaFilaInterf();
    }
    
    public void tocaEstado(){
        audio.falaSintInterf(estado());
    }
    public void tocaProximoEstado(){
        audio.falaSintInterf(proximoEstado());
    }
}
