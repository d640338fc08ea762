/*
 * Describes a silent request for a sentence, tagged AUDIO_NENHUM, with an optional listener and no
 * end notice by default.
 */
package audio;

class AudioMudoInfo extends AudioInfo {
	public String sentenca;
	public AudioMudoInfo(String sentenca) {
		this.tipo = AUDIO_NENHUM;
		this.sentenca = sentenca;
		listener      = null;
		avisaFinal    = false;
	}

	public AudioMudoInfo(String sentenca, AudioListener listener) {
		this.tipo = AUDIO_NENHUM;
		this.sentenca = sentenca;
		this.listener = listener;
		avisaFinal    = false;
	}
}
