/*
 * Describes a request to play a file between a start and an end given as text, tagged AUDIO_GERAL
 * and reporting to the given listener.
 */
package audio;

class AudioGeralInfo extends AudioInfo {
	public String nomeArquivo;
	public String inicio;
	public String fim;
	public AudioGeralInfo(String nomeArquivo, String inicio, String fim, AudioListener listener) {
		this.tipo = AUDIO_GERAL;
		this.nomeArquivo = nomeArquivo;
		this.inicio = inicio;
		this.fim = fim;
		this.listener = listener;
	}
}
