/*
 * One key listener instance is shared by every VoxCombo. It moves focus on Tab in the same way as
 * the other Vox listeners. It also speaks the newly selected item after navigation keys, but only
 * while the drop-down list is open.
 */
package renvaNix;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import main.Contexto;

public class VoxComboEvent implements KeyListener {
    Contexto Contexto;
    private static VoxComboEvent instancia = null;

    private VoxComboEvent(){
    }
    public static VoxComboEvent instancia(){
        if (instancia==null)
            instancia = new VoxComboEvent();
        return instancia;
    }
    public void keyPressed(KeyEvent e){
        if (e.getKeyCode()==KeyEvent.VK_TAB){
            VoxCombo combo = (VoxCombo)e.getSource();
            Component component = null;
            // An exact modifier match, so only Shift alone sends focus backward.
            if(e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK)
                component = VoxFoco.anterior(combo);
            else
                component = VoxFoco.proximo(combo);
            if (component instanceof VoxComponent)
                ((VoxComponent)component).toca();
            component.requestFocus();
        }
    }
    /**
     * Acting on release rather than on press reads the selection after the combo has handled the
     * press. Up, Down, Page Up, Page Down, Home and End each speak the item at getSelectedIndex.
     */
    public void keyReleased(KeyEvent e){
        if ((e.getKeyCode()==KeyEvent.VK_UP)||(e.getKeyCode()==KeyEvent.VK_DOWN)||
                (e.getKeyCode()==KeyEvent.VK_PAGE_UP)||(e.getKeyCode()==KeyEvent.VK_PAGE_DOWN)||
                (e.getKeyCode()==KeyEvent.VK_HOME)||(e.getKeyCode()==KeyEvent.VK_END)){
            VoxCombo voxCombo = (VoxCombo)e.getSource();
            //evitar tocar som quando o popup nao estiver visivel
            if(voxCombo.isPopupVisible())
                voxCombo.tocaItem(voxCombo.getSelectedIndex());
        }
        
    }
    public void keyTyped(KeyEvent e){
    }
}
