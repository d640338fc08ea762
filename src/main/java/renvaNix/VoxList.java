package renvaNix;

import audio.GerenteAudio;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import main.Contexto;

/**
 * Componente com funcionalidades adicionadas para leitura de tela.
 * 
 * O campo rotulo desta classe corresponde ao texto que o leitor de tela ira
 * falar quando o foco estiver neste componente.
 * 
 */
public class VoxList extends JList implements VoxComponent {
	private static final long serialVersionUID = 1L;
	String rotulo;
	GerenteAudio audio;
	private boolean falaPosItem;
	/**
	 * These lists are read at the selected item's position. Once filled, they need one entry per
	 * list item, in list order.
	 */
	private List<String> rotuloItem;
	private List<String> nomeArqWAV;
	private List<String> tempoInic;
	private List<String> tempoFim;

	public VoxList(String[] itens, String rotulo) {
		super(itens);
		montaLayout(rotulo);
	}

	public VoxList(DefaultListModel dataModel, String rotulo) {
		super(dataModel);
		montaLayout(rotulo);
	}
	
	private void montaLayout(String rotulo) {
		this.rotulo = rotulo;
		setVisual();
		// Single selection keeps getSelectedIndex() and getSelectedValue() pointing at the one
		// item that gets spoken.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addFocusListener(VoxListEvent.instancia());
		addListSelectionListener(VoxListEvent.instancia());
		addKeyListener(VoxListEvent.instancia());
		// Tab must reach VoxListEvent.keyPressed, which moves focus and speaks the next component
		// itself.
		setFocusTraversalKeysEnabled(false);
		this.audio = GerenteAudio.instancia();
		this.falaPosItem = true;
		rotuloItem = new ArrayList<String>();
		nomeArqWAV = new ArrayList<String>();
		tempoInic = new ArrayList<String>();
		tempoFim = new ArrayList<String>();
	}
	
	public void setVisual() {
		Contexto contexto = Contexto.instancia();
		
		setBackground(contexto.getBackColor());
		setForeground(contexto.getForeColor());
		setBorder(BorderFactory.createLineBorder(contexto.getForeColor()));
		setFont(VoxFactory.fonteMedia);
	}
	
	/**
	 * Adiciona um rotulo a cada item incluso na lista
	 * 
	 * @param rotItem
	 */
	public void addRotuloItem(String rotItem){
		rotuloItem.add(rotItem);
	}
	
	/**
	 * Adiciona o nome do arquivo WAV que contem o trecho que sera tocado em cada item da lista.
	 * O trecho vai de inic ate fim.
	 * 
	 * @param WAV
	 * @param inic
	 * @param fim
	 */
	public void addTrechoWAV(String WAV, String inic, String fim){
		nomeArqWAV.add(WAV);
		tempoInic.add(inic);
		tempoFim.add(fim);
	}
	
	/**
	 * Inibe o recurso de falar a posicao do item na lista.
	 *
	 */
	public void desligaFalaPos(){
		this.falaPosItem = false;
	}
	
	/**
	 * Retorna se o recurso da fala da posicao do item na lista esta ativada
	 * 
	 * @return
	 */
	public boolean falaPosItem(){
		return falaPosItem;
	}
	
	/**
	 * 
	 * @return o rotulo da lista
	 */
	public String getRotulo() {
		return this.rotulo;
	}

	/**
	 * Indica se existe  um rotulo para cada item da lista
	 * 
	 * @return
	 */
	public boolean temRotuloItem(){
		// True after the first addRotuloItem call; it does not check that every item has a label.
		if(rotuloItem.size() > 0)
			return true;
		else return false;
	}
	
	/**
	 * Indica se existe um trecho WAV para ser reproduzido junto com item selecionado
	 * 
	 * @return
	 */
	public boolean temTrechoWAV(){
		if(nomeArqWAV.size() > 0)
			return true;
		else return false;
	}
	
	public String getRotuloItem(){
		// Throws when nothing is selected (index -1) or the item has no entry. Callers check
		// isSelectionEmpty() first.
		return rotuloItem.get(this.getSelectedIndex());
	}
	
	public String getNomeArqWAV(){
		return nomeArqWAV.get(this.getSelectedIndex());
	}
	
	public String getTempoInic(){
		return tempoInic.get(this.getSelectedIndex());
	}
	
	public String getTempoFim(){
		return tempoFim.get(this.getSelectedIndex());
	}
	
	public int getTotalItens(){
		return this.getModel().getSize();
	}
	
	public String getPosItemAtual(){
		// Position is 1-based: the third of five items gives "3 de 5. ".
		return (getSelectedIndex()+1) + " de " + getTotalItens() + ". ";
	}
	
	/**
	 * Acrescenta a posicao do item caso o recurso esteja habilitado.
	 * 
	 * @return
	 */
	public String getItemAtual(){
		return getItemAtual("");
	}
	
	/**
	 * Acrescenta a posicao do item caso o recurso esteja habilitado.
	 * 
	 * @param tipo
	 * @return
	 */
	public String getItemAtual(String tipo){
		String item = this.getSelectedValue().toString();
		// An empty tipo adds no prefix. Example: tipo "A", item "B", second of four with position
		// on gives "A. B. 2 de 4. ".
		String fala = tipo.equals("") ? "": tipo+". ";
		fala += item + ". ";
		if(falaPosItem)
			fala += getPosItemAtual();
		return fala;
	}
	
	/**
	 * Fala o rotulo da lista e o total de itens.
	 * 
	 */
	public void toca() {
		String retorno = "";
		int totalItens = this.getTotalItens();
		// The count is spoken only while falaPosItem is on. With zero items it becomes "nenhum
		// item".
		if(totalItens == 1)
			retorno = "um item";
		else if(totalItens > 1)
			retorno = totalItens + " itens";
		else
			retorno = "nenhum item";
		if (Contexto.instancia().tocarSomInterf()) {
			if(falaPosItem)
				audio.poeSomMsgFilaInterf(this.getRotulo() + ". " + retorno);
			else
				audio.poeSomMsgFilaInterf(this.getRotulo());
			audio.tocaFilaInterf();
		}
	}
}
