package daisy;

public class Referencia {

	private int indice; // referencia na lstTextos
	private String nomeArq;
	private String refArq;

	/**
	 * Cria um objeto Referencia
	 * @param src read the src atribute
	 */
	public Referencia(String src) {
		int p; //posicao do caracter '#' no src

		refArq=""; //valor default
		// Splits at the first '#': "cap1.html#p5" gives nomeArq "cap1.html" and refArq "p5".
		// "cap1.html#" gives an empty refArq.
		p=src.indexOf('#'); //usa o caracter '#' como separador
		if (p!=-1) { //foi informada a referencia ao texto
			nomeArq=src.substring(0,p++);
			if (p<src.length()) refArq=src.substring(p);
		} else nomeArq=src; //nao foi informada a referencia
		// -1 means not yet linked to an entry of lstTextos.
		indice=-1;
	}

	public int getIndice() {
		return indice;
	}

	public void setIndice(int indice) {
		this.indice = indice;
	}

	public String getNomeArq() {
		return nomeArq;
	}

	public void setNomeArq(String nomeArq) {
		this.nomeArq = nomeArq;
	}

	public String getRefArq() {
		return refArq;
	}

	public void setRefArq(String refArq) {
		this.refArq = refArq;
	}

	/**
	 * A src ending in a bare '#' comes back without it.
	 */
	public String getSrc(){
		if (refArq.length()>0) {
			return nomeArq + "#" + refArq;
		}
		else {
			return nomeArq;
		}
	}
}
