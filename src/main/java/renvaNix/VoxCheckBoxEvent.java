/*
 * One listener instance is shared by every VoxCheckBox. Only key presses do anything: Tab or
 * Shift+Tab moves focus through VoxFoco and lets the target announce itself, and Space speaks the
 * next state. The action and focus callbacks are left empty.
 */
package renvaNix;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class VoxCheckBoxEvent implements ActionListener, FocusListener, KeyListener {
	
    private static VoxCheckBoxEvent instancia = null;
    
    public static VoxCheckBoxEvent instancia(){
        // Created on the first call and reused afterwards.
        if(instancia == null)
            instancia = new VoxCheckBoxEvent();
        return instancia;
    }
    
    public void actionPerformed(ActionEvent e){
        
    }
    
    public void focusGained(FocusEvent e){
        
    }
    
    public void focusLost(FocusEvent e){
        
    }
    
    //interpreta pressionamento de teclas na caixa de verificação:
    //TAB muda o foco, SPACE toca o próximo estado
    public void keyPressed (KeyEvent e){
        if (e.getKeyCode()==KeyEvent.VK_TAB){
            VoxCheckBox checkBox = (VoxCheckBox)e.getSource();
            Component voxComponent;
            // The check is an exact equality, so Shift pressed together with another modifier
            // counts as forward movement.
            if(e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK){
                voxComponent = VoxFoco.anterior(checkBox);
            }
            else{
                voxComponent = VoxFoco.proximo(checkBox);
            }
            // The target is announced before it takes focus. A target that is not a VoxComponent
            // just takes focus silently.
            if (voxComponent instanceof VoxComponent)
                ((VoxComponent)voxComponent).toca();
            voxComponent.requestFocus();
        }
        // Space only speaks proximoEstado. Toggling the box is left to Swing's own handling.
        if (e.getKeyCode()==KeyEvent.VK_SPACE){
            VoxCheckBox checkBox = (VoxCheckBox)e.getSource();
            checkBox.tocaProximoEstado();
        }
    }
    public void keyReleased (KeyEvent e){}
    
    public void keyTyped (KeyEvent e){}
    
    
    
}
