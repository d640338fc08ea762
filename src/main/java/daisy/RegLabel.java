/*
 * Pairs a label text with an optional RegAudio; both start null until set.
 */
package daisy;

public class RegLabel {

	private String texto;
	private RegAudio audio;

	public RegLabel(){
		texto = null;
		audio = null;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public RegAudio getAudio() {
		return audio;
	}

	public void setAudio(RegAudio audio) {
		this.audio = audio;
	}

	/**
	 * Builds a new RegAudio, replacing any earlier one, with its file flag true.
	 */
	public void setAudio(String src, String clipBegin, String clipEnd) {
		audio = new RegAudio(src,clipBegin,clipEnd);
	}
}
