package daisy;

/**
 * A bookmark in the book: the RegPAR it points to, its position, an optional comment and the path
 * of an audio file.
 */
public class Marcador {

	private String ident;
	private String comentario;
	private int ordemPar;
	private RegPAR referencia;
	private String audio;

	/**
	 * Construtor
	 * @param nom identificador
	 * @param coment comentario
	 * @param ordem posição referente ao RegPAR
	 * @param ref referencia ao RegPAR do livro
	 * @param som caminho do arquivo de som
	 */
	public Marcador(String nom, String coment, int ordem, RegPAR ref, String som){
		ident=nom;
		comentario=coment;
		// ordemPar is stored as given; nothing here checks it against the position of referencia.
		ordemPar=ordem;
		// The RegPAR is held by reference, so changes made to it elsewhere are seen through this
		// bookmark.
		referencia=ref;
		audio=som;
	}

	/**
	 * Retorna o identificador do marcador
	 *
	 * @return identificador
	 */
	public String getNome() {
		return ident;
	}

	/**
	 * Atualiza o identificador do marcador
	 *
	 * @param nom identificador
	 */
	public void setNome(String nom) {
		ident = nom;
	}

	/**
	 * Retorna o comentario do marcador
	 *
	 * @return comentario
	 */
	public String getComentario() {
		return comentario;
	}

	/**
	 * Atualiza o comentario do marcador
	 *
	 * @param coment comentario
	 */
	public void setComentario(String coment) {
		comentario = coment;
	}

	/**
	 * Retorna a posição do marcador
	 *
	 * @return posição
	 */
	public int getOrdemPar() {
		return ordemPar;
	}

	/**
	 * Atualiza a posição do marcador
	 *
	 * @param ordem posição
	 */
	public void setOrdemPar(int ordem) {
		ordemPar = ordem;
	}

	/**
	 * Retorna a referencia ao RegPAR
	 *
	 * @return referencia
	 */
	public RegPAR getReferencia() {
		return referencia;
	}

	/**
	 * Atualiza a referencia ao RegPAR
	 *
	 * @param ref referencia
	 */
	public void setReferencia(RegPAR ref) {
		referencia = ref;
	}

	/**
	 * Retorna o caminho do arquivo de audio
	 *
	 * @return caminho do arquivo de audio
	 */
	public String getAudio() {
		return audio;
	}

	/**
	 * Atualiza o caminho do arquivo de audio
	 *
	 * @param som caminho do arquivo de audio
	 */
	public void setAudio(String som) {
		audio = som;
	}
}
