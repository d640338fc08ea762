package daisy;

/**
 * One stretch of the book: a text part, which may be null, plus the audio, page and footnote flags
 * of its RegPAR.
 */
public class RegTrechoLivro {

	private RegParteTexto texto;
	private RegAudio audio;
	private int pagina; //sequência que respeita a lista de páginas, isto é, indice da lista começando em 1
	private boolean rodape; //rodape: true significa que é uma nota de rodapé, é false para as demais
	private boolean fimRodape; //se rodape=true: true indica último PAR do grupo de notas

	public RegTrechoLivro(RegParteTexto txt, RegPAR rPar){
		texto=txt;
		// The audio is shared by reference. Page and footnote flags are copied, so later changes
		// to rPar do not show up here. rPar must not be null.
		audio=rPar.getAudio();
		// Already 1-based: page index 0 becomes 1, and an unassigned page gives 0.
		pagina=rPar.getPagina();
		rodape=rPar.isRodape();
		fimRodape=rPar.isFimRodape();
	}

	public boolean isCabecalho(){
		if (texto==null) return false;
		if (texto.getTipo()==RegParteTexto.TXT_CABEC) return true;
		return false;
	}

	public boolean isNumPagina(){
		if (texto!=null) return texto.isPageNum();
		return false;
	}

	public boolean isImagem(){
		if (texto!=null) return texto.isImg();
		return false;
	}

	public boolean temTexto(){
		if (texto!=null) return true;
		return false;
	}

	/**
	 * Without text, nivel and ordem default to 1, and text and idRef default to "".
	 */
	public int getNivel(){
		if (texto!=null) return texto.getNivel();
		return 1;
	}

	public int getOrdem(){
		if (texto!=null) return texto.getOrdem();
		return 1;
	}

	public String getTexto(){
		if (texto!=null) return texto.getTexto();
		return "";
	}

	public String getIdRef(){
		if (texto!=null) return texto.getIdRef();
		return "";
	}

	/**
	 * false when there is no audio.
	 */
	public boolean temArqAudio(){
		if (audio!=null) return audio.temArqAudio();
		return false;
	}

	/**
	 * Without audio these getters return null rather than "", unlike the text getters.
	 */
	public String getNomeArqAudio(){
		if (audio!=null) return audio.getSrc();
		return null;
	}

	public String getInicioAudio(){
		if (audio!=null) return audio.getClipBegin();
		return null;
	}

	public String getFimAudio(){
		if (audio!=null) return audio.getClipEnd();
		return null;
	}

	public int getPagina(){
		return pagina;
	}

	/**
	 * Retorna o registro de trecho de texto que faz parte deste pedaço do livro (trecho audio + trecho texto + marcas)
	 *
	 * @return registro de trecho de texto
	 */
	public RegParteTexto getRegParteTexto(){
		return texto;
	}

	/**
	 * Define se o registro é nota de rodapé ou não
	 *
	 * @param r = true / false
	 */
	public void setRodape(boolean r){
		this.rodape=r;
	}

	/**
	 * Retorna o indicador de nota de rodapé
	 *
	 * @return true / false
	 */
	public boolean isRodape(){
		return rodape;
	}

	/**
	 * Defino se o PAR é o último de um grupo de notas de rodapé
	 *
	 * @param fr = true / false
	 */
	public void setFimRodape(boolean fr){
		fimRodape=fr;
	}

	/**
	 * Indica se o PAR é o último de um grupo de notas de rodapé ou não
	 *
	 * @return true / false
	 */
	public boolean isFimRodape(){
		return fimRodape;
	}

}
