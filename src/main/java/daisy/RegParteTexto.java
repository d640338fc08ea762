/*
 * Records one piece of book text taken from a DOM tree: its type (paragraph or heading), heading
 * level, order, text, an optional referenced id, flags for page number and image, and the block
 * and part nodes it came from. The page number and image flags can only be set, never cleared,
 * through markPageNum and markImg.
 */
package daisy;

import org.w3c.dom.Node;

public class RegParteTexto {

	private String id;
	private String idRef; // referencia de ID no arquivo
	private int tipo;	 // TXT_PARAG (parágrafo); TXT_CABEC (cabeçalho)
	private int nivel;   // nivel do cabeçalho
	private int ordem;
	private String texto;
	private boolean ehPageNum;
	private boolean ehImg;
	private Node nodeBloco; //node na estrutura DOM original que foi origem desta parte de texto
	private Node nodeParte; //node da parte na estrutura DOM original

	public static final int TXT_PARAG = 0; // é parágrafo
	public static final int TXT_CABEC = 1; // é cabeçalho

	/**
	 * Leaves id null, ordem 0 and both nodes null, while the flags default to false; only tipo,
	 * nivel, texto and idRef get explicit values.
	 */
	public RegParteTexto(){
		tipo = TXT_PARAG;
		nivel = 1;
		texto = "";
		idRef = "";
	}

	/**
	 * Flags start false and idRef empty whatever the arguments; nivel is stored as given even for
	 * paragraphs.
	 */
	public RegParteTexto(int tipo, String id, int nivel, int ordem, String texto, Node bloco, Node parte){
		this.id = id;
		this.tipo = tipo;
		this.nivel = nivel;
		this.ordem = ordem;
		this.texto = texto;
		ehPageNum = false;
		ehImg = false;
		nodeBloco = bloco;
		nodeParte = parte;
		idRef = "";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public int getNivel() {
		return nivel;
	}

	public void setNivel(int nivel) {
		this.nivel = nivel;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public int getOrdem() {
		return ordem;
	}

	public void setOrdem(int ordem) {
		this.ordem = ordem;
	}

	public boolean isPageNum() {
		return ehPageNum;
	}

	public void markPageNum() {
		ehPageNum = true;
	}

	public boolean isImg() {
		return ehImg;
	}

	public void markImg() {
		ehImg = true;
	}

	public Node getNodeBloco() {
		return nodeBloco;
	}

	public void setNodeBloco(Node n) {
		nodeBloco = n;
	}

	public Node getNodeParte() {
		return nodeParte;
	}

	public void setNodeParte(Node n) {
		nodeParte = n;
	}

	public String getIdRef() {
		return idRef;
	}

	public void setIdRef(String ir) {
		idRef = ir;
	}

}
