package renvaNix;

import audio.GerenteAudio;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import main.Contexto;
import main.TocadorDaisy;

/**
 * One instance is shared by every VoxList. Each handler casts the event source to VoxList, so it
 * must only be registered on VoxList.
 */
public class VoxListEvent implements ListSelectionListener, FocusListener, KeyListener {
	
	private GerenteAudio audio;
	private Contexto contexto;

	private static VoxListEvent instancia = null;
	
	private VoxListEvent(){
		audio = GerenteAudio.instancia();
		contexto = Contexto.instancia();
	}
	
	public static VoxListEvent instancia() {
		if (instancia == null) {
			instancia = new VoxListEvent();
		}
		return instancia;
	}


	/*****************************************************************
	 * 
	 * Metodos relacionados a eventos causados por componentes tipo
	 * VoxList.
	 * 
	 ******************************************************************/

	/**
	 * Toca o item selecionado quando a lista recebe o foco.
	 */
	public void focusGained(FocusEvent e) {
		TocaItemLista((VoxList) e.getSource());	
	}
	
	public void focusLost(FocusEvent e) {
	}

	public void valueChanged(ListSelectionEvent e) {
		// leio o item da lista ao navegar entre os itens pelas setas
		// ou ao apenas selecionar o item 
		if (!e.getValueIsAdjusting()) {
			// Events during an adjustment are skipped, so one selection change is spoken once.
			TocaItemLista((VoxList) e.getSource());
		}

	}
	
	/**
	 * Toca o item da lista, seja apenas a string ou o trecho WAV correspondente
	 * 
	 * @param lista
	 */
	public void TocaItemLista(VoxList lista){
		if (!lista.isSelectionEmpty()) {
			if (contexto.tocarSomInterf()) {
				
				// The recorded path needs both the context flag and WAV data on the list;
				// otherwise the item is spoken as text.
				if(contexto.somInterfGravado() && lista.temTrechoWAV()){
					if(lista.temRotuloItem()){
						audio.poeFalaSintFila(lista.getRotuloItem());
					}
					String nomeArqWav = contexto.caminho(TocadorDaisy.instancia().getCaminhoLivro()+
							"\\"+lista.getNomeArqWAV());
					boolean existeWav;
					// An empty WAV name counts as missing, so the item text is spoken instead.
					if(lista.getNomeArqWAV().equals("")){
						existeWav = false;
					}
					else {
						File arq = new File(nomeArqWav);
						existeWav = arq.exists();
					}
					if(existeWav){
						// Only the segment from tempoInic to tempoFim is queued. The position
						// follows as synthesized speech.
						audio.poeArqWavCompletoFila(nomeArqWav, 
								lista.getTempoInic(), lista.getTempoFim());
						if(lista.falaPosItem())
							audio.poeFalaSintFila(lista.getPosItemAtual());
					}
					else
						audio.poeFalaSintFila(lista.getItemAtual());
					audio.tocaFilaInterf();
				}
				
				else{
					if(lista.temRotuloItem())
						audio.poeSomMsgFilaInterf(lista.getItemAtual(lista.getRotuloItem()));
					else
						audio.poeSomMsgFilaInterf(lista.getItemAtual());
					audio.tocaFilaInterf();
				}
			}
		}
	}
	
	/*****************************************************************
	 * 
	 ** Métodos relacionados a eventos de teclado causados por componentes tipo
	 * VoxList.
	 * 
	 ******************************************************************/
	/** Responde aos eventos gerados a partir do teclado com o 
	 * componente VoxList em foco. */
	public void keyPressed(KeyEvent e) {
		// Focus traversal keys are disabled on VoxList, so Tab arrives here. Only Shift alone
		// moves back; any other modifier set moves forward.
		if(e.getKeyCode()==KeyEvent.VK_TAB){
			VoxList lista = (VoxList)e.getSource();
			Component component;
			if(e.getModifiersEx()==KeyEvent.SHIFT_DOWN_MASK){
				component = VoxFoco.anterior(lista);
			}
			else{
				component = VoxFoco.proximo(lista);
			}
			if (component instanceof VoxComponent) {
				((VoxComponent) component).toca();
			}
			component.requestFocus();
		}		
	}
	/** Responde aos eventos gerados a partir do teclado com o 
	 * componente VoxList em foco. */
	public void keyReleased(KeyEvent e) {
	}
	/** Responde aos eventos gerados a partir do teclado com o 
	 * componente VoxList em foco. */
	public void keyTyped(KeyEvent e) {
	}

}
